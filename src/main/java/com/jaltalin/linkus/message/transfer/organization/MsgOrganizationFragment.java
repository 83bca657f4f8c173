/*
 * Lists the top level of the organization tree in the message transfer screen, using
 * MsgOrganizationAdapter and tree id 1. The list is reloaded on every resume, on DurationHolder
 * events and on OrganizationChangeEvent. The EventBus registration is made in onResume and dropped
 * in onDestroyView. Item taps go unchanged to a listener supplied from outside.
 */
package com.jaltalin.linkus.message.transfer.organization;

import android.view.View;

import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.transfer.MessageTransferMainFragment;

import app.event.DurationHolder;
import event.OrganizationChangeEvent;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgOrganizationFragment extends BaseTabFragment {
    private MsgOrganizationAdapter adapter;
    /**
     * Applied only in findView, so it must be set before the view is created.
     */
    private OnItemClickListener itemClickListener = null;

    public MsgOrganizationFragment() {
        super(R.layout.fragment_contact_search);
    }

    private void refreshList() {
        // 1 is the root organization
        List<SortModel> models = OrganizationManager.getInstance().getTreeItems(1);
        // Each reload replaces the whole list.
        adapter.setList(models);

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.ic_state_no_contacts, R.string.contacts_empty);

        VerticalRecyclerView recyclerView = (VerticalRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter = new MsgOrganizationAdapter());
        adapter.setEmptyView(R.layout.layout_empty);

        // No default handler exists, so without a listener taps do nothing.
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("MsgOrganizationFragment handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrganizationChange(OrganizationChangeEvent event) {
        Logger.info("MsgOrganizationFragment handleOrganizationChange");
        // Both event kinds trigger the same full reload.
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MessageTransferMainFragment) getParentFragment().getParentFragment()).showSearchBar();
        refreshList();

        // The guard keeps repeated resumes from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
