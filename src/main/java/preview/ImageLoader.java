/*
 * Callback the photo preview uses to fill each page's view.
 */
package preview;

import android.widget.ImageView;

/**
 * Loads one picture of the photo preview into its view.
 */
public interface ImageLoader {
    void onLoadImage(int position, Object source, ImageView imageView);
}
