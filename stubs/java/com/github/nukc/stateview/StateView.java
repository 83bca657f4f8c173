// Stand-in for the StateView library (com.github.nukc.stateview): a view put over (or in place of)
// some content that switches between the content and an empty, retry or loading view.
// The state layouts default to the app's layouts named base_empty, base_retry and base_loading,
// as the library's own layouts are overridden by name; without them simple views are built in
// code (children: spacer, image, text, and for retry a button text).
package com.github.nukc.stateview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StateView extends FrameLayout {
    public static final int EMPTY = 0;
    public static final int RETRY = 1;
    public static final int LOADING = 2;

    private int emptyResource;
    private int retryResource;
    private int loadingResource;
    private View emptyView;
    private View retryView;
    private View loadingView;
    private OnRetryClickListener retryClickListener;
    private OnInflateListener inflateListener;
    /** The view this StateView stands in for, when injected next to it. */
    private View content;
    /** Views hidden while a state shows. */
    private final List<View> hidden = new ArrayList<>();

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnInflateListener {
        void onInflate(int viewType, View view);
    }

    public StateView(Context context) {
        super(context);
        emptyResource = layoutNamed(context, "base_empty");
        retryResource = layoutNamed(context, "base_retry");
        loadingResource = layoutNamed(context, "base_loading");
        setVisibility(GONE);
    }

    private static int layoutNamed(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /** Puts a StateView over the activity's content, below the action bar when it has one. */
    public static StateView inject(Activity activity, boolean hasActionBar) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        StateView stateView = new StateView(activity);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (hasActionBar) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            lp.topMargin = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
        content.addView(stateView, lp);
        return stateView;
    }

    /**
     * A layout that can hold children gets the StateView as a child over them. A list, scroll view
     * or leaf view gets it as a sibling with a copy of its layout params, so it takes the view's
     * place; that view is hidden while a state shows.
     */
    public static StateView inject(View view) {
        StateView stateView = new StateView(view.getContext());
        String name = view.getClass().getName();
        boolean container = view instanceof ViewGroup && !(view instanceof AbsListView)
                && !(view instanceof ScrollView) && !name.endsWith("RecyclerView") && !name.endsWith("ScrollView");
        if (container) {
            ((ViewGroup) view).addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return stateView;
        }
        if (!(view.getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("StateView.inject needs a layout, or a view that is in one");
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        stateView.content = view;
        parent.addView(stateView, parent.indexOfChild(view) + 1, copy(view.getLayoutParams()));
        return stateView;
    }

    private static ViewGroup.LayoutParams copy(ViewGroup.LayoutParams lp) {
        if (lp == null) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        for (Class<?> type : new Class<?>[]{lp.getClass(), ViewGroup.MarginLayoutParams.class, ViewGroup.LayoutParams.class}) {
            try {
                return (ViewGroup.LayoutParams) lp.getClass().getConstructor(type).newInstance(lp);
            } catch (ReflectiveOperationException | ClassCastException ignored) {
                // try the next copy constructor
            }
        }
        return new ViewGroup.LayoutParams(lp);
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setRetryResource(int retryResource) {
        this.retryResource = retryResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }

    public void setOnInflateListener(OnInflateListener listener) {
        this.inflateListener = listener;
    }

    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = inflate(EMPTY, emptyResource);
        }
        return emptyView;
    }

    public View getRetryView() {
        if (retryView == null) {
            retryView = inflate(RETRY, retryResource);
            retryView.setOnClickListener(v -> {
                if (retryClickListener != null) {
                    retryClickListener.onRetryClick();
                }
            });
        }
        return retryView;
    }

    public View getEmptyLayout() {
        return getEmptyView();
    }

    public View getRetryLayout() {
        return getRetryView();
    }

    private View getLoadingView() {
        if (loadingView == null) {
            loadingView = inflate(LOADING, loadingResource);
        }
        return loadingView;
    }

    public void showContent() {
        setVisibility(GONE);
        for (View v : hidden) {
            v.setVisibility(VISIBLE);
        }
        hidden.clear();
    }

    public View showEmpty() {
        return show(getEmptyView());
    }

    public View showRetry() {
        return show(getRetryView());
    }

    public View showLoading() {
        return show(getLoadingView());
    }

    private View show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == state ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        if (content != null) {
            hide(content);
        } else if (getParent() instanceof LinearLayout) {
            ViewGroup group = (ViewGroup) getParent();
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) != this) {
                    hide(group.getChildAt(i));
                }
            }
        }
        return state;
    }

    /** In a LinearLayout the hidden view gives up its room; elsewhere it keeps it, for its neighbours. */
    private void hide(View v) {
        if (v.getVisibility() == VISIBLE) {
            v.setVisibility(getParent() instanceof LinearLayout ? GONE : INVISIBLE);
            hidden.add(v);
        }
    }

    private View inflate(int viewType, int layoutId) {
        View view = layoutId != 0
                ? LayoutInflater.from(getContext()).inflate(layoutId, this, false)
                : build(viewType);
        addView(view);
        if (inflateListener != null) {
            inflateListener.onInflate(viewType, view);
        }
        return view;
    }

    private View build(int viewType) {
        Context c = getContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        box.addView(new View(c), new LinearLayout.LayoutParams(0, 0));
        if (viewType == LOADING) {
            box.addView(new ProgressBar(c));
            return box;
        }
        box.addView(new ImageView(c));
        TextView text = new TextView(c);
        text.setGravity(Gravity.CENTER);
        text.setText(viewType == EMPTY ? "No data" : "Failed to load");
        box.addView(text);
        if (viewType == RETRY) {
            TextView button = new TextView(c);
            button.setGravity(Gravity.CENTER);
            button.setText("Retry");
            box.addView(button);
        }
        return box;
    }
}
