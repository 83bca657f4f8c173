/*
 * Edits the network settings carried by an NfcReadResult and then writes them to a MIFARE
 * Ultralight tag. fillInitView takes the result from the "data" extra and prefills two lists,
 * basic/LAN and WAN, from JSON kept in MmkvStore under the result's extra data. Action sheets
 * change the connect type, the DHCP flag and the WAN type. Submitting validates the rows, builds a
 * map and asks for confirmation. commitData then stores the JSON in nfcData and sets its write
 * lock. Only after that does a tag delivered through onNewIntent get written in the background,
 * and success opens the read page.
 */
package com.jaltalin.linkus.business.nfc;

import static com.jaltalin.linkus.business.nfc.NFCWriteConstants.*;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseNFCActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.nfc.NfcCardHelper;
import app.nfc.NfcReadResult;
import app.resource.ResourceEntry;
import app.ui.sheet.ActionSheetDialog;
import log.Logger;

public class NFCWritePageActivity extends BaseNFCActivity {

    private NFCWriteWANItemAdapter wanAdapter;
    private RecyclerView basicRecyclerView, wanRecyclerView;
    private NFCWriteCommonItemAdapter basicAdapter;
    /**
     * Set once in fillInitView. commitData fills its network info and write lock, and
     * handleNfcIntent reads both before writing.
     */
    private NfcReadResult nfcData;
    /**
     * Kept so showBottomFragment can reuse a visible sheet instead of stacking another.
     */
    private NFCBottomFragment bottomFragment;

    public NFCWritePageActivity() {
        super(R.layout.activity_nfc_write_page, R.string.nfc_write_title);
    }


    /**
     * fillInitView must run before setListener, because setListener registers on basicAdapter and
     * wanAdapter, which only fillInitView creates.
     */
    @Override
    public void findView() {
        basicRecyclerView = findViewById(R.id.rv_nfc_write_item);
        wanRecyclerView = findViewById(R.id.rv_wan_item);
        fillInitView();
        setListener();
    }

    private void setListener() {
        findViewById(R.id.btn_submit).setOnClickListener(view -> {
            submitFormData();
        });

        basicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        // WAN positions are shifted by 100 so showOptionMenu can tell them from basic rows: WAN
        // row 0 becomes 100 and opens the WAN-type sheet, while rows 1 and up become 101+ and
        // match no branch.
        wanAdapter.setOnItemClickListener((adapter, view, position) -> showOptionMenu(position + 100));
    }

    /**
     * Rebuilds the WAN list from scratch for the chosen type, so values typed before a type change
     * are dropped. Row 0 is always the type row. "0" adds nothing more, "1" adds IP, netmask,
     * gateway and two DNS rows, and any other value adds the PPPoE user and password.
     */
    private void changeRvWANItemDisplay(String msg) {
        Logger.info("changeRvWANItemDisplay value=%s", msg);
        ArrayList<ResourceEntry> entries = new ArrayList<>();
        entries.add(new ResourceEntry(NFCWriteConstants.keyWanType, msg, true));
        if (NFCWriteConstants.wanTypeDhcp.equals(msg)) {
            wanAdapter.setList(entries);
        } else if (NFCWriteConstants.wanTypeStatic.equals(msg)) {
            entries.add(new ResourceEntry(NFCWriteConstants.keyWanIp, ""));
            entries.add(new ResourceEntry(NFCWriteConstants.keyWanNetmask, ""));
            entries.add(new ResourceEntry(NFCWriteConstants.keyWanGateway, ""));
            entries.add(new ResourceEntry(NFCWriteConstants.keyWanDns, ""));
            entries.add(new ResourceEntry(false, NFCWriteConstants.keyWanDnsSecondary, ""));
            wanAdapter.setList(entries);
        } else {
            entries.add(new ResourceEntry(NFCWriteConstants.keyPppoeUser, ""));
            entries.add(new ResourceEntry(NFCWriteConstants.keyPppoePassword, ""));
            wanAdapter.setList(entries);
        }
    }


