/*
 * Shows one extension's details: avatar, name, presence, extension number, mobile and email, with
 * call, chat or mail actions on the rows. findView binds the views, and readArguments loads the
 * ExtensionModel from either the hosting InfoContainerActivity's intent or the fragment arguments.
 * reload then fills the rows; nothing is bound when no model was found. startDetail opens the page
 * inside InfoContainerActivity with type 10, which also makes the back button finish that
 * activity.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.PhotoActivity;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.CallHelper;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import log.Logger;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.common.AvatarHelper;
import app.login.CallManager;
import com.jaltalin.linkus.helper.ContactActionHelper;
import com.jaltalin.linkus.widget.AvatarImageView;

/**
* 分机详情
 */
public class ExtensionDetailFragment extends BaseFragment {

	private DetailItemHolder mobileRow;
	private DetailItemHolder emailRow;
	private DetailItemHolder extensionRow;

	private String mobileNumber;
	private TextView nameView;
	private TextView presenceView;
	private AvatarImageView avatarView;
	private SwipeRefreshLayout refreshLayout;
	private ExtensionModel extensionModel = null;

	/**
	 * True when the hosting intent's "from" extra is set; it selects which label the extension row
	 * uses.
	 */
	private boolean fromContainer = false;

	public ExtensionDetailFragment() {
		super(2131558463);
	}

	public static void startDetail(Context context, ExtensionModel extensionModel, boolean isFromContainer) {
		// The model travels as a Serializable inside a Bundle under "data", which readArguments
		// unpacks.
		Bundle bundle = new Bundle();
		Intent intent = new Intent(context, InfoContainerActivity.class);
		bundle.putSerializable("contact", extensionModel);
		intent.putExtra("data", bundle);
		intent.putExtra("type", 10);
		intent.putExtra("from", isFromContainer);
		context.startActivity(intent);
	}

	public static void startDetailDefault(Context context, ExtensionModel extensionModel) {
		startDetail(context, extensionModel, false);
	}

	private void reload() {
		loadContent();
	}

	/**
	 * 填充详情
	 */
	private void loadContent() {
		// Pull-to-refresh is turned off before binding, whether or not a model exists.
		refreshLayout.setEnabled(false);
		if (extensionModel != null) {
			showAvatar(extensionModel);
			bindDetails();
		}
	}

	private void showAvatar(ExtensionModel extensionModel){
		String avatarPath = AvatarHelper.getAvatar(extensionModel);
		avatarView.loadAvatar(avatarPath);
	}

	private void bindDetails() {
		avatarView.setOnClickListener(v -> {
			Intent intent = new Intent(activity, PhotoActivity.class);
			intent.putExtra("data", AvatarHelper.getAvatar(extensionModel));
			startActivity(intent);
		});

		nameView.setText(extensionModel.getName());
		if (!TextUtils.isEmpty(extensionModel.getPresenceInfo())) {
			presenceView.setVisibility(View.VISIBLE);
			presenceView.setText(extensionModel.getPresenceInfo());
		}

		if (fromContainer) {
			extensionRow.setContent(2131886211, extensionModel.getExtension());
		} else {
			extensionRow.setContent(2131887073, extensionModel.getExtension());
		}

		//分机
		extensionRow.setActions(ImCache.isShowIm() ? 2131231321 : -1, v -> {
			// The chat action opens a session only for an extension with an IM id and otherwise
			// shows a message dialog; its icon argument is -1 when ImCache.isShowIm is false.
			if (!TextUtils.isEmpty(extensionModel.getImId())) {
				SessionHelper.startP2PSession(activity, extensionModel.getImId());
			} else {
				DialogUtils.showMessageDialog(activity, 0, 2131886521, 2131887089, null, true);
			}
		}, 2131231351, v -> {
			// The second action places the call through CallManager with the extension number and
			// name.
			CallManager.getInstance().call(activity, extensionModel.getExtension(), extensionModel.getName());
		});

		//手机号
		mobileRow.setContent(2131886836, extensionModel.getMobile());
		// The first mobile action uses CallHelper.dial and does nothing for an empty number, while
		// the second goes through CallManager. A long press opens ContactActionHelper's number
		// actions.
		mobileRow.setActions(2131231350, v -> {
			mobileNumber = extensionModel.getMobile();
			if (!TextUtils.isEmpty(mobileNumber)) {
				CallHelper.dial(activity, mobileNumber);
			}
		}, 2131231351, v -> {
			CallManager.getInstance().call(activity, extensionModel.getMobile(), extensionModel.getName());
		});
		mobileRow.setLongClickAction(v -> {
			ContactActionHelper.showNumberActions(activity, extensionModel.getMobile(), extensionModel.getName());
			return true;
		});

		//邮箱
		emailRow.setContent(2131886441, extensionModel.getEmail());
		// Email offers only a second action; the first slot gets 0 and no listener.
		emailRow.setActions(0,null, 2131231332, v -> {
			String email = extensionModel.getEmail();
			if (!TextUtils.isEmpty(email)) {
				CallHelper.sendEmail(activity, email);
			}
		});
		emailRow.setDividerVisibility(View.INVISIBLE);

		// These flags hold whether each row is hidden, and the divider is removed from whichever
		// row ends up last visible. If both are hidden, the extension row loses its divider; if
		// only email is hidden, the mobile row does; and the email row never shows one.
		boolean mobileRowSuccess = mobileRow.isHidden();
		boolean emailRowSuccess = emailRow.isHidden();
		if(mobileRowSuccess && emailRowSuccess){
			extensionRow.setDividerVisibility(View.INVISIBLE);
		}
		if(!mobileRowSuccess && emailRowSuccess){
			mobileRow.setDividerVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void findView(View view) {
		Intent intent = activity.getIntent();
		int from = intent.getIntExtra("type", -1);
		setActionBarTitle(2131886303);
		// The back button always pops the fragment stack, and it also finishes the activity when
		// that activity was started with type 10, as startDetail does.
		setBack(2131230835, v -> {
			activity.getSupportFragmentManager().popBackStack();
			if (from == 10) {
				activity.finish();
			}
		});

		avatarView = view.findViewById(R.id.contact_avatar);
		nameView = view.findViewById(R.id.contact_name);
		nameView.setSelected(true);
		presenceView = view.findViewById(R.id.contact_presence);
		presenceView.setSelected(true);
		extensionRow = new DetailItemHolder(view, R.id.extension_info);
		mobileRow = new DetailItemHolder(view, R.id.mobile_info);
		emailRow = new DetailItemHolder(view, R.id.email_info);
		refreshLayout = view.findViewById(R.id.refreshLayout);

		readArguments(intent);
		reload();
	}

	private void readArguments(Intent intent) {
		Bundle bundle;
		// Inside InfoContainerActivity, the model comes from the intent's "data" bundle and
		// fromContainer from its "from" flag; any other host supplies the model as fragment
		// arguments.
		if(activity instanceof InfoContainerActivity){
			bundle = intent.getBundleExtra("data");
			fromContainer = intent.getBooleanExtra("from", false);
		}else {
			bundle = getArguments();
		}
		if (bundle != null) {
			extensionModel = (ExtensionModel) bundle.getSerializable("contact");
			Logger.logFormat("分机详情:%s", JSON.toJSONString(extensionModel));
		}
	}
}
