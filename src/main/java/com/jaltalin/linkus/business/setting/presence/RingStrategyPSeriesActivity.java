/*
 * Edits which devices ring in ring step 1 and ring step 2 for the presence model passed in the
 * "data" extra. getIntentData builds both row lists from the model and creates the adapters.
 * setListener then attaches the click handlers, which needs those adapters to exist. Each click
 * toggles a row, writes the new value into both presenceModel and changedParams, and updates the
 * selectability of rows in the other list. submit wraps changedParams in presence_list, sends it
 * through PresenceManager.savePresence, and returns the edited model to the caller on success.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.RingStrategyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import feature.FeatureManager;

import log.Logger;

import app.login.PresenceManager;

import app.calls.BrandConfig;

import app.contacts2.ExtensionManager;

public class RingStrategyPSeriesActivity extends ToolBarActivity {

    /**
     * Comes from the caller. It is edited in place as rows are toggled and returned as the result
     * after a successful save.
     */
    private PSeriesPresenceModel presenceModel;

    private VerticalRecyclerView ringOneList;
    private VerticalRecyclerView ringTwoList;
    private RingStrategyAdapter ringOneAdapter;
    private RingStrategyAdapter ringTwoAdapter;
    /** 是否开启 web 客户端。 */
    private int webClientEnabled;

    /**
     * Holds "status" plus only the fields the user has toggled. Fields that were never clicked are
     * left out of the request.
     */
    private final HashMap<String, Object> changedParams = new HashMap<>();
    /** 是否开启电脑客户端。 */
    private int desktopClientEnabled;

    public RingStrategyPSeriesActivity() {
        super(R.layout.activity_ring_strategy, R.string.s_ring_strategy);
    }

    @Override
    public void findView() {
        ringOneList = findViewById(R.id.ring_one_list);
        ringTwoList = findViewById(R.id.ring_two_list);

        // Must run before setListener, because the adapters it uses are created inside
        // getIntentData.
        getIntentData();
        setListener();
    }


    public void setListener() {
        setLeftTv(R.string.common_cancel, view -> finish());
        setRightTv(R.string.save, view -> submit());

        ringOneAdapter.setOnItemClickListener(this::onRing1ItemClick);
        ringTwoAdapter.setOnItemClickListener(this::onRing2ItemClick);
    }

    private void submit() {
        if (!isNetworkConnected()) {
            return;
        }

        // While feature 11 is not enabled, a long toast is shown and nothing is sent.
        if(!FeatureManager.getInstance().isEnabled(11)){
            showLongToast(R.string.PES_TEMORARY_FP);
            return;
        }

        // Returns null when no counted ring-1 device is on. buildRequestJson has already shown the
        // warning in that case.
        String requestJsonStr = buildRequestJson();
        Logger.info("提交响铃策略更改信息：%s", requestJsonStr);
        if (requestJsonStr == null) {
            return;
        }

        showProgressDialog(R.string.please_wait);
        new BackgroundTask<Void, Void, Integer>(){

            @Override
            protected Integer doInBackground(Void... voids) {
                // The save call runs off the main thread. onPostExecute treats 0 as success.
                return PresenceManager.getInstance().savePresence(requestJsonStr);
            }

            @Override
            protected void onPostExecute(Integer result) {
                closeProgressDialog();
                if (result == 0) {
                    // Returns the edited presenceModel so the caller can show the new values
                    // without reloading.
                    setResult(RESULT_OK, new Intent().putExtra("data", presenceModel));
                    finish();
                } else {
                    showToast(R.string.setting_update_fail);
                }
            }
        }.executeParallel();

    }

    /**
     * The request has the shape {"id": extId, "presence_list": [changedParams]}, with a single
     * entry in the list.
     */
    private String buildRequestJson(){
        HashMap<String,Object> requestJson = new HashMap<>();
        requestJson.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());

        List<HashMap<String,Object>> list = new ArrayList<>();
        boolean enable = hasAnyRing1Enabled();
        if(enable){
            list.add(changedParams);
            requestJson.put("presence_list", list);
            return JSON.toJSONString(requestJson);
        }else{
            showToast(R.string.PES_RINGSTRATEGY_VALID_WARN);
            return null;
        }
    }

    /**
     * Reads presenceModel rather than the adapter rows. Endpoints and mobile are always counted.
     * Desktop is counted only when desktopClientEnabled is 1, and web only when
     * BrandConfig.isBrandGroupX accepts webClientEnabled. For example, ip=0, apk=0 and pc=1 with
     * desktopClientEnabled=0 gives [0, 0], so the result is false.
     */
    private boolean hasAnyRing1Enabled(){
        List<Integer> ringList = new ArrayList<>();
        int pc = presenceModel.getEnb_ring1_desktop_client();
        int ip = presenceModel.getEnb_ring1_endpoints();
        int apk = presenceModel.getEnb_ring1_mobile_client();
        int web = presenceModel.getEnb_ring1_web_client();
        ringList.add(ip);
        ringList.add(apk);
        //增加一个是否显示PC客户端的判断
        if (desktopClientEnabled == 1) {
            ringList.add(pc);
        }
        if (BrandConfig.isBrandGroupX(webClientEnabled)) {
            ringList.add(web);
        }
        // Autoboxed Integer equality finds any entry that is exactly 1.
        int index = ringList.indexOf(1);
        return index != -1;
    }

    private void refreshRing1(){
        ringOneAdapter.notifyDataSetChanged();
    }

    private void onRing1ItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object item = adapter.getItem(position);
        final RingStrategyModel strategyModel = (RingStrategyModel) item;
        if (strategyModel.isSelectable()) {
            // 0 becomes 1, and every other value becomes 0.
            strategyModel.setEnable(strategyModel.getEnable() == 0 ? 1 : 0);
            switch (strategyModel.getRsType()) {
                //在前设备勾选的是ip话机时
                case "enb_ring1_endpoints":
                    //在组参数中加入选中的信息
                    changedParams.put("enb_ring1_endpoints", strategyModel.getEnable());
                    // presenceModel must hold the toggled value before revertRing1Change, because
                    // hasAnyRing1Enabled reads from it.
                    presenceModel.setEnb_ring1_endpoints(strategyModel.getEnable());
                    //对于Ring1_Step在未勾选时做策略处理
                    revertRing1Change(strategyModel, "enb_ring1_endpoints");
                    break;
                case "enb_ring1_mobile_client":
                    changedParams.put("enb_ring1_mobile_client",strategyModel.getEnable());
                    presenceModel.setEnb_ring1_mobile_client(strategyModel.getEnable());
                    //对于Ring1_Step在未勾选时做策略处理
                    revertRing1Change(strategyModel, "enb_ring1_mobile_client");
                    break;
                case "enb_ring1_desktop_client":
                    changedParams.put("enb_ring1_desktop_client",strategyModel.getEnable());
                    presenceModel.setEnb_ring1_desktop_client(strategyModel.getEnable());
                    //对于Ring1_Step在未勾选时做策略处理
                    revertRing1Change(strategyModel, "enb_ring1_desktop_client");
                    break;
                case "enb_ring1_web_client":
                    changedParams.put("enb_ring1_web_client",strategyModel.getEnable());
                    presenceModel.setEnb_ring1_web_client(strategyModel.getEnable());
                    //对于Ring1_Step在未勾选时做策略处理
                    revertRing1Change(strategyModel, "enb_ring1_web_client");
                    break;
                default:
                    break;
            }
            // Reads getEnable after any revert, so a row forced back on still makes the matching
            // rows in the other list unselectable.
            List<RingStrategyModel> data2 = ringTwoAdapter.getData();
            for (RingStrategyModel strategyModel1 : data2) {
                if (strategyModel.isDifferentRingStep(strategyModel1)) {
                    //策略是当前勾选时，另一个不允许，非勾选为允许
                    strategyModel1.setSelectable(strategyModel.getEnable() != 1);
                }
            }
            // The ring-1 redraw is posted 300 ms later on the current thread's looper, while the
            // ring-2 list redraws at once.
            new Handler().postDelayed(this::refreshRing1, 300);
            ringTwoAdapter.notifyDataSetChanged();
        }
    }


    private void refreshRing2(){
        ringTwoAdapter.notifyDataSetChanged();
    }

    private void onRing2ItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object item = adapter.getItem(position);
        final RingStrategyModel strategyModel = (RingStrategyModel) item;
        if (strategyModel.isSelectable()) {
            strategyModel.setEnable(strategyModel.getEnable() == 0 ? 1 : 0);

            // Unlike ring 1, there is no minimum here, so every ring-2 device may be switched off.
            switch (strategyModel.getRsType()) {
                case "enb_ring2_endpoints":
                    changedParams.put("enb_ring2_endpoints", strategyModel.getEnable());
                    presenceModel.setEnb_ring2_endpoints(strategyModel.getEnable());
                    break;
                case "enb_ring2_mobile_client":
                    changedParams.put("enb_ring2_mobile_client",strategyModel.getEnable());
                    presenceModel.setEnb_ring2_mobile_client(strategyModel.getEnable());
                    break;
                case "enb_ring2_desktop_client":
                    changedParams.put("enb_ring2_desktop_client",strategyModel.getEnable());
                    presenceModel.setEnb_ring2_desktop_client(strategyModel.getEnable());
                    break;
                case "enb_ring2_web_client":
                    changedParams.put("enb_ring2_web_client",strategyModel.getEnable());
                    presenceModel.setEnb_ring2_web_client(strategyModel.getEnable());
                    break;
                default:
                    break;
            }
            List<RingStrategyModel> data1 = ringOneAdapter.getData();
            for (RingStrategyModel strategyModel1 : data1) {
                if (strategyModel.isDifferentRingStep(strategyModel1)) {
                    strategyModel1.setSelectable(strategyModel.getEnable() != 1);
                }
            }
            //试下延时试试
            new Handler().postDelayed(this::refreshRing2, 300);
            // The other list redraws at once, while this list's own redraw waits for the delayed
            // post above.
            ringOneAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Turns the device back on in the row, the model and its pending change, so ring 1
     * always keeps at least one device on.
     */
    private void revertRing1Change(RingStrategyModel model,String name) {
        // Runs after the toggle was written to presenceModel, so the check sees the state with
        // this device switched off.
        boolean enb = hasAnyRing1Enabled();
        if (!enb) {
            showToast(R.string.PES_RINGSTRATEGY_VALID_WARN);
            model.setEnable(1);
            // The key is set back to 1 rather than removed, so the request still carries an
            // explicit value for this device.
            changedParams.put(name, 1);
            if("enb_ring1_endpoints".equals(name)){
                presenceModel.setEnb_ring1_endpoints(1);
            }else if("enb_ring1_mobile_client".equals(name)){
                presenceModel.setEnb_ring1_mobile_client(1);
            }else if("enb_ring1_desktop_client".equals(name)){
                presenceModel.setEnb_ring1_desktop_client(1);
            }else if("enb_ring1_web_client".equals(name)){
                presenceModel.setEnb_ring1_web_client(1);
            }
        }
    }

    private void getIntentData() {
        // If this is null, the early return below skips all list building.
        presenceModel = IntentUtils.getExtra(getIntent(), "data", PSeriesPresenceModel.class);
        // When there is no user info, both flags stay at 0, which hides the desktop and web rows.
        PSeriesUserInfo userInfo = PresenceManager.getInstance().getPSeriesUserInfo();
        if (userInfo != null) {
            desktopClientEnabled = userInfo.getEnb_desktop_client();
            webClientEnabled = userInfo.getEnb_web_client();
        }

        if (presenceModel == null) return;

        // "status" goes in first, so every request carries it alongside the toggled fields.
        changedParams.put("status", presenceModel.getStatus());

        int pc1 = presenceModel.getEnb_ring1_desktop_client();
        int ip1 = presenceModel.getEnb_ring1_endpoints();
        int apk1 = presenceModel.getEnb_ring1_mobile_client();
        int web1 = presenceModel.getEnb_ring1_web_client();
        int pc2 = presenceModel.getEnb_ring2_desktop_client();
        int ip2 = presenceModel.getEnb_ring2_endpoints();
        int apk2 = presenceModel.getEnb_ring2_mobile_client();
        int web2 = presenceModel.getEnb_ring2_web_client();
        //数据展示Ring1
        List<RingStrategyModel> ring1Modes = new ArrayList<>();
        // The third argument is true only when the same device is off in the other step. For
        // example, ip2=1 gives false for this ring-1 row, and the model's isSelectable then greys
        // the row out.
        ring1Modes.add(new RingStrategyModel("enb_ring1_endpoints",getString(R.string.ip_phone),ip2 ==0,ip1));
        ring1Modes.add(new RingStrategyModel("enb_ring1_mobile_client",getString(R.string.s_ring_strategy_mobile_client_des,getString(R.string.app_name)),apk2==0,apk1));
        if (BrandConfig.isBrandGroupR(desktopClientEnabled)) {
            ring1Modes.add(new RingStrategyModel("enb_ring1_desktop_client",getString(R.string.s_ring_strategy_desktop_client_des,getString(R.string.app_name)),pc2==0,pc1));
        }

        if (BrandConfig.isBrandGroupX(webClientEnabled)) {
            ring1Modes.add(new RingStrategyModel("enb_ring1_web_client",getString(R.string.s_ring_strategy_web_client_des,getString(R.string.app_name)),web2==0,web1));
        }
        int size = ring1Modes.size();
        // Marks the last built row so the adapter hides its divider. Endpoints and mobile rows are
        // always added, so size is at least 2.
        ring1Modes.get(size-1).setLast(true);
        ringOneAdapter = new RingStrategyAdapter(ring1Modes);
        ringOneList.setAdapter(ringOneAdapter);

        //数据展示Ring2
        List<RingStrategyModel> ring2Modes = new ArrayList<>();
        ring2Modes.add(new RingStrategyModel("enb_ring2_endpoints",getString(R.string.ip_phone),ip1 ==0,ip2));
        ring2Modes.add(new RingStrategyModel("enb_ring2_mobile_client",getString(R.string.s_ring_strategy_mobile_client_des,getString(R.string.app_name)),apk1==0,apk2));
        if (BrandConfig.isBrandGroupR(desktopClientEnabled)) {
            ring2Modes.add(new RingStrategyModel("enb_ring2_desktop_client",getString(R.string.s_ring_strategy_desktop_client_des,getString(R.string.app_name)),pc1==0,pc2));
        }

        if (BrandConfig.isBrandGroupX(webClientEnabled)) {
            ring2Modes.add(new RingStrategyModel("enb_ring2_web_client",getString(R.string.s_ring_strategy_web_client_des,getString(R.string.app_name)),web1==0,web2));
        }
        // Reuses the ring-1 size, which holds because ring 2 is built under the same two
        // conditions and so has the same length.
        ring2Modes.get(size-1).setLast(true);
        ringTwoAdapter = new RingStrategyAdapter(ring2Modes);
        ringTwoList.setAdapter(ringTwoAdapter);
    }
}
