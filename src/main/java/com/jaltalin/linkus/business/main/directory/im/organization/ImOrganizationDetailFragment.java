/*
 * Shows one level of the organization tree: the level of the last entry in OrganizationManager's
 * breadcrumbs, with its child organizations and extensions. refresh loads the tree items for that
 * organization and hands them to ImOrganizationAdapter. onResume first sets the title, the back
 * and close buttons and the host ImContactsActivity's panels, then refreshes and registers for
 * EventBus events, which trigger further refreshes until onPause. Row taps and organization
 * selection toggles are forwarded to the LazyFactory listener, and selection state is kept in
 * ImGroupManager.
 */
package com.jaltalin.linkus.business.main.directory.im.organization;

import android.view.View;

import listeners.CloseListener;
import listeners.LazyFactory;

import app.contacts2.OrganizationManager;
import app.event.DurationHolder;
import event.MultiSelectChangeEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.OrganizationModel;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImOrganizationDetailFragment extends BaseTabFragment {

    /**
     * refresh replaces this list wholesale, and the row and child click handlers index into it by
     * adapter position.
     */
    private List<SortModel> items;
    private ImOrganizationAdapter adapter;
    private LazyFactory extensionListener;
    private CloseListener closeListener;

    public ImOrganizationDetailFragment() {super(R.layout.fragment_ext_group);}

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.empty_no_people, R.string.sContactsEmpty);
        VerticalRecyclerView rvGroups = view.findViewById(R.id.rvGroups);
        adapter = new ImOrganizationAdapter();
        rvGroups.setAdapter(adapter);
        // The adapter shows this layout by itself whenever its list is empty.
        adapter.setEmptyView(R.layout.linay_no_people);
        // Every row tap, whatever the row type, forwards the SortModel to the listener. With no
        // listener set, the tap does nothing.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            SortModel sortModel = items.get(position);
            if (extensionListener != null) {
                extensionListener.onImExtensionsClick(sortModel);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            onOrgChildClick(adapter, view1, position);
        });
    }

    private OrganizationModel toOrganization(SortModel item) {
        // Casts without checking, so it suits only items that wrap an OrganizationModel, such as
        // the breadcrumb entries.
        return (OrganizationModel)item.getObject();
    }

    private void updateTitle(OrganizationModel current) {
        setActionBarTitle(current.getName());
        // With nested breadcrumbs the toolbar gets both back and close; otherwise it gets back
        // alone. Both back actions call the activity's onBackPressed.
        if (OrganizationManager.getInstance().hasNestedBreadcrumbs()) {
            setDoubleLeftIv(R.drawable.arrow_icon_left, R.drawable.menu_close, v -> onLeftBackClick(v), v -> onCloseClick(v));
        } else {
            setBack(R.drawable.arrow_icon_left, v -> onBackClick(v));
        }
        setDividerLineVisibility(false);
    }

    private void onOrgChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_team_enable) {
            // 多选
            OrganizationModel organizationModel  = (OrganizationModel) ((SortModel) adapter.getItem(position)).getObject();
            // 如果人数为 0（不可添加）
            int memberCount = OrganizationManager.getInstance().countMembers(organizationModel.getId());
            if (memberCount == 0) return;

            if (ImGroupManager.getInstance().isOrgDefault(organizationModel)) return;

            // A cached organization is removed; otherwise it is saved. A save result of -2 shows
            // the sResourceReachLimitation toast, and the tap is still reported to the listener
            // afterwards.
            if (ImGroupManager.getInstance().isOrgCache(organizationModel)) {
                // 已经选中，取消操作
                ImGroupManager.getInstance().removeOrgCaches(organizationModel);
            } else {
                // 未选中，选中操作
                if (ImGroupManager.getInstance().saveOrgCaches(organizationModel) == -2) {
                    ToastUtils.showToast(R.string.sResourceReachLimitation);
                }
            }
            adapter.notifyDataSetChanged();
            if(extensionListener != null){
                extensionListener.onImExtensionsSelect(items.get(position));
            }
        }
    }

    private void onLeftBackClick(View view) {
        activity.onBackPressed();
    }
    private void onCloseClick(View view) {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        // Any event value causes a full refresh of the current level.
        Logger.log("ImOrganizationDetailFragment handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent event) {
        Logger.log("ImOrganizationDetailFragment handleMultiSelectChange");
        refresh();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setExtensionListener(LazyFactory extensionListener) {
        this.extensionListener = extensionListener;
    }

    public void refresh() {
        if (adapter != null) {
            // Needs findView to have run and the breadcrumbs to be non-empty, because getLast is
            // read from them.
            OrganizationModel current = toOrganization(OrganizationManager.getInstance().getBreadcrumbs().getLast());
            items = OrganizationManager.getInstance().getTreeItems(current.getId());
            // The new list replaces the adapter's data and becomes the list that the click
            // handlers read.
            adapter.setList(items);
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDividerLineVisibility(false);
        ((ImContactsActivity)activity).setClExtGroupVisible(false);
        ((ImContactsActivity)activity).setClFavoriteVisible(false);
        ((ImContactsActivity)activity).setTvSearchVisible(true);
        ((ImContactsActivity)activity).setTopRvVisible(true);
        // The title and the back and close buttons come from the deepest breadcrumb, and they are
        // set only when breadcrumbs exist.
        if (ListUtils.isNotEmpty(OrganizationManager.getInstance().getBreadcrumbs())) {
            OrganizationModel current = toOrganization(OrganizationManager.getInstance().getBreadcrumbs().getLast());
            updateTitle(current);
        }
        refresh();
        // The guard prevents a second registration when the fragment resumes repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
