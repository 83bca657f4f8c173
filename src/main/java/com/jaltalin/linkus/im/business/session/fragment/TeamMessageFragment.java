/*
 * Decides whether the user may send in a team chat. isAllowSendMessage refuses when the IM server
 * is stopped, when the login is auto-provisioned, or when the team is missing or not marked as the
 * user's own, and shows a toast or a tip dialog for each refusal. The team comes from setTeam or
 * is looked up once by sessionId and then cached. When membership reads false, the method logs the
 * joined team ids and starts a team search that only logs, so the decision never waits for it. The
 * fragment registers with EventBus in findView and unregisters in onDestroy, and each
 * DurationHolder event refreshes the message list on the main thread.
 */
package com.jaltalin.linkus.im.business.session.fragment;

import android.view.View;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.R;
import com.jaltalin.linkus.im.api.NimUIKit;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils;

import app.event.DurationHolder;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

public class TeamMessageFragment extends ImFragment {

    /**
     * Null until setTeam runs or the first lookup in isAllowSendMessage finds the team; it stays
     * null if the provider has none.
     */
    private Team team;


    @Override
    public void findView(View layout) {
        super.findView(layout);
        // The guard keeps a repeated findView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder durationHolder) {
        refreshMessageList();
    }

    @Override
    public boolean isAllowSendMessage() {
        if (ImCache.isImStop()) {
            showToast(R.string.im_server_state_stop);
            return false;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showToast(R.string.error_auto_login);
            return false;
        }
        // The lookup runs only while nothing is cached, so a team found here is reused on later
        // calls.
        if (team == null)
            team = NimUIKit.getTeamProvider().getTeamById(sessionId);

        if (team != null) {
            Logger.log("异常退群 isAllowSendMessage isMyTeam = " + team.isMyTeam() + ",teamId =" + team.getId() + ",account =" + ImCache.getAccount());
            if (team.isMyTeam() == false) {
                //首先判断一下获取群列表的接口是否能拿到当前群id
                StringBuilder sb = new StringBuilder();
                // These ids are only written to the log below and do not affect the result.
                for (Team t : NIMSDK.getTeamService().queryTeamListBlock()) {
                    sb.append(t.getId()).append(",");
                }
                Logger.log("异常退群 当前账号所加入的群id列表--->" + sb);
                //在isMyTeam获取为false的情况下多调用一层搜索群id的接口
                NIMSDK.getTeamService().searchTeam(sessionId).setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team param) {
                        Logger.log("异常退群 在isMyTeam获取为false的情况下调用searchTeam之后再调用 isMyTeam = " + team.isMyTeam() + ",teamId =" + team.getId());
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.log("异常退群 在isMyTeam获取为false的情况下调用searchTeam失败 code =" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.log("异常退群 在isMyTeam获取为false的情况下调用searchTeam失败 exception");
                    }
                });
            }
        }

        Logger.log("异常退群 isAllowSendMessage team --> " + team);
        // A missing team and a team that is not the user's own both block sending with the same
        // permission dialog.
        if (team == null || !team.isMyTeam()) {
            DialogUtils.showTipDialog(activity, 0, R.string.im_permission_error, R.string.got_it, null, true);
            return false;
        }
        return true;
    }

    public void setTeam(Team team) {
        Logger.log("异常退群 setTeam team --> " + team);
        this.team = team;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in findView.
        EventBus.getDefault().unregister(this);
    }


}
