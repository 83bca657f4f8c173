package com.jaltalin.linkus.business.main;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.agent.AgentStatusActivity;
import com.jaltalin.linkus.business.agent.vo.AgentResultVo;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import agent.QueueAgentManager;

/**
 * Loads queue agent status off the main thread, with a progress dialog showing until the result
 * arrives.
 */
class AgentStatusTask extends BackgroundTask<Void, Void, AgentResultVo> {

	final MainActivity mainActivity;

	AgentStatusTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	protected AgentResultVo doInBackground(Void... params) {
		return QueueAgentManager.getInstance().loadAgentResult();
	}

	@Override
	protected void onPostExecute(AgentResultVo result) {
		super.onPostExecute(result);
		mainActivity.closeProgressDialog();

		// On success the status screen opens only when at least one inbound or outbound agent list
		// is non-empty, and nothing is shown otherwise. Failure codes -9001000 and -9002000 get
		// their own messages and all others get a generic one.
		if (result.isSuccess()) {
			if (ListUtils.isNotEmpty(result.getInboundAgentList()) ||
					ListUtils.isNotEmpty(result.getOutboundAgentList())) {
				AgentStatusActivity.start(mainActivity.activity, result);
			}
		} else if (result.getCode() == -9001000) {
			ToastUtils.show(R.string.report_virt_disconnected);
		} else if (result.getCode() == -9002000) {
			ToastUtils.show(R.string.report_pbx_disconnect);
		} else {
			ToastUtils.show(R.string.report_failed);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mainActivity.showProgressDialog(-1);
	}
}
