/*
 * findView resolves the session id from the intent and installs the subclass's fragment.
 * onActivityResult relays results to that fragment, because the actions and the forward picker
 * start their activities from this activity, not from the fragment.
 */
package com.jaltalin.linkus.im.business.session.activity;

import android.content.Intent;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jaltalin.linkus.im.business.session.fragment.ImFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

/**
 * A chat screen: reads the session from the intent ("recentContact", else "account") and shows
 * the message list that fragment() makes in the fragment's container.
 */
public abstract class BaseImActivity extends ToolBarActivity {
    protected String sessionId;
    protected RecentContact recentContact;
    private ImFragment imFragment;

    public BaseImActivity(int layoutId) {
        super(layoutId);
    }

    protected abstract ImFragment fragment();

    @Override
    public void findView() {
        recentContact = (RecentContact) getIntent().getSerializableExtra("recentContact");
        // The RecentContact extra wins; with neither extra, sessionId stays null.
        sessionId = recentContact != null ? recentContact.getContactId() : getIntent().getStringExtra("account");
        imFragment = fragment();
        switchContent(imFragment);
    }

    /** Results of the input actions (picked pictures) and of the forward picker go to the list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until findView has run, so a result that arrives earlier is seen only by super.
        if (imFragment != null) {
            imFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
