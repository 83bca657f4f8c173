/*
 * Drives the dial tab: a dial pad above a result area that holds exactly one child fragment, a
 * call-tab view while the input is empty and a search-result view once digits are typed. Every
 * keystroke goes through onInputNumberChanged, which swaps the child fragment, updates the action
 * bar and passes a filtered keyword to whichever result fragment exists. Tapping the input image
 * either places a call or fills in a recent number, and the call button opens contact-saving
 * dialogs. The DOD number is refreshed on each resume and through EventBus events, and its refresh
 * button chains two background tasks: list, then select. EventBus registration lives between
 * onResume and onPause, so the subscriber methods only run while the fragment is resumed.
 */
package com.jaltalin.linkus.business.main.dial;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

import app.calllog.CallLogManager;

import app.calls.CallActions;

import calllog.online.CdrOnlineManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.offline.dial.DialResultFragment;
import com.jaltalin.linkus.business.calllog.online.dial.DialResultOnlineFragment;
import com.jaltalin.linkus.business.dod.DodManager;
import com.jaltalin.linkus.business.dod.GlobalDodPopupView;
import com.jaltalin.linkus.business.dod.GlobalDodWrapper;
import com.jaltalin.linkus.business.dod.vo.DodListResponseVo;
import com.jaltalin.linkus.business.dod.vo.DodVo;
import com.jaltalin.linkus.business.dod.vo.GlobalDodVo;
import com.jaltalin.linkus.business.main.directory.contacts.AddToContactsActivity;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.business.main.directory.mobile.AddToMobileActivity;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.CrossFadeImageView;
import com.jaltalin.linkus.libs.widget.Dialpad.DialPadLayout;
import com.jaltalin.linkus.model.ExternalModel;

import app.contacts.ContactsManager;

import app.core.AppManager;

import event.ClearNumberEvent;
import event.ToggleDialPadEvent;

import im.ImSilentManager;

import java.util.List;

import log.Logger;

import app.login.CallManager;
import app.login.LoginManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import feature.FeatureManager;

import com.lxj.xpopup.XPopup;

/**
 * Call 的 Tab 页面。主要专注于电话。
 *
 */
public class CallFragment extends BaseTabFragment
{
    /**
     * View references are assigned in findView and stay null before it runs, which is why the
     * delayed and event-driven callbacks check dialPadLayout for null.
     */
    private DialPadLayout dialPadLayout;
    private MotionLayout motionLayout;
    private ClickImageView callButton;
    private FrameLayout resultContainer;
    private ClickImageView hideDialPadButton;
    private CrossFadeImageView crossFadeImage;

    /**
     * Holds the raw pad text; every caller filters it with the same pattern before searching or
     * dialing.
     */
    private String inputNumber; //当前输入的号码
    private FragmentManager childFragmentManager;
    /**
     * These three are cached across swaps so detachFragments can find them and a later swap can
     * attach the same instance again instead of creating a new one.
     */
    private CallTabFragment callTabFragment;
    private DialResultFragment dialResultFragment;
    private DialResultOnlineFragment dialResultOnlineFragment;

    //默认显示拨号键盘
    private boolean dialPadExpanded = true;

    /**
     * The base class receives the layout id and is expected to inflate it before calling findView.
     */
    public CallFragment() {
        super(R.layout.fragment_call);
    }

