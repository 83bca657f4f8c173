/*
 * Hosts a favorites list. On view setup it places a FavoriteFragment into the container and routes
 * that fragment's item-child clicks to open the clicked extension's detail screen. It also makes
 * the search frame launch extension search. The fragment builds and refreshes the list itself.
 */
package com.jaltalin.linkus.business.main.directory.ext.favorite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.search.ExtSearchFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

public class FavoriteActivity extends ToolBarActivity {

    /**
     * Passes the layout to the toolbar base class; that layout provides the fl_container and the
     * search frame that findView looks up.
     */
    public FavoriteActivity() {
        super(R.layout.activity_favorite);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        favoriteFragment.setContainerId(R.id.fl_container);
        switchContent(favoriteFragment);

        // Each row holds a SortModel that wraps an ExtensionModel. The click is forwarded with the
        // adapter so the item can be looked up by position.
        favoriteFragment.setCallback((adapter, view, position) -> onFavoriteItemClick(adapter, view, position));
        findViewById(R.id.layout_search_frame).setOnClickListener(v -> ExtSearchFragment.launch(activity));
    }

    private void onFavoriteItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Unwraps the SortModel at the clicked position. A row whose wrapped object is null is
        // ignored instead of opening an empty detail screen.
        ExtensionModel extension = (ExtensionModel) ((SortModel)adapter.getItem(position)).getObject();
        if (extension != null) {
            ExtensionDetailFragment.startDetail(activity, extension);
        }
    }

}
