/*
 * Keeps one process-wide ImInfoModel and drives the NIM SDK login and logout from it. The model is
 * filled from the login result, or rebuilt lazily from the saved login when nothing is cached.
 * Status checks, login and account lookups all go through getImInfoModel, so they see the rebuilt
 * data too. Event-bus posts tell the UI about sign-in, status changes and unread counts. A second
 * cache maps IM ids to ExtensionModel instances, so repeated lookups return the same object while
 * the stored extension is unchanged.
 */
package com.jaltalin.linkus.im;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ImInfoModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.contacts2.ExtensionManager;
import app.event.LabelHolder;
import app.event.OperatorHolder;
import app.event.SwitchHolder;
import app.login.LoginManager;
import log.Logger;

/**
 * The IM account of the logged-in user and its state. The PBX reports the IM status as a string:
 * "1" IM on, "2" IM stopped by the PBX (sessions stay visible, nothing can be sent), anything else
 * IM off.
 */
public class ImCache {
    private static ImInfoModel imInfoModel;
    /**
     * A concurrent map, so lookups from any thread need no lock. Entries are only put or replaced,
     * never removed.
     */
    private static final Map<String, ExtensionModel> extensionModels = new ConcurrentHashMap<>();

    public static Context getContext() {
        return App.getInstance().getContext();
    }

    /** The cached IM data; after a restart it is read back from the saved login result. */
    public static synchronized ImInfoModel getImInfoModel() {
        // With nothing cached and no user logged in, this stays null.
        if (imInfoModel == null && LoginManager.getInstance().isLoggedIn()) {
            LoginResultModel model = LoginManager.getInstance().getLoginResultModel();
            if (model != null) updateImInfoModel(model);
        }
        return imInfoModel;
    }

    public static synchronized void updateImInfoModel(LoginResultModel model) {
        // A new object replaces the old one instead of updating it, so a caller still holding the
        // previous ImInfoModel keeps the old values.
        ImInfoModel info = new ImInfoModel();
        info.setImId(model.getImId());
        info.setImToken(model.getImToken());
        info.setImAppkey(model.getImAppkey());
        info.setImType(model.getImType());
        info.setImStatus(model.getImStatus());
        info.setImRevokeTime(model.getImRevokeTime());
        info.setImfilesize(model.getImFileSize());
        imInfoModel = info;
    }

    /** P-series servers hand the IM account with the user's own extension info. */
    public static synchronized void updatePSeriesImInfoModel(PSeriesUserInfo userInfo) {
        ImInfoModel info = getImInfoModel();
        // An empty IM id leaves the cached account as it was. Only the id, token and app key are
        // ever changed here, and they are changed in place on the cached object.
        if (info == null || userInfo == null || TextUtils.isEmpty(userInfo.getIm_id())) return;
        info.setImId(userInfo.getIm_id());
        info.setImToken(userInfo.getIm_token());
        info.setImAppkey(userInfo.getIm_app_key());
    }

    public static boolean isShowIm(String imStatus) {
        // Example: "1" and "2" show IM, while null, "" or "0" hide it. The constant is on the
        // left, so a null status simply gives false.
        return "1".equals(imStatus) || "2".equals(imStatus);
    }

    public static boolean isShowIm() {
        ImInfoModel info = getImInfoModel();
        return info != null && isShowIm(info.getImStatus());
    }

    public static boolean isImStop() {
        ImInfoModel info = getImInfoModel();
        return info != null && "2".equals(info.getImStatus());
    }

    public static String getAccount() {
        ImInfoModel info = getImInfoModel();
        return info == null ? null : info.getImId();
    }

    /** A changed status (shown or hidden) reaches the chat tab and the main screen, sticky. */
    public static void synchronizeImInfo(String oldStatus, String newStatus) {
        ImInfoModel info = getImInfoModel();
        // The status is written even when it is unchanged, but the event is posted only on a real
        // change: "1" to "2" posts, while "2" to "2" does not.
        if (info != null) info.setImStatus(newStatus);
        if (!TextUtils.equals(oldStatus, newStatus)) {
            EventBus.getDefault().postSticky(new LabelHolder(newStatus));
        }
    }

    /** Signs the IM account in; a refused login is tried again up to three times in all. */
    public static void loginIm(final int retry) {
        ImInfoModel info = getImInfoModel();
        // No login is tried while IM is hidden, so a status of "0" stops here.
        if (info == null || !isShowIm(info.getImStatus())) return;
        NIMClient.getService(AuthService.class).login(new LoginInfo(info.getImId(), info.getImToken())).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                App.getInstance().setImLoggedIn(true);
                initUnReadCount();
                EventBus.getDefault().post(new SwitchHolder(true));
            }

            @Override
            public void onFailed(int code) {
                Logger.info("loginIm failed code=" + code + " retry=" + retry);
                // retry counts the tries already made. Starting from 0, failures at retry 0 and 1
                // try again and the failure at retry 2 stops; a caller that starts higher gets
                // fewer tries. Exceptions are only logged and never retried.
                if (retry < 2) loginIm(retry + 1);
            }

            @Override
            public void onException(Throwable exception) {
                Logger.info("loginIm exception " + exception);
            }
        });
    }

    public static void logoutIm() {
        // The local flag is cleared right after the logout call, without waiting for the SDK, so
        // getUnReadImCount returns 0 from then on.
        NIMClient.getService(AuthService.class).logout();
        App.getInstance().setImLoggedIn(false);
        initUnReadCount();
    }

    /** After the extension list changed: signs in again when IM is shown but not signed in. */
    public static void updateLoginInfoReLogin(int retry) {
        if (isShowIm() && !App.getInstance().isImLoggedIn()) loginIm(retry);
    }

    public static int getUnReadImCount() {
        // While not signed in, the SDK is not asked at all and the count is 0.
        return App.getInstance().isImLoggedIn() ? NIMSDK.getMsgService().getTotalUnreadCount() : 0;
    }

    /** Tells the badges (chat tab and main screen) to read the unread counts again. */
    public static void initUnReadCount() {
        EventBus.getDefault().post(new OperatorHolder(1));
    }

    /** The instance kept for the extension behind the IM id; a stored row that changed replaces it. */
    public static ExtensionModel getExtensionModelByImId(String imId) {
        if (TextUtils.isEmpty(imId)) return null;
        for (ExtensionModel model : ExtensionManager.getInstance().getAllExtensions(false)) {
            if (imId.equals(model.getImId())) {
                ExtensionModel kept = extensionModels.get(imId);
                // Instances are compared through toString, so the kept object is returned only
                // while the stored row prints the same; any change that shows in toString replaces
                // it.
                if (kept != null && kept.toString().equals(model.toString())) return kept;
                extensionModels.put(imId, model);
                return model;
            }
        }
        return null;
    }

    /** An IM account with no extension number behind it (not a PBX user). */
    public static boolean isExternal(ExtensionModel model) {
        return model == null || TextUtils.isEmpty(model.getExtension());
    }

    public static String getNickNameByImId(String imId) {
        ExtensionModel model = getExtensionModelByImId(imId);
        // Falls back to the IM id itself when no extension or no name is found, so a non-null id
        // always yields a non-null label.
        return model == null || TextUtils.isEmpty(model.getName()) ? imId : model.getName();
    }

    public static String getMsgTypeName(MsgTypeEnum type) {
        switch (type) {
            case image:
                return getContext().getString(R.string.message_type_image);
            case video:
                return getContext().getString(R.string.message_type_video);
            case file:
                return getContext().getString(R.string.message_type_file);
            default:
                // Every other type, text included, gives an empty string.
                return "";
        }
    }
}
