/*
 * Lists the message search hits for one query within a single P2P or team session. Tapping a row
 * opens that chat at the hit message. launchSearch packs the query, session type, session id and
 * title into a bundle. initData reads them back from the fragment arguments and runs the session
 * search on a BackgroundTask. It then wraps each record in a SortModel and hands the list to
 * ImContentDetailAdapter.
 */
package com.jaltalin.linkus.business.main.directory.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.im.business.session.activity.P2PImActivity;
import com.jaltalin.linkus.im.business.session.activity.TeamImActivity;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

public class ImContentDetailFragment extends BaseFragment {

    private VerticalRecyclerView recyclerView;
    private ImContentDetailAdapter adapter;

    public ImContentDetailFragment() {
        super(R.layout.layout_recyclerview);
    }

    /**
     * The bundle keys must match the ones initData reads from getArguments().
     * InfoContainerActivity gets the bundle under the "data" extra, together with type 16.
     */
    public static void launchSearch(Context context, String query, int sessionType, String sessionId, String title) {
        Intent intent = new Intent(context, InfoContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        bundle.putInt("sessionType", sessionType);
        bundle.putString("sessionId", sessionId);
        bundle.putString("title", title);
        intent.putExtra("data", bundle);
        intent.putExtra("type", 16);
        context.startActivity(intent);
    }

    @Override
    public void findView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new ImContentDetailAdapter();
        // Only the P2P and Team session types open a chat. Taps on records of any other session
        // type do nothing.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            SortModel item = (SortModel) adapter.getItem(position);
            MsgIndexRecord msgIndexRecord = (MsgIndexRecord) item.getObject();
            IMMessage message = msgIndexRecord.getMessage();
            if (msgIndexRecord.getSessionType() == SessionTypeEnum.P2P) {
                P2PImActivity.jump2Message(getContext(), msgIndexRecord.getSessionId(), SessionHelper.getMyP2pCustomization(), message);
            } else if (msgIndexRecord.getSessionType() == SessionTypeEnum.Team) {
                TeamImActivity.jump2Message(getContext(), msgIndexRecord.getSessionId(), SessionHelper.getTeamCustomization(), message);
            }
        });
        recyclerView.setAdapter(adapter);
        // initData has to come after the adapter is created, because its result callback writes
        // into the adapter.
        initData();
    }

    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded, and the list stays empty, although the title is set
        // only in this branch.
        if (null != bundle) {
            setActionBarTitle(bundle.getString("title"));
            new BackgroundTask<Void, Void, ArrayList<SortModel>>() {
                @Override
                protected ArrayList<SortModel> doInBackground(Void... voids) {
                    String query = bundle.getString("query");
                    int sessionType = bundle.getInt("sessionType");
                    String sessionId = bundle.getString("sessionId");
                    // A sessionType of 1 means P2P, and any other value is treated as Team.
                    SessionTypeEnum sessionTypeEnum = sessionType == 1 ? SessionTypeEnum.P2P : SessionTypeEnum.Team;
                    List<MsgIndexRecord> records = NIMClient.getService(LuceneService.class).searchSessionBlock(query, sessionTypeEnum,
                            sessionId);
                    ArrayList<SortModel> list = new ArrayList<>();
                    // The records list is used without a null check.
                    int size = records.size();
                    for (int i = 0; i < size; i++) {
                        MsgIndexRecord msgIndexRecord = records.get(i);
                        SortModel model = new SortModel();
                        // The first and last flags are derived from the index. For 3 records,
                        // index 0 is first and index 2 is last, and a single record is both. The
                        // adapter uses the last flag to hide the divider.
                        model.setFirst(i == 0);
                        model.setLast(i == size - 1);
                        model.setObject(msgIndexRecord);
                        model.setItemType(10);
                        list.add(model);
                    }
                    return list;
                }

                @Override
                protected void onPostExecute(ArrayList<SortModel> datas) {
                    super.onPostExecute(datas);
                    // The result list replaces the adapter's rows, and then the whole list is
                    // redrawn.
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                }
            }.executeParallel();
        }
    }
}
