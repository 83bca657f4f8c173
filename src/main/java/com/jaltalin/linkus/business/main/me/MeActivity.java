/*
 * Hosts MeFragment in fl_content under the mine title and marks any update as seen through
 * UpdateChecker once the screen is built.
 */
package com.jaltalin.linkus.business.main.me;

import android.content.Context;
import android.content.Intent;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.update.UpdateChecker;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

public class MeActivity extends ToolBarActivity {

    public MeActivity() {
        super(R.layout.activity_me, R.string.mine);
    }

    @Override
    public void findView() {
        BaseFragment fragment = new MeFragment();
        fragment.setContainerId(R.id.fl_content);
        switchContent(fragment);
        UpdateChecker.markUpdateSeen(activity);
    }

    /**
     * Starts the screen with no extras; findView then does all the setup.
     */
    public static void start(Context context) {
        Intent activityIntent = new Intent(context, MeActivity.class);
        context.startActivity(activityIntent);
    }
}
