/*
 * Asks the SDK to resend the TFA code on a background task and updates the TFA screen from the
 * reply. It reads the account, ports and TFA token through the listener's fields. It shows a
 * progress dialog before starting and closes it when the task completes or is cancelled.
 */
package com.jaltalin.linkus.business.login;

import com.jaltalin.linkus.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ResultModel;

import log.Logger;

class ResendTfaTask extends BackgroundTask<Void, Void, ResultModel> {

    final ResendClickListener listener;

    ResendTfaTask(ResendClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected ResultModel doInBackground(Void... voids) {
        return AppSdk.reSentTfaCodeBlock(
                listener.activity.accountModel.getLocalIP(),
                listener.localPort,
                listener.activity.accountModel.getPublicIP(),
                listener.publicPort,
                listener.activity.accountModel.getPbxidentify(),
                listener.activity.accountModel.getLoginMode(),
                listener.activity.accountModel.getLoginName(),
                listener.activity.tfaVo.getTfa_token());
    }

    @Override
    protected void onPostExecute(ResultModel resultModel) {
        listener.activity.closeProgressDialog();
        Logger.logDebug("reSentTfaCode:" + resultModel.toString());
        // Code 0 means the request went through. The body is then JSON, and only errcode 0 counts
        // as sent; cooling_remain_time then restarts the resend countdown. A nonzero errcode shows
        // nothing.
        if (resultModel.getCode() == 0) {
            JSONObject json = JSON.parseObject((String) resultModel.getObject());
            Integer errCode = json.getInteger("errcode");
            if (errCode != null && errCode == 0) {
                ToastUtils.showToastById(R.string.tfa_code_resent);
                Integer mCoolingRemainTime = json.getInteger("cooling_remain_time");
                listener.activity.showResendReady(mCoolingRemainTime);
            }
        } else if (resultModel.getCode() == 80004) {
            listener.activity.showRetryState();
        } else if (resultModel.getCode() == 80005) {
            Integer mCoolingRemainTime = JSON.parseObject((String) resultModel.getObject())
                    .getInteger("cooling_remain_time");
            listener.activity.showResendReady(mCoolingRemainTime);
        } else if (resultModel.getCode() == 80007) {
            Integer mBlockTime = JSON.parseObject((String) resultModel.getObject())
                    .getInteger("block_second");
            listener.activity.showBlockedCountdown(mBlockTime);
        } else {
            // Any other code shows the send-failed toast.
            listener.activity.showSendFailed();
        }
    }

    @Override
    protected void onCancelled() {
        listener.activity.closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        listener.activity.showProgressDialog();
    }
}
