/*
 * Wires a scroll-to-latest button to a RecyclerView: each scroll event shows it while content
 * remains below and hides it at the bottom, and a tap jumps to the last adapter position.
 */
package scroll;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;

/**
 * The "to latest" button of a message list: shown while the list is scrolled away from its
 * newest (last) item; a tap scrolls back there.
 */
public class ListScrollHelper {
    public ListScrollHelper(Context context, View rootView, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, Handler handler) {
        View button = rootView.findViewById(R.id.img_scroll_to_latest);
        button.setOnClickListener(v -> {
            // The newest item is at index getItemCount() - 1; the button also hides at once on the
            // tap.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            button.setVisibility(View.GONE);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                button.setVisibility(view.canScrollVertically(1) ? View.VISIBLE : View.GONE);
            }
        });
    }
}
