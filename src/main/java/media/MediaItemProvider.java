/*
 * Supplies the load-more footer views to the BaseRecyclerViewAdapter library's load-more module.
 * getRootView inflates view_main_seekbar_layout, and the state getters look up children of that
 * inflated layout, so both ids they use must exist in it. Because three states return one view,
 * the library has no separate views to switch between for complete, end and fail.
 */
package media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

/**
 * Load-more footer whose complete, end and fail views are all the same seekBar view, while the
 * loading view is the footer wrapper.
 */
public class MediaItemProvider extends BaseLoadMoreView {

    @NonNull
    @Override
    public View getLoadComplete(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.seekBar);
    }

    @NonNull
    @Override
    public View getLoadEndView(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.seekBar);
    }

    @NonNull
    @Override
    public View getLoadFailView(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.seekBar);
    }

    @NonNull
    @Override
    public View getLoadingView(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.media_footer_content_wrap);
    }

    @NonNull
    @Override
    public View getRootView(@NonNull ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView adds the footer to its parent itself.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_main_seekbar_layout, viewGroup, false);
    }


}
