/*
 * Reads a MIFARE Ultralight NFC tag delivered by intent, authenticates it with a password step,
 * reads its contents and hands the result to a bottom dialog fragment that shows success or
 * failure. Tags arrive both from the launching intent in findView and from later intents through
 * onNewIntent, so a tag tapped while the screen is open is handled the same way. A button either
 * sends the user to the system NFC settings when NFC is off or opens the dialog in pre-read mode
 * to prompt for a tap.
 */
package com.jaltalin.linkus.business.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import app.calls.BrandConfig;
import com.jaltalin.linkus.libs.base.BaseNFCActivity;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;

import java.io.IOException;
import java.util.Arrays;

import log.Logger;

import app.nfc.NfcCardHelper;
import app.nfc.NfcReadResult;

public class NFCActivity extends BaseNFCActivity {

    /**
     * The current dialog is replaced only when it is null or not visible, so a new reading reuses
     * an open dialog instead of stacking a second one.
     */
    private NFCBottomFragment bottomFragment;

    public NFCActivity() {
        super(R.layout.activity_nfc, R.string.nfc);
    }

    /**
     * 进入手机系统界面打开NFC权限
     *
     * @param dialog 当前显示的dialog
     */
    private void openNfcSettings(DialogInterface dialog, int which) {
        // The signature matches a dialog click listener so it can be passed as a method reference;
        // both arguments are ignored.
        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    private static void logProgress(int percent) {
        Logger.info("read doProgressChange %d", percent);
    }

    /**
     * 向bottomFragment中设置读到的nfc数据
     */
    private void setBottomData(NfcReadResult nfcData, boolean isPreRead) {
        bottomFragment.setData(nfcData, isPreRead);
    }

    /**
     * 显示nfc界面
     */
    private void showBottomFragment(NfcReadResult nfcData, boolean isPreRead) {
        // A null result makes the dialog show its failure view, while isPreRead true leaves the
        // dialog showing its prompt.
        if (bottomFragment == null || !bottomFragment.isVisible()) {
            bottomFragment = NFCBottomFragment.newInstance();
            bottomFragment.show(getSupportFragmentManager(), "");
        }

        // setData runs one second later through a handler; setData in turn updates views that the
        // dialog only creates in its onCreateView.
        new Handler().postDelayed(() -> setBottomData(nfcData, isPreRead), 1000);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, NFCActivity.class));
    }

    public void readNfcTag(Intent intent) {
        if (intent == null)
            return;

        final Tag tag = IntentUtils.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag.class);
        if (tag == null) {
            return;
        }

        // The tech list is matched as text against the array's string form, so any tech class name
        // containing this substring passes; other tags get a read-failed toast.
        if (!Arrays.toString(tag.getTechList()).contains("MifareUltralight")) {
            showToast(R.string.read_failed);
            return;
        }

        MifareUltralight mifareUltralight = MifareUltralight.get(tag);
        try {
            // connect, authentication and read run on the calling thread; any exception from them
            // is only logged, and no dialog is shown in that case.
            mifareUltralight.connect();
            if (mifareUltralight.isConnected()) {
                Logger.debug("开始读nfc数据");
                // 连接后的第一步需要发送数据验证密码
                boolean authRet = NfcCardHelper.pwdAuth(mifareUltralight);
                if (authRet) {
                    // Progress percentages from the read are only logged and are not shown in the
                    // dialog.
                    NfcReadResult nfcData = NfcCardHelper.readTag(mifareUltralight, progress -> logProgress(progress));
                    Logger.debug("当前nfc信息：%s", JSON.toJSONString(nfcData));
                    // A result that is not ok is treated like a failed password: the dialog
                    // receives null.
                    if (nfcData.isOk()) {
                        showBottomFragment(nfcData, false);
                    } else {
                        showBottomFragment(null, false);
                    }
                } else {
                    Logger.debug("密码校验失败1");
                    showBottomFragment(null, false);
                }
            }
        } catch (Exception e) {
            Logger.error("gtd readMifareUltralightTag:%s", e.toString());
        } finally {
            // close runs in finally so the tag connection is released whether reading succeeded or
            // threw.
            try {
                mifareUltralight.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void findView() {
        // Handles a tag that launched this screen; tags that arrive later come through
        // onNewIntent.
        readNfcTag(getIntent());

        findViewById(R.id.resistNfcBtn).setOnClickListener(view -> {
            if (!NfcCardHelper.isNfcEnabled(activity)) { //未打开NFC权限
                DialogUtils.showConfirmDialog(activity, R.string.connection_failed,
                        R.string.no_nfc_message, R.string.setting, this::openNfcSettings, true);
            } else {
                showBottomFragment(null, true); //显示nfc界面
            }
        });

        // The prefix inserted into the recommendation text is a fixed brand name for the generic
        // brand and the app name otherwise.
        String prefix = "";
        if (BrandConfig.isGenericBrand()) {
            prefix = "Acmetel";
        } else {
            prefix = getString(R.string.app_name);
        }

        String recommendText = getString(R.string.nfc_table_recommend, prefix);
        // Custom themes name their own app instead of the brand prefix.
        if (ThemeUtils.isCustomTheme()) {
            recommendText = getString(R.string.nfc_table_recommend, getString(R.string.app_name));
        }

        TextView recommend = findViewById(R.id.recommend);
        recommend.setText(recommendText);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readNfcTag(intent);
    }
}
