/*
 * Shows an in-call keypad over a blurred background taken from the call's photo, and passes each
 * non-empty digit string to AppSdk3.record for the current call. findView reads the call id and
 * photo source from the "data" argument, then wires the back button and keypad callback. The
 * screen closes by popping the back stack, either on a back tap or when a SwitchFlipEvent with
 * status "begin" arrives on the main thread.
 */
package com.jaltalin.linkus.business.call;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.widget.Dialpad.DialPadLayout;
import com.jaltalin.linkus.model.InCallModel;

import event.SwitchFlipEvent;

import app.lormerel.CallNumberMatcher;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.calls.BlurUtil;

import log.Logger;

/**
 * 通话中 DTMF 按键页面
 */

public class InCallSignatureFragment extends InCallRelatedFragment {


    private DialPadLayout dialPad;
    /**
     * Zero until an InCallModel is read from the arguments; without arguments, digits are recorded
     * against call id 0.
     */
    private int callId;
    private LinearLayout backLayout;

    public InCallSignatureFragment() {
        super(R.layout.layout_in_call_signature);
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        backLayout = view.findViewById(R.id.back_layout);

        dialPad = view.findViewById(R.id.dial_pad);
        ConstraintLayout layoutMain = view.findViewById(R.id.layout_main);

        Bundle bundle = getArguments();
        if (bundle != null) {
            //用类名做个检查
            InCallModel model = IntentUtils.getParcelable(bundle, "data", InCallModel.class);
            callId = model.getCallId();
            BlurUtil.loadBlurredBackground(layoutMain, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(model.getObject()));
        }
        bindListeners();
    }

    private void goBack(View view) {
        activity.getSupportFragmentManager().popBackStack();
    }

    private void recordDialNumber(String number) {
        // Null or empty strings from the keypad are dropped, so record is only called with at
        // least one character.
        if (!TextUtils.isEmpty(number)) {
            AppSdk3.record(callId, number);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSwitchFlipStatus(SwitchFlipEvent event){
        Logger.log("通话拨号键盘界面 收到Swtich Flip事件通知");
        int errorCode = event.getErrorCode();
        // -1 means no error; any other code is shown as a toast and the status is not checked.
        if(errorCode != -1){
            ToastUtils.showToast(errorCode);
        }else {
            String status = event.getStatus();
            if(Objects.equals(status, "begin")){
                activity.getSupportFragmentManager().popBackStack();
            }
        }
    }



    public void bindListeners() {
        backLayout.setOnClickListener(this::goBack);
        dialPad.setDialNumberCallBack(this::recordDialNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keypad that findView looked up.
        dialPad.release();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the action bar each time this screen comes back to the foreground.
        setActionBarShow(false);
    }
}
