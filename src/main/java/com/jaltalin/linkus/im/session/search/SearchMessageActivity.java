/*
 * Lets the user search the messages of one chat. start puts the session id and type in the intent,
 * and findView reads them back and installs a search-bar listener. A search action hands the
 * query, the chat kind, the id and the chat's title to ImContentDetailFragment.launchSearch.
 */
package com.jaltalin.linkus.im.session.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.im.ImContentDetailFragment;
import com.jaltalin.linkus.im.business.uinfo.UserInfoHelper;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

/**
 * Search box for the messages of one session; the hits open in the IM content search page.
 */
public class SearchMessageActivity extends ToolBarActivity {
    private String sessionId;
    private SessionTypeEnum sessionType;

    public SearchMessageActivity() {
        super(R.layout.activity_fragment);
    }

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra("sessionId", sessionId);
        // These keys must match those read in findView. The enum travels as a Serializable extra.
        intent.putExtra("sessionType", sessionType);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        sessionId = getIntent().getStringExtra("sessionId");
        // Cast back from the Serializable extra that start wrote.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("sessionType");
        setSearchBar((view, actionId, event) -> {
            String query = view.getText().toString().trim();
            // Other editor actions and empty queries return false, which leaves the event to the
            // default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || TextUtils.isEmpty(query)) return false;
            // The search page gets 1 for a P2P chat and 2 for any other session type.
            ImContentDetailFragment.launchSearch(this, query, sessionType == SessionTypeEnum.P2P ? 1 : 2, sessionId,
                    UserInfoHelper.getUserTitleName(sessionId, sessionType));
            return true;
        }, null);
    }
}
