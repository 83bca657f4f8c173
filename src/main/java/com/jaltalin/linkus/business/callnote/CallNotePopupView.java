/*
 * Shows a bottom popup for editing a call note's remark and disposition codes, with the current
 * note prefilled and past notes listed below. onCreate binds the views and fills them from the
 * response data. Tapping the disposition row runs a DispositionMenuTask, which shares
 * selectedCodeIds, tagDispositionCode, dispositionPopup and the activity fields with this class.
 * The confirm and hangup buttons, the end of the hangup countdown, endCall and an active dismissal
 * all go through saveNote. saveNote sends an update only when the remark or code set differs from
 * what was loaded, then dismisses. callActive marks that a save is still owed, and saveNote clears
 * it first so its own dismiss does not save again.
 */
package com.jaltalin.linkus.business.callnote;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.tag.TagLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.callnote.vo.CallNoteHangupVo;
import com.jaltalin.linkus.business.callnote.vo.CallNoteResponseVo;
import com.jaltalin.linkus.business.callnote.vo.CallNoteVo;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.BaseBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ResultModel;
import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * CallNote弹窗
 */
public class CallNotePopupView extends BottomPopupView {

    /**
     * 当前Activity上下文
     */
    final Activity activity;

    /**
     * 判断Activity是否为BaseActivity
     */
    final boolean isBaseActivity;

    /**
     * 接口回复数据
     */
    private final CallNoteResponseVo responseData;

    /**
     * 通话CallNote ID
     */
    private final String callNoteId;

    /**
     * 通话CallNote群组 ID
     */
    private final String groupId;

    /**
     * 通话CallNote原始type
     */
    private String callSource;

    /**
     * 通话是否存在
     */
    private boolean callActive;

    private TextView tvContact;

    private TextView tvCountdownHangup;

    private CardView cvCountdown;

    private Chronometer tvCountdown;

    private View llDisposition;

    /**
     * Package-private so DispositionMenuTask can redraw the chosen codes after a selection.
     */
    TagLayout tagDispositionCode;

    /**
     * 已选 code
     */
    final List<Integer> selectedCodeIds = new ArrayList<>();

    /**
     * 接口返回code（用于对比改变）
     */
    private final List<Integer> originCodeIds = new ArrayList<>();

    private EditText etRemark;

    private TextView tvAgent;

    private CardView cvAgent;

    private TextView tvAgentValue;

    private TextView tvHistory;

    private RecyclerView rvHistory;

    /**
     * Set by DispositionMenuTask once the code menu opens; the countdown end and endCall close it
     * before saving.
     */
    BasePopupView dispositionPopup;

    /**
     * 接口返回Remark（用于对比改变）
     */
    private String originRemark = "";

    /**
     * 主叫呼叫按钮挂断后的提示信息
     */
    private CallNoteHangupVo hangupInfo = null;

    /**
     * 根据CallNote ID和群组ID创建弹窗
     */
    public CallNotePopupView(@NonNull Activity activity, CallNoteResponseVo data, String callNoteId, String groupId, String type) {
        super(activity);
        this.activity = activity;
        responseData = data;
        this.callNoteId = callNoteId;
        this.groupId = groupId;
        callSource = type;
        // Only an "in_call" source counts as an active call, so only then does dismissing save
        // the note.
        callActive = Objects.equals(type, "in_call");
        isBaseActivity = activity instanceof BaseActivity;
    }

