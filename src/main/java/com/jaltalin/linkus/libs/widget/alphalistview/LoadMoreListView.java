/*
 * Wraps a ListView with a footer whose load_layout section starts hidden and is revealed once the
 * user stops scrolling with the last row in view. The view registers itself as its own scroll
 * listener. onScroll records the counts, and onScrollStateChanged acts on them. The loading flag
 * stops the footer from being shown again while it is already set.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jaltalin.linkus.libs.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 底部布局View
     */
    private View footerView;

    /**
     * 第一个可见item位置+可见item个数
     */
    private int lastVisibleItem;
    /**
     * 总的item个数
     */
    private int totalItemCount;
    /**
     * 标记：是否正在加载
     */
    private boolean loading;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    /**
     * 初始化底部布局
     */
    public void initFooter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this list as parent only for layout params (attach is false), then added
        // through addFooterView so the list owns it.
        footerView = inflater.inflate(R.layout.layout_list_view_footer, this, false);
        footerView.findViewById(R.id.load_layout).setVisibility(View.GONE);
        addFooterView(footerView);
        setFooterDividersEnabled(false);
        // Replaces any scroll listener set earlier; a listener set later would stop the footer
        // logic from running.
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // With 10 rows from index 5 on screen, lastVisibleItem is 15. The footer counts in
        // totalItemCount, so the two are equal only when the footer row is reached.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling settles to idle, not during a fling, so the footer appears
        // once the list comes to rest at the bottom.
        if (totalItemCount == lastVisibleItem
                && scrollState == SCROLL_STATE_IDLE) {
            if (!loading) {
                loading = true;
                footerView.findViewById(R.id.load_layout).setVisibility(VISIBLE);
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    }


    /**
     * 上拉加载接口
     */
    public interface OnLoadMoreListener {
    }
}
