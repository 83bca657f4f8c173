/*
 * Dialpad screen for adding a party to a multiparty call, sharing its layout with
 * InCallTransferFragment. Each resume switches CallManager into multiparty mode, and typed numbers
 * go through dialMultiparty. History and contact pickers replace this screen and receive "type"
 * -1, so they treat picks as not the main call, while InCallContactFragment still sees the
 * multiparty flag. Only the back button posts a sticky ActivityResultHolder(1, 0, null) before
 * popping the back stack.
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

public class MultipartyCallFragment extends InCallRelatedFragment {

    private LinearLayout backButton;
    private DialPadLayout dialPad;
    private LinearLayout historyButton = null;
    private LinearLayout contactButton = null;
    private LinearLayout callButton = null;
    private String inputNumber = "";

    public MultipartyCallFragment() {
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
        // Only the blurred background comes from the arguments; this screen reads no "from" value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            InCallModel data = IntentUtils.getParcelable(bundle, "data", InCallModel.class);
            BlurUtil.loadBlurredBackground(backgroundLayout, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(data.getObject()));
        }
        setCallButtonEnabled(false);
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarShow(false);
        // Set again on every resume, including returns from a picker, so multiparty mode is active
        // while this screen or its pickers handle a tap.
        CallManager.getInstance().setMultipartyMode(true);
    }

    /**
     * 设置号码检索呼叫按钮是否可用
     */
    public void setCallButtonEnabled(boolean enabled) {
        callButton.setEnabled(enabled);
        callButton.setAlpha(enabled ? 1f : 0.5f);
    }

    public void bindListeners() {

        // 选择号码弹框返回按钮点击事件
        backButton.setOnClickListener(this::onBackClick);

        //dialpad输入时监听号码检索按钮的可用状态
        dialPad.setDialPadCallBack(this::onDialpadInput);

        //号码检索-历史记录
        historyButton.setOnClickListener(this::onHistoryClick);

        //号码检索-联系人
        contactButton.setOnClickListener(this::onContactClick);

        //号码检索-呼叫按钮点击呼叫
        callButton.setOnClickListener(this::onCallClick);

        //号码检索-呼叫按钮长按弹出路由弹框
        callButton.setOnLongClickListener(this::onCallLongClick);
    }

    private void onBackClick(View view) {
        // The exit event is posted before the pop, and only on this button; leaving the screen any
        // other way posts nothing from here.
        exitMultiparty();
        activity.getSupportFragmentManager().popBackStack();
    }

    private void onDialpadInput(String number) {
        // An empty dialpad disables the call button, and any input enables it.
        setCallButtonEnabled(!TextUtils.isEmpty(number));
    }

    private void onHistoryClick(View v) {
        if (LoginManager.getInstance().supportsPApi16()) {
            InCallHistoryOnlineFragment tempFragment = new InCallHistoryOnlineFragment();
            // -1 makes the picker's callFrom non-zero, so its dials and route dialogs pass false
            // as the main-call flag.
            switchFragment(tempFragment, -1);
        } else {
            InCallHistoryFragment tempFragment = new InCallHistoryFragment();
            switchFragment(tempFragment, -1);
        }
    }

    private void onContactClick(View v) {
        InCallContactFragment fragment = new InCallContactFragment();
        switchFragment(fragment, -1);
    }

    private void onCallClick(View v) {
        inputNumber = dialPad.getInputNumber();
        CallManager.getInstance().dialMultiparty(inputNumber, "", "", activity);
    }

    /**
     * Unlike the transfer screen, DoD options here do not depend on a main-call check, and the
     * route dialog always gets true. Known numbers go straight to dialMultiparty. Returning true
     * consumes the long press.
     */
    private boolean onCallLongClick(View v) {
        inputNumber = dialPad.getInputNumber();
        if (!AppManager.hasCallRecord(inputNumber)) {
            if (DodManager.getInstance().isDodEnabled()) {
                CallActions.showNumberOptions(activity, inputNumber, true);
            } else {
                CallActions.showRouteDialog(activity, inputNumber, true);
            }
        } else {
            CallManager.getInstance().dialMultiparty(inputNumber, "", "", activity);
        }
        return true;
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fragment, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_navigation_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void exitMultiparty() {
        // A sticky post: EventBus keeps the latest ActivityResultHolder, so a subscriber that
        // registers later still receives this (1, 0, null) result.
        EventBus.getDefault().postSticky(new ActivityResultHolder(1, 0, null));
    }
}