    /**
     * 根据挂断信息创建弹窗（显示挂断倒计时）
     */
    public CallNotePopupView(@NonNull Activity activity, CallNoteResponseVo data, CallNoteHangupVo hangupData, String type) {
        super(activity);
        this.activity = activity;
        responseData = data;
        callNoteId = hangupData.getCall_note_id();
        groupId = hangupData.getGroup_id();
        callSource = type;
        // A non-null hangupInfo is what makes showHangupCountdown show the contact and start the
        // countdown.
        hangupInfo = hangupData;
        // On the hangup path only a "queue_agent" source marks the call active. Other sources do
        // not save on dismiss.
        callActive = Objects.equals(type, "queue_agent");
        isBaseActivity = activity instanceof BaseActivity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView ivConfirm = findViewById(R.id.iv_back);
        tvContact = findViewById(R.id.tv_contact);
        tvCountdownHangup = findViewById(R.id.tv_countdown_hangup);
        cvCountdown = findViewById(R.id.cv_countdown);
        tvCountdown = findViewById(R.id.tv_countdown);
        llDisposition = findViewById(R.id.ll_disposition);
        tagDispositionCode = findViewById(R.id.tag_disposition);
        etRemark = findViewById(R.id.et_remark);
        tvAgent = findViewById(R.id.tv_pop_agent);
        cvAgent = findViewById(R.id.cv_agent);
        tvAgentValue = findViewById(R.id.tv_pop_agent_value);
        tvHistory = findViewById(R.id.tv_history);
        rvHistory = findViewById(R.id.rv_history);

        // 限制Remark长度最多为1023
        StringUtils.addInputLimitWatcher(etRemark, 1023, null, true);
        // 显示等待挂断倒计时
        showHangupCountdown();
        // 显示当前通话信息
        fillCurrentNote();
        // “Disposition code”点击事件
        dispositionCodeClick();
        // Both the confirm and the hangup buttons save with hide=false, so the result toast is
        // shown.
        ivConfirm.setOnClickListener(this::onConfirmClick);
        tvCountdownHangup.setOnClickListener(this::onHangupClick);

        showHistory();
    }

    /**
     * 最大高度
     */
    @Override
    protected int getMaxHeight() {
        // Caps the popup at 70% of screen height, e.g. 1400 px on a 2000 px screen.
        return (int) (ScreenUtils.getScreenHeight(activity) * 0.7f);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Logger.log("CallNotePopupView onDismiss");
        // 取消弹窗后，保存CallNote
        if (callActive) {
            // Dismissing an active in-call popup is sent as the call ending; a queue_agent source
            // is sent unchanged.
            if (Objects.equals(callSource, "in_call")) {
                callSource = "end_call";
            }
            // hide=true suppresses the toast; saveNote clears callActive, so a later onDismiss
            // does not save a second time.
            saveNote(true);
        }
    }

    /**********************************
     * 	widgets
     **********************************/

    /**
     * 显示挂断倒计时
     */
    private void showHangupCountdown() {
        if (hangupInfo != null) {
            String contact = activity.getString(R.string.call_contact) +  "(" + hangupInfo.getContact_name() +")";
            tvContact.setText(contact);
            tvCountdownHangup.setText(R.string.call_hang_up);
            cvCountdown.setVisibility(VISIBLE);
            // rest_time is read as a deadline in epoch seconds and mapped onto the
            // elapsed-realtime clock. If the deadline is 30,000 ms after the current wall time,
            // base lies 30 s ahead and the countdown starts at 30.
            tvCountdown.setBase(SystemClock.elapsedRealtime() + (hangupInfo.getRest_time() * 1000L - System.currentTimeMillis()));
            tvCountdown.setCountDown(true);
            // The format wraps the chronometer text, e.g. "00:30s"; onCountdownTick depends on
            // reaching exactly "00:00s".
            tvCountdown.setFormat("%ss");
            tvCountdown.start();
            tvCountdown.setOnChronometerTickListener(this::onCountdownTick);
        }
    }

