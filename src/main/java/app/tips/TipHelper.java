/*
 * Builds the ordered list of tips for a screen and drives the return of a held conference to its
 * call screen. buildTips checks connectivity first. Only when online does it add a device-switch
 * or held-conference tip, and then a tip chosen by tipFrom. checkPermissionsThen requests runtime
 * permissions and, on success, runs leaveConference, which calls returnConferenceBlock in a
 * BackgroundTask and, by result code, opens, resets or clears the conference. The held conference
 * is kept as a sticky ConferenceHolder event on EventBus.
 */
package app.tips;

import android.Manifest;
import android.os.Build;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.TipModel;

import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.event.ConferenceHolder;
import log.Logger;
import app.login.CallManager;
import app.login.ConferenceManager;
import app.login.ConversationManager;
import app.login.FloatWindowManager;
import app.login.LoginManager;
import app.login.PermissionRequester;
import app.login.SdkApiProvider;
import permission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TipHelper {
    /**
     * TipModel codes come from exclusive branches: 0 with no network connected, 1 with a network
     * but no internet. Otherwise it adds at most one of 4 (switchable devices) or 3 (held
     * conference, float window hidden), then for tipFrom 0 either 2 (IM stopped) or 6
     * (auto-provisioned), and for tipFrom 1 either 5 (not connected) or 6. Other tipFrom values
     * add nothing more. Example: online, no devices, no conference, tipFrom 1, connected and
     * auto-provisioned gives [6].
     */
    public static List<TipModel> buildTips(String tag, int tipFrom) {
        List<TipModel> list = new ArrayList<>();

        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            list.add(new TipModel(0));
        } else if (!NetworkUtils.isInternetAvailable()) {
            list.add(new TipModel(1));
        } else {
            if (CallManager.getInstance().hasSwitchableDevices()) {
                list.add(new TipModel(4));
            } else {
                // The held conference is found through the sticky ConferenceHolder; its tip is
                // left out while the float window shows.
                ConferenceHolder conferenceHolder = EventBus.getDefault().getStickyEvent(ConferenceHolder.class);
                if (conferenceHolder != null) {
                    if (!FloatWindowManager.getInstance().isShowing()) {
                        list.add(new TipModel(3));
                    }
                }
            }

            if (tipFrom == 0) {
                if (ImCache.isImStop()) {
                    list.add(new TipModel(2));
                } else {
                    if (LoginManager.getInstance().isAutoProvisioned()) {
                        list.add(new TipModel(6));
                    }
                }
            } else if(tipFrom == 1) {
                if (!ConversationManager.getInstance().isConnected()) {
                    list.add(new TipModel(5));
                } else {
                    if (LoginManager.getInstance().isAutoProvisioned()) {
                        list.add(new TipModel(6));
                    }
                }
            }
        }

        Logger.log("initTipShow all---" + tag + "#" + list);
        return list;
    }


    private static void openConference(BaseActivity context, ConferenceModel conferenceModel) {
        // Skips opening when the activity is finishing or destroyed, since the task result can
        // arrive after the screen is gone.
        if(context.isFinishing() || context.isDestroyed()){
            return;
        }
        ConferenceManager.getInstance().openCallActivity(context, conferenceModel);
    }

    public interface Callback {
        void onComplete();
    }

    /**
     * Requests the phone state, audio and (on Android 12+) Bluetooth permissions, then calls leaveConference.
     */
    public static void checkPermissionsThen(BaseActivity activity, Callback callback) {
        List<String> listNeed2Apply = new ArrayList<>();
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31), so older
        // versions request just the other two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listNeed2Apply.addAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT));
        } else {
            listNeed2Apply.addAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO));
        }
        PermissionRequester.getInstance().requestPermissions(activity, new PermissionCallback.ResultListener() {
            @Override
            public void onSuccessful(List<String> list) {
                leaveConference(activity, callback);
            }

            // A denial stops here: leaveConference does not run and the callback is never called.
            @Override
            public void onFailure(List<String> list) {

            }
        }, listNeed2Apply);
    }

    /**
     * Calls returnConferenceBlock for the held conference and opens it on success.
     */
    public static void leaveConference(BaseActivity activity, Callback callback) {
        // Returns before the progress dialog is shown when SIP is not ready; the callback is not
        // called in that case.
        if (!AppManager.checkSipReady(activity)) return;

        activity.showProgressDialog(R.string.mw_please_wait);

        ConferenceHolder conferenceHolder = EventBus.getDefault().getStickyEvent(ConferenceHolder.class);
        if (conferenceHolder != null && conferenceHolder.getConference() != null) {
            ConferenceModel conferenceModel = conferenceHolder.getConference();
            // Set as current before the request; result 4 clears it through resetConference, and
            // any other non-zero result clears it directly.
            ConferenceManager.getInstance().setCurrentConference(conferenceModel);

            new BackgroundTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {
                    // With no logged-in user name the request is skipped and 1 is returned, which
                    // leads to the no-network branch.
                    if (ExtensionManager.getInstance().getLoginUserName() != null) {
                        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().returnConferenceBlock(conferenceModel.getConferenceId(), ExtensionManager.getInstance().getLoginUserName());
                        try {
                            // Waits one second after the request before the result is handled; an
                            // interrupt is rethrown unchecked.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        return resultModel.getCode();
                    }
                    return 1;
                }

                @Override
                protected void onPostExecute(Integer ret) {
                    // 0 removes the sticky holder, notifies the callback, then opens the call
                    // screen. 4 shows the sync-failed toast and resets, which also notifies the
                    // callback. Any other code clears the current conference and shows the
                    // no-network toast, keeping the holder and skipping the callback.
                    if(ret == 0){
                        EventBus.getDefault().removeStickyEvent(ConferenceHolder.class);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        openConference(activity, conferenceModel);
                    } else if(ret == 4){
                        activity.showToast(R.string.mw_sync_failed);
                        resetConference(callback);
                    } else {
                        ConferenceManager.getInstance().setCurrentConference(null);
                        activity.showToast(R.string.mw_no_network);
                    }
                    // The dialog closes on every result path.
                    activity.closeProgressDialog();
                }
            }.executeParallel();
        } else {
            // With no held conference there is nothing to return, so the callback runs at once.
            if (callback != null) {
                callback.onComplete();
            }
            activity.closeProgressDialog();
        }
    }

    /**
     * Clears the current conference and the sticky holder, then notifies the callback if one is
     * given.
     */
    public static void resetConference(Callback callback) {
        ConferenceManager.getInstance().setCurrentConference(null);
        EventBus.getDefault().removeStickyEvent(ConferenceHolder.class);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
