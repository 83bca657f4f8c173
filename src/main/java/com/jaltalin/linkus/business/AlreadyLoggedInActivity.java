/*
 * Screen shown while the account is also signed in on a PC or web client, letting the user force
 * those sessions off. updateLoginState reads the mode from LoginModeHolder and sets the avatar,
 * text and one or two buttons. Each button opens a confirm dialog whose OK checks the network,
 * then runs performLogout or logoutPcOnly. A successful performLogout, and every logoutPcOnly,
 * updates the saved LoginResultModel and posts LoginInfoChangedEvent. This activity receives that
 * event on the main thread and reruns updateLoginState, finishing once the mode is 0; EventBus
 * registration starts in findView and ends in onDestroy.
 */
package com.jaltalin.linkus.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bugly.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.LoginResultModel;

import event.LoginInfoChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.LoginManager;
import app.login.LoginModeHolder;
import app.login.SdkApiProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName AlreadyLoggedInActivity
 * @Description 账号已在其他端登录提示强制下线界面
 */
public class AlreadyLoggedInActivity extends ToolBarActivity {
    private ImageView ivAvatar;
    private TextView textView;
    /**
     * btnLogoutWeb is shown only for modes above 8; in every other mode btnLogoutPC carries the
     * single action.
     */
    private Button btnLogoutPC, btnLogoutWeb;

    public AlreadyLoggedInActivity() {
        super(R.layout.activity_already_login, R.string.already_logged_in_title);
    }

    @Override
    public void findView() {
        ivAvatar = findViewById(R.id.iv_avatar);
        textView = findViewById(R.id.tv_already_logged);
        btnLogoutPC = findViewById(R.id.btn_logout_pc);
        btnLogoutWeb = findViewById(R.id.btn_logout_web);

        // Renders the current mode before subscribing; a mode of 0 finishes the activity straight
        // away.
        updateLoginState();

        // The guard stops a repeated findView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginModeNotify(LoginInfoChangedEvent event) {
        updateLoginState();
    }

    private void updateLoginState() {
        // Any progress dialog still open is dismissed before the views are rebuilt for the new
        // mode.
        closeProgressDialog();

        int type = LoginModeHolder.getInstance().getLoginMode();
        String appName = getString(R.string.app_name);
        String pcName = getString(R.string.device_name_pc, "");
        String webName = getString(R.string.device_name_web, "");
        // Mode ranges: 0 means no other session, any other value below 8 a PC session, exactly 8 a
        // web session, and above 8 both.
        if (type == 0) {
            finish();
        } else if (type < 8) {
            btnLogoutWeb.setVisibility(View.GONE);
            ivAvatar.setImageResource(R.drawable.ic_device_pc);
            textView.setText(getString(R.string.already_logged_in_on, appName, pcName));
            String btnText = getString(R.string.logout_other_device, appName, pcName);
            btnLogoutPC.setText(btnText);
            // The listener is replaced on every update, so the captured btnText always matches the
            // current label.
            btnLogoutPC.setOnClickListener((view) -> onPcLogoutClick(btnText, view));
        } else if (type == 8) {
            btnLogoutWeb.setVisibility(View.GONE);
            ivAvatar.setImageResource(R.drawable.ic_device_web);
            textView.setText(getString(R.string.already_logged_in_on, appName, webName));
            String btnText = getString(R.string.logout_other_device, appName, webName);
            btnLogoutPC.setText(btnText);
            btnLogoutPC.setOnClickListener((view) -> onWebLogoutClick(btnText, view));
        } else if (type > 8) {
            btnLogoutWeb.setVisibility(View.VISIBLE);
            ivAvatar.setImageResource(R.drawable.ic_device_pc_web);
            // The combined mode passes "app PC & " as the first format argument and "app web" as
            // the second, so the one string resource names both devices.
            textView.setText(getString(R.string.already_logged_in_on, appName + " " + pcName + " & ", appName + " " + webName));
            String btnText1 = getString(R.string.logout_other_device, appName, pcName);
            btnLogoutPC.setText(btnText1);
            // In the combined mode the first button sends logout type 4 rather than 2; the second
            // button sends 8, like the web-only case.
            btnLogoutPC.setOnClickListener((view) -> onMixedLogoutClick(btnText1, view));
            String btnText2 = getString(R.string.logout_other_device, appName, webName);
            btnLogoutWeb.setText(btnText2);
            btnLogoutWeb.setOnClickListener((view) -> onSecondaryLogoutClick(btnText2, view));
        }
    }