    /**
     * 填充当前通话信息
     */
    private void fillCurrentNote() {
        // Without a current note, originRemark stays "" and originCodeIds stays empty, so any
        // typed remark or chosen code counts as a change.
        if (responseData.getCurrent() != null) {
            CallNoteVo currentData = responseData.getCurrent();
            etRemark.setText(currentData.getRemark());
            // 保存接口返回的Note值
            originRemark = TextUtils.isEmpty(currentData.getRemark()) ? "" : currentData.getRemark();

            String agentInfo = "";
            // 坐席信息
            if (!TextUtils.isEmpty(currentData.getAgent_name())) {
                agentInfo = currentData.getAgent_name();
            }
            // As in the history rows, a time without an agent name yields a value starting with
            // "-".
            if (currentData.getRegistration_time() > 0) {
                // 通话时间
                agentInfo += "-" + TimeFormatter.formatTime(currentData.getRegistration_time());
            }
            // The agent views are only made visible here; this class never hides them again.
            if (!TextUtils.isEmpty(agentInfo)) {
                tvAgent.setVisibility(VISIBLE);
                cvAgent.setVisibility(VISIBLE);
                tvAgentValue.setText(agentInfo);
            }
            if (ListUtils.isNotEmpty(currentData.getDisposition_code_list())) {
                List<String> tags = new ArrayList<>();
                List<Integer> disableTags = new ArrayList<>();
                for (int i = 0; i < currentData.getDisposition_code_list().size(); i++) {
                    tags.add(currentData.getDisposition_code_list().get(i).getName());
                    // selectedCodeIds is seeded with the current codes and originCodeIds copies it
                    // below, so hasChanges stays false until the user edits.
                    selectedCodeIds.add(currentData.getDisposition_code_list().get(i).getId());
                    disableTags.add(i);
                }
                tagDispositionCode.setTags(tags);
                tagDispositionCode.setDisableTag(disableTags);

                // 保存接口返回的code值
                originCodeIds.addAll(selectedCodeIds);
            }
        }
    }

    /**
     * Disposition选择事件（显示弹框）
     */
    private void dispositionCodeClick() {
        llDisposition.setOnClickListener(this::onDispositionClick);
    }

    /**
     * 显示历史记录
     */
    private void showHistory() {
        // The history label appears for any non-null list, but the RecyclerView appears only when
        // that list has entries.
        if (responseData.getHistory() != null) {
            tvHistory.setVisibility(VISIBLE);
            List<CallNoteVo> history = responseData.getHistory();
            if (ListUtils.isNotEmpty(history)) {
                rvHistory.setVisibility(VISIBLE);
                CallNoteAdapter callNoteAdapter = new CallNoteAdapter(history);
                rvHistory.setAdapter(callNoteAdapter);
            }
        }
    }

    /**
     * 判断CallNote内容是否值更新（Remark和Disposition Code）
     */
    private boolean hasChanges() {

        // The remark is checked first. After that, a change means exactly one of the two code
        // lists is empty; two empty lists fall through to false.
        if (!Objects.equals(etRemark.getText().toString(), originRemark)) {
            return true;
        } else if ((!ListUtils.isNotEmpty(selectedCodeIds) && ListUtils.isNotEmpty(originCodeIds))
                || (ListUtils.isNotEmpty(selectedCodeIds) && !ListUtils.isNotEmpty(originCodeIds))) {
            return true;
        } else if (ListUtils.isNotEmpty(selectedCodeIds) && ListUtils.isNotEmpty(originCodeIds)) {
            // With both lists non-empty they are compared ignoring order: selected [5, 3] against
            // origin [3, 5] passes the size and both containsAll checks, so it counts as
            // unchanged.
            if (selectedCodeIds.size() != originCodeIds.size()) {
                return true;
            } else if (!selectedCodeIds.containsAll(originCodeIds)) {
                return true;
            } else if (!originCodeIds.containsAll(selectedCodeIds)) {
                return true;
            }
        }
        return false;
    }

    /**********************************
     * 	events
     **********************************/

    /**
     * 倒计时结束事件回调
     */
    private void onCountdownTick(Chronometer chronometer) {
        // Stops at the first tick showing "00:00s", so the save below runs once per countdown.
        if (chronometer.getText().toString().equals("00:00s")) {
            chronometer.stop();
            // 当弹窗已弹出，则隐藏此弹窗
            if (dispositionPopup != null && dispositionPopup.isShow()) {
                dispositionPopup.dismiss();
            }
            // The countdown end saves without a toast.
            saveNote(true);
        }
    }