    /**
     * 填充初始数据到界面上
     */
    private void fillInitView() {
        nfcData = IntentUtils.getSerializableExtra(getIntent(), "data", NfcReadResult.class);
        // finish() does not leave this method, so the lists below are still built; getValueByKey
        // returns "" for every key while nfcData is null.
        if (nfcData == null) {
            Logger.info("nfc数据为空直接进入到填写页面的情况");
            NFCActivity.start(this);
            finish();
        }
        Logger.info("nfcData fillInitView: %s", JSON.toJSONString(nfcData));

        //region 基础网络设置填充
        ArrayList<ResourceEntry> basicEntries = new ArrayList<>();
        // The connect type is always row 0. The DHCP flag row exists only for static and then sits
        // at row 1; setSecondItemValue, updateConnectType and submitFormData depend on those
        // indexes.
        String connectType = getValueByKey(keyConnectType);
        basicEntries.add(new ResourceEntry(keyConnectType, connectType));
        if (connectTypeStatic.equals(connectType)) {
            basicEntries.add(new ResourceEntry(keyDhcpFlag, getValueByKey(keyDhcpFlag)));
        }
        basicEntries.add(new ResourceEntry(keyLanIp, getValueByKey(keyLanIp)));
        basicEntries.add(new ResourceEntry(keyLanNetmask, getValueByKey(keyLanNetmask)));
        basicEntries.add(new ResourceEntry(keyLanGateway, getValueByKey(keyLanGateway)));
        basicEntries.add(new ResourceEntry(keyLanDns, getValueByKey(keyLanDns)));
        basicEntries.add(new ResourceEntry(false, keyLanDnsSecondary, getValueByKey(keyLanDnsSecondary)));
        basicRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        basicAdapter = new NFCWriteCommonItemAdapter(basicEntries);
        basicRecyclerView.setAdapter(basicAdapter);
        //endregion

        //region WAN设置填充
        if (connectTypeStatic.equals(connectType)) {
            wanRecyclerView.setVisibility(View.VISIBLE);
        } else {
            wanRecyclerView.setVisibility(View.GONE);
        }
        ArrayList<ResourceEntry> wanEntries = new ArrayList<>();
        // "2" adds the PPPoE rows and "1" the five address rows. Empty or any other value leaves
        // only the type row, which the adapter labels as DHCP.
        String wanType = getValueByKey(keyWanType);
        wanEntries.add(new ResourceEntry(keyWanType, wanType, true));
        if (wanTypePppoe.equals(wanType)) {
            wanEntries.add(new ResourceEntry(keyPppoeUser, getValueByKey(keyPppoeUser)));
            wanEntries.add(new ResourceEntry(keyPppoePassword, getValueByKey(keyPppoePassword)));
        } else if (wanTypeStatic.equals(wanType)) {
            wanEntries.add(new ResourceEntry(keyWanIp, getValueByKey(keyWanIp)));
            wanEntries.add(new ResourceEntry(keyWanNetmask, getValueByKey(keyWanNetmask)));
            wanEntries.add(new ResourceEntry(keyWanGateway, getValueByKey(keyWanGateway)));
            wanEntries.add(new ResourceEntry(keyWanDns, getValueByKey(keyWanDns)));
            wanEntries.add(new ResourceEntry(false, keyWanDnsSecondary, getValueByKey(keyWanDnsSecondary)));
        }
        wanRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        wanAdapter = new NFCWriteWANItemAdapter(wanEntries);
        wanRecyclerView.setAdapter(wanAdapter);
        //endregion
    }

