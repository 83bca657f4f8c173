/*
 * Dialpad screen shown during a call that dials a typed number or hands off to call-history and
 * contact pickers. Arguments supply "data", an InCallModel whose matched photo becomes the blurred
 * background, and "from", kept as callFrom. The call button is enabled only while the dialpad
 * holds input. A tap dials with callFrom == 0 as the main-call flag; a long press may show routing
 * first. Pickers replace this screen in fl_navigation_content and receive callFrom as "type". On
 * destroy, an ActivityResultHolder(0, 0, null) event is posted on EventBus.
 */
package com.jaltalin.linkus.business.call.selectNumber;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.calls.BlurUtil;
import app.calls.CallActions;
import app.lormerel.CallNumberMatcher;
import app.core.AppManager;
import app.event.ActivityResultHolder;
import app.login.CallManager;
import app.login.LoginManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.InCallRelatedFragment;
import com.jaltalin.linkus.business.calllog.offline.history.InCallHistoryFragment;
import com.jaltalin.linkus.business.calllog.online.history.InCallHistoryOnlineFragment;
import com.jaltalin.linkus.business.dod.DodManager;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.widget.Dialpad.DialPadLayout;
import com.jaltalin.linkus.model.InCallModel;

import org.greenrobot.eventbus.EventBus;

public class InCallTransferFragment extends InCallRelatedFragment {

    /**
     * Defaults to 0 when no "from" argument is given, which makes calls from here count as the
     * main call.
     */
    private int callFrom = 0;

    private LinearLayout backButton;
    private DialPadLayout dialPad;
    private LinearLayout historyButton = null;
    private LinearLayout contactButton = null;
    private LinearLayout callButton = null;
    private String inputNumber = "";


    public InCallTransferFragment() {
        super(R.layout.fragment_in_call_select_number);
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        backButton = view.findViewById(R.id.bt_back);
        dialPad = view.findViewById(R.id.dialpad_layout);
        historyButton = view.findViewById(R.id.ll_history);
        contactButton = view.findViewById(R.id.ll_contact);
        callButton = view.findViewById(R.id.ll_call);
        ConstraintLayout backgroundLayout = view.findViewById(R.id.cl_background);

        Bundle bundle = getArguments();
        if (bundle != null) {
            InCallModel data = IntentUtils.getParcelable(bundle, "data", InCallModel.class);
            // Expects "data" to be present whenever arguments exist, since its object is used to
            // find the photo URL for the blurred background.
            BlurUtil.loadBlurredBackground(backgroundLayout, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(data.getObject()));
            callFrom = bundle.getInt("from", 0);
        }

        // The button starts disabled and is re-enabled only when onInputChanged reports non-empty
        // input.
        setCallButtonEnabled(false);
        bindListeners();
    }

    /**
     * 设置号码检索呼叫按钮是否可用
     */
    public void setCallButtonEnabled(boolean enabled) {
        callButton.setEnabled(enabled);
        // A disabled button is drawn at half opacity as a visual cue.
        callButton.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A plain, non-sticky post, so only subscribers registered at that moment receive this (0,
        // 0, null) result.
        EventBus.getDefault().post(new ActivityResultHolder(0, 0, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden on every resume, including when returning from a picker through the back stack.
        setActionBarShow(false);
    }

    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        //dialpad输入时监听号码检索按钮的可用状态
        dialPad.setDialPadCallBack(new DialPadLayout.DialPadCallback() {

            @Override
            public void onInputChanged(String number) {
                setCallButtonEnabled(!TextUtils.isEmpty(number));
            }
        });

        //号码检索-历史记录
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // supportsPApi16 decides whether the history picker is the online or the offline
                // fragment; both get callFrom the same way.
                if (LoginManager.getInstance().supportsPApi16()) {
                    InCallHistoryOnlineFragment tempFragment = new InCallHistoryOnlineFragment();
                    switchFragment(tempFragment, callFrom);
                } else {
                    InCallHistoryFragment tempFragment = new InCallHistoryFragment();
                    switchFragment(tempFragment, callFrom);
                }
            }
        });

        //号码检索-联系人
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InCallContactFragment fragment = new InCallContactFragment();
                switchFragment(fragment, callFrom);
            }
        });

        //号码检索-呼叫按钮点击呼叫
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the dialpad at tap time, not kept in sync with input
                // changes.
                inputNumber = dialPad.getInputNumber();
                CallManager.getInstance().dialNumber(activity, inputNumber, "", "", callFrom == 0);
            }
        });

        //号码检索-呼叫按钮长按弹出路由弹框
        callButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inputNumber = dialPad.getInputNumber();
                // A number with no call record gets DoD options (DoD on and main call) or the
                // route dialog; a known number is dialed at once, as on a plain tap. Returning
                // true consumes the long press, so the click listener does not also fire.
                if (!AppManager.hasCallRecord(inputNumber)) {
                    boolean isMainCall = callFrom == 0;
                    if (DodManager.getInstance().isDodEnabled() && isMainCall) {
                        CallActions.showNumberOptions(activity, inputNumber, true);
                    } else {
                        CallActions.showRouteDialog(activity, inputNumber, isMainCall);
                    }
                } else {
                    CallManager.getInstance().dialNumber(activity, inputNumber, "", "", callFrom == 0);
                }
                return true;
            }
        });
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fragment, int type) {
        // replace, unlike InCallContactFragment's hide-and-add, takes this screen out of
        // fl_navigation_content; the back-stack entry restores it on back.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_navigation_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
