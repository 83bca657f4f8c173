/*
 * Lets the user pick one of five ring strategies and save it. rowIds, radioIds and
 * ringStrategyNames are parallel arrays: index i links a clickable row, its radio button and the
 * strategy name that is sent. findView looks up the views, checks the button whose name matches
 * the cached strategy, and wires the rows. A row click checks its own button, clears the rest and
 * sets selectedStrategy. Save goes ahead only when some button is checked; it sends
 * selectedStrategy on a background task and updates the cached model when the result is 0.
 */
package com.jaltalin.linkus.business.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk2;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import app.login.SettingConfManager;
import com.jaltalin.linkus.model.SettingConfModel;

public class SettingDestinateActivity extends ToolBarActivity {

    /**
     * 响铃策略
     */
    private String selectedStrategy;

    /**
     * These three arrays must keep the same length and matching order, because each loop indexes
     * all of them with one i.
     */
    private static final int[] rowIds = {R.id.rl_ring_all, R.id.rl_fwd, R.id.rl_linkus, R.id.rl_fwd_first, R.id.rl_linkus_first};
    private View[] rowViews = null;
    private static final int[] radioIds = {R.id.rb_ring_all, R.id.rb_fwd, R.id.rb_linkus, R.id.rb_fwd_first, R.id.rb_linkus_first};
    private RadioButton[] radioButtons = null;
    private static final String[] ringStrategyNames = {"ringsimultaneous", "ringexten", "ringlinkus", "ringextenfirst", "ringlinkusfirst"};

    public SettingDestinateActivity() {
        super(R.layout.activity_setting_destinate, R.string.str_destinate);
    }

    @Override
    public void findView() {

        setRightIv(R.drawable.sel_ic_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no button is checked the tap is ignored, with no message.
                if (!hasSelection()) {
                    return;
                }

                showProgressDialog(R.string.str_setting);
                new BackgroundTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... voids) {
                        return saveRingStrategy();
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


        rowViews = new View[rowIds.length];

        for (int i = 0; i < rowViews.length; i++) {
            rowViews[i] = findViewById(rowIds[i]);
        }

        radioButtons = new RadioButton[radioIds.length];
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i] = (RadioButton) findViewById(radioIds[i]);
        }

        SettingConfModel confModel = SettingConfManager.getInstance().getSettingConf();
        int strategyNameCount = ringStrategyNames.length;
        if (confModel != null) {
            selectedStrategy = confModel.getRingingPriorty();
        }

        // A stored name that matches none of the five, or no cached model, leaves every button
        // unchecked, so save does nothing until a row is tapped.
        for (int i = 0; i < strategyNameCount; i++) {
            if (ringStrategyNames[i].equals(selectedStrategy)) {
                radioButtons[i].setChecked(true);
                break;
            }
        }

	    // The app name fills the placeholder in both tip strings.
	    String appName = getString(R.string.app_name);
	    ((TextView) findViewById(R.id.tv_softphone_tip)).setText(getString(R.string.set_ringtip3, appName));
	    ((TextView) findViewById(R.id.tv_fwd_tip)).setText(getString(R.string.set_ringtip2, appName));

        setListener();
    }

    public void setListener() {

        // The loop runs to radioButtons.length but reads rowIds[i], so both arrays need the same
        // length. Buttons are cleared one by one, so at most one stays checked after a row click.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < radioButtons.length; i++) {
                    if (v.getId() ==  rowIds[i]) {
                        radioButtons[i].setChecked(true);
                        selectedStrategy = ringStrategyNames[i];
                    } else {
                        radioButtons[i].setChecked(false);
                    }
                }
            }
        };

        for (final View rowView : rowViews) {
            rowView.setOnClickListener(listener);
        }
    }

    /**
     * Returns true as soon as any button is checked; the index itself is not used by callers.
     */
    private boolean hasSelection() {
        int index = -1;
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].isChecked()) {
                index = i;
                break;
            }
        }

        return index != -1;
    }

    /**
     * 保存响铃策略
     * @return 0-成功 非0-失败
     */
    private int saveRingStrategy() {
        // The strategy name is sent with a fixed second argument of 0. Only a 0 result updates the
        // cached model.
        int result = AppSdk2.setRingStrategyBlock(selectedStrategy, 0);
        if (0 == result) {
            //更新数据模型
            SettingConfManager.getInstance().updateRingStrategy(selectedStrategy);
        }
        return result;
    }
}
