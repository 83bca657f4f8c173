/*
 * Chooses the push service this device uses and creates the matching PushChannel. getPushVendor
 * tests services in a fixed priority order and returns a vendor key, createChannel maps that key
 * to a channel, and initPush chains the two and registers the result. It also wraps the Google
 * Play services availability check and a persisted push on/off switch.
 */
package push;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;
import com.vivo.push.PushClient;
import com.jaltalin.linkus.libs.utils.MmkvStore;

import log.Logger;
import firebase.FirebasePushChannel;
import honor.HonorPushChannel;
import huawei.HuaweiPushChannel;
import oppo.OppoPushChannel;
import vivo.VivoPushChannel;
import xiaomi.XiaomiPushChannel;

/**
 * 产生对应的推送频道工厂类
 *
 */
public class PushChannelFactory {

    public static PushChannel createChannel(Context context, String pushVendor) {
        // Unknown keys, including the empty string getPushVendor returns when nothing matches,
        // leave this null, so callers must check the key or the result.
        PushChannel channel = null;
        switch (pushVendor) {
            case "xiaomi":
                channel = new XiaomiPushChannel(context);
                break;
            case "huawei":
                channel = new HuaweiPushChannel();
                break;
            case "firebase":
                channel = new FirebasePushChannel();
                break;
            case "honor":
                channel = new HonorPushChannel();
                break;
            case "vivo":
                channel = new VivoPushChannel();
                break;
            case "oppo":
                channel = new OppoPushChannel(context);
                break;
            default:
        }
        return channel;
    }

    public static String getPushVendor(Context context, boolean isSupportGMS, boolean isSupportGoogleService) {

        String pushVendor = "";
        // The "firebase" key wins whenever both flags are true; otherwise the checks run in this
        // order and the first match decides, so a device passing several gets the earliest. An
        // empty string means no push service is available.
        if (isSupportGMS && isSupportGoogleService) {
            pushVendor = "firebase";
        } else if (isHuaweiDevice(context)) {
            pushVendor = "huawei";
        } else if (isHonorDevice(context)) {
            pushVendor = "honor";
        } else if (isVivoSupported(context)) {
            pushVendor = "vivo";
        } else if (isXiaomiDevice()) {
            pushVendor = "xiaomi";
        } else if (isOppoDevice(context)) {
            pushVendor = "oppo";
        }

        return pushVendor;
    }


    /**
     * Registers the push channel of this device's vendor; false when no vendor push is available.
     */
    public static boolean initPush(Context context, boolean isSupportGMS, boolean silent) {
        // isSupportGMS is used twice: as the configured flag and as input to the availability
        // check, whose result becomes the second flag.
        String vendor = getPushVendor(context, isSupportGMS, isGoogleServiceAvailable(context, isSupportGMS, silent));
        // Every non-empty key getPushVendor returns has a case in createChannel, so the register
        // call below never sees null.
        if (vendor.isEmpty()) {
            return false;
        }
        createChannel(context, vendor).register(context);
        return true;
    }

    public static boolean isPushEnabled() {
        // Defaults to false when the key has never been written.
        return MmkvStore.getBoolean2("push_switch", false);
    }

    public static void setPushEnabled(boolean enabled) {
        MmkvStore.putBoolean2("push_switch", enabled);
    }

    // 当前GMS服务是否可用
    public static boolean isGoogleServiceAvailable(Context context, boolean isSupportGMS, boolean silent) {
        boolean result = true;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(context);
        Logger.info("isSupportGoogleService resultCode==" + resultCode);
        if (resultCode != ConnectionResult.SUCCESS) {
            result = false;
            // Only these four codes can show Play services' own error notification, and only when
            // GMS is supported and the caller did not ask for silence; any other failure code just
            // yields false.
            if (resultCode == ConnectionResult.SERVICE_MISSING
                    || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                    || resultCode == ConnectionResult.SERVICE_DISABLED
                    || resultCode == ConnectionResult.SERVICE_INVALID) {
                if (isSupportGMS && !silent) {
                    googleAPI.showErrorNotification(context, resultCode);
                }
            }
        }
        Logger.info("isSupportGoogleService==" + result);
        return result;
    }

    public static boolean isHuaweiDevice(Context context) {
        boolean support;
        String manufacturer = Build.MANUFACTURER;
        support = manufacturer.equalsIgnoreCase("HUAWEI");
        // A manufacturer of "HONOR" counts here only when HonorPushClient reports no support;
        // otherwise getPushVendor falls through to the "honor" branch.
        support = support || ((manufacturer.equalsIgnoreCase("HONOR") && !isHonorDevice(context)));

        return support;
    }

    public static boolean isHonorDevice(Context context) {
        return HonorPushClient.getInstance().checkSupportHonorPush(context);
    }

    public static boolean isVivoDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    public static boolean isVivoSupported(Context context) {
        return PushClient.getInstance(context).isSupport();
    }

    public static boolean isXiaomiDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    public static boolean isOppoDevice(Context ctx) {
        return HeytapPushManager.isSupportPush(ctx);
    }

}
