/*
 * Backs the chat message list, with one row provider for each message kind: text, image, file,
 * system, hybrid, list-hybrid and placeholder. ConversationManager maps each MsgWrapVo to a view
 * type, and the library renders the row with the provider registered for that type. UpFetchModule
 * adds the library's up-fetch support for loading more rows when the list nears its top. The
 * ChatHost is only stored here and is handed out through getListener.
 */
package com.jaltalin.linkus.message.list;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.message.vo.MsgWrapVo;

import java.util.List;

import app.login.ConversationManager;
import app.message.bubble.FileMsgProvider;
import app.message.bubble.ListHybridMsgProvider;
import app.message.bubble.MessageActionListener;
import app.message.bubble.HybridMsgProvider;
import app.message.bubble.PlaceholderMessageItem;
import app.message.bubble.SystemMessageItem;
import app.message.bubble.TextMessageItem;
import app.message.bubble.ImageMessageItem;
import chat.ChatHost;

import com.chad.library.adapter.base.module.UpFetchModule;

public class MsgAdapter extends BaseProviderMultiAdapter<MsgWrapVo> implements UpFetchModule {

    private final ChatHost listener;

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    MsgAdapter(ChatHost listener, MessageActionListener listenerAction){
        TextMessageItem mTextProvider = new TextMessageItem(listenerAction);
        ImageMessageItem mImageProvider = new ImageMessageItem(listenerAction);
        FileMsgProvider mFileProvider = new FileMsgProvider(listenerAction);
        HybridMsgProvider mHybridProvider = new HybridMsgProvider(listenerAction);
        ListHybridMsgProvider mListHybridProvider = new ListHybridMsgProvider(listenerAction);
        // Unlike the other providers, the system provider gets null instead of the action
        // listener.
        SystemMessageItem mSystemProvider = new SystemMessageItem(null);
        PlaceholderMessageItem mPlaceHolderProvider = new PlaceholderMessageItem();
        addItemProvider(mTextProvider);
        addItemProvider(mImageProvider);
        addItemProvider(mFileProvider);
        addItemProvider(mSystemProvider);
        addItemProvider(mHybridProvider);
        addItemProvider(mListHybridProvider);
        addItemProvider(mPlaceHolderProvider);
        this.listener = listener;
    }

    @Override
    protected int getItemType(@NonNull List<? extends MsgWrapVo> data, int position) {
        // Every type this returns must match a registered provider's item type, or the library has
        // no provider for that row.
        return ConversationManager.getInstance().getMsgType(data.get(position));
    }

    public ChatHost getListener() {
        return listener;
    }
}