    /**
     * Both result variants share the tag "CALL_SEARCH", so whichever one is live is found under
     * it; which variant is used depends only on supportsPApi16.
     */
    private void showSearchResult()
    {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        Fragment currentFragment = childFragmentManager.findFragmentByTag("CALL_SEARCH");
        if (LoginManager.getInstance().supportsPApi16()){
            // When the wanted fragment is already resumed, the field is re-synced from the manager
            // and the method returns early, leaving the begun transaction uncommitted and empty.
            if (currentFragment != null && currentFragment instanceof DialResultOnlineFragment && currentFragment.isResumed()) {
                dialResultOnlineFragment = (DialResultOnlineFragment) currentFragment;
                return;
            }

            // All cached children are detached first so only the fragment added or attached below
            // is visible in result_container.
            detachFragments(fragmentTransaction);
            if (dialResultOnlineFragment == null) {
                /* CDR OnLine */
                dialResultOnlineFragment = new DialResultOnlineFragment();
                fragmentTransaction.add(R.id.result_container, dialResultOnlineFragment, "CALL_SEARCH");
            } else fragmentTransaction.attach(dialResultOnlineFragment);
        }else{
            //局部对应的 ResultFragment 已经存在并且已经在前台，不需要做任何处理。
            if (currentFragment != null && currentFragment instanceof DialResultFragment && currentFragment.isResumed()) {
                dialResultFragment = (DialResultFragment) currentFragment;
                return;
            }

            detachFragments(fragmentTransaction);
            if (dialResultFragment == null) {
                dialResultFragment = new DialResultFragment();
                fragmentTransaction.add(R.id.result_container, dialResultFragment, "CALL_SEARCH");
            } else fragmentTransaction.attach(dialResultFragment);
        }
        // The commit runs synchronously, so the result fragment exists by the time
        // onInputNumberChanged calls setKeyword right after this returns.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    private void showCallTab() {
        // The fragment is looked up by tag instead of trusting the field, so an instance the
        // manager restored is reused rather than duplicated.
        callTabFragment = (CallTabFragment) childFragmentManager.findFragmentByTag("CALL_TAB");
        //已经在前台，不需要再展示
        if (callTabFragment != null && callTabFragment.isResumed()) return;

        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        detachFragments(fragmentTransaction);
        if (callTabFragment == null) {
            callTabFragment = new CallTabFragment();
            fragmentTransaction.add(R.id.result_container, callTabFragment, "CALL_TAB");
        } else fragmentTransaction.attach(callTabFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Does nothing until showCallTab has created the tab fragment.
     */
    public void selectCallTab(int position){
        if (callTabFragment != null) callTabFragment.selectTab(position);
    }

    /**
     * Only queues detach operations on the caller's transaction; the caller must commit it. Null
     * or already-detached fragments are skipped.
     */
    private void detachFragments(FragmentTransaction fragmentTransaction) {
        if (dialResultFragment != null && !dialResultFragment.isDetached()) {
            fragmentTransaction.detach(dialResultFragment);
        }

        if (dialResultOnlineFragment != null && !dialResultOnlineFragment.isDetached()) {
            fragmentTransaction.detach(dialResultOnlineFragment);
        }

        if (callTabFragment != null && !callTabFragment.isDetached()) {
            fragmentTransaction.detach(callTabFragment);
        }
    }

    /**
     * The early return keeps a repeated request from replaying the animation; true maps to the
     * motion layout's start state and false to its end state.
     */
    private void setDialPadExpanded(boolean expanded){
        if (dialPadExpanded == expanded) return;
        dialPadExpanded = expanded;
        if (expanded) {
            motionLayout.transitionToStart();
        } else {
            motionLayout.transitionToEnd();
        }
    }

    /* 只有在启用了 DOD 设置的情况下，增加 Dod 的显示按钮。*/
    private void updateDodNumber(GlobalDodVo dodVo)
    {
        // The DOD button is shown only when enb_set_dod equals 1; a null value or any other flag
        // clears the callback, and an empty dod_number shows the pbx_inconsistent_tips text
        // instead.
        if (dodVo == null || dodVo.getEnb_set_dod() != 1) {
            dialPadLayout.setDodCallBack(null);
        } else {
            String dodNumber = TextUtils.isEmpty(dodVo.dod_number) ? getString(R.string.pbx_inconsistent_tips) : dodVo.dod_number;
            dialPadLayout.setDodNumber(dodNumber);
            dialPadLayout.setDodCallBack(this::onDodRefreshClick);
        }
    }

    /**
     * The task keeps a reference to this fragment so it can drive the progress dialog and build
     * the popup afterwards.
     */
    private void loadDodList() {
        new DodListTask(this).executeParallel();
    }

    private void onDodRefreshClick() {
        loadDodList();
    }

    /**
     * Used as the "cancel" action that onInputNumberChanged installs on the left of the bar.
     */
    private void onClearInputClick(View view) {
        dialPadLayout.setInputNumber("");
    }

    /* 输入框变化：
    切换 “开始呼叫” 按钮的显示隐藏、标题以及搜索结果界面 */
    private void onInputNumberChanged(String number) {
        // Example: input "" hides the call button, restores the dial title and shows the call tab;
        // input "123" shows the call button and the search title, then swaps in the result
        // fragment with keyword "123".
        inputNumber = number;

        if (TextUtils.isEmpty(number)) {
            callButton.setVisibility(View.GONE); //拨号 文字框、
            // In silent mode the title is set through the variant that also carries an icon.
            if (ImSilentManager.getInstance().isSilentMode()){
                setMainActionBarTitleWithIv(R.string.tab_dial); // 拨号tab
            }else{
                setMainActionBarTitle(R.string.tab_dial);
            }
            showCallTab(); //显示拨号 Tab
        } else{
            callButton.setVisibility(View.VISIBLE); //拨号 文字框、
            setActionBarTitle(R.string.dialog_search); // 搜索
            setTvLeft(R.string.cancel, this::onClearInputClick);

            // 显示搜索的结果界面
            showSearchResult();

            // The keyword is pushed to both cached result fragments; only the attached one is
            // visible.
            String filtFinal = EmailValidator.filterByRegex(inputNumber, "[0-9+*#]*");
            if (dialResultFragment != null) dialResultFragment.setKeyword(filtFinal);

            if (dialResultOnlineFragment != null) dialResultOnlineFragment.setKeyword(filtFinal);
        }
    }

    private void onCallButtonClick(View view)
    {
        // With contacts enabled and feature 5 on, the user first picks between mobile and contact;
        // otherwise the add dialog opens directly in its isCall mode.
        if(ContactsManager.getInstance().isContactsEnabled() && FeatureManager.getInstance().isEnabled(5)) {
            showSaveNumberDialog(inputNumber);
        }else{
            showAddNumberDialog(inputNumber,true);
        }
    }

    //短按：输入框为空时填入上次呼出的号码，如为空，则填入通话记录的第一个号码。
    //否则外呼拨号输入框的号码。
    private void onInputViewClick(View view){
        //拨号键盘隐藏显示
        if (crossFadeImage.getAltSrcAlpha() == 1f) {
            // A fully visible alternate image means the pad is collapsed, so a tap only expands it
            // and does nothing else.
            setDialPadExpanded(true);
            return;
        };
        // If the text is blank, the field is filled instead of dialing; if digits is null, the
        // check fails and the else branch dials inputNumber.
        Editable digits = dialPadLayout.getTabDialInputTv().getText();
        if (digits != null && TextUtils.isEmpty(digits.toString().trim())) {
            //当前输入框为空时，填入上一次呼出的号码。上一笔记录为空，填入通话记录的第一个号码。
            String lastNumber = AppManager.getLastCallOutNumber(activity);
            if (TextUtils.isEmpty(lastNumber)){
                if (LoginManager.getInstance().supportsPApi16()) {
                    if (ListUtils.isNotEmpty(CdrOnlineManager.getInstance().getSortModelList()))
                        lastNumber= CdrOnlineManager.getInstance().getSortModelList().get(
                                        0).getNumber();
                }else {
                    if (ListUtils.isNotEmpty(CallLogManager.getInstance().getCallLogList()))
                        lastNumber= CallLogManager.getInstance().getCallLogList().get(
                                    0).getNumber();
                }
                if (!TextUtils.isEmpty(lastNumber)) dialPadLayout.setInputNumber(lastNumber);
            }else{
                dialPadLayout.setInputNumber(lastNumber);
            }
        } else {
            // With text present, a short tap always dials through CallManager.
            final String filterInput = EmailValidator.filterByRegex(inputNumber, "[0-9+*#]*");
            CallManager.getInstance().callNumber(activity, filterInput, filterInput);
        }
    }

    /**
     * Every path returns false, so Android treats the long press as not consumed.
     */
    private boolean onInputViewLongClick(View view){
        //拨号键盘隐藏显示
        if (crossFadeImage.getAltSrcAlpha() == 1f) {
            setDialPadExpanded(true);
            return false;
        };
        //长按：呼叫输入框中的号码
        if (!TextUtils.isEmpty(inputNumber)) {

            final String filterInput = EmailValidator.filterByRegex(inputNumber, "[0-9+*#]*");
            // Numbers that AppManager reports as having a call record go through CallManager; all
            // others go to CallActions.dial.
            if (AppManager.hasCallRecord(filterInput)) {
                CallManager.getInstance().callNumber(activity, filterInput, filterInput);
            } else CallActions.dial(activity, filterInput, filterInput);
        }
        return false;
    }

    /* 隐藏拨号键盘 */
    private void onHideDialPadClick(View view){
        setDialPadExpanded(false);
    }

    /* 显示<添加到联系人>对话框 */
    private void showAddNumberDialog(String keyValue,boolean isCall){
        // resultContainer is passed only for layout parameters; with attachToRoot false the view
        // is not added to it.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_contact, resultContainer, false);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogView);
        dialog.show();

        // Both buttons dismiss the dialog first, then branch on isCall; the same number reaches
        // either handler.
        dialogView.findViewById(R.id.tv_add_to_existing_contact).setOnClickListener(view -> onAddToDirectoryClick(dialog,isCall,keyValue,view));
        dialogView.findViewById(R.id.tv_create_new_contacts).setOnClickListener(view -> onCreateContactClick(dialog,isCall,keyValue,view));
    }

    /**
     * With isCall the number is copied through ThemeUtils.copyText; without it,
     * CreateContactActivity opens prefilled with the number.
     */
    private void onCreateContactClick(AlertDialog dialog, boolean isCall, String number,View v){
        dialog.dismiss();
        if (isCall){
            ThemeUtils.copyText(activity,number,"");
        }else{
            //打开联系人修改界面添加联系人信息。
            CreateContactActivity.startWithExternal(activity,new ExternalModel(number));
            Logger.info("点击添加到联系人!!!");
        }
    }

    /**
     * isCall chooses the mobile target; otherwise the number is added to an existing directory
     * contact.
     */
    private void onAddToDirectoryClick(AlertDialog dialog, boolean isCall,String number,View v){
        dialog.dismiss();
        if (isCall){
            AddToMobileActivity.start(activity,number);
        }else{
            AddToContactsActivity.start(activity,number);
        }
    }

    /* 显示<保存为联系人>对话框 */
    private void showSaveNumberDialog(String keyValue){
        // Each choice here reopens the add dialog, so the user passes through two dialogs.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_save_number, resultContainer, false);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogView);
        dialog.show();


        dialogView.findViewById(R.id.tv_save_as_mobile).setOnClickListener(view -> onSaveAsMobileClick(dialog,keyValue,view));
        dialogView.findViewById(R.id.tv_save_as_contact).setOnClickListener(view -> onSaveAsContactClick(dialog,keyValue,view));
    }

    /**
     * "Mobile" reopens the add dialog with isCall true and "contact" with isCall false, which
     * sends the same buttons to different screens.
     */
    private void onSaveAsMobileClick(AlertDialog dialog, String number,View v){
        dialog.dismiss();
        showAddNumberDialog(number,true);
    }

    private void onSaveAsContactClick(AlertDialog dialog, String number,View v){
        dialog.dismiss();
        showAddNumberDialog(number,false);
    }

    /**
     * Called from findView once every view field has been bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initListeners()
    {
        // 拨号键盘的监听，表示正在输入
        dialPadLayout.setDialPadCallBack(this::onInputNumberChanged);

        // 拨打电话、以及添加新联系人
        callButton.setOnClickListener(this::onCallButtonClick);

        //输入框的文本点击、或者长按效果，根据动画的渐变图，只有是箭头的时候才可以呼叫的。
        crossFadeImage.setOnClickListener(this::onInputViewClick);
        crossFadeImage.setOnLongClickListener(this::onInputViewLongClick);

        // 隐藏拨号键盘
        hideDialPadButton.setOnClickListener(this::onHideDialPadClick);
    }

    /**
     * inputNumber is updated at once, so getInputNumber returns the new value about 500 ms before
     * the pad shows it; onPostExecute runs on the UI thread and skips the update if the pad is not
     * bound.
     */
    public void setNumberWithDelay(String number)
    {
        inputNumber = number;
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // An interrupt is only printed; the number is still applied afterwards.
                    Thread.sleep(500);
                } catch (InterruptedException ignore) {
                    ignore.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                if (dialPadLayout != null) dialPadLayout.setInputNumber(number);
            }
        }.executeParallel();
    }

