package media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

/**
 * Item provider whose b, c and d overrides all return the same seekBar view, while e returns the
 * footer wrapper.
 */
public class MediaItemProvider extends u0.a_2 {

    @NonNull
    @Override
    public View b(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.seekBar);
    }

    @NonNull
    @Override
    public View c(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.seekBar);
    }

    @NonNull
    @Override
    public View d(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.seekBar);
    }

    @NonNull
    @Override
    public View e(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.media_footer_content_wrap);
    }

    @NonNull
    @Override
    public View f(@NonNull ViewGroup viewGroup) {
        // Passes false for attachToRoot so the parent only supplies layout params and the adapter
        // attaches the view itself.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_main_seekbar_layout, viewGroup, false);
    }


}
