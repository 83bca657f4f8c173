/*
 * Shows a centered popup with live call-quality figures for one call: round-trip time, send and
 * receive jitter, and send and receive loss rate. The call is either passed in or read from
 * CallManager's current call when the popup is built. On creation the popup binds its five text
 * views, registers with EventBus and starts a single-thread scheduler that sends a refresh request
 * carrying the call id to AppSdk.handler every second. Replies arrive as CallQualityHolder events
 * on the main thread and are written into the views. Dismissal and destruction both shut the
 * scheduler down and unregister, so polling lasts only as long as the popup.
 */
package com.jaltalin.linkus.business.setting.quality;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.model.CallQualityModel;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.event.CallQualityHolder;
import app.login.CallManager;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class CallQualityPopupView extends CenterPopupView {

    private final Context context;

    private TextView rttView;
    private TextView txJitterView;
    private TextView rxJitterView;
    private TextView txLossRateView;
    private TextView rxLossRateView;

    private ScheduledExecutorService reportExecutor;
    /**
     * Stays -1 when the default constructor finds no current call, and that value is then sent in
     * every request.
     */
    private int callId = -1;

    private void startCallReport() {
        Logger.debug("CallQualityPopupView startCallReport");
        // Registers this view with EventBus before polling starts, so handleCallQuality can receive the
        // replies to the first request.
        EventBus.getDefault().register(this);
        reportExecutor = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 sends the first request at once; later requests follow at a fixed
        // rate of one per 1000 ms on the scheduler thread.
        reportExecutor.scheduleAtFixedRate(this::sendQualityRefresh, 0, 1000,
                TimeUnit.MILLISECONDS);
    }

    private void stopCallReport() {
        Logger.debug("CallQualityPopupView stopCallReport");
        EventBus.getDefault().unregister(this);

        // Nulling the executor below makes a second call, such as onDestroy after onDismiss, skip
        // the shutdown.
        if (reportExecutor != null && !reportExecutor.isShutdown()) {
            // shutdownNow returns tasks that never started. ScheduledThreadPoolExecutor queues
            // them as FutureTask subclasses, so the cast holds, and cancelling them stops any
            // further periodic run.
            List<Runnable> runnables = reportExecutor.shutdownNow();
            if (ListUtils.isNotEmpty(runnables)) {
                for (Runnable runnable : runnables) {
                    FutureTask<?> futureTask = (FutureTask<?>) runnable;
                    if (!futureTask.isCancelled()) {
                        futureTask.cancel(true);
                    }
                }
            }
            reportExecutor = null;
        }
    }

    private void sendQualityRefresh() {
        // Runs on the scheduler thread. sendMessage only queues the message for the handler's own
        // looper, and arg1 tells it which call to report on.
        Message msg = new Message();
        msg.what = 1005;
        msg.arg1 = callId;
        AppSdk.handler.sendMessage(msg);
    }

    private void updateQualityViews(CallQualityModel callQualityModel) {
        Logger.debug("callQualityModel=%s", callQualityModel.toString());
        // A value of "--" is shown without a unit; any other value gets "ms" added, so an rtt of
        // "120" is displayed as the prefix followed by "120ms".
        String rtt = Objects.equals(callQualityModel.getRtt(), "--") ? "\uff1a --" :
                String.format(Locale.getDefault(), "\uff1a %sms", callQualityModel.getRtt());
        String txJitter = Objects.equals(callQualityModel.getTxJitter(), "--") ? "\uff1a --" :
                String.format(Locale.getDefault(), "\uff1a %sms", callQualityModel.getTxJitter());
        String rxJitter = Objects.equals(callQualityModel.getRxJitter(), "--") ? "\uff1a --" :
                String.format(Locale.getDefault(), "\uff1a %sms", callQualityModel.getRxJitter());

        rttView.setText(rtt);
        txJitterView.setText(txJitter);
        rxJitterView.setText(rxJitter);
        // Loss rates are shown exactly as the model returns them, with no unit added.
        txLossRateView.setText("\uff1a " + callQualityModel.getTxLossRate());
        rxLossRateView.setText("\uff1a " + callQualityModel.getRxLossRate());
    }

    /**
     * Takes the call id from CallManager's current call when one exists; otherwise callId keeps
     * its default of -1.
     */
    public CallQualityPopupView(@NonNull Context context) {
        super(context);
        this.context = context;
        if (CallManager.getInstance().getCurrentCall() != null) {
            callId = CallManager.getInstance().getCurrentCall().getCallId();
        }
    }

    public CallQualityPopupView(@NonNull Context context, int callId) {
        super(context);
        this.context = context;
        this.callId = callId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Logger.info("CallQualityPopupView onCreate");
        // The views must be bound before startCallReport, because the first reply may update them
        // right away.
        txLossRateView = findViewById(R.id.tvTXLossRate);
        txJitterView = findViewById(R.id.tvTXJitter);
        rxLossRateView = findViewById(R.id.tvRXLossRate);
        rxJitterView = findViewById(R.id.tvRXJitter);
        rttView = findViewById(R.id.tvRTT);

        startCallReport();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Logger.info("CallQualityPopupView onDismiss");

        stopCallReport();
    }

    @Override
    protected void onShow() {
        super.onShow();
        Logger.info("CallQualityPopupView onShow");
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 70% of the screen height; a 2000 px screen gives a 1400 px limit.
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (ScreenUtils.getScreenWidth(context) * 0.7f);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_call_quality;
    }

    /**
     * Runs on the main thread, so it can touch the views directly. Every CallQualityHolder posted
     * while the popup is registered is shown, except one whose model is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallQuality(CallQualityHolder holder) {
        CallQualityModel callQualityModel = holder.getQuality();
        if (callQualityModel == null) {
            return;
        }
        Logger.debug("\u97f3\u8d28\u8c03\u8bd5\u4e8b\u4ef6\uff1a%s", callQualityModel.toString());
        updateQualityViews(callQualityModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("CallQualityPopupView onDestroy");
        stopCallReport();
    }
}
