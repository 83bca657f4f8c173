/*
 * Shows the shared sorted member list in either plain or remove mode, chosen by the "from"
 * argument. Taps and long presses are passed on to whichever ItemClickListener the activity has
 * set. The activity calls notifyData to rebuild the rows whenever the ImGroupManager lists change.
 */
package com.jaltalin.linkus.im.business.team.memberinfo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.api.ItemClickListener;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberListFragment extends BaseFragment {
    /**
     * Handed to the adapter once. notifyData changes it in place, so the adapter keeps reading the
     * same list.
     */
    private final List<SortModel> list = new ArrayList<>();
    private TeamMemberListAdapter adapter;

    private ItemClickListener itemClickListener;

    public TeamMemberListFragment() {
        super(R.layout.group_member_gridview);
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.nim_contact_search_icon_size, R.string.nim_tip_no_member);

        VerticalRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        List<ExtensionModel> sortList = ImGroupManager.getInstance().getSortList();

        // Arguments must be set before the view is built; the activity supplies both "from" and
        // "contact".
        boolean from = getArguments().getBoolean("from", false);
        ExtensionModel admin = IntentUtils.getSerializable(getArguments(), "contact", ExtensionModel.class);

        adapter = new TeamMemberListAdapter(list, from, admin);
        recyclerView.setAdapter(adapter);
        // Taps are dropped while no listener is set.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(((BaseQuickAdapter<SortModel, ?>) adapter).getData().get(position));
            }
        });
        adapter.setOnItemLongClickListener((adapter, view12, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(((BaseQuickAdapter<SortModel, ?>) adapter).getData().get(position));
            }
            // Returns true, so the long press is consumed and no click follows it.
            return true;
        });
        notifyData(sortList);
    }

    /**
     * Rebuilds every row wrapper from the given members. A null or empty list leaves no rows. The
     * adapter is created in findView, so this can only be called after the view exists.
     */
    public void notifyData(List<ExtensionModel> contacts) {
        list.clear();
        if (ListUtils.isNotEmpty(contacts)) {
            final int size = contacts.size();
            for (int i = 0; i < size; i++) {
                ExtensionModel contact = contacts.get(i);

                SortModel model = new SortModel();
                model.setName(contact.getName());
                model.setPinyinModel(contact.getPinyinModel());
                model.setSortLetters(contact.getSortLetters());
                model.setNumber(contact.getExtension());
                model.setType(ExtensionModel.TYPE_EXTENSION);
                model.setItemType(0);
                model.setObject(contact);
                // Marks the first and last rows. For example, with 3 members index 0 is first and
                // index 2 is last; with a single member, that row is both.
                model.setFirst(i == 0);
                model.setLast((i + 1) == size);
                list.add(model);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