    private void onPcLogoutClick(String message, View view) {
        showLogoutConfirm(message, 2);
    }

    private void onWebLogoutClick(String message, View view) {
        showLogoutConfirm(message, 8);
    }

    private void onMixedLogoutClick(String message, View view) {
        showLogoutConfirm(message, 4);
    }

    private void onSecondaryLogoutClick(String message, View view) {
        showLogoutConfirm(message, 8);
    }

    private void onLogoutConfirmed(int logoutType, DialogInterface dialog, int which) {
        // Local connectivity is checked before server reachability, and each failure shows its own
        // toast without attempting a logout.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            showToast(R.string.nonetworktip_error);
        } else if (!NetworkUtils.isServerReachable()) {
            showToast(R.string.report_pbx_disconnect);
        } else {
            // Older servers go through logoutPcOnly for PC logouts; web logouts always use
            // performLogout.
            if (logoutType == 8 || LoginManager.getInstance().supportsPApi3()) {
                performLogout(logoutType);
            } else {
                logoutPcOnly();
            }
        }
    }

    private void closeActivity() {
        finish();
    }

    private void showLogoutConfirm(String message, int logoutType) {
        // Empty title with OK and cancel labels; only the positive button gets a listener, and
        // cancel passes null.
        DialogUtils.showConfirmDialog(activity, "", message, R.string.public_ok, R.string.call_cancel, (dialog, which) -> onLogoutConfirmed(logoutType, dialog, which), null, true);
    }

    private void performLogout(int logoutType) {
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                int r;
                // A web logout goes through the generic SDK operation with code 8 and an empty
                // argument; types 2 and 4 both call letPcLogout.
                if (logoutType == 8) {
                    r = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(8, "").getCode();
                } else {
                    r = AppSdk.letPcLogout();
                }
                // Either branch yields r itself, and 0 means success.
                return r != 0 ? r : 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                closeProgressDialog();
                // Any nonzero code shows a toast and stops, leaving the saved model and the screen
                // unchanged.
                if (result != 0) {
                    showToast(R.string.already_logged_in_logout_done);
                    return;
                }

                LoginResultModel mLoginModel = LoginManager.getInstance().getLoginResultModel();
                if (mLoginModel != null) {
                    // The web flag is cleared by writing "no", the PC flag by an empty string; the
                    // event posted next makes updateLoginState re-read the mode.
                    if (logoutType == 8) {
                        mLoginModel.setWebLogin("no");
                    } else {
                        mLoginModel.setPcLogin("");
                    }
                    LoginManager.getInstance().saveLoginModel(mLoginModel);
                }

                EventBus.getDefault().post(new LoginInfoChangedEvent());
            }
        }.executeParallel();
    }

    /**
     * The PC logout is sent in the background without waiting for its result. The saved model and
     * the event are updated at once on the calling thread, and the activity closes after 1000 ms
     * whatever the SDK call returns.
     */
    private void logoutPcOnly() {
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voidList) {
                AppSdk.letPcLogout();
                return null;
            }
        }.executeParallel();

        LoginResultModel mLoginModel = LoginManager.getInstance().getLoginResultModel();
        if (mLoginModel != null) {
            mLoginModel.setPcLogin("");
            LoginManager.getInstance().saveLoginModel(mLoginModel);
        }
        EventBus.getDefault().post(new LoginInfoChangedEvent());
        // Handler() binds to the current thread's looper, the main thread here because this runs
        // from a dialog click.
        new Handler().postDelayed(this::closeActivity, 1000);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AlreadyLoggedInActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding a reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
