/*
 * Lets the user choose which clients ring in the first and in the second ring step of a presence,
 * then saves the choice. getIntentData reads a PresenceModel from the "data" extra, and
 * setupAdapters turns its two comma-list priority strings into two lists of toggle rows. A client
 * enabled in one step starts as not selectable in the other. Each tap rebuilds that step's string
 * on the shared model and updates selectability in the other list. Save sends the edited model on
 * a background task and returns it as the activity result.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.PresenceModel;
import com.jaltalin.linkus.model.RingStrategyModel;

import java.util.ArrayList;
import java.util.List;

import app.calls.BrandConfig;
import app.login.PresenceManager;
import log.Logger;

/**
 * 响铃顺序设置界面
 */
public class RingStrategySSeriesActivity extends ToolBarActivity {

    private VerticalRecyclerView ring1RecyclerView;
    private VerticalRecyclerView ring2RecyclerView;
    /**
     * One adapter per ring step; both are created in setupAdapters, so they are null until
     * getIntentData has run.
     */
    private RingStrategyAdapter ring1Adapter;
    private RingStrategyAdapter ring2Adapter;

    /**
     * Shared by both click handlers, which write its two priority strings in place; submit sends
     * this same object and puts it in the result intent.
     */
    private PresenceModel presenceModel;

    public RingStrategySSeriesActivity() {
        super(R.layout.activity_presence_ring_strategy, R.string.ring_strategy_title);
    }

    @Override
    public void findView() {
        ring1RecyclerView = (VerticalRecyclerView) findViewById(R.id.order_of_ring_rc_1);
        ring2RecyclerView = (VerticalRecyclerView) findViewById(R.id.order_of_ring_rc_2);
        // Order matters: getIntentData builds the adapters, and setListener then registers click
        // listeners on them, so swapping these calls would dereference null adapters.
        getIntentData();
        setListener();
    }

    public void setListener() {
        // Cancel finishes without setResult, so the caller gets Android's default RESULT_CANCELED
        // and the model edits are dropped.
        setLeftTv(R.string.cancel, (v) -> finish());
        setRightTv(R.string.save, (v) -> submit());

        ring1Adapter.setOnItemClickListener((adapter, view, position) -> onRing1ItemClick(adapter, view, position));
        ring2Adapter.setOnItemClickListener((adapter, view, position) -> onRing2ItemClick(adapter, view, position));
    }

