/*
 * Edits which devices and clients ring in each of two steps for one presence status, and saves the
 * changes. getIntentData reads the PSeriesPresenceModel passed through start and builds one
 * RingStrategyModel row per channel per step; desktop and web rows appear only when enabled. It
 * then binds the rows to the list. Tapping a selectable row flips its value in the row, in
 * presenceModel and in updateParams. For a step-1 row, revertRingStrategy turns it back on when no
 * step-1 channel is left on. Save builds a JSON body from updateParams and sends it on a
 * background task, returning the edited model to the caller on success.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import log.Logger;
import feature.FeatureManager;
import app.login.PresenceManager;
import app.contacts2.ExtensionManager;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.RingStrategyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PresenceRingStrategyActivity extends ToolBarActivity {

    private RecyclerView recyclerView;

    private RingStrategyAdapter adapter;
    private PSeriesPresenceModel presenceModel;
    /**
     * Holds only the fields to send: "status" is added first, then each toggled key with its
     * latest value. There is one entry per key, so a later toggle overwrites an earlier one.
     */
    private HashMap<String, Object> updateParams = new HashMap<>();

    /**
     * Each is 1 when the logged-in user's info enables that client. Both stay 0 when no user info
     * is cached, which hides the matching rows.
     */
    private int desktopClientEnabled;
    private int webClientEnabled;

    public PresenceRingStrategyActivity() {
        super(R.layout.activity_ring_strategy_new, R.string.str_destinate);
    }

    /**
     * The model is passed as a Serializable extra under "data", and the same key carries the
     * edited model back in the result.
     */
    public static void start(Activity activity, PSeriesPresenceModel presenceModel) {
        Intent intent = new Intent(activity, PresenceRingStrategyActivity.class);
        intent.putExtra("data", presenceModel);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void findView() {

        recyclerView = (RecyclerView) findViewById(R.id.rv_device);
        getIntentData();
        setListener();
    }

    private void getIntentData() {
        presenceModel = (PSeriesPresenceModel) getIntent().getSerializableExtra("data");

        PSeriesUserInfo userInfo = PresenceManager.getInstance().getPSeriesUserInfo();
        if (userInfo != null) {
            desktopClientEnabled = userInfo.getEnb_desktop_client();
            webClientEnabled = userInfo.getEnb_web_client();
        }

        if (presenceModel == null) {
            return;
        }

        updateParams.put("status", presenceModel.getStatus());

        int presenceStep1Device = presenceModel.getEnb_ring1_endpoints();
        int presenceStep1MobileClient = presenceModel.getEnb_ring1_mobile_client();
        int presenceStep1DesktopClient = presenceModel.getEnb_ring1_desktop_client();
        int presenceStep1WebClient = presenceModel.getEnb_ring1_web_client();

        int presenceStep2Device = presenceModel.getEnb_ring2_endpoints();
        int presenceStep2MobileClient = presenceModel.getEnb_ring2_mobile_client();
        int presenceStep2DesktopClient = presenceModel.getEnb_ring2_desktop_client();
        int presenceStep2WebClient = presenceModel.getEnb_ring2_web_client();

        List<RingStrategyModel> data = new ArrayList<>();
        // The third argument makes a row selectable only when the same channel is off in the other
        // step, so a channel cannot be switched on in both steps. For example, endpoints with step
        // 2 set to 1 gives a step-1 row that cannot be tapped.
        data.add(new RingStrategyModel("enb_ring1_endpoints", getString(R.string.presence_ring_strategy_sw_fphone), presenceStep2Device == 0, presenceStep1Device));
        data.add(new RingStrategyModel("enb_ring1_mobile_client", getString(R.string.presence_ring_strategy_mobile_client, getString(R.string.app_name)), presenceStep2MobileClient == 0, presenceStep1MobileClient));

        // Desktop rows are added in both steps under the same test, so the two halves of the list
        // keep the same shape.
        if (desktopClientEnabled == 1) {
            data.add(new RingStrategyModel("enb_ring1_desktop_client", getString(R.string.presence_ring_strategy_desktop_client, getString(R.string.app_name)), presenceStep2DesktopClient == 0, presenceStep1DesktopClient));
        }

        // Web rows need both the user's flag and the app feature switch.
        if (isWebClientAvailable()) {
            data.add(new RingStrategyModel("enb_ring1_web_client", getString(R.string.presence_ring_strategy_web_client, getString(R.string.app_name)), presenceStep2WebClient == 0, presenceStep1WebClient));
        }

        data.add(new RingStrategyModel("enb_ring2_endpoints", getString(R.string.presence_ring_strategy_sw_fphone), presenceStep1Device == 0, presenceStep2Device));
        data.add(new RingStrategyModel("enb_ring2_mobile_client", getString(R.string.presence_ring_strategy_mobile_client, getString(R.string.app_name)), presenceStep1MobileClient == 0, presenceStep2MobileClient));

        if (desktopClientEnabled == 1) {
            data.add(new RingStrategyModel("enb_ring2_desktop_client", getString(R.string.presence_ring_strategy_desktop_client, getString(R.string.app_name)), presenceStep1DesktopClient == 0, presenceStep2DesktopClient));
        }

        if (isWebClientAvailable()) {
            data.add(new RingStrategyModel("enb_ring2_web_client", getString(R.string.presence_ring_strategy_web_client, getString(R.string.app_name)), presenceStep1WebClient == 0, presenceStep2WebClient));
        }

        adapter = new RingStrategyAdapter(data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * 提交修改
     */
    private void submitChanges() {
        if (!isNetworkConnected()) {
            return;
        }

        // buildRequestJson returns null after showing its own toast when no step-1 channel is on.
        // The log line comes before this check, so a null body is logged too.
        final String json = buildRequestJson();
        Logger.info("\u63d0\u4ea4\u54cd\u94c3\u7b56\u7565\u66f4\u6539\u4fe1\u606f\uff1a%s", json);

        if (json == null) {
            return;
        }

        showProgressDialog(R.string.str_setting);

        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                ResultModel resultModel = AppSdk.updatePSeriesPersonalInfo(json);
                // A null result is mapped to 1 so it counts as a failure; only code 0 closes the
                // screen.
                return resultModel == null ? 1 : resultModel.getCode();
            }

            @Override
            protected void onPostExecute(Integer code) {
                closeProgressDialog();

                if (code == 0) {
                    // The returned model already carries every toggle, because the click listener
                    // writes into presenceModel as well as updateParams.
                    setResult(RESULT_OK, new Intent().putExtra("data", presenceModel));
                    finish();
                } else {
                    showToast(R.string.str_set_failed);
                }
            }
        }.executeParallel();
    }


    /**
     * 构建修改json
     */
    private String buildRequestJson() {
        HashMap<String, Object> data = new HashMap<>();
        // The body has the form {"id": extension id, "presence_list": [updateParams]}, a list with
        // one map.
        data.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());

        List<HashMap<String, Object>> presence_list = new ArrayList<>();

        if (hasActiveRing()) {
            presence_list.add(updateParams);
            data.put("presence_list", presence_list);

            return JSON.toJSONString(data);
        } else {
            showToast(R.string.msg_at_least_one_ring_strategy_needed);
            return null;
        }
    }

    /**
     * Reads the step-1 values from presenceModel, counting desktop and web only when their rows
     * are shown. With endpoints 0, mobile 0 and desktop 1 but desktopClientEnabled 0, the list is
     * [0, 0] and the result is false. indexOf(1) boxes 1 to an Integer and compares with equals,
     * so a stored 1 is found.
     */
    private boolean hasActiveRing() {
        List<Integer> data = new ArrayList<>();
        int presenceStep1DesktopClient = presenceModel.getEnb_ring1_desktop_client();
        int presenceStep1Device = presenceModel.getEnb_ring1_endpoints();
        int presenceStep1MobileClient = presenceModel.getEnb_ring1_mobile_client();
        int presenceStep1WebClient = presenceModel.getEnb_ring1_web_client();

        data.add(presenceStep1Device);
        data.add(presenceStep1MobileClient);

        if (desktopClientEnabled == 1) {
            data.add(presenceStep1DesktopClient);
        }

        if (isWebClientAvailable()) {
            data.add(presenceStep1WebClient);
        }

        int index = data.indexOf(1);
        return index != -1;
    }

    private boolean isWebClientAvailable() {
        return webClientEnabled == 1 && FeatureManager.getInstance().isWebClientEnabled();
    }

    public void setListener() {

        // These listeners depend on the adapter that getIntentData created just before.
        setRightIv(R.drawable.sel_ic_save, v -> submitChanges());
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<RingStrategyModel> data = this.adapter.getData();
            RingStrategyModel model1 = data.get(position);
            // Taps on rows that are not selectable change nothing.
            if (model1.isSelectable()) {

                // Flips between 0 and 1; any value other than 0 becomes 0.
                model1.setEnable(model1.getEnable() == 0 ? 1 : 0);
                // Each case writes the new value to both updateParams and presenceModel. Only the
                // step-1 cases call revertRingStrategy, so step 2 may end with every channel off.
                switch (model1.getRsType()) {
                    case "enb_ring1_endpoints":
                        updateParams.put("enb_ring1_endpoints", model1.getEnable());
                        presenceModel.setEnb_ring1_endpoints(model1.getEnable());
                        revertRingStrategy(model1, "enb_ring1_endpoints");
                        break;
                    case "enb_ring1_mobile_client":
                        updateParams.put("enb_ring1_mobile_client", model1.getEnable());
                        presenceModel.setEnb_ring1_mobile_client(model1.getEnable());
                        revertRingStrategy(model1, "enb_ring1_mobile_client");
                        break;
                    case "enb_ring1_desktop_client":
                        updateParams.put("enb_ring1_desktop_client", model1.getEnable());
                        presenceModel.setEnb_ring1_desktop_client(model1.getEnable());
                        revertRingStrategy(model1, "enb_ring1_desktop_client");
                        break;
                    case "enb_ring1_web_client":
                        updateParams.put("enb_ring1_web_client", model1.getEnable());
                        presenceModel.setEnb_ring1_web_client(model1.getEnable());
                        revertRingStrategy(model1, "enb_ring1_web_client");
                        break;
                    case "enb_ring2_endpoints":
                        updateParams.put("enb_ring2_endpoints", model1.getEnable());
                        presenceModel.setEnb_ring2_endpoints(model1.getEnable());
                        break;
                    case "enb_ring2_mobile_client":
                        updateParams.put("enb_ring2_mobile_client", model1.getEnable());
                        presenceModel.setEnb_ring2_mobile_client(model1.getEnable());
                        break;
                    case "enb_ring2_desktop_client":
                        updateParams.put("enb_ring2_desktop_client", model1.getEnable());
                        presenceModel.setEnb_ring2_desktop_client(model1.getEnable());
                        break;
                    case "enb_ring2_web_client":
                        updateParams.put("enb_ring2_web_client", model1.getEnable());
                        presenceModel.setEnb_ring2_web_client(model1.getEnable());
                        break;
                }

                // This runs after any revert, so it uses the final value. Rows that
                // isDifferentRingStep matches become selectable when model1 ends at 0, and not
                // selectable when it ends at 1.
                for (RingStrategyModel model2 : data) {
                    if (model1.isDifferentRingStep(model2)) {
                        model2.setSelectable(model1.getEnable() != 1);
                    }
                }

                // Redraws every row, since one toggle can change whether other rows are
                // selectable.
                this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 第一步没有任何开启的响铃方式时，重新开启该项
     * @param model 被切换的项
     * @param rsType 该项的响铃类型
     */
    private void revertRingStrategy(RingStrategyModel model, String rsType) {
        // Restores the item to 1 in the list and model, and records 1 as the value to send for
        // that key.
        if (!hasActiveRing()) {
            // By now the toggled value is already 0 in presenceModel, so hasActiveRing sees the
            // change. Turning off the only step-1 channel restores it to 1, and the loop that
            // follows then treats it as enabled.
            showToast(R.string.msg_at_least_one_ring_strategy_needed);
            model.setEnable(1);
            updateParams.put(rsType, 1);

            // An rsType other than the four step-1 keys changes only the row and updateParams.
            if ("enb_ring1_endpoints".equals(rsType)) {
                presenceModel.setEnb_ring1_endpoints(1);
            } else if ("enb_ring1_mobile_client".equals(rsType)) {
                presenceModel.setEnb_ring1_mobile_client(1);
            } else if ("enb_ring1_desktop_client".equals(rsType)) {
                presenceModel.setEnb_ring1_desktop_client(1);
            } else if ("enb_ring1_web_client".equals(rsType)) {
                presenceModel.setEnb_ring1_web_client(1);
            }
        }
    }
}
