/*
 * Carries one incoming-call push as final fields so it can run later: PushHandler.handleCallPush
 * builds it, wraps it in a FutureTask and submits it through TaskPoolManager.submitCallTask, and
 * call() passes every field on to PushHandler.pushWithCall.
 */
package push;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * 通话推送任务执行类
 */
public final class PushCallTask implements Callable {
    public final Context context;
    public final PushMessage message;

    public final String title;
    public final String fromCaller;
    public final String callId;
    public final long startTimestamp;
    public final int ringTimeout;
    public final int callType;
    public final String companyName;
    public final int video;
    public final String doorPreview;
    public final String pushMode;
    public final boolean isCampaign;

    public PushCallTask(Context context, String title, String fromCaller, String callId,
            long startTimestamp, int ringTimeout, int callType, String companyName, int video,
            String doorPreview, String pushMode, boolean isCampaign, PushMessage message) {
        this.context = context;
        this.title = title;
        this.fromCaller = fromCaller;
        this.callId = callId;
        this.startTimestamp = startTimestamp;
        this.ringTimeout = ringTimeout;
        this.callType = callType;
        this.companyName = companyName;
        this.video = video;
        this.doorPreview = doorPreview;
        this.pushMode = pushMode;
        this.isCampaign = isCampaign;
        this.message = message;
    }

    @Override
    public final Object call() throws Exception {
        return PushHandler.pushWithCall(context, title, fromCaller, callId, startTimestamp,
                ringTimeout, callType, companyName, video, doorPreview, pushMode, isCampaign, message);
    }

}
