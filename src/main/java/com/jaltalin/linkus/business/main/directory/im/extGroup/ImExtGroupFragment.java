/*
 * Lists all extension groups from ExtGroupManager and lets the user open a group or toggle it for
 * multi-select. Row taps and selection toggles are forwarded to the LazyFactory set by the host.
 * Selection state lives in ImGroupManager, and the adapter reads it back on each rebind. refresh
 * rebuilds the list and the host ImContactsActivity's panels; it runs on every resume and on
 * DurationHolder or MultiSelectChangeEvent events received while the fragment is registered,
 * between onResume and onPause.
 */
package com.jaltalin.linkus.business.main.directory.im.extGroup;

import android.view.View;

import listeners.LazyFactory;

import app.contacts2.ExtGroupManager;
import app.event.DurationHolder;
import event.MultiSelectChangeEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.ExtGroupModel;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImExtGroupFragment extends BaseFragment {

    /**
     * Shared with the adapter and refilled in place by refresh.
     */
    private final List<ExtGroupModel> groups = new ArrayList<>();
    private ImExtGroupAdapter adapter;
    private LazyFactory extensionListener;

    public ImExtGroupFragment() {
        super(R.layout.fragment_ext_group);
    }

    @Override
    public void findView(View v) {
        setStateViewResId(R.drawable.empty_no_people, R.string.sContactsEmpty);
        VerticalRecyclerView rvGroups = v.findViewById(R.id.rvGroups);
        adapter = new ImExtGroupAdapter(groups);
        rvGroups.setAdapter(adapter);
        // Listeners are attached only after the adapter exists, because bindListeners uses it.
        bindListeners();

    }

    public void setExtensionListener(LazyFactory extensionListener) {
        this.extensionListener = extensionListener;
    }
    private void bindListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> onGroupClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onGroupChildClick(adapter, view, position);
        });
    }

    /**
     * Opening a group is left entirely to the listener; nothing happens if none is set.
     */
    private void onGroupClick(BaseQuickAdapter adapter, View view, int position) {
        if(extensionListener != null){
            extensionListener.onImExtensionsClick(groups.get(position));
        }
    }

    private void onGroupChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter registers only the icon for child clicks, and this check also filters out
        // any other child view.
        if (view.getId() == R.id.iv_enable) {
            // 多选
            ExtGroupModel extensionGroupModel = groups.get(position);
            // 如果人数为 0（不可添加）
            if (extensionGroupModel.getCount() == 0) return;
            // Empty and default groups are locked: the tap returns before any change, rebind or
            // listener call.
            if (ImGroupManager.getInstance().isExtGroupDefault(extensionGroupModel)) return;

            // A cached group is removed; otherwise it is saved. A save result of -2 shows the
            // sResourceReachLimitation toast, and any other result is silent.
            if (ImGroupManager.getInstance().isExtGroupCache(extensionGroupModel)) {
                // 已经选中，取消操作
                ImGroupManager.getInstance().removeExtGroupCaches(extensionGroupModel);
            } else {
                // 未选中，选中操作
                if (ImGroupManager.getInstance().saveExtGroupCaches(extensionGroupModel) == -2) {
                    ToastUtils.showToast(R.string.sResourceReachLimitation);
                }
            }
            // The rebind and the listener call run after either branch, including a save that
            // returned -2.
            adapter.notifyDataSetChanged();
            if(extensionListener != null){
                extensionListener.onImExtensionsSelect(groups.get(position));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.log("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent event) {
        Logger.log("ImExtGroupFragment handleMultiSelectChange");
        refresh();
    }


    public void refresh() {
        setBack(R.drawable.arrow_icon_left, v -> onBackClick(v));
        setActionBarTitle(R.string.sContacts);
        ((ImContactsActivity)activity).setClExtGroupVisible(false);
        ((ImContactsActivity)activity).setClFavoriteVisible(false);
        ((ImContactsActivity)activity).setTvSearchVisible(true);
        ((ImContactsActivity)activity).setTopRvVisible(false);
        setDividerLineVisibility(false);
        groups.clear();
        // The groups are re-read on every refresh, so changes in ExtGroupManager appear on resume
        // or when either event arrives.
        List<ExtGroupModel> groupModels = ExtGroupManager.getInstance().getExtGroups();
        groups.addAll(groupModels);
        adapter.notifyDataSetChanged();
        // An empty group list switches to the state view configured in findView.
        if (groups.size() > 0) {
            showDataView();
        } else {
            showEmptyView();
        }
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // The guard prevents a second registration when the fragment resumes repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


}
