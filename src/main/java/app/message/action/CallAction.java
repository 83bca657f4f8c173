/*
 * Starts a voice call from the current chat. When the conversation's target user has user type 5,
 * it fetches call info for that conversation on a background task, showing progress while the task
 * runs. On success it hands the peer details to CallManager.liveChatCall. Any other chat dials the
 * chat's target number directly. Failures and offline peers end in toasts, not a call.
 */
package app.message.action;

import android.text.TextUtils;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.message.vo.CallInfoVo;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.model.ResultModel;

import java.util.Objects;

import app.login.CallManager;
import app.login.ConversationManager;

public class CallAction extends ChatAction {

    public CallAction() {
        super(R.drawable.vector_bulb_call, R.string.btn_call);
    }

    @Override
    public void perform() {
        final ConversationVo conversation = getHost().chatInfo.getConversationVo();
        // Both null checks guard the getUser_type call. Any other conversation, including a
        // missing one, falls through to the direct-dial branch.
        if (conversation != null && conversation.getTo_user() != null && conversation.getTo_user().getUser_type() == 5) {
            // Captured as finals before the task starts so the anonymous task can read them; the
            // numeric conversation id becomes the call id text.
            final String callId = conversation.getId() + "";
            final String didNumber = conversation.getDid_number();
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }

                @Override
                protected ResultModel doInBackground(Void... voids) {
                    return ConversationManager.getInstance().getCallInfo(conversation.getId());
                }

                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    super.onPostExecute(resultModel);
                    hideProgress();
                    // A null result shows no toast at all. For non-null failures, the two known
                    // codes map to fixed messages and any other code shows the server's error
                    // text.
                    if (resultModel == null || !resultModel.isSuccess()) {
                        if (resultModel != null && resultModel.getCode() == 70551) {
                            ToastUtils.showErrorToast(R.string.im_conversation_no_did_number);
                        } else if (resultModel != null && resultModel.getCode() == 70545) {
                            ToastUtils.showErrorToast(R.string.im_conversation_not_exist);
                        } else if (resultModel != null) {
                            ToastUtils.showErrorToast(resultModel.getErrorMsg());
                        }
                    } else {
                        CallInfoVo callInfoVo = (CallInfoVo) resultModel.getObject();
                        // A missing call info object, or an online status equal to "offline",
                        // stops the call with a tip. Objects.equals keeps a null status from
                        // throwing and treats it as not offline.
                        if (callInfoVo == null || Objects.equals(callInfoVo.getOnline_status(), "offline")) {
                            ToastUtils.showToast(R.string.tip_visitor_offline);
                        } else {
                            // The DID number fills three of the arguments, and the call id is the
                            // conversation id captured above.
                            CallManager.getInstance().liveChatCall(getActivity(), didNumber, didNumber, callId, didNumber, callInfoVo.getName(),
                                    callInfoVo.getPeer_name());
                        }
                    }
                }

            }.executeParallel();
        } else {
            String to = getHost().chatInfo.getTo();
            // A null or empty target skips the call silently.
            if (!TextUtils.isEmpty(to)) {
                CallManager.getInstance().callNumber(getActivity(), to, getHost().chatInfo.getName());
            }
        }
    }
}
