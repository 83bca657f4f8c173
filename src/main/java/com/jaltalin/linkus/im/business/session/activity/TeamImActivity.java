/*
 * Hosts a group chat screen. The static launchers pack the team id or recent contact, the
 * customization, an optional anchor and an optional back-to activity class into an intent.
 * fragment() hands those extras to a TeamMessageFragment tagged as a Team session. Each onResume
 * queries the team: success stores it, passes it to the fragment and sets the title with the
 * member count, while failure shows a toast and closes the screen. Team, member and contact
 * observers registered in findView keep the title or the message list current until onDestroy, and
 * pressing back also launches the back-to class when one was supplied.
 */
package com.jaltalin.linkus.im.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.api.NimUIKit;
import com.jaltalin.linkus.im.api.model.contact.ContactChangedObserver;
import com.jaltalin.linkus.im.api.model.session.SessionCustomization;
import com.jaltalin.linkus.im.api.model.team.TeamDataChangedObserver;
import com.jaltalin.linkus.im.api.model.team.TeamMemberDataChangedObserver;
import com.jaltalin.linkus.im.business.session.fragment.ImFragment;
import com.jaltalin.linkus.im.business.session.fragment.TeamMessageFragment;
import com.jaltalin.linkus.im.business.team.activity.NormalTeamInfoActivity;
import com.jaltalin.linkus.im.business.team.helper.TeamHelper;
import com.jaltalin.linkus.libs.utils.IntentUtils;

