/*
 * Shows the department list on the IM contacts screen and lets the user tick departments for the
 * IM group selection. refreshList rebuilds the item list from OrganizationManager and gives it to
 * the adapter. The click handlers index into that same list and pass the tapped item to the
 * external listener. Tapping the tick icon toggles the department in ImGroupManager's cache,
 * except when the department has no members or is a default one. While the fragment is resumed it
 * is registered on EventBus, and member, multi-select and department events each trigger a full
 * refresh.
 */
package com.jaltalin.linkus.business.main.directory.im.organization;

import android.view.View;

import listeners.LazyFactory;

import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.OrganizationModel;

import app.event.DurationHolder;
import event.OrganizationChangeEvent;
import event.MultiSelectChangeEvent;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * Im端部门列表窗体
 */
public class ImOrganizationFragment extends BaseTabFragment
{
    /**
     * Created in findView; refreshList does nothing while this is null, so a refresh that arrives
     * before the view exists is dropped.
     */
    private ImOrganizationAdapter organizationAdapter;
    /**
     * The last list given to the adapter; click handlers look up positions in it, so it must stay
     * the same list the adapter is showing.
     */
    private List<SortModel> items;

    public ImOrganizationFragment()
    {
        super(R.layout.fragment_im_organization);
    }

    @Override
    public void findView(View contentView)
    {
        setStateViewResId(R.drawable.ic_empty_data, R.string.phone_num_no_data);
        VerticalRecyclerView recyclerView = contentView.findViewById(R.id.rv_organization_list);
        organizationAdapter = new ImOrganizationAdapter();
        recyclerView.setAdapter(organizationAdapter);
        // A row tap forwards that row's SortModel to the listener; with no listener set, the tap
        // does nothing.
        organizationAdapter.setOnItemClickListener((adapter, view, pos) ->
        {
            if (listener != null)
            {
                listener.onImExtensionsClick(items.get(pos));
            }
        });
        organizationAdapter.setOnItemChildClickListener((adapter, view, position) -> onOrganizationChildClick(adapter, view, position));
        organizationAdapter.setEmptyView(R.layout.layout_list_empty);
    }

    /**
     * Receives row taps and tick changes; it may stay null, and both callers check for that.
     */
    private LazyFactory listener;

    public void setListener(LazyFactory listener)
    {
        this.listener = listener;
    }

    private void onOrganizationChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        if(view.getId() == R.id.iv_team_enable)
        {
            SortModel sortModel = (SortModel) adapter.getItem(position);
            Object object = sortModel.getObject();
            OrganizationModel organizationModel = (OrganizationModel) object;

            //该部门下没有人员则不可cb勾选
            if(OrganizationManager.getInstance().countMembers(organizationModel.getId()) == 0)
            {
                return;
            }
            //部门和全员不能手动勾选取消
            if(ImGroupManager.getInstance().isOrgDefault(organizationModel))
            {
                return;
            }

            // Toggle: a department already in the cache is removed, otherwise it is saved, and a
            // save result of -2 shows the upper-limit toast.
            if(ImGroupManager.getInstance().isOrgCache(organizationModel))
            {
                ImGroupManager.getInstance().removeOrgCaches(organizationModel);
            }
            else
            {
                int result = ImGroupManager.getInstance().saveOrgCaches(organizationModel);
                if(result == -2)
                {
                    ToastUtils.show(R.string.im_group_edit_reach_upper_limit);
                }
            }

            // Redraws every row so each tick reflects the cache. This runs on both branches,
            // including a save that hit the limit, and the listener is then told about the tapped
            // item.
            adapter.notifyDataSetChanged();

            if(listener != null)
            {
                listener.onImExtensionsSelect(items.get(position));
            }
        }
    }

    public void refreshList()
    {
        if (organizationAdapter != null)
        {
            // The list is rebuilt from scratch on every call rather than patched, so each event
            // costs a full rebuild and redraw.
            items = OrganizationManager.getInstance().buildItems(1, true);
            organizationAdapter.setList(items);
            organizationAdapter.notifyDataSetChanged();
        }
    }

    private void onBackClick(View v)
    {
        activity.finish();
    }

    /**
     * 处理成员数据变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event)
    {
        Logger.debug("ImOrganizationFragment handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)",
                event.getDuration());
        refreshList();
    }

    /**
     * 处理公用多选变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent event)
    {
        Logger.debug("ImOrganizationFragment handleMultiSelectChange");
        refreshList();
    }

    /**
     * 处理部门数据变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrganizationChange(OrganizationChangeEvent event)
    {
        Logger.debug("ImOrganizationFragment handleOrganizationChange");
        refreshList();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Events posted while paused are not received; onResume makes up for this by refreshing on
        // its own.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setActionBarTitle(R.string.extension_organization);
        setTvLeft(R.string.text_cancel, this::onBackClick);
        setDividerLineVisibility(false);
        ((ImContactsActivity)activity).setClExtGroupVisible(false);
        ((ImContactsActivity)activity).setTvSearchVisible(true);
        ((ImContactsActivity)activity).setTopRvVisible(false);
        // Picks up any changes made while the fragment was unregistered.
        refreshList();

        // The isRegistered check keeps a repeated onResume from registering twice, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }
}
