/*
 * Hosts a one-to-one chat screen. The static launchers pack the peer account or recent contact,
 * the customization and an optional anchor message into an intent. fragment() hands those extras
 * to an ImFragment tagged as a P2P session, and findView() then wires the title bar and the
 * listeners. requestBuddyInfo() rebuilds the title from the cached extension and its presence
 * status; EventBus events, user-info and contact changes, and the end of the typing indicator all
 * trigger it. While the screen is between onResume and onStop, custom notifications from the same
 * peer switch the title to a typing label for three seconds, and onDestroy releases every observer
 * that initData registered.
 */
package com.jaltalin.linkus.im.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.contacts2.ExtensionStatusManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.api.NimUIKit;
import com.jaltalin.linkus.im.api.model.contact.ContactChangedObserver;
import com.jaltalin.linkus.im.api.model.main.OnlineStateChangeObserver;
import com.jaltalin.linkus.im.api.model.session.SessionCustomization;
import com.jaltalin.linkus.im.api.model.user.UserInfoObserver;
import com.jaltalin.linkus.im.business.session.fragment.ImFragment;
import com.jaltalin.linkus.im.business.uinfo.UserInfoHelper;
import com.jaltalin.linkus.im.session.activity.MessageInfoActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.widget.popup.call.im.ImCallItem;
import com.jaltalin.linkus.widget.popup.call.im.ImCallPopupView;

import app.event.DurationHolder;

import app.login.CallManager;
import app.login.LoginManager;

