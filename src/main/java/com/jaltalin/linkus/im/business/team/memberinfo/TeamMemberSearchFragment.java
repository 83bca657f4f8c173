/*
 * Searches the current team's members and shows the matches in a list, optionally in remove mode.
 * findView flattens the member list held by ImGroupManager into SortModel rows, hands them to the
 * presenter and starts with an empty adapter. Each change of the search text runs a search, and
 * filterComplete pushes the result into the adapter and picks the empty or data view. Row clicks
 * and long presses are passed on as SortModel items to the listener given to setItemClickListener,
 * and they do nothing while it is unset.
 */
package com.jaltalin.linkus.im.business.team.memberinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.calls.SimpleTextWatcher;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.im.api.ItemClickListener;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberSearchFragment extends BaseFragment implements FilterListener {

    /**
     * Rows built from members; convertExt2Sort only appends, so notifyData adds to what findView
     * built.
     */
    private final List<SortModel> list = new ArrayList<>();
    private TeamMemberSearchPresent present;
    private TeamMemberSearchAdapter adapter;
    private ItemClickListener itemClickListener;
    /**
     * Trimmed search text; it is null until the first text change and is reused by notifyData.
     */
    private String mKeyWord;

    public TeamMemberSearchFragment() {
        super(R.layout.fragment_directory_search);
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.ic_state_empty, R.string.no_search_results);

        List<ExtensionModel> groupMembers = ImGroupManager.getInstance().getSortList();
        // The arguments supply the admin under "contact" and the remove-mode flag under "from",
        // which defaults to false.
        ExtensionModel admin = IntentUtils.getParcelable(getArguments(), "contact", ExtensionModel.class);
        boolean isRemove = getArguments().getBoolean("from", false);
        convertExt2Sort(groupMembers);
        VerticalRecyclerView recyclerView = view.findViewById(R.id.rv);
        // Starts with no rows; rows appear only once a search finishes and filterComplete fills
        // them.
        adapter = new TeamMemberSearchAdapter(null, isRemove, admin);
        recyclerView.setAdapter(adapter);

        present = new TeamMemberSearchPresent();
        present.initData();
        // The presenter takes its own copy of the rows, so list must be filled before this call.
        present.setData(list);
        present.setOnFilterCompleteListener(this);

        setSearchBar(R.string.common_search, null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mKeyWord = s.toString().trim();
                present.doSearchOperation(mKeyWord, 1);
            }
        });

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick((SortModel) adapter1.getData().get(position));
            }
        });
        adapter.setOnItemLongClickListener((adapter1, view1, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick((SortModel) adapter1.getData().get(position));
            }
            // Returning true consumes the long press.
            return true;
        });
    }

    /**
     * A member with both an extension and a mobile number yields two rows that share one
     * ExtensionModel, typed TYPE_EXTENSION and TYPE_MOBILE; a member with neither yields none, and
     * a null or empty list adds nothing.
     */
    private void convertExt2Sort(List<ExtensionModel> groupMembers) {
        if (!ListUtils.isNotEmpty(groupMembers)) {
            return;
        }
        int size = groupMembers.size();
        for (int i = 0; i < size; i++) {
            ExtensionModel extensionModel = groupMembers.get(i);
            if (!TextUtils.isEmpty(extensionModel.getExtension())) {
                SortModel sortModel = new SortModel();
                sortModel.setName(extensionModel.getName());
                sortModel.setPinyinModel(extensionModel.getPinyinModel());
                sortModel.setSortLetters(extensionModel.getSortLetters());
                sortModel.setNumber(extensionModel.getExtension());
                sortModel.setType(ExtensionModel.TYPE_EXTENSION);
                sortModel.setItemType(0);
                sortModel.setObject(extensionModel);
                list.add(sortModel);
            }

            if (!TextUtils.isEmpty(extensionModel.getMobile())) {
                SortModel sortModel = new SortModel();
                sortModel.setName(extensionModel.getName());
                sortModel.setPinyinModel(extensionModel.getPinyinModel());
                sortModel.setSortLetters(extensionModel.getSortLetters());
                sortModel.setNumber(extensionModel.getMobile());
                sortModel.setType(ExtensionModel.TYPE_MOBILE);
                sortModel.setItemType(0);
                sortModel.setObject(extensionModel);
                list.add(sortModel);
            }
        }
    }

    private void switchDiffStateView() {
        // The empty state needs a non-empty keyword, so a blank search with no rows still shows
        // the data view.
        if (adapter.getData().size() <= 0 && !TextUtils.isEmpty(mKeyWord)) {
            showEmptyView();
        } else {
            showDataView();
        }
    }

    @Override
    public void filterComplete(SearchResult result) {
        // Assumes the result items are an ArrayList of SortModel; any other list type fails this
        // cast.
        ArrayList<SortModel> mDataList = (ArrayList<SortModel>) result.getItems();
        adapter.setData(mDataList);
        adapter.notifyDataSetChanged();
        switchDiffStateView();
    }

    public void notifyData(List<ExtensionModel> extensionModels) {
        // Appends the new members' rows to list, then reruns the search with the last keyword.
        convertExt2Sort(extensionModels);
        present.doSearchOperation(mKeyWord, 1);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
