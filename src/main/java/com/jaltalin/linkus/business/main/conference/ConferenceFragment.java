/*
 * Lists the saved conferences from ConferenceManager and lets the user open or delete them.
 * findView builds the list adapter and binds the click and long-click handlers. onResume reloads
 * the list and registers for PBX permission events, which reload it again, and onPause
 * unregisters. A tap opens ConferenceDetailActivity with the conference, a long press offers a
 * delete menu, and updateEmptyState switches between the rows and an empty state whose button
 * opens ConferenceDetailActivity.
 */
package com.jaltalin.linkus.business.main.conference;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import kale.adapter.item.AdapterItem;

import kale.adapter.CommonAdapter;

import app.login.ConferenceManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.conference.detail.ConferenceDetailActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.ConferenceModel;

import java.util.ArrayList;
import java.util.List;

import feature.FeatureManager;
import permission.PbxPermissionEvent;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import provider.ConferenceItemProvider;

import org.greenrobot.eventbus.EventBus;

public class ConferenceFragment extends BaseFragment {
    private ListView listView = null;
    /**
     * Reassigned on every reload; the click and delete handlers index into this list by row
     * position.
     */
    private List<ConferenceModel> conferences = new ArrayList<>();
    private CommonAdapter<ConferenceModel> adapter;
    /**
     * Static view shown instead of the list when feature 7 is off, separate from the state view
     * used for an empty list.
     */
    private View emptyView;

    public ConferenceFragment() {
        super(R.layout.fragment_conference);
    }

    @Override
    public void findView(View view) {
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);

        conferences = ConferenceManager.getInstance().getConferenceList(activity);
        // A single item type, so every row is drawn by ConferenceItemProvider.
        adapter = new CommonAdapter<ConferenceModel>(conferences, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new ConferenceItemProvider();
            }
        };
        listView.setAdapter(adapter);
        bindItemListeners();
        // 设置状态视图   没会议数据
        setStateViewResId(R.drawable.ic_state_no_data, R.string.empty_no_information);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePbxPermissionEvent(PbxPermissionEvent event) {
        Logger.log("handlePbxPermissionEvent ConferenceFragment");
        // Status 4 is ignored, and every other permission change reloads the list.
        if (event.getStatus() == 4) {
            return;
        }

        refreshConferenceList();
    }

    public void bindItemListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> onConferenceClick(parent, view, position, id));
        listView.setOnItemLongClickListener((parent, view, position, id) -> onConferenceLongClick(parent, view, position, id));
    }

    private void onConferenceClick(AdapterView<?> parent, View view, int position, long id) {
        ConferenceModel conference = conferences.get(position);
        Intent intent = new Intent(activity, ConferenceDetailActivity.class);
        // The whole model travels in the "conference" extra.
        intent.putExtra("conference", conference);
        startActivity(intent);
    }

    private boolean onConferenceLongClick(AdapterView<?> parent, View view, int position, long id) {
        showConferenceMenu(position);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void showConferenceMenu(int position) {
        String[] items = new String[]{getString(R.string.common_delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, (dialog, which) -> onDeleteConfirmed(position, dialog, which));
        builder.show();
    }

    private void updateEmptyState() {
        if (ListUtils.hasItems(conferences)) {
            showDataView();
        } else {
            // Relies on the empty layout's fourth child (index 3) being a TextView, which is
            // reused as an add button that opens ConferenceDetailActivity.
            ViewGroup inflate = (ViewGroup) stateView.showEmpty();
            //修改”去设置“按钮
            TextView view = (TextView) inflate.getChildAt(3);
            view.setText(R.string.conference_rooms_add);
            view.setBackgroundResource(R.drawable.bg_item_search);
            view.setOnClickListener(this::onAddConferenceClick);
        }
    }

    private void onAddConferenceClick(View v) {
        ConferenceDetailActivity.start(activity);
    }

    private void onDeleteConfirmed(int position, DialogInterface dialog, int which) {
        String conferenceId = conferences.get(position).getConferenceId();
        // A row with no id is left alone; otherwise the list is reloaded from the manager rather
        // than edited in place.
        if (TextUtils.isEmpty(conferenceId)) return;
        ConferenceManager.getInstance().removeConference(conferenceId);
        conferences = ConferenceManager.getInstance().getConferenceList(activity);
        adapter.setData((ArrayList<ConferenceModel>) conferences);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshConferenceList();

        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void refreshConferenceList() {
        // 检查功能可用性
        if (!FeatureManager.getInstance().isEnabled(7)) {
            // With feature 7 off, the state view is cleared, the static empty view replaces the
            // list, and no data is loaded.
            showDataView();
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // 初始化列表
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        conferences = ConferenceManager.getInstance().getConferenceList(activity);
        // The adapter gets the new list only when it has items; for an empty reload,
        // updateEmptyState shows the empty state over the adapter's previous rows.
        if (ListUtils.hasItems(conferences)) {
            adapter.setData(conferences);
            adapter.notifyDataSetChanged();
        }
        // 更新状态判断
        updateEmptyState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events are received only between onResume and onPause.
        EventBus.getDefault().unregister(this);
    }
}
