/*
 * Creates an advanced IM team from a list of accounts and moves straight into its chat. It builds
 * a name from cached member names and writes it with an extension JSON that marks it as generated.
 * It then asks the IM SDK's team service to create the team, and on success opens the team session
 * through SessionHelper. Failures are logged, and a failure code also shows a toast.
 */
package com.jaltalin.linkus.im.team;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ExtensionModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

public class TeamCreateHelper {
    /**
     * Makes a team of the given accounts (the creator joins by itself) and opens its chat. The
     * name is made from the first 10 members' names (extension when a name is empty), joined with
     * "、" and cut to 63 characters past 64, and marked as not edited by hand.
     */
    public static void createAdvancedTeam(final Activity activity, List<String> accounts) {
        StringBuilder sb = new StringBuilder();
        // Only the first 10 accounts shape the name, but every account still joins.
        for (int i = 0; i < accounts.size() && i < 10; i++) {
            ExtensionModel member = ImCache.getExtensionModelByImId(accounts.get(i));
            // With no cached model, the account id itself is used.
            String name = member == null ? accounts.get(i) : TextUtils.isEmpty(member.getName()) ? member.getExtension() : member.getName();
            // The separator goes before every name but the first, as in "A、B、C".
            sb.append(i == 0 ? "" : "、").append(name);
        }
        // A name of exactly 64 characters is kept, and 65 or more becomes its first 63.
        String teamName = sb.length() > 64 ? sb.substring(0, 63) : sb.toString();
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, teamName);
        // 0 tells TeamHelper.isEditedName that the name was generated, which sets it apart from a
        // name set by hand.
        fields.put(TeamFieldEnum.Extension, "{\"isEditedName\":0}");
        NIMSDK.getTeamService().createTeam(fields, TeamTypeEnum.Advanced, "", accounts).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override
            public void onSuccess(CreateTeamResult result) {
                // The chat opens from the activity that started the request.
                SessionHelper.startTeamSession(activity, result.getTeam().getId());
            }

            @Override
            public void onFailed(int code) {
                Logger.info("createAdvancedTeam failed code=" + code);
                ToastUtils.showToast(R.string.team_create_failed);
            }

            @Override
            public void onException(Throwable exception) {
                Logger.info("createAdvancedTeam exception " + exception);
            }
        });
    }
}
