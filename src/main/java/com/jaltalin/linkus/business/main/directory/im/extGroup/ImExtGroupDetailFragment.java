/*
 * Shows the members of one extension group as a selectable list, the group being chosen by the id
 * held in ImGroupManager. refresh rebuilds the list from ExtGroupManager, sets the toolbar and the
 * host ImContactsActivity's panels, and switches between the data view and the empty view. It runs
 * on every resume, and on each DurationHolder or MultiSelectChangeEvent received while the
 * fragment is registered with EventBus, between onResume and onPause. Row taps go to the
 * SelectListener supplied by the host, and destroying the fragment resets the group id in
 * ImGroupManager.
 */
package com.jaltalin.linkus.business.main.directory.im.extGroup;

import android.text.TextUtils;
import android.view.View;

import app.contacts2.ExtGroupManager;
import app.event.DurationHolder;
import event.MultiSelectChangeEvent;

import listeners.CloseListener;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtGroupModel;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImExtGroupDetailFragment extends BaseFragment{

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private final List<SortModel> items = new ArrayList<>();
    /**
     * Holds the last group name shown; it is replaced only when the group lookup succeeds.
     */
    private String title = "";
    private ImExtGroupDetailAdapter adapter;
    private SelectListener selectListener;
    private CloseListener closeListener;

    public ImExtGroupDetailFragment() {super(R.layout.fragment_ext_group);}

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.empty_no_people, R.string.sContactsEmpty);
        VerticalRecyclerView rvGroups = view.findViewById(R.id.rvGroups);
        adapter = new ImExtGroupDetailAdapter(items);
        rvGroups.setAdapter(adapter);
        // Taps do nothing until setSelectListener has been called. After the listener handles the
        // item, a full rebind redraws the selection icons from ImGroupManager.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            if (selectListener != null) {
                selectListener.onSelect(items.get(position));
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onCloseClick(View view) {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Runs on the main thread. The logged number is the event's duration value, and any value
     * causes a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.log("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent event) {
        Logger.log("ImExtGroupDetailFragment handleMultiSelectChange");
        refresh();
    }

    public void refresh() {
        ExtGroupModel currGroup;
        items.clear();
        // The group id must be set in ImGroupManager before this runs. If no group matches, the
        // list stays empty and the empty view is shown.
        currGroup = ExtGroupManager.getInstance().getExtGroup(ImGroupManager.getInstance().getExtGroupId(), false, false);
        if (currGroup != null) {
            List<SortModel> models = ExtGroupManager.getInstance().buildSortModels(0, currGroup);
            title = currGroup.getName();
            items.addAll(models);
        }
        if (!TextUtils.isEmpty(title)) {
            // A blank title leaves the toolbar title as it was.
            getToolBarHelper().showTitle(title);
        }
        // The back icon calls the activity's onBackPressed; the close icon is delegated to the
        // CloseListener, if one is set.
        setDoubleLeftIv(R.drawable.arrow_icon_left, R.drawable.menu_close, v -> onBackClick(v), v -> onCloseClick(v));
        ((ImContactsActivity)activity).setClExtGroupVisible(false);
        ((ImContactsActivity)activity).setClFavoriteVisible(false);
        ((ImContactsActivity)activity).setTvSearchVisible(true);
        ((ImContactsActivity)activity).setTopRvVisible(false);
        setDividerLineVisibility(false);
        adapter.notifyDataSetChanged();
        if (items.size() > 0) {
            showDataView();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared group id in ImGroupManager to -1 when the fragment is destroyed.
        ImGroupManager.getInstance().setExtGroupId(-1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the fragment receives no events; onResume refreshes instead, so the list
        // catches up.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public interface SelectListener {
        void onSelect(Object obj);
    }
}