    private String getValueByKey(String key) {
        if (nfcData != null && MmkvStore.contains2(nfcData.getExtraData())) {
            String networkInfo = MmkvStore.getStringWithContext(NFCWritePageActivity.this, nfcData.getExtraData(), "-1");
            Logger.info("getValueByKey networkInfo=%s", networkInfo);
            if ("-1".equals(networkInfo)) {
                return "";
            }
            JSONObject jsonObject = JSON.parseObject(networkInfo);
            if (jsonObject.containsKey(key)) {
                return jsonObject.getString(key);
            }
        }
        return "";
    }

    private boolean isValidIp(String text) {
        return EmailValidator.matchesRegex(text, "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$");
    }

    private boolean isValidNetmask(String text) {
        return EmailValidator.matchesRegex(text, "^(254|252|248|240|224|192|128|0)\\.0\\.0\\.0|255\\.(254|252|248|240|224|192|128|0)\\.0\\.0|255\\.255\\.(254|252|248|240|224|192|128|0)\\.0|255\\.255\\.255\\.(255|254|252|248|240|224|192|128|0)$");
    }

    /**
     * Walks the basic rows in order, validating each and collecting it into the map. The connect
     * type and DHCP flag go in as Integer and the other fields as String. WAN rows are added only
     * for the static connect type. The first bad field shows a toast and returns before any dialog
     * is shown.
     */
    private void submitFormData() {
        HashMap<String, Object> linkedHashMap = new HashMap<>();
        //region 基本网络配置数据
        List<ResourceEntry> basicAndLANData = basicAdapter.getData();
        Logger.info("basicAndLANData = %s", JSON.toJSONString(basicAndLANData));
        for (int i = 0; i < basicAndLANData.size(); i++) {
            ResourceEntry entry = basicAndLANData.get(i);
            String _key = entry.getKey();
            String _text = entry.getText();
            // LAN IP, netmask, gateway and primary DNS are required; the secondary DNS may be
            // empty.
            if (TextUtils.isEmpty(_text) && (keyLanIp.equals(_key) || keyLanNetmask.equals(_key) || keyLanGateway.equals(_key) || keyLanDns.equals(_key))) {
                showToast(getString(R.string.nfc_write_ipformat,"LAN "+getString(entry.getResourceId())));
                return;
            }
            // && binds tighter than ||, so there are three separate checks. The required addresses
            // must be IPs, the secondary DNS is checked only when non-empty, and the netmask must
            // match the mask pattern.
            if ((keyLanIp.equals(_key) || keyLanGateway.equals(_key) || keyLanDns.equals(_key)) && !isValidIp(_text) || (!TextUtils.isEmpty(_text) && (keyLanDnsSecondary.equals(_key) && !isValidIp(_text))) || (keyLanNetmask.equals(_key) && !isValidNetmask(_text))) {
                showToast(getString(R.string.nfc_write_ipformat, "LAN "+getString(entry.getResourceId())));
                return;
            }
            if (keyConnectType.equals(_key)) {
                // Empty text is stored as 0.
                linkedHashMap.put(entry.getKey(), Integer.parseInt(TextUtils.isEmpty(entry.getText()) ? optionDisabled : entry.getText()));
                // Without the static connect type there is no DHCP row, so the flag is written
                // here as 0 and the VLAN mode as 1.
                if (!connectTypeStatic.equals(_text)) {
                    linkedHashMap.put(keyDhcpFlag, Integer.parseInt(optionDisabled));
                    linkedHashMap.put(keyVlanMode, Integer.parseInt(wanTypeStatic));
                }
            } else if (keyDhcpFlag.equals(_key)) {
                // This row is present only in static mode; an empty flag becomes 0.
                linkedHashMap.put(entry.getKey(), Integer.parseInt(TextUtils.isEmpty(entry.getText()) ? optionDisabled : entry.getText()));
                linkedHashMap.put(keyVlanMode, Integer.parseInt(wanTypeStatic));
            } else {
                linkedHashMap.put(entry.getKey(), entry.getText());
            }
        }
        //endregion

        //region wan侧网络配置数据
        ResourceEntry firstEntry = basicAndLANData.get(0);
        if (connectTypeStatic.equals(firstEntry.getText())) {
            List<ResourceEntry> wanData = wanAdapter.getData();
            ResourceEntry firstWAN = wanData.get(0);
            // An empty WAN type is sent as 0. In that case no further WAN fields are added,
            // because neither branch below matches.
            if (TextUtils.isEmpty(firstWAN.getText())) {
                linkedHashMap.put(keyWanType, Integer.valueOf(wanTypeDhcp));
            } else {
                linkedHashMap.put(keyWanType, Integer.valueOf(firstWAN.getText()));
            }

            // Validates the static WAN rows by the same rules as the LAN block. The type row is
            // put again as Integer under the same key, replacing the value above with an equal
            // one.
            if (wanTypeStatic.equals(firstWAN.getText())) {
                for (int j = 0; j < wanData.size(); j++) {
                    ResourceEntry entry = wanData.get(j);
                    String _key = entry.getKey();
                    String _text = entry.getText();
                    if (TextUtils.isEmpty(_text) && (keyWanIp.equals(_key) || keyWanNetmask.equals(_key) || keyWanGateway.equals(_key) || keyWanDns.equals(_key))) {
                        showToast(getString(R.string.nfc_write_ipformat,"WAN "+getString(entry.getResourceId())));
                        return;
                    }
                    if ((keyWanIp.equals(_key) || keyWanGateway.equals(_key) || keyWanDns.equals(_key)) && !isValidIp(_text) || (!TextUtils.isEmpty(_text) && (keyWanDnsSecondary.equals(_key) && !isValidIp(_text))) || (keyWanNetmask.equals(_key) && !isValidNetmask(_text))) {
                        showToast(getString(R.string.nfc_write_ipformat,"WAN "+getString(entry.getResourceId())));
                        return;
                    }

                    if (keyWanType.equals(_key)) {
                        linkedHashMap.put(entry.getKey(), Integer.parseInt(TextUtils.isEmpty(_text) ? wanTypeDhcp : _text));
                    } else {
                        linkedHashMap.put(entry.getKey(), _text);
                    }
                }
            } else if (wanTypePppoe.equals(firstWAN.getText())) {
                // PPPoE needs a non-empty user and password; there is no format check.
                for (int j = 0; j < wanData.size(); j++) {
                    ResourceEntry entry = wanData.get(j);
                    if (TextUtils.isEmpty(entry.getText()) && (keyPppoeUser.equals(entry.getKey()) || keyPppoePassword.equals(entry.getKey()))) {
                        showToast(getString(R.string.nfc_write_ipformat,"WAN"+getString(entry.getResourceId())));
                        return;
                    }

                    if (keyWanType.equals(entry.getKey())) {
                        linkedHashMap.put(entry.getKey(), Integer.valueOf(entry.getText()));
                    } else {
                        linkedHashMap.put(entry.getKey(), entry.getText());
                    }
                }
            }
        }
        //endregion

        DialogUtils.showConfirmDialog(this,
                R.string.message_confirm_write, R.string.msg_confirm_write, R.string.confirm, R.string.cancel,
                (dialog, which) -> commitData(linkedHashMap,dialog,which),
                null, false
        );
    }

