/*
 * Lists the members of the extension group whose id is held in `ImManager`, sorted with
 * `PinyinComparator`, and shows the group name and member count in the toolbar. `updateData`
 * refills a list that the adapter shares, then redraws, both when the view is created and whenever
 * the fragment is shown again. Row clicks go to the host through `ImExtGroupDetailSelect`, and
 * destroying the fragment clears the group id in `ImManager`.
 */
package com.jaltalin.linkus.im.business.contact;

import android.text.TextUtils;
import android.view.View;

import com.jaltalin.linkus.R;
import app.contacts2.ExtensionManager;
import app.contacts2.ExtGroupManager;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinComparator;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImExtGroupDetailFragment extends BaseFragment {

    private ImExtGroupDetailAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so `updateData` clears and refills it in
     * place instead of replacing it.
     */
    private List<SortModel> list = new ArrayList<>();

    private ImExtGroupDetailSelect imExtGroupDetailSelect;

    /**
     * Receives the clicked row's `SortModel`, so the host can update `ImManager`'s selection.
     */
    public interface ImExtGroupDetailSelect {
        void onItemSelector(Object object);
    }


    public ImExtGroupDetailFragment() {
        super(R.layout.fragment_im_extgroup_detail);
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.ic_no_data, R.string.dt_no_data);
        VerticalRecyclerView rlv = view.findViewById(R.id.vertical_recycler_view);

        adapter = new ImExtGroupDetailAdapter(list);
        rlv.setAdapter(adapter);


        // Clicks do nothing without a host listener. After the host handles a click, the whole
        // list is redrawn so the selection icons pick up the new state.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            if (imExtGroupDetailSelect != null) {
                imExtGroupDetailSelect.onItemSelector(list.get(position));
                this.adapter.notifyDataSetChanged();
            }
        });


        updateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 makes later `ImContactSearchPresent.initData` calls search all
        // extensions again.
        ImManager.getInstance().setExtGroupId(-1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads on becoming visible, so changes to group membership or selection made elsewhere
        // are shown.
        if (!hidden) {
            updateData();
        }
    }


    public void setImExtGroupDetailSelect(ImExtGroupDetailSelect imExtGroupDetailSelect) {
        this.imExtGroupDetailSelect = imExtGroupDetailSelect;
    }


    public void updateData() {
        list.clear();
        String extGroupName = "";

        // When no group matches the current id, the content stays empty, the title is left
        // unchanged and the empty view is shown.
        ExtGroupModel holdGroup = ExtGroupManager.getInstance().getExtGroup(ImManager.getInstance().getExtGroupId(), false, false);
        List<ExtensionModel> content = new ArrayList<>();
        if (holdGroup != null) {
            content = ExtGroupManager.getInstance().getExtensionsByGroup(holdGroup.getId());
            extGroupName = holdGroup.getName();
        }

        int size = 0;
        if (ListUtils.isNotEmpty(content)) {
            size = content.size();
            for (int i = 0; i < content.size(); i++) {
                ExtensionModel contactScope = content.get(i);
                SortModel ca = new SortModel();
                ca.setName(contactScope.getName());
                ca.setItemType(0);
                ca.setPinyinModel(contactScope.getPinyinModel());
                ca.setSortLetters(contactScope.getSortLetters());
                ca.setObject(contactScope);
                // 标记分组下的最后一个item
                ca.setLast(i + 1 == size);
                list.add(ca);
            }

            PinyinComparator pinyinComparator = new PinyinComparator();
            // Sorts by the wrapped `ExtensionModel`s, because the comparator works on those and
            // not on `SortModel`.
            list.sort((a, b) -> pinyinComparator.compare((ExtensionModel) a.getObject(), (ExtensionModel) b.getObject()));
        }

        if (!TextUtils.isEmpty(extGroupName)) {
            // For a group named "Sales" with 5 members, the title shows "Sales" with "(5)". A
            // group with an empty name leaves the title as it was.
            getToolBarHelper().showTitleWithNum(extGroupName, "(" + size + ")");
        }

        getToolBarHelper().setNormalLeftButtonVisible(true);

        adapter.notifyDataSetChanged();


        // `size` is the group's member count before any filtering, so one member is enough to show
        // the data view.
        if (size > 0) {
            showDataView();
        } else {
            showEmptyView();
        }
    }
}
