/*
 * Shows and saves the call-waiting, do-not-disturb and ring-timeout settings, and links to the
 * destination and call-forwarding screens. findView copies the cached SettingConfModel into the
 * fields and mirrors them into the check boxes and the timeout field, then wires the listeners.
 * The check box listeners keep callWaitingState and dndState in step with the screen, and the
 * timeout sheet writes into the text field. Save runs saveOtherSetting on a background task; it
 * sends both states and the parsed timeout, and updates the cached model only when the call
 * returns 0.
 */
package com.jaltalin.linkus.business.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk2;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.widget.ErrorEditText;
import app.ui.sheet.ActionSheetDialog;
import app.login.SettingConfManager;
import com.jaltalin.linkus.model.SettingConfModel;

/**
 * 呼叫选项
 *
 */
public class SettingCallOptionsActivity extends ToolBarActivity {

    /**
     * Choices shown in the timeout sheet, in this order; the chosen text is copied into
     * timeoutInput unchanged.
     */
    private String[] timeoutOptions = {"15", "30", "60", "120", "300"};

	private CheckBox callWaitingCheck = null;

	private CheckBox dndCheck = null;

    private View timeoutLayout = null;

    private ErrorEditText timeoutInput = null;

	private TextView destinateText;

	private TextView callForwardingText;

	/**
	 * 呼叫等待
	 */
	private String callWaiting;

	/**
	 * 免打扰
	 */
	private String dnd;

	/**
	 * 振铃超时
	 */
	private int ringTimeout;

	/**
	 * 呼叫等待状态
	 */
	private String callWaitingState;

	/**
	 * 免打扰状态
	 */
	private String dndState;

	public SettingCallOptionsActivity() {
		super(R.layout.activity_call_options, R.string.str_call_options);
	}

    @Override
    public void findView() {

		// The save work runs off the UI thread. onPostExecute closes the progress dialog and
		// treats only 0 as success, so the -1 from a timeout that cannot be parsed shows the
		// failure toast.
		setRightIv(R.drawable.sel_ic_save, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showProgressDialog(R.string.str_setting);

					new BackgroundTask<Void, Void, Integer>(){
						@Override
						protected Integer doInBackground(Void... voids) {
							return saveOtherSetting();
						}

						@Override
						protected void onPostExecute(Integer result) {
							closeProgressDialog();
							if (result == 0) {
								showToast(R.string.str_set_success);
							} else {
								showToast(R.string.str_set_failed);
							}
						}
					}.executeParallel();
			}
		});

		destinateText = (TextView) findViewById(R.id.destinate_text);
		callForwardingText = (TextView) findViewById(R.id.call_forwarding_text);
		callWaitingCheck = (CheckBox) findViewById(R.id.cb_call_waiting);
		dndCheck = (CheckBox) findViewById(R.id.cb_dnd);
		timeoutLayout = findViewById(R.id.rl_timeout);
		timeoutInput = (ErrorEditText) findViewById(R.id.tv_timeout);

		// With no cached model the two strings stay null, and ringTimeout keeps its default 0, so
		// the field shows "0".
		SettingConfModel model = SettingConfManager.getInstance().getSettingConf();
		if (model != null) {
			callWaiting = model.getCallWaiting();
			dnd = model.getDnd();
			ringTimeout = model.getRingTimeOut();
		}
		// Null and empty both become "", so the equalsIgnoreCase checks below never see null. Any
		// value other than "yes" in any letter case shows unchecked and is kept as "no", so the
		// state sent is always lowercase "yes" or "no".
		if (TextUtils.isEmpty(callWaiting)) {
			callWaiting = "";
		}

		if (TextUtils.isEmpty(dnd)) {
			dnd = "";
		}

		// 呼叫等待
		if (callWaiting.equalsIgnoreCase("yes")) {
			callWaitingState = "yes";
			callWaitingCheck.setChecked(true);
		} else {
			callWaitingCheck.setChecked(false);
			callWaitingState = "no";
		}

		// 免打扰
		if (dnd.equalsIgnoreCase("yes")) {
			dndState = "yes";
			dndCheck.setChecked(true);
		} else {
			dndCheck.setChecked(false);
			dndState = "no";
		}

		//振铃超时
		timeoutInput.setText(String.valueOf(ringTimeout));

		// Must come after the lookups above, since every listener is attached to those views.
		setListener();
    }

	/**
	 * 保存杂项设置
	 * @return
	 */
	private int saveOtherSetting() {
		// Parses the field each time; a blank or non-numeric entry is reported as a failure
		// without calling the PBX.
		int timeout;
		try {
			timeout = Integer.parseInt(timeoutInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
		// This runs inside doInBackground. Only a 0 result updates the cached model; any other
		// code is returned unchanged and the cache keeps its old values.
		int result = AppSdk2.setOtherSettingBlock(callWaitingState, dndState, timeout);
		if(0 == result) {
			//更新数据模型
			SettingConfManager.getInstance().updateOtherSetting(callWaitingState, dndState, Integer.parseInt(timeoutInput.getText().toString().trim()));
		}
		return result;
	}

    public void setListener() {

		destinateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SettingDestinateActivity.class);
				startActivity(intent);
			}
		});

		callForwardingText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SettingCallForwardingActivity.class);
				startActivity(intent);
			}
		});

        timeoutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheetDialog sheet = new ActionSheetDialog(activity).build();
				ActionSheetDialog.OnItemClickListener listener = new ActionSheetDialog.OnItemClickListener() {
					@Override
					public void onClick(int index) {
						// The sheet's index is used as 1-based. Index 1 picks timeoutOptions[0]
						// ("15") and index 5 picks "300".
						timeoutInput.setText(timeoutOptions[index - 1]);
					}
				};
				for (String option : timeoutOptions) {
					sheet.addItemWithText(option, ActionSheetDialog.TextColor.Blue, listener, null);
				}
				sheet.show();
			}
        });

		// The listener only stores the new state for the next save; nothing is sent until the save
		// button is tapped.
		callWaitingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (!checked) {
					callWaitingCheck.setChecked(false);
					callWaitingState = "no";
				}else {
					callWaitingCheck.setChecked(true);
					callWaitingState = "yes";
				}
			}
		});

		dndCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				if (!checked) {
					dndCheck.setChecked(false);
					dndState = "no";
				} else {
					dndCheck.setChecked(true);
					dndState = "yes";
				}
			}
		});
    }
}
