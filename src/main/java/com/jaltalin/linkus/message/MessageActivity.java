/*
 * Hosts MessageFragment for a single conversation, and builds the CnvCacheVo that describes which
 * conversation to open. The static starters pack a CnvCacheVo into the "cnv_cache_vo" extra. On
 * start, findView stores it, or one built from a "cnv_id" push extra, in ConversationManager as
 * the shared current-conversation cache, then attaches the fragment. onDestroy clears that cache
 * again, so the fragment's data stays valid only while this activity lives.
 */
package com.jaltalin.linkus.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.message.vo.CnvCacheVo;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.UserVo;

import app.login.ConversationManager;

public class MessageActivity extends ToolBarActivity {

    private MessageFragment fragment;

    public MessageActivity() {
        super(R.layout.activity_message);
    }

    /**
     * Tells the fragment whether it was opened from the push path ("cnv_id") or from an in-app
     * starter. The flag is passed as the "extra_is_push" argument before the fragment is switched
     * in.
     */
    private void showFragment(boolean isPush) {
        fragment.setContainerId(R.id.container);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_push", isPush);
        fragment.setArguments(bundle);
        switchContent(fragment);
    }

    public static void start(Context context, Object contactSelection) {
        // Same as startConversation with no DID override, so the cache takes its name, target and
        // type from the contact alone.
        startConversation(context, contactSelection, null, null, null, null);
    }

    public static void startConversation(Context context, Object contactSelection, String didNumber, String to, String channel, String type) {
        // A null selection is dropped silently and no activity is started.
        if (contactSelection == null)
            return;
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        CnvCacheVo cnvCacheVo = new CnvCacheVo();
        ConversationVo cvo = null;
        UserVo uvo = null;
        // For a ConversationVo, name, target number and type come from its to_user. Any other
        // object type that is not a UserVo leaves the cache with neither a conversation nor a
        // user.
        if (contactSelection instanceof ConversationVo) {
            cvo = (ConversationVo) contactSelection;
            uvo = cvo.getTo_user();
            cnvCacheVo.setName(uvo.getName());
            cnvCacheVo.setTo(cvo.getTo_user().getUser_no());
            cnvCacheVo.setType(cvo.getType());
        } else if (contactSelection instanceof UserVo) {
            uvo = (UserVo) contactSelection;
        }
        if (cvo != null)
            cnvCacheVo.setConversationVo(cvo);
        else if (uvo != null) {
            cnvCacheVo.setUserVo(uvo);
            cnvCacheVo.setName(uvo.getName());
        }
        // A non-empty DID number overrides target, channel and type, even those just copied from a
        // ConversationVo. With an empty DID the contact's own values stay.
        if (!TextUtils.isEmpty(didNumber)) {
            cnvCacheVo.setDid_number(didNumber);
            cnvCacheVo.setTo(to);
            cnvCacheVo.setChannel(channel);
            cnvCacheVo.setType(type);
        }
        intent.putExtra("cnv_cache_vo", cnvCacheVo);
        context.startActivity(intent);
    }

    /**
     * Builds a cache for a number with no stored conversation. The raw target number is also used
     * as the display name.
     */
    public static void startByNumber(Context context, String didNumber, String to, String channel, String type) {
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        CnvCacheVo cnvCacheVo = new CnvCacheVo();
        cnvCacheVo.setDid_number(didNumber);
        cnvCacheVo.setTo(to);
        cnvCacheVo.setChannel(channel);
        cnvCacheVo.setName(to);
        cnvCacheVo.setType(type);
        intent.putExtra("cnv_cache_vo", cnvCacheVo);
        context.startActivity(intent);
    }


    @Override
    public void findView() {
        fragment = new MessageFragment();
        // Extras are checked in order: "cnv_cache_vo" first, then the push keys. With neither key,
        // or no extras at all, no fragment is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("cnv_cache_vo")) {
                CnvCacheVo cnvCacheVo = IntentUtils.getBundleExtra(bundle, "cnv_cache_vo", CnvCacheVo.class);
                // The cache must be set before showFragment runs, so the fragment can read it from
                // ConversationManager.
                ConversationManager.getInstance().setCnvCache(cnvCacheVo);
                showFragment(false);
            } else if (bundle.containsKey("cnv_id")) {
                long cnvId = bundle.getLong("cnv_id");
                String name = bundle.getString("name");
                CnvCacheVo cnvCacheVo = new CnvCacheVo();
                cnvCacheVo.setName(name);
                cnvCacheVo.setCnvId(cnvId);
                ConversationManager.getInstance().setCnvCache(cnvCacheVo);
                showFragment(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment first. When request 100011 returns RESULT_OK, this
        // activity also closes.
        if (requestCode == 100011) {
            if (resultCode == RESULT_OK)
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared cache so that no later screen sees this conversation.
        ConversationManager.getInstance().setCnvCache(null);
    }
}