import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2PImActivity extends BaseImActivity {

	private ImFragment fragment;
	/**
	 * True from onResume until onStop, not onPause, and showCommandMessage drops typing signals
	 * while it is false.
	 */
	private boolean isResume = false;
	/**
	 * Holds the running three-second typing timer and is null when none is pending, which lets
	 * typingMethod start at most one at a time.
	 */
	private BackgroundTask<Void, Void, Void> typingTask;
	/**
	 * Created on first registration and then kept, so the same instance is later passed for
	 * unregistering.
	 */
	private UserInfoObserver uinfoObserver;

	public P2PImActivity() {
		super(R.layout.nim_message_activity);
	}

	/**
	 * Same as the account-based start, plus a "record" extra set to true that the fragment
	 * receives in its arguments.
	 */
	public static void jump2Message(Context context, String sessionId, SessionCustomization customization, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("account", sessionId);
		intent.putExtra("customization", customization);
		intent.putExtra("record", true);

		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}

		intent.setClass(context, P2PImActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Passes the RecentContact instead of an account id, and forwards the anchor as an extra only
	 * when one is given.
	 */
	public static void start(Context context, RecentContact contact, SessionCustomization customization, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("recentContact", contact);
		intent.putExtra("customization", customization);

		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}

		intent.setClass(context, P2PImActivity.class);
		context.startActivity(intent);
	}

	public static void start(Context context, String sessionId, SessionCustomization customization, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("account", sessionId);
		intent.putExtra("customization", customization);

		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}

		intent.setClass(context, P2PImActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Looks up the extension bound to this peer in ImCache, and a missing entry or an empty
	 * extension number only shows a not-allowed toast. When video calls are supported, a popup
	 * offers voice and video. Otherwise a voice call is placed directly with the extension number
	 * and name.
	 */
	private void call() {
		ExtensionModel extensionModel = ImCache.getExtensionModelByImId(sessionId);
		if (extensionModel != null && !TextUtils.isEmpty(extensionModel.getExtension())) {
			String exten = extensionModel.getExtension();
			String name = extensionModel.getName();
			if (!TextUtils.isEmpty(exten)) {
				if (LoginManager.getInstance().isVideoCallSupported()) {
					List<ImCallItem> list = new ArrayList<>();
					list.add(new ImCallItem(R.string.voice_call, R.mipmap.ic_im_voice_call, true));
					list.add(new ImCallItem(R.string.video_call, R.mipmap.ic_im_video_call, false));

					new XPopup.Builder(activity).hasShadowBg(false).dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(new ImCallPopupView(activity, list, currentItem -> {
						// Index 0 is the voice item added first above, and any other index dials a
						// video call.
						if (currentItem == 0) {
							CallManager.getInstance().callNumber(activity, exten, name);
						} else {
							CallManager.getInstance().callWithVideo(activity, exten, name);
						}
					})).show();
				} else {
					CallManager.getInstance().callNumber(activity, exten, name);
				}
			}
		} else {
			ToastUtils.show(R.string.call_not_allowed_now);
		}
	}

	@Override
	public void findView() {
		// The guard matters because onNewIntent calls findView again, and EventBus refuses to
		// register the same subscriber twice.
		super.findView();

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// initData re-registers the SDK and UIKit observers on each call, including every
		// onNewIntent.
		initData();
	}

	@Override
	protected ImFragment fragment() {
		// The fragment is stored so that requestBuddyInfo can refresh it. The intent extras become
		// its arguments with the session type set to P2P, and with no extras it gets no arguments
		// at all.
		this.fragment = new ImFragment();
		Bundle data = getIntent().getExtras();
		if (data != null) {
			data.putSerializable("type", SessionTypeEnum.P2P);
			fragment.setArguments(data);
		}
		fragment.setContainerId(R.id.message_activity_fragment_container);
		return fragment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleExtensionChange(DurationHolder holder) {
		// Any DurationHolder event rebuilds the title and refreshes the message list, whatever its
		// duration value.
		requestBuddyInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("P2PMessageActivity onActivityResult" + requestCode + "," + resultCode);
		// Request code 123 returning RESULT_OK closes this chat, and every other result goes to
		// the base class.
		if (requestCode == 123 && resultCode == RESULT_OK) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the EventBus, SDK and UIKit registrations made through findView and initData,
		// then cancels any pending typing timer.
		EventBus.getDefault().unregister(this);
		registerObservers(false);
		registerOnlineStateChangeListener(false);

		if (typingTask != null && !typingTask.isCancelled()) {
			typingTask.cancel(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls see the new extras before findView re-runs the
		// setup.
		setIntent(intent);
		findView();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The extension status service runs only while the screen is in the foreground: onResume
		// starts it and this stops it.
		ExtensionStatusManager.getInstance().stopStatusObserveService();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ExtensionStatusManager.getInstance().startStatusObserveService();

		isResume = true;
	}

	@Override
	protected void onStop() {
		super.onStop();

		isResume = false;
	}

	private void initData() {

		// The call icon dials the peer, and the more icon opens the session info screen with the
		// recent contact.
		setDoubleRightIv(R.drawable.ic_title_call, v -> call(), R.drawable.ic_title_more, view -> showMenu());

		// Builds the title immediately, and the observers registered afterwards keep it current.
		requestBuddyInfo();
		displayOnlineState();

		registerObservers(true);
		registerOnlineStateChangeListener(true);
	}

	private void registerObservers(boolean register) {
		if (register) {
			registerUserInfoObserver();
		} else {
			unregisterUserInfoObserver();
		}

		// The same boolean drives the custom-notification and contact observers, so one call adds
		// or removes both.
		NIMSDK.getMsgServiceObserve().observeCustomNotification(commandObserver, register);
		NimUIKit.getContactChangedObservable()
				.registerObserver(friendDataChangedObserver, register);
	}

	private void registerOnlineStateChangeListener(boolean register) {
		// When online state is disabled, nothing is registered or unregistered.
		if (!NimUIKit.enableOnlineState()) {
			return;
		}
		NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(
				onlineStateChangeObserver, register);
	}

	private void registerUserInfoObserver() {
		if (uinfoObserver == null) {
			uinfoObserver = new UserInfoObserver() {
				@Override
				public void onUserInfoChanged(List<String> accounts) {
					// Only user-info changes that include this peer rebuild the title.
					if (accounts.contains(sessionId)) {
						requestBuddyInfo();
					}
				}
			};
		}

		NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
	}

	private void unregisterUserInfoObserver() {
		if (uinfoObserver != null) {
			NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
		}
	}

	/**
	 * Rebuilds the title bar from ImCache. With no cached extension, or an external one, only the
	 * display name is shown; otherwise the name appears with the presence icon and text built by
	 * ExtensionStatusManager. It also refreshes the fragment, so it relies on fragment() having
	 * set that field.
	 */
	private void requestBuddyInfo() {
		ExtensionModel extensionModel = ImCache.getExtensionModelByImId(sessionId);
		if (extensionModel == null || ImCache.isExternal(extensionModel)) {
			setActionBarTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
		} else {
			ExtensionStatusModel model = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
			String presence;
			if (model.getStatus() == 0 && !TextUtils.isEmpty(extensionModel.getPresenceInfo())) {
				presence = model.getPresencePrefix() + extensionModel.getPresenceInfo();
			} else {
				presence = model.getPresencePrefix();
			}
			setActionBarTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P), model.getPresenceSrc(), presence);
		}

		fragment.refreshMessageList();
		fragment.judgeExtensionModelEmpty();
	}

	OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
		@Override
		public void onlineStateChange(Set<String> accounts) {
			if (accounts.contains(sessionId)) {
				displayOnlineState();
			}
		}
	};

	private void displayOnlineState() {
		if (!NimUIKit.enableOnlineState()) {
			return;
		}

		NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
	}

	ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
		@Override
		public void onAddedOrUpdatedFriends(List<String> accounts) {
			// Every friend or blacklist change rebuilds the title, whichever accounts it lists,
			// and mute changes are ignored.
			requestBuddyInfo();
		}

		@Override
		public void onDeletedFriends(List<String> accounts) {
			requestBuddyInfo();
		}

		@Override
		public void onAddUserToBlackList(List<String> account) {
			requestBuddyInfo();
		}

		@Override
		public void onRemoveUserFromBlackList(List<String> account) {
			requestBuddyInfo();
		}

		@Override
		public void onMuteChangedList(String account) {
		}
	};

	private void showMenu() {
		MessageInfoActivity.startActivity(P2PImActivity.this, sessionId, recentContact);
	}

	Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
		@Override
		public void onEvent(CustomNotification notification) {
			// Notifications for other peers or for non-P2P sessions are dropped before any
			// parsing.
			if (!sessionId.equals(notification.getSessionId())) {
				return;
			}
			if (notification.getSessionType() != SessionTypeEnum.P2P) {
				return;
			}
			showCommandMessage(notification);
		}
	};

	/**
	 * Parses the notification content as JSON and treats an "id" of 1 as a typing signal. A
	 * missing id reads as 0 and is ignored, and parse errors are only printed.
	 */
	protected void showCommandMessage(CustomNotification message) {
		if (!isResume) {
			return;
		}
		String content = message.getContent();
		try {
			JSONObject json = JSON.parseObject(content);
			int id = json.getIntValue("id");
			if (id == 1) {
				// 正在输入
				typingMethod();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void typingMethod() {
		// 正在输入
		setActionBarTitle(R.string.chat_title);
		// A second typing signal while the timer runs neither restarts nor extends it: signals at
		// 0 s and 2 s still restore the title at 3 s.
		if (typingTask == null) {
			typingTask = new BackgroundTask<Void, Void, Void>() {

				@Override
				protected void onCancelled() {
					super.onCancelled();
					// Clearing the field lets a later typing signal start a new timer.
					typingTask = null;
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// Puts the peer's title back in place of the typing label, then clears the
					// field so the next signal can start a new timer.
					requestBuddyInfo();
					typingTask = null;
				}
			};
			typingTask.executeParallel();
		}
	}
}
