/*
 * Shows a mixed list of HybridVo items through three row providers: text, image and file. Each
 * row's view type comes from ConversationManager, and the library uses it to pick the registered
 * provider whose item type matches. The mine flag is only passed to the text provider, and the
 * file list only to the image provider.
 */
package com.jaltalin.linkus.message.item.hybrid;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.HybridVo;

import java.util.List;

import app.login.ConversationManager;
import app.message.FileMessageAdapter;
import app.message.ImageMessageAdapter;
import app.message.TextMessageAdapter;

public class HybridAdapter extends BaseProviderMultiAdapter<HybridVo>{
    public HybridAdapter(FragmentActivity activity, boolean mine, List<FileVo> fileList){
        addItemProvider(new TextMessageAdapter(mine));
        addItemProvider(new ImageMessageAdapter(activity,fileList));
        addItemProvider(new FileMessageAdapter());
    }

    @Override
    protected int getItemType(@NonNull List<? extends HybridVo> data, int position) {
        return ConversationManager.getInstance().getHybridType(data.get(position));
    }
}