    private void onRing1ItemClick(BaseQuickAdapter adapter, View view, int position) {
        RingStrategyModel model = (RingStrategyModel) adapter.getItem(position);
        if (model.isSelectable()) {//可选状态才能选择
            // Flips the row between 0 (off) and 1 (on); the string below is rebuilt from every
            // row, not only the tapped one.
            model.setEnable(model.getEnable() == 0 ? 1 : 0);

            List<RingStrategyModel> list = ring1Adapter.getData();
            // The value is a comma list in list order, e.g. mobile and endpoints enabled gives
            // "linkus,exten,". "pc" also takes a trailing comma.
            StringBuilder pstor = new StringBuilder();
            for (RingStrategyModel item : list) {
                if (item.getEnable() == 1) {
                    switch (item.getRsType()) {
                        case "enb_ring1_endpoints":
                            pstor.append("exten,");
                            break;
                        case "enb_ring1_mobile_client":
                            pstor.append("linkus,");
                            break;
                        case "enb_ring1_desktop_client":
                            pstor.append("pc,");
                            break;
                        default:
                            break;
                    }
                }
            }
            // If no row is enabled, the step's priority is set to an empty string.
            presenceModel.setRingingpriority1(pstor.toString());

            List<RingStrategyModel> ring2List = ring2Adapter.getData();
            // Rows in list 2 that isDifferentRingStep matches against the tapped row are locked
            // while it is enabled and unlocked when it is turned off. This keeps the exclusion
            // that setupAdapters derived from the two strings.
            for (RingStrategyModel ring2 : ring2List) {
                if (model.isDifferentRingStep(ring2)) {
                    ring2.setSelectable(model.getEnable() != 1);
                }
            }

            // The tapped list redraws 300 ms later on this thread's looper, while the other list
            // redraws at once below.
            new Handler().postDelayed(this::refreshRing1, 300);

            ring2Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors onRing1ItemClick with the lists swapped: it uses the ring2 type keys, writes
     * ringingpriority2 and changes selectability in list 1.
     */
    private void onRing2ItemClick(BaseQuickAdapter adapter, View view, int position) {
        RingStrategyModel model = (RingStrategyModel) adapter.getItem(position);
        if (model.isSelectable()) {
            model.setEnable(model.getEnable() == 0 ? 1 : 0);

            List<RingStrategyModel> list = ring2Adapter.getData();
            StringBuilder pstor = new StringBuilder();
            for (RingStrategyModel item : list) {
                if (item.getEnable() == 1) {
                    switch (item.getRsType()) {
                        case "enb_ring2_endpoints":
                            pstor.append("exten,");
                            break;
                        case "enb_ring2_mobile_client":
                            pstor.append("linkus,");
                            break;
                        case "enb_ring2_desktop_client":
                            pstor.append("pc,");
                            break;
                        default:
                            break;
                    }
                }
            }
            presenceModel.setRingingpriority2(pstor.toString());

            List<RingStrategyModel> ring1List = ring1Adapter.getData();
            for (RingStrategyModel ring1 : ring1List) {
                if (model.isDifferentRingStep(ring1)) {
                    ring1.setSelectable(model.getEnable() != 1);
                }
            }

            new Handler().postDelayed(this::refreshRing2, 300);

            ring1Adapter.notifyDataSetChanged();
        }
    }

    private void refreshRing1() {
        ring1Adapter.notifyDataSetChanged();
    }

    private void refreshRing2() {
        ring2Adapter.notifyDataSetChanged();
    }

    private void getIntentData() {
        presenceModel = IntentUtils.getExtra(getIntent(), "data", PresenceModel.class);
        setupAdapters();
    }

    private void setupAdapters() {
        // Both strings are read without a null check, so the model must carry non-null priorities.
        String ringingpriority1 = presenceModel.getRingingpriority1();
        String ringingpriority2 = presenceModel.getRingingpriority2();

        // Membership is a substring test, so order in the string does not matter; for example
        // "linkus,exten," gives exten and linkus true and pc false.
        boolean f1hasExten = ringingpriority1.contains("exten");
        boolean f1hasEmob = ringingpriority1.contains("linkus");
        boolean f1hasPc = ringingpriority1.contains("pc");

        boolean f2hasExten = ringingpriority2.contains("exten");
        boolean f2hasEmob = ringingpriority2.contains("linkus");
        boolean f2hasPc = ringingpriority2.contains("pc");

        List<RingStrategyModel> ring1List = new ArrayList<>();
        // The desktop row exists only for brand group T, so each list has three rows there and two
        // otherwise.
        if (BrandConfig.isBrandGroupT()) {
            // Arguments: type key, label with the app name, selectable only when step 2 lacks this
            // client, and enabled (1) when step 1 has it.
            ring1List.add(new RingStrategyModel("enb_ring1_desktop_client", getString(R.string.ring_strategy_desktop_android, getString(R.string.app_name)), !f2hasPc, f1hasPc ? 1 : 0));
        }
        ring1List.add(new RingStrategyModel("enb_ring1_mobile_client", getString(R.string.ring_strategy_mobile, getString(R.string.app_name)), !f2hasEmob, f1hasEmob ? 1 : 0));
        ring1List.add(new RingStrategyModel("enb_ring1_endpoints", getString(R.string.ring_strategy_endpoints), !f2hasExten, f1hasExten ? 1 : 0));
        // Whatever row ends up last, endpoints in both layouts, is flagged with setLast.
        ring1List.get(ring1List.size() - 1).setLast(true);

        ring1Adapter = new RingStrategyAdapter(ring1List);
        ring1RecyclerView.setAdapter(ring1Adapter);

        List<RingStrategyModel> ring2List = new ArrayList<>();
        if (BrandConfig.isBrandGroupT()) {
            // Same construction as list 1 with the steps swapped: selectable when step 1 lacks the
            // client, enabled when step 2 has it.
            ring2List.add(new RingStrategyModel("enb_ring2_desktop_client", getString(R.string.ring_strategy_desktop_android, getString(R.string.app_name)), !f1hasPc, f2hasPc ? 1 : 0));
        }
        ring2List.add(new RingStrategyModel("enb_ring2_mobile_client", getString(R.string.ring_strategy_mobile, getString(R.string.app_name)), !f1hasEmob, f2hasEmob ? 1 : 0));
        ring2List.add(new RingStrategyModel("enb_ring2_endpoints", getString(R.string.ring_strategy_endpoints), !f1hasExten, f2hasExten ? 1 : 0));
        ring2List.get(ring2List.size() - 1).setLast(true);

        ring2Adapter = new RingStrategyAdapter(ring2List);
        ring2RecyclerView.setAdapter(ring2Adapter);
    }

    private void submit() {
        // Without a network this returns with no message and leaves the screen open.
        if (!isNetworkConnected()) {
            return;
        }
        Logger.log("提交响铃策略更改信息：%s", presenceModel.toString());

        if (presenceModel == null) {
            return;
        }

        showProgressDialog(R.string.common_prompt_submitting);
        // savePresence runs off the UI thread; onPostExecute runs back on it and treats code 0 as
        // success.
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                return PresenceManager.getInstance().savePresence(presenceModel);
            }

            @Override
            protected void onPostExecute(Integer code) {
                closeProgressDialog();
                if (code == 0) {//提交成功
                    Intent resultIntent = new Intent();
                    // The edited model goes back under the same "data" key it was read from, so
                    // the caller can read it the same way.
                    resultIntent.putExtra("data", presenceModel);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    // On failure the activity stays open with the edits kept, so the user can
                    // press save again.
                    showToast(R.string.common_tip_submit_error);
                }
            }
        }.executeParallel();
    }

}
