/*
 * Lists favorite extensions in the shared sort-list UI, optionally in a selectable mode set by the
 * "select_type" argument. queryData builds the rows from ContactsNotifier for that select type,
 * and loadData(1) re-runs the query. Reloads happen on each resume and on every DurationHolder
 * event; a MultiSelectChangeEvent reloads only in selectable mode. EventBus registration and the
 * extension status observer start in onResume and stop in onPause, so updates arrive only while
 * the fragment is resumed. In selectable mode, type 2 expects an ImContactsActivity host and any
 * other non-zero type expects a ConferenceContactsMainFragment parent.
 */
package com.jaltalin.linkus.business.main.directory.ext.favorite;

import android.view.View;

import app.contacts2.ExtensionStatusManager;
import app.event.DurationHolder;
import event.MultiSelectChangeEvent;
import app.login.ContactsNotifier;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.business.main.directory.SearchPage;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.business.main.directory.SortListFragment;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionAdapter;
import com.jaltalin.linkus.business.main.directory.im.ImExtensionAdapter;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import log.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class FavoriteFragment extends SortListFragment {
    private int selectType;//选择类型，是否是可选择，0。不可选择

    @Override
    protected SortAdapter createAdapter(int type) {
        // Type 2 uses the IM variant of the row adapter; every other type falls back to the plain
        // extension adapter.
        if(type == 2){
            return new ImExtensionAdapter(type);
        }else {
            return new ExtensionAdapter(type);
        }
    }

    /**
     * These overrides supply no filter, popup, count or title from here; initData sets the action
     * bar title instead.
     */
    @Override
    protected int getFilterVisibility() {
        return View.GONE;
    }

    @Override
    protected BottomPopupView getBottomPopup() {
        return null;
    }

    @Override
    protected String getCountText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getItemCount() {
        return 0;
    }

    @Override
    protected SearchPage queryData(int skip) {
        // The whole list is built in one call whatever skip is; skip is only passed along into the
        // SearchPage.
        List<SortModel> list = ContactsNotifier.getInstance().buildContactList(selectType);
        return new SearchPage(list, skip);
    }

    @Override
    protected void onItemClick(int position, int type) {
        // Only switches between the list with its letter side bar and the empty state, depending
        // on whether the adapter holds any rows.
        if (adapter.getData().size() > 0) {
            showContent(false);
            setSideBarVisibility(View.VISIBLE);
        } else {
            showEmptyState(true);
            setSideBarVisibility(View.GONE);
        }
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        setStateViewResId(R.drawable.ic_favorite_empty, R.string.loading);
        // Without arguments selectType keeps its default of 0.
        if (getArguments() != null) {
            selectType = getArguments().getInt("select_type", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        loadData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent event) {
        Logger.info("FavoriteFragment handleMultiSelectChange");
        // Multi-select changes matter only when rows can be selected, so in the plain favorites
        // view they trigger no reload.
        if(selectType != 0){
            loadData(1);
        }
    }

    private void initData() {
        setActionBarTitle(R.string.ext_favorite);
        loadData(1);
        // Only a selectable list gets a back arrow and asks its host to show its search or
        // layouts. The casts require the host kinds matching selectType.
        if (selectType != 0) {
            setBack(R.drawable.arrow_back, v -> activity.onBackPressed());
            if(selectType == 2){
                ((ImContactsActivity) getActivity()).setTvSearchVisible(true);
            }else {
                ((ConferenceContactsMainFragment)getParentFragment()).showLayouts();
            }
        }
        setDividerLineVisibility(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The callback becomes the child-click listener, so it must be set before initListeners
        // runs to be wired at all.
        if (callback != null) {
            adapter.setOnItemChildClickListener(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, so the title is reset and the data reloaded each time the
        // fragment comes back to the foreground.
        ExtensionStatusManager.getInstance().startStatusObserveService();
        initData();
        // The isRegistered check avoids a second registration across repeated resumes; onPause
        // unregisters without checking.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        EventBus.getDefault().unregister(this);
    }

}