    @Override
    public void findView(View rootView)
    {
        dialPadLayout = rootView.findViewById(R.id.dialPadLayout);
        motionLayout = rootView.findViewById(R.id.motionLayout);
        callButton = rootView.findViewById(R.id.call_button);
        hideDialPadButton = rootView.findViewById(R.id.hide_dial_pad_button);
        crossFadeImage = rootView.findViewById(R.id.crossFadeImage);
        resultContainer = rootView.findViewById(R.id.result_container);

        // showCallTab assigns callTabFragment, so it must run before setCurrentTab below or that
        // call would hit a null field.
        childFragmentManager = getChildFragmentManager();
        showCallTab(); // always display

        initListeners();

        callTabFragment.setCurrentTab(0);
    }

    /**
     * The event is sticky, so one posted while paused is delivered on the next register; removing
     * it stops it from clearing the input again on later resumes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerClearNumber(ClearNumberEvent event){
        EventBus.getDefault().removeStickyEvent(event);
        if(dialPadLayout != null) dialPadLayout.setInputNumber("");
    }

    /**
     * Delivered only while resumed, since registration ends in onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDodChange(GlobalDodWrapper wrapper) {
        updateDodNumber(wrapper.getDodVo());
    }

    /**
     * The event's contents are ignored, and it only ever collapses the pad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerToggleDialPad(ToggleDialPadEvent event){
        setDialPadExpanded(false);
    }

    /**
     * Requires findView to have run; before that callTabFragment is null.
     */
    public int getCallTabIndex() {
        return callTabFragment.getCurrentTab();
    }

