/*
 * Supplies the contact list inside ImContactsActivity when it picks extensions for IM. It loads
 * every extension item through queryData and configures the host activity's title bar, groups,
 * favorites and search rows. onResume reruns initData, so the rows reload on each resume.
 * Extension and multi-select events also reload the rows, but only while the fragment is
 * registered with EventBus between onResume and onPause.
 */
package com.jaltalin.linkus.business.main.directory.im;

import android.annotation.SuppressLint;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchPage;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.business.main.directory.SortListFragment;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.contacts2.ExtensionManager;

import app.event.DurationHolder;
import event.MultiSelectChangeEvent;

import app.login.ContactsNotifier;
import app.login.LoginManager;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImExtensionFragment extends SortListFragment {

    /**
     * onResume calls this every time. The title, the cancel button, the activity row settings and
     * the reload are all applied again on each resume.
     */
    private void initData() {
        setActionBarTitle(R.string.contacts);
        setTvLeft(R.string.cancel, view -> {
            activity.finish();
        });
        setDividerLineVisibility(false);
        loadData(1);
        // The extension-group row appears only when the current server is supported. The favorites
        // row also needs an extension count above zero.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            ((ImContactsActivity) activity).setClExtGroupVisible(true);
            if (ContactsNotifier.getInstance().getExtCount() > 0) {
                ((ImContactsActivity) activity).setClFavoriteVisible(true);
            }
        }
        ((ImContactsActivity) activity).setTvSearchVisible(true);
        ((ImContactsActivity) activity).setTopRvVisible(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        super.initListeners();
        // When the superclass provides callback, child clicks such as the row checkbox are
        // forwarded to it.
        if (callback != null) {
            adapter.setOnItemChildClickListener(callback);
        }
    }

    @Override
    protected void onItemClick(int itemType, int position) {
        if (adapter.getData().size() > 0) {
            showContent(false);
            setSideBarVisibility(View.VISIBLE);
        } else {
            showEmptyState(true);
            setSideBarVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected String getCountText() {
        return null;
    }

    @Override
    protected SearchPage queryData(int queryId) {
        // Every extension item goes into the page, tagged with the caller's queryId.
        List<SortModel> list = ExtensionManager.getInstance().getExtensionItems(true);
        return new SearchPage(list, queryId);
    }

    @Override
    protected int getItemCount() {
        return 0;
    }

    @Override
    protected int getFilterVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected SortAdapter createAdapter(int selectType) {
        return new ImExtensionAdapter(selectType);
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        setStateViewResId(R.drawable.no_result, R.string.no_results);
        // The loading view stays until loaded data replaces it.
        showLoadingView();
    }

    @Override
    protected BottomPopupView getBottomPopup() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder data) {
        Logger.info("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", data.getDuration());
        // Every event duration triggers the same full reload.
        loadData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent data) {
        Logger.info("ImExtensionFragment handleMultiSelectChange");
        loadData(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while the fragment is paused are missed. onResume compensates by reloading
        // through initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
