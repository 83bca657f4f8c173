/*
 * Carries one incoming-call event to another thread as a value snapshot. Every value is captured
 * in a final field when the task is built, so a queued task keeps its own event even while later
 * events arrive. call forwards the values unchanged and returns the callee's result.
 */
package com.jaltalin.linkus.jni;

import java.util.concurrent.Callable;

/**
 * The work of one incoming-call callback, run on the call pool: the fields the native layer
 * passed to AppSdk3.doCallInComingChanged, handed on to AppSdk3.runDoCallInComingChanged.
 */
public class CallManager4jniCallable implements Callable<Void> {
    /**
     * Every value is stored as given; none is checked or converted.
     */
    private final String name, number, company, confid, linkedid, trunkname, sipCallId, videoPreview,
            privateSessionId, contactType, numberEncrytion, contactSuffix, confinfo, memberstr;
    private final int campus, video, callid, autanswer, callType, ringTimeout;
    private final long starttimestamp;
    private final Object context;

    /**
     * The parameter order here differs from the order runDoCallInComingChanged takes, and call
     * does the reordering. A new value must therefore be added in both places, each in its own
     * position.
     */
    public CallManager4jniCallable(String name, String number, String company, int campus, Object context, String confid,
                                   int video, int callid, String linkedid, String trunkname, int autanswer,
                                   long starttimestamp, int callType, String sipCallId, String videoPreview,
                                   String privateSessionId, String contactType, String numberEncrytion,
                                   String contactSuffix, int ringTimeout, String confinfo, String memberstr) {
        this.name = name;
        this.number = number;
        this.company = company;
        this.campus = campus;
        this.context = context;
        this.confid = confid;
        this.video = video;
        this.callid = callid;
        this.linkedid = linkedid;
        this.trunkname = trunkname;
        this.autanswer = autanswer;
        this.starttimestamp = starttimestamp;
        this.callType = callType;
        this.sipCallId = sipCallId;
        this.videoPreview = videoPreview;
        this.privateSessionId = privateSessionId;
        this.contactType = contactType;
        this.numberEncrytion = numberEncrytion;
        this.contactSuffix = contactSuffix;
        this.ringTimeout = ringTimeout;
        this.confinfo = confinfo;
        this.memberstr = memberstr;
    }

    @Override
    public Void call() {
        // Arguments go out in the callee's order, starting with number before name. When this list
        // changes, match each argument by name, not by position.
        return AppSdk3.runDoCallInComingChanged(number, name, confid, callid, context, confinfo, autanswer, ringTimeout,
                memberstr, trunkname, callType, starttimestamp, video, linkedid, sipCallId, videoPreview, company,
                privateSessionId, contactType, campus, numberEncrytion, contactSuffix);
    }
}
