/*
 * Shows the top level of the organization directory as a list built by
 * OrganizationManager.buildItems(1, true). The list is rebuilt on every resume and on each
 * DurationHolder or OrganizationChangeEvent. Those events arrive only between onResume and
 * onPause, where EventBus registration and the extension status observer run. Row clicks go to a
 * listener that the host supplies.
 */
package com.jaltalin.linkus.business.main.directory.ext.organization;

import android.view.View;

import app.contacts2.ExtensionStatusManager;
import app.contacts2.OrganizationManager;
import app.event.DurationHolder;
import event.OrganizationChangeEvent;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import log.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * describe: 组织结构类型的联系人
 */
public class OrganizationFragment extends BaseTabFragment {
    private OrganizationAdapter organizationAdapter;
    /**
     * Applied only in findView, so it must be set before the view is created; a later call does
     * not reach the adapter.
     */
    private OnItemClickListener itemClickListener = null;

    public OrganizationFragment() {
        super(R.layout.fragment_organization);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("OrganizationFragment handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrganizationChange(OrganizationChangeEvent event) {
        Logger.info("OrganizationFragment handleOrganizationChange");
        refreshList();
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.ic_organization_empty, R.string.loading);
        VerticalRecyclerView recyclerView = view.findViewById(R.id.rv_content);
        // The adapter exists only from here on, and refreshList skips its work until then.
        recyclerView.setAdapter(organizationAdapter = new OrganizationAdapter());
        organizationAdapter.setEmptyView(R.layout.layout_recycler_view_empty);
        if(itemClickListener != null){
            organizationAdapter.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();

        refreshList();
        // The isRegistered check avoids a second registration across repeated resumes; onPause
        // unregisters without checking.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void refreshList(){
        // The whole list is replaced and redrawn on each call, not diffed.
        List<SortModel> dataList = OrganizationManager.getInstance().buildItems(1, true);

        // refreshList is public, so a call before findView finds no adapter and does nothing.
        if (organizationAdapter != null) {
            organizationAdapter.setList(dataList);
            organizationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        EventBus.getDefault().unregister(this);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener){
        itemClickListener = clickListener;
    }
}