    /**
     * Reaches the fragment through the list task that launched it, to show and close the same
     * progress dialog.
     */
    private static class DodSelectTask extends BackgroundTask<Void, Void, Boolean> {

        final DodListTask dodListTask;
        final DodVo dodVo;

        DodSelectTask(DodListTask dodListTask, DodVo dodVo) {
            super();
            this.dodListTask = dodListTask;
            this.dodVo = dodVo;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return DodManager.getInstance().setDod(dodVo);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // The dialog is closed before the toast reports whether setDod returned true.
            dodListTask.callFragment.closeProgressDialog();
            if (isSuccess) ToastUtils.showToast(R.string.info_saved);
            else ToastUtils.showToast(R.string.failed_save);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation also closes the dialog, so it is not left on screen.
            dodListTask.callFragment.closeProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dodListTask.callFragment.showProgressDialog(-1);
        }
    }

    /**
     * Fetches the personal DOD list off the main thread, then shows it in a popup whose selection
     * starts a DodSelectTask.
     */
    private static class DodListTask extends BackgroundTask<Void, Void, DodListResponseVo> {

        final CallFragment callFragment;

        DodListTask(CallFragment callFragment) {
            super();
            this.callFragment = callFragment;
        }

        @Override
        protected DodListResponseVo doInBackground(Void... voids) {
            return DodManager.getInstance().getPersonalDodList(1);
        }

