/*
 * Searches forward targets while the contact list is hidden beneath it. It reuses the contact
 * layout, hides that layout's own search row, and uses the toolbar search bar. Each text change
 * sends the trimmed keyword to ForwardSearchPresent. The presenter reports back through
 * filterComplete, which replaces the adapter data and switches between the data and empty views.
 * The fragment subscribes to EventBus for extension changes to refresh presenter data, and
 * unregisters in onDestroy.
 */
package com.jaltalin.linkus.im.business.forward;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.event.DurationHolder;

import java.util.ArrayList;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.calls.SimpleTextWatcher;

public class ForwardSearchFragment extends BaseFragment implements FilterListener {

    private VerticalRecyclerView rv;
    private LinearLayout llSearch;
    private ForwardSearchPresent present;
    /**
     * Last trimmed query; while it is empty, a result list with no rows still shows the data view
     * and not the empty view.
     */
    private String mKeyWord;
    private ForwardSearchAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public ForwardSearchFragment() {
        super(R.layout.activity_forward_contact);
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.ic_empty_search, R.string.no_data_favorite);
        rv = view.findViewById(R.id.rv);
        llSearch = view.findViewById(R.id.ll_search);

        // The shared layout's search row is hidden because the toolbar search bar replaces it
        // here.
        llSearch.setVisibility(View.GONE);
        adapter = new ForwardSearchAdapter();
        rv.setAdapter(adapter);

        present = new ForwardSearchPresent();
        // The presenter loads its data before the filter listener is attached and before any text
        // can be typed.
        present.initData();
        present.setOnFilterCompleteListener(this::filterComplete);
        //搜索
        setSearchBar(R.string.search, null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Trimming means input made only of spaces counts as an empty keyword.
                mKeyWord = s.toString().trim();
                present.doSearchOperation(mKeyWord);
            }
        });
        setDividerLineVisibility(true);

        // Like the contact fragment, the listener is read only here, so it must be set before the
        // view is created.
        if (onItemClickListener != null) adapter.setOnItemClickListener(onItemClickListener);

        // The guard skips a second register when findView runs again while the fragment is still
        // subscribed, since EventBus rejects duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * MAIN delivers the event on the UI thread, so the presenter refresh happens there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder durationHolder) {
        Logger.log("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", durationHolder.getDuration());
        if (durationHolder.getDuration() != 4) {//通话状态不需要更新联系人列表
            present.notifyData();
        }
    }

    @Override
    public void filterComplete(SearchResult result) {
        // Assumes the presenter hands back an ArrayList of SortModel.
        adapter.setData((ArrayList<SortModel>) result.getItems());
        adapter.notifyDataSetChanged();
        switchDiffStateView();
    }

    /**
     * 切换无数据视图
     */
    private void switchDiffStateView() {
        // With no rows and an empty keyword the plain list stays visible; with no rows and a
        // keyword such as "ab", the empty-search view is shown.
        if (adapter.getData().size() > 0 || TextUtils.isEmpty(mKeyWord)) {
            showDataView();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so events stop arriving after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }
}
