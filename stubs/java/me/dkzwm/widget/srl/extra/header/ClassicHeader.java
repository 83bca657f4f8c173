// Stand-in for the SmoothRefreshLayout library (me.dkzwm.widget.srl): the classic header, a
// spinner and a line of text, built in code.
package me.dkzwm.widget.srl.extra.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class ClassicHeader<T extends IIndicator> extends LinearLayout implements IRefreshView<T> {
    private final ProgressBar progress;
    private final TextView title;

    public ClassicHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (64 * density)));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        int size = (int) (24 * density);
        addView(progress, new LayoutParams(size, size));
        title = new TextView(context);
        title.setPadding((int) (8 * density), 0, 0, 0);
        // The texts are fixed English strings, and there is no arrow or last-update line, unlike
        // the library's ClassicHeader, which takes its texts from string resources.
        title.setText("Pull down to refresh");
        addView(title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPull(SmoothRefreshLayout layout, T indicator, boolean canRefresh) {
        title.setText(canRefresh ? "Release to refresh" : "Pull down to refresh");
    }

    @Override
    public void onRefreshBegin(SmoothRefreshLayout layout, T indicator) {
        progress.setVisibility(VISIBLE);
        title.setText("Refreshing...");
    }

    @Override
    public void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful) {
        progress.setVisibility(GONE);
        title.setText(isSuccessful ? "Refresh complete" : "Refresh failed");
    }
}