        @Override
        protected void onCancelled(DodListResponseVo result) {
            super.onCancelled(result);
            // Closing the dialog here matches onPreExecute, which opened it.
            callFragment.closeProgressDialog();
        }

        /**
         * The popup hands back an untyped item, which is cast to DodVo before the save task
         * starts.
         */
        private void selectDod(Object o) {
            DodVo dodVo = (DodVo) o;
            new DodSelectTask(this, dodVo).executeParallel();
        }

        @Override
        protected void onPostExecute(DodListResponseVo responseVo) {
            super.onPostExecute(responseVo);
            callFragment.closeProgressDialog();

            // Only errcode 0 opens the popup; the popup also receives whether offset differs from
            // -1.
            if (responseVo.getErrcode() == 0) {
                List<DodVo> dodList = responseVo.getDod_list();
                // The popup ignores outside taps, closes on back, and is destroyed on dismiss, so
                // each refresh builds a new one.
                new XPopup.Builder(callFragment.getContext())
                        .dismissOnTouchOutside(Boolean.FALSE)
                        .dismissOnBackPressed(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(new GlobalDodPopupView(callFragment.getContext(), dodList, responseVo.getOffset() != -1, this::selectDod))
                        .show();
            } else {
                ToastUtils.showToast(R.string.failed_get);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callFragment.showProgressDialog(-1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the dial pad free its resources when the fragment is destroyed.
        if (dialPadLayout != null) dialPadLayout.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so events arrive only while the fragment is in
        // the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Re-reads the global DOD on every resume, because changes posted while paused were not
        // received.
        updateDodNumber(DodManager.getInstance().getGlobalDod());
    }

    /**
     * Returns the last raw value, which can be null before any input.
     */
    public String getInputNumber(){
        return inputNumber;
    }
}