    /**
     * “Disposition code”点击事件（显示对话框）
     */
    private void onDispositionClick(View view) {
        // The menu is fetched again on every tap; the task opens the selection popup when it
        // finishes.
        new DispositionMenuTask(this).executeParallel();
    }

    /**
     * 确定事件（判断是否需要更新Note）
     */
    private void onConfirmClick(View view) {
        saveNote(false);
    }

    /**
     * 挂断事件（保存当前Note）
     */
    private void onHangupClick(View view) {
        saveNote(false);
    }

    /**********************************
     * 	utils
     **********************************/

    /**
     * 保存Note并隐藏弹框
     *
     * @param hide 为true时不显示结果toast
     */
    private void saveNote(boolean hide) {
        // Cleared before anything else, so onDismiss reached through the dismiss() below does not
        // start a second save.
        callActive = false;
        // With no changes no request is made, but the popup is still dismissed; with changes,
        // dismissal happens right away without waiting for the task.
        if (hasChanges()) {
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... params) {
                    // The response's current note object is updated in place. A new CallNoteVo
                    // carrying only callNoteId is used when there was no current note.
                    CallNoteVo target = responseData.getCurrent();
                    if (target == null) {
                        target = new CallNoteVo();
                        target.setId(callNoteId);
                    }
                    if (!TextUtils.isEmpty(groupId)) {
                        target.setGroup_id(groupId);
                    }
                    target.setRemark(etRemark.getText().toString());
                    String id = "";
                    // Codes are joined with commas, e.g. [3, 5] gives "3,5"; with no codes the
                    // empty string is sent.
                    if (ListUtils.isNotEmpty(selectedCodeIds)) {
                        for (int code : selectedCodeIds) {
                            id += code + ",";
                        }
                        id = id.substring(0, id.length() - 1);
                    }
                    target.setDisposition_code_ids(id);
                    // callSource may have been switched to "end_call" by onDismiss or endCall
                    // before this runs.
                    return CallNoteManager.getInstance().updateCallNote(target,callSource);
                }

                @Override
                protected void onPostExecute(ResultModel result) {
                    // Any activity that is not a BaseActivity is cast to BaseBindingActivity to
                    // close the dialog.
                    if (isBaseActivity) {
                        ((BaseActivity) activity).closeProgressDialog();
                    } else {
                        ((BaseBindingActivity) activity).closeProgressDialog();
                    }
                    // hide only skips the toast; the progress dialog is closed either way.
                    if (hide) {
                        return;
                    }
                    if (result.isSuccess()) {
                        ToastUtils.show(R.string.note_success);
                    } else {
                        ToastUtils.show(R.string.note_failed);
                    }
                }

                @Override
                protected void onCancelled() {
                    if (isBaseActivity) {
                        ((BaseActivity) activity).closeProgressDialog();
                    } else {
                        ((BaseBindingActivity) activity).closeProgressDialog();
                    }
                }

                @Override
                protected void onPreExecute() {
                    if (isBaseActivity) {
                        ((BaseActivity) activity).showProgressDialog();
                    } else {
                        ((BaseBindingActivity) activity).showProgressDialog();
                    }
                }
            }.executeParallel();
        }
        // 隐藏弹框
        dismiss();
    }

    /**
     * Called from outside when the call ends. It does nothing once saveNote has already run, or
     * when the constructor's source did not mark the call active.
     */
    public void endCall() {
        if (callActive) {
            callSource = "end_call";
            // 当弹窗已弹出，则隐藏此弹窗
            if (dispositionPopup != null && dispositionPopup.isShow()) {
                dispositionPopup.dismiss();
            }
            saveNote(true);
        }
    }

    @Override
    protected int getImplLayoutId() {
        // Layout that onCreate's findViewById calls look up.
        return R.layout.pop_call_note;
    }
}
