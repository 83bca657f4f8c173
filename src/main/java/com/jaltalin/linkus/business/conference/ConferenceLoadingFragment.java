/*
 * Watches call-status events while a conference call is set up and either moves to
 * ConferenceInCallFragment or closes the activity. handlerCallStatus runs on the main thread.
 * State 5 swaps the in-call fragment into in_call_container under "tag_fragment_conference". State
 * 6, or no active calls at all, finishes the activity. Any other state only logs.
 */
package com.jaltalin.linkus.business.conference;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.InCallRelatedFragment;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.model.InCallModel;

import app.event.InCallHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.CallManager;

import log.Logger;

public class ConferenceLoadingFragment extends InCallRelatedFragment {
    public ConferenceLoadingFragment() {
        super(R.layout.conference_incalling_fragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCallStatus(InCallHolder callHolder) {
        if (CallManager.getInstance().hasActiveCalls()) {
            InCallModel call = CallManager.getInstance().getCurrentCall();
            // 0 null,1 calling,2 incoming,3 响铃,4 连接中,5 接通,6 挂断
            Logger.debug("会议室推送来电界面 来电状态通知"
                    + " 总的通话数=" + CallManager.getInstance().getCallList().size()
                    + " 当前通话callId==" + call.getCallId()
                    + "  当前通话状态=" + call.getCallState()
                    + "  通知的通话的callId=" + callHolder.getCallId()
                    + "  通知通话的状态=" + callHolder.getCallState()
                    + " 0 null,1 calling,2 incoming,3 响铃,4 连接中,5 接通,6 挂断");
            // The decision uses the current call's state from CallManager, not the state carried
            // in the event.
            if (5 == call.getCallState()) {
                BaseFragment fragment = new ConferenceInCallFragment();
                fragment.setContainerId(R.id.in_call_container);
                ((BaseActivity) activity).switchContent(fragment, "tag_fragment_conference");
            } else if (6 == call.getCallState()) {
                activity.finish();
            }
        } else {
            Logger.debug("callId is null");
            activity.finish();
        }
    }

}
