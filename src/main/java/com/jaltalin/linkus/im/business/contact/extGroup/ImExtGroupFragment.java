/*
 * Lists the extension groups and lets the user add or remove a whole group's members through
 * ImManager's caches. findView wires the adapter to the shared list, fills it via updateData and
 * then attaches the listeners. updateData rebuilds the list from ExtGroupManager again each time
 * the fragment becomes visible. Taps on a row and on the select icon are passed to an optional
 * ImExtGroupSelect listener.
 */
package com.jaltalin.linkus.im.business.contact.extGroup;

import android.view.View;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImManager;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import app.contacts2.ExtensionManager;
import app.contacts2.ExtGroupManager;
import com.jaltalin.linkus.model.ExtGroupModel;

import java.util.ArrayList;
import java.util.List;

public class ImExtGroupFragment extends BaseFragment {

    private  ImExtGroupAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so updateData changes it in place and then
     * notifies instead of replacing it.
     */
    private  List<ImExtGroupModel> list = new ArrayList<>();
    private  ImExtGroupSelect imExtGroupSelect;

    public ImExtGroupFragment() {
        super(R.layout.yst_fragment_im_ext_group);
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.yst_status_view_ic_no_values, R.string.yst_no_contacts);

        VerticalRecyclerView recyclerView = view.findViewById(R.id.im_rv_group);
        // The adapter must exist before updateData, which calls notifyDataSetChanged on it, and
        // before setListener.
        adapter = new ImExtGroupAdapter(list);
        recyclerView.setAdapter(adapter);

        updateData();

        setListener();
    }

    private void setListener() {
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            if (imExtGroupSelect != null) {
                imExtGroupSelect.onImExtGroupClick(list.get(position));
            }
        });

        // Repeats the adapter's enable test. Taps on a disabled icon, or on a group whose members
        // are all in the default list, change nothing and fire no callback.
        adapter.setOnItemChildClickListener((adapter1, view12, position) -> {
            if (view12.getId() == R.id.item_im_iv_select){
                ImExtGroupModel imExtGroupModel = list.get(position);

                //checkbox是否可用
                boolean enable = ExtGroupModel.MEMBER_SELECT_TYPE_ALL.equals(imExtGroupModel.getMember_select()) || ListUtils.isNotEmpty(imExtGroupModel.getMember_ext_id_list());
                if (!enable) { //不可点击
                    return;

                } else if(this.adapter.isDefault(imExtGroupModel)){
                    return;
                }

                // Toggles the group: a fully cached group is removed from the cache, otherwise it
                // is saved. When saveCaches returns -2, the already-selected-in-another-group
                // toast is shown, but the list is still refreshed and the callback still fires.
                if (this.adapter.isCache(imExtGroupModel)) {
                    ImManager.getInstance().removeCaches(imExtGroupModel);
                } else {
                    int ret = ImManager.getInstance().saveCaches(imExtGroupModel);
                    if (ret == -2) {
                        ToastUtils.showToast(R.string.yst_it_has_been_selected_in_other_group);
                    }
                }
                // Redraws every row, since saving or removing one group can change whether other
                // groups count as fully cached.
                adapter.notifyDataSetChanged();

                if (imExtGroupSelect != null) {
                    imExtGroupSelect.onImExtGroupSelect(list.get(position));
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebuilds only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            updateData();
        }
    }

    public void updateData() {
        getToolBarHelper().setNormalLeftButtonVisible(false);
        getToolBarHelper().showCenterTitle(R.string.yst_common_contact);
        list.clear();

        // Iterates over a copy of the manager's group list, so the loop never walks that list
        // directly.
        for (ExtGroupModel extGroupModel : new ArrayList<>(ExtGroupManager.getInstance().getExtGroups())) {
            ImExtGroupModel imExtGroupModel = new ImExtGroupModel(extGroupModel);
            // An all-members group's count is the total extension count. Otherwise it is the
            // member list size, or 0 when ListUtils reports the list empty.
            if (ExtGroupModel.MEMBER_SELECT_TYPE_ALL.equals(extGroupModel.getMember_select())) { //全部成员
                imExtGroupModel.setCount(ExtensionManager.getInstance().getExtensionCount());
            } else {

                if (ListUtils.isNotEmpty(extGroupModel.getMember_ext_id_list())) {
                    imExtGroupModel.setCount(extGroupModel.getMember_ext_id_list().size());
                } else {
                    imExtGroupModel.setCount(0);
                }
            }
             list.add(imExtGroupModel);
        }

        adapter.notifyDataSetChanged();
        // With no groups, the empty view uses the icon and no-contacts text set in findView.
        if (list.size() > 0) {
            showDataView();
        } else {
            showEmptyView();
        }
    }

    public interface ImExtGroupSelect {
        void onImExtGroupClick(ImExtGroupModel model);
        void onImExtGroupSelect(ImExtGroupModel model);
    }

    public void setImExtGroupSelect(ImExtGroupSelect imExtGroupSelect) {
        this.imExtGroupSelect = imExtGroupSelect;
    }


}
