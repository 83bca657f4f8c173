/*
 * Shows the top-level organization list of the conference contact picker in a
 * COrganizationAdapter. The list is rebuilt from OrganizationManager on each resume and on every
 * extension, selection or organization change event. Item and child-click listeners come from
 * outside and are attached when the view is created. EventBus registration and the status observer
 * follow the resume, pause and view-destroy lifecycle. The grandparent fragment must be a
 * ConferenceContactsMainFragment, because onResume casts to it.
 */
package com.jaltalin.linkus.business.conference.organization;

import com.jaltalin.linkus.R;

import android.view.View;

import app.contacts2.ExtensionStatusManager;
import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import event.OrganizationChangeEvent;
import event.MultiSelectChangeEvent;
import app.event.DurationHolder;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class COrganizationFragment extends BaseTabFragment {

    private COrganizationAdapter adapter;

    public COrganizationFragment() {
        super(R.layout.fragment_vertical_rv);
    }

    /**
     * Both listeners are attached only in findView, so they must be set before the view is
     * created.
     */
    private OnItemClickListener onItemClickListener = null;
    private OnItemChildClickListener onItemChildClickListener = null;

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.ic_empty_data, R.string.no_data);
        VerticalRecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new COrganizationAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.fragment_extension_empty);
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        if (onItemChildClickListener != null) {
            adapter.setOnItemChildClickListener(onItemChildClickListener);
        }
    }


    /**
     * Reloads the organization list.
     */
    private void refreshList() {
        // Events or a resume before the view exists do nothing, because the adapter is still null.
        if (adapter != null) {
            // Items are rebuilt from OrganizationManager each time, so selection icons reflect the
            // latest RefreshManager state on rebind.
            List<SortModel> items = OrganizationManager.getInstance().buildItems(1, true);
            adapter.setList(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handle Extensions changed
     *
     * @param holder the extension change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder holder) {
        Logger.log("COrganizationFragment handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", holder.getDuration());
        refreshList();
    }

    /**
     * Handle change for multi select
     *
     * @param holder the multi-select change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent holder) {
        Logger.log("COrganizationFragment handleMultiSelectChange");
        refreshList();
    }

    /**
     * Handles organization data refresh by reloading the list.
     *
     * @param organizationChangeEvent the organization change event (not used)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrganizationChange(OrganizationChangeEvent organizationChangeEvent) {
        Logger.log("COrganizationFragment handleOrganizationChange");
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
        ((ConferenceContactsMainFragment) getParentFragment().getParentFragment()).showLayouts();
        // Reloading on every resume picks up changes that happened while the fragment was paused
        // and not receiving events.
        refreshList();
        // Registration is repeated on each resume but guarded, because EventBus throws on a double
        // register. It is undone in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