    /**
     * Stores the serialized map as nfcData's network info and sets its write lock, which
     * handleNfcIntent requires before writing. Nothing is stored when nfcData is null.
     */
    private void commitData(HashMap<String, Object> linkedHashMap, DialogInterface dialog, int which){
        String allJson = JSON.toJSONString(linkedHashMap);
        Logger.info("待写入NFC数据：%s", allJson);
        Logger.info("nfcData commitData: %s", JSON.toJSONString(nfcData));
        if (nfcData != null) {
            nfcData.setNetworkInfo(allJson);
            nfcData.setWriteLocked(true);
            showBottomFragment();
        }
    }

    /**
     * Creates and shows a new sheet unless the current one is visible.
     */
    private void showBottomFragment() {
        if (bottomFragment == null || !bottomFragment.isVisible()) {
            bottomFragment = NFCBottomFragment.newInstance();
            bottomFragment.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Basic-list positions pass through unchanged: 0 is the connect type and 1 is the row at index
     * 1.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        showOptionMenu(position);
    }

    /**
     * Position 0 offers the connect types, 1 offers disable/enable for row 1, and 100 offers the
     * WAN types. Every other position does nothing.
     */
    private void showOptionMenu(int position) {
        if (position == 0) {//基本网络设置选择ConnectType的时候
            new ActionSheetDialog(activity)
                    .build()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addItemWithResId(R.string.connect_type_dhcp, ActionSheetDialog.TextColor.Black, index -> onSelectConnectDhcp(index))
                    .addItemWithResId(R.string.connect_type_static, ActionSheetDialog.TextColor.Black, index -> onSelectConnectStatic(index))
                    .addItemWithResId(R.string.connect_type_pppoe, ActionSheetDialog.TextColor.Black, index -> onSelectConnectPppoe(index))
                    .show();
        } else if (position == 1) {//基本设置选择DHCP
            new ActionSheetDialog(activity)
                    .build()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addItemWithResId(R.string.disable, ActionSheetDialog.TextColor.Black, index -> onSelectOptionDisabled(index))
                    .addItemWithResId(R.string.enable, ActionSheetDialog.TextColor.Black, index -> onSelectOptionEnabled(index))
                    .show();
        } else if (position == 100) {//WAN侧选择类型
            new ActionSheetDialog(activity)
                    .build()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addItemWithResId(R.string.wan_type_dhcp, ActionSheetDialog.TextColor.Black, index -> onSelectWanDhcp(index))
                    .addItemWithResId(R.string.wan_type_static, ActionSheetDialog.TextColor.Black, index -> onSelectWanStatic(index))
                    .addItemWithResId(R.string.wan_type_pppoe, ActionSheetDialog.TextColor.Black, index -> onSelectWanPppoe(index))
                    .show();
        }
    }

    /**
     * Each handler ignores the sheet index and passes its own fixed code.
     */
    private void onSelectWanStatic(int index) {
        changeRvWANItemDisplay(wanTypeStatic);
    }

    private void onSelectWanDhcp(int index) {
        changeRvWANItemDisplay(wanTypeDhcp);
    }

    private void onSelectOptionDisabled(int index) {
        setSecondItemValue(optionDisabled);
    }

    private void onSelectOptionEnabled(int index) {
        setSecondItemValue(optionEnabled);
    }

    private void onSelectConnectPppoe(int index) {
        updateConnectType(connectTypePppoe);
    }

    private void onSelectConnectStatic(int index) {
        updateConnectType(connectTypeStatic);
    }

    private void onSelectConnectDhcp(int index) {
        updateConnectType(connectTypeDhcp);
    }

    private void onSelectWanPppoe(int index) {
        changeRvWANItemDisplay(wanTypePppoe);
    }

    /**
     * Writes the value into row 1 and refreshes only that row; nothing happens when the text
     * already matches.
     */
    private void setSecondItemValue(String optionDisabled) {
        ResourceEntry entry = basicAdapter.getData().get(1);
        if (optionDisabled.equals(entry.getText())){
            return;
        }
        entry.setText(optionDisabled);
        basicAdapter.notifyItemChanged(1);
    }

    /**
     * Keeps the DHCP flag row at index 1 only for the static connect type. When switching to
     * static it inserts that row, set to disabled; when leaving static it removes it, so LAN IP
     * moves up to index 1. The WAN list keeps its rows and is only hidden.
     */
    private void updateConnectType(String text) {
        wanRecyclerView.setVisibility(wanTypeStatic.equals(text) ? View.VISIBLE : View.GONE);

        ResourceEntry firstEntry = basicAdapter.getData().get(0);
        if (text.equals(firstEntry.getKey())){
            return;
        }
        firstEntry.setText(text);
        basicAdapter.notifyItemChanged(0);

        ResourceEntry secondEntry = basicAdapter.getData().get(1);
        if (connectTypeStatic.equals(text)) {
            if (!keyDhcpFlag.equals(secondEntry.getKey())) {
                ResourceEntry entry = new ResourceEntry(keyDhcpFlag,optionDisabled);
                basicAdapter.getData().add(1, entry);
                basicAdapter.notifyItemInserted(1);
            }
        } else {
            if (keyDhcpFlag.equals(secondEntry.getKey())) {
                basicAdapter.getData().remove(1);
                basicAdapter.notifyItemRemoved(1);
            }
        }
    }

    /**
     * 写入NFC标签
     */
    private void writeNfcTag(MifareUltralight mifareUltralight, String passWord) {
        showBottomFragment();
        if (bottomFragment != null && bottomFragment.isVisible()) {
            bottomFragment.showProgress(true);
            new BackgroundTask<Void, Boolean, Integer>() {
                // The guard skips updates once the sheet is gone or hidden.
                private void reportProgress(int progress) {
                    if (bottomFragment != null && bottomFragment.isVisible()) {
                        bottomFragment.updateProgress(progress);
                    }
                }

                // The write callback is called from the background task, so progress is posted to
                // the UI thread.
                private void postProgress(int progress) {
                    runOnUiThread(() -> reportProgress(progress));
                }

                @Override
                protected Integer doInBackground(Void... voids) {
                    return NfcCardHelper.writeTag(mifareUltralight, nfcData.getNetworkInfo(), passWord, progress -> postProgress(progress));
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // The sheet is dismissed for every result. A result of 0 opens the read page
                    // with the same nfcData and finishes, -1 reports a different serial number,
                    // and every other code reports failure.
                    if (bottomFragment != null) {
                        bottomFragment.dismiss();
                    }
                    Logger.info("write result=%d(0：成功 -1：sn不同 -2：密码校验失败 -3:无写入权限 -4:写入失败)", result);
                    if (result == 0) {
                        showToast(R.string.nfc_write_success);
                        NFCReadPageActivity.start(activity, nfcData);
                        finish();
                    } else if (result == -1) {
                        showToast(R.string.nfcread_sn_diff);
                    } else {
                        showToast(R.string.nfc_write_failed);
                    }
                }
            }.executeParallel();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tags reach this screen as new intents carrying NfcAdapter.EXTRA_TAG.
        handleNfcIntent(intent);
    }

    /**
     * 处理贴近的 NFC 标签
     *
     * @param intent 携带标签的 Intent
     */
    public void handleNfcIntent(Intent intent) {
        if (intent != null) {
            Tag tag = IntentUtils.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag.class);
            if (tag == null) {
                return;
            }
            // Matches by substring on the tech list text, so any tag listing
            // android.nfc.tech.MifareUltralight qualifies; other tags get the failure toast.
            if (Arrays.toString(tag.getTechList()).contains("MifareUltralight")) {

                MifareUltralight mifareUltralight = MifareUltralight.get(tag);
                if (nfcData == null) return;
                // A tag is refused until the confirm dialog has run commitData.
                if (!nfcData.isWriteLocked()) {
                    Logger.info("未点击确认对话框，不能进行写入！");
                    showToast(R.string.nfc_confirm);
                    return;
                }

                // The extra data serves both as the MmkvStore key in getValueByKey and as the tag
                // password here.
                String newPassWord = nfcData.getExtraData();
                Logger.info("正在写入数据为：%s", nfcData.getNetworkInfo());
                writeNfcTag(mifareUltralight, newPassWord);
            } else {
                showToast(R.string.nfc_write_failed);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context; fillInitView reads the
     * result back under the same "data" key.
     */
    public static void start(Context context, NfcReadResult data) {
        Intent starter = new Intent(context, NFCWritePageActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }
}
