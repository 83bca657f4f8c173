/*
 * Shows a bottom popup that lists the tags returned by ConversationManager.buildFacebookTags. Each
 * tag is rendered by TagDetailAdapter inside the popup_tips layout, and the popup's height is
 * capped at 80 percent of the screen.
 */
package com.jaltalin.linkus.message.facebook;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.login.ConversationManager;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.util.List;

public class TagDetailPopupView extends BottomPopupView {

    private final Context context;

    public TagDetailPopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_tips;
    }

    @Override
    protected int getMaxHeight() {
        // On a 2000 px tall screen the cap is 1600 px, and the int cast drops any fraction.
        return (int) (ScreenUtils.getScreenHeight(context) * 0.8f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The tag list is built once, when the popup content is created, and handed straight to
        // the adapter.
        RecyclerView rv = (VerticalRecyclerView) findViewById(R.id.rv);
        List<TagVo> tags = ConversationManager.getInstance().buildFacebookTags();
        TagDetailAdapter adapter = new TagDetailAdapter(tags);
        rv.setAdapter(adapter);
    }
}
