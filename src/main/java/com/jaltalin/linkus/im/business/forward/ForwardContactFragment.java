/*
 * Shows the recent-contacts list when choosing a forward target. Tapping the search row calls the
 * click listener given to the constructor. The item click listener is read only in findView, so it
 * must be set before the view is created. initData resets the toolbar and starts an asynchronous
 * recent-contacts query. The callback wraps each result in a SortModel marked as first or last and
 * swaps the list into the adapter. The query runs again whenever the fragment is shown after being
 * hidden.
 */
package com.jaltalin.linkus.im.business.forward;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class ForwardContactFragment extends BaseFragment {

    private VerticalRecyclerView rv;
    /**
     * Starts empty so the adapter has a list before the query returns; the callback replaces it
     * with a new list each time.
     */
    private List<SortModel> list = new ArrayList<>();
    private ForwardRecentAdapter adapter;
    private LinearLayout llSearch;
    /**
     * Read only once, in findView; setting it later does not reach an adapter that already exists.
     */
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener clickListener;

    public ForwardContactFragment() {
        // With no listener the search row does nothing when tapped.
        this(null);
    }

    public ForwardContactFragment(View.OnClickListener clickListener) {
        super(R.layout.activity_forward_contact);
        this.clickListener = clickListener;
    }

    @Override
    public void findView(View view) {
        rv = view.findViewById(R.id.rv);
        llSearch = view.findViewById(R.id.ll_search);
        if (clickListener != null) llSearch.setOnClickListener(clickListener);
        adapter = new ForwardRecentAdapter(list);


        rv.setAdapter(adapter);
        if (onItemClickListener != null) adapter.setOnItemClickListener(onItemClickListener);
        //初始化数据
        initData();
    }

    /**
     * Also called from onHiddenChanged and from the activity's onResume, so each call resets the
     * toolbar and issues a new query.
     */
    public void initData() {
        getToolBarHelper().showCenterTitle(R.string.chat_group_chat);
        setTvLeft(R.string.cancel, v -> activity.onBackPressed());
        setDividerLineVisibility(false);
        //query
        NIMSDK.getMsgService().queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        // 200 means success; on any other code, or a null result, the empty view
                        // is shown and the previous list stays in the adapter.
                        if (code != 200 || result == null) {
                            Logger.log("获取最近联系人列表 获取结果失败情况 (状态码 = " + code + ")");
                            showEmptyView();
                            return;
                        }
                        showDataView();
                        int size = result.size();
                        Logger.log("获取最近联系人列表 success size=" + size);
                        list = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            RecentContact contact = result.get(i);
                            SortModel sortModel = new SortModel();
                            // Item type 2 marks a recent contact. For three results, index 0 is
                            // first and index 2 is last; a single result is both first and last.
                            sortModel.setItemType(2);
                            sortModel.setObject(contact);
                            sortModel.setFirst(i == 0);
                            sortModel.setLast(i == (size - 1));
                            list.add(sortModel);
                        }
                        // setList replaces the adapter's data with the freshly built list.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible again, for example after the search fragment
        // on top of it is popped.
        if (!hidden) initData();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }
}