import app.event.DurationHolder;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class TeamImActivity extends BaseImActivity {


	/**
	 * Activity to launch on back, read from the "backToClass" extra in findView, and null means
	 * plain back behaviour.
	 */
	private Class<? extends Activity> backToClass;
	/**
	 * Last team returned by the query or by an observer, and null until the first success, which
	 * the observers check.
	 */
	private Team team;
	private TeamMessageFragment fragment;

	public TeamImActivity() {
		super(R.layout.nim_team_message_activity);
	}

	/**
	 * Unlike start, this sets a "record" extra and adds only NEW_TASK, without CLEAR_TOP or
	 * SINGLE_TOP.
	 */
	public static void jump2Message(Context context, String sessionId, SessionCustomization customization, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("account", sessionId);
		intent.putExtra("customization", customization);
		intent.putExtra("record", true);

		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, TeamImActivity.class);
		context.startActivity(intent);
	}

	public static void start(Context context, RecentContact contact,
	                         SessionCustomization customization, Class<? extends Activity> backToClass, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("recentContact", contact);
		intent.putExtra("customization", customization);
		intent.putExtra("backToClass", backToClass);

		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.setClass(context, TeamImActivity.class);
		// CLEAR_TOP with SINGLE_TOP lets an existing instance on top receive the intent through
		// onNewIntent instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void start(Context context, String sessionId,
	                         SessionCustomization customization, Class<? extends Activity> backToClass, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("account", sessionId);
		intent.putExtra("customization", customization);
		intent.putExtra("backToClass", backToClass);

		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.setClass(context, TeamImActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This listener is attached only in updateTeamInfo, and only for a team of the user's,
			// so team is already set when it is clicked.
			if (team.isMyTeam()) {
				NormalTeamInfoActivity.start(activity, sessionId);
			}
		}
	};

	@Override
	public void findView() {
		super.findView();

		// The guard matters because onNewIntent re-runs findView, and EventBus refuses a second
		// registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		backToClass = IntentUtils.getExtra(getIntent(), "backToClass", Class.class);

		// Runs on each findView call, including every onNewIntent.
		registerTeamUpdateObserver(true);
	}

	@Override
	protected ImFragment fragment() {
		Bundle data = getIntent().getExtras();

		if (data != null) {
			data.putSerializable("type", SessionTypeEnum.Team);
		}

		this.fragment = new TeamMessageFragment();
		// With no extras, data is null and the fragment receives null arguments.
		fragment.setArguments(data);
		fragment.setContainerId(R.id.message_activity_fragment_container);

		return fragment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleExtensionChange(DurationHolder holder) {
		// Refreshes the message list for every DurationHolder event except those with duration 4.
		if (holder.getDuration() != 4) {
			fragment.refreshMessageList();
		}
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs first, and the back-to activity is then started with flags
		// that bring an existing instance to the top.
		super.onBackPressed();

		if (backToClass != null) {
			Intent intent = new Intent();
			intent.setClass(this, backToClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		registerTeamUpdateObserver(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-queries the team on each resume, so a team that is no longer available closes the
		// screen as soon as it shows again.
		requestTeamInfo();
	}

	// 监听群信息、群成员的变化
	private void registerTeamUpdateObserver(boolean register) {
		NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
		NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
		NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
	}

	private void requestTeamInfo() {
		// 请求群基本信息
		NIMSDK.getTeamService().queryTeam(sessionId)
				.setCallback(new RequestCallback<Team>() {
					@Override
					public void onSuccess(Team team) {
						Logger.e("异常退群 requestTeamInfo team = " + team);
						updateTeamInfo(team);
					}

					@Override
					public void onFailed(int code) {
						Logger.e("requestTeamInfo code = " + code);
						// Any failure code shows a toast and closes the screen, while exceptions
						// are ignored.
						onRequestTeamInfoFailed();
					}

					@Override
					public void onException(Throwable exception) {

					}
				});
	}

	TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
		@Override
		public void onUpdateTeams(List<Team> teams) {
			// Before the first successful query there is no id to compare, so updates are skipped.
			if (team == null) {
				return;
			}

			// The loop variable shadows the field, hence the qualified this.team, and the first
			// team with a matching id is applied.
			for (Team team : teams) {
				if (team.getId().equals(TeamImActivity.this.team.getId())) {
					Logger.e("异常退群 teamDataChangedObserver onUpdateTeams team = " + team);
					updateTeamInfo(team);
					break;
				}
			}
		}

		@Override
		public void onRemoveTeam(Team team) {
			if (team == null || TeamImActivity.this.team == null) {
				return;
			}
			// Removal of this team passes the removed Team to updateTeamInfo, which refreshes the
			// title and the menu from it.
			if (team.getId().equals(TeamImActivity.this.team.getId())) {
				Logger.e("异常退群 teamDataChangedObserver onRemoveTeam team = " + team);
				updateTeamInfo(team);
			}
		}
	};

	/**
	 * Ignores null; otherwise stores the team and shares it with the fragment. The title uses the
	 * conversation label, or the team name when TeamHelper reports the name as edited, with the
	 * member count as a suffix, so 12 members give "(12)". For a team the user is not in, the more
	 * icon is disabled and searchTeam re-reads the count under the same title, ignoring failures.
	 */
	private void updateTeamInfo(Team team) {
		if (team == null) {
			return;
		}

		this.team = team;
		fragment.setTeam(team);

		String teamName = getString(R.string.conversation);
		boolean isEditedName = TeamHelper.isEditedName(sessionId);
		if (this.team == null) {
			teamName = sessionId;
		} else {
			if (isEditedName) {
				teamName = this.team.getName();
			}
		}

		setActionBarTitle(teamName, "(" + team.getMemberCount() + ")");

		if (team.isMyTeam()) {
			setRightIv(R.drawable.ic_title_more, listener);
		} else {
			String finalTeamName = teamName;
			NIMSDK.getTeamService().searchTeam(sessionId).setCallback(new RequestCallback<Team>() {
				@Override
				public void onSuccess(Team team) {
					setActionBarTitle(finalTeamName, "(" + team.getMemberCount() + ")");
				}

				@Override
				public void onFailed(int code) {

				}

				@Override
				public void onException(Throwable exception) {

				}
			});

			setRightIvDisable(R.drawable.ic_title_more);
		}
	}

	private void onRequestTeamInfoFailed() {
		showToast(R.string.team_not_available);
		finish();
	}

	TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {
		@Override
		public void onUpdateTeamMember(List<TeamMember> members) {
			// Member updates refresh the message list, and member removals are ignored.
			fragment.refreshMessageList();
		}

		@Override
		public void onRemoveTeamMember(List<TeamMember> members) {
		}
	};

	ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
		@Override
		public void onAddedOrUpdatedFriends(List<String> accounts) {
			// Every friend or blacklist change refreshes the message list, and mute changes are
			// ignored.
			fragment.refreshMessageList();
		}

		@Override
		public void onDeletedFriends(List<String> accounts) {
			fragment.refreshMessageList();
		}

		@Override
		public void onAddUserToBlackList(List<String> account) {
			fragment.refreshMessageList();
		}

		@Override
		public void onRemoveUserFromBlackList(List<String> account) {
			fragment.refreshMessageList();
		}

		@Override
		public void onMuteChangedList(String account) {
		}
	};

}
