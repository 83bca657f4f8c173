/*
 * Lays out a SwipeMenu's items as a horizontal strip of clickable cells. Each cell is a vertical
 * LinearLayout with an optional icon above an optional title. A cell's view id is its index in the
 * menu list. onClick passes that index to the listener, but only while the associated
 * SwipeMenuLayout reports itself open.
 */
package com.jaltalin.linkus.libs.widget.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuItem;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenuLayout swipeLayout;
    private SwipeMenu menu;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private SwipeMenuListView listView;
    private int position;

    /**
     * Ids count up from 0 in menu order. For example, the third item gets id 2, which later
     * arrives as the index in onItemClick.
     */
    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        int viewType = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItemView(item, viewType++);
        }
    }

    private void addItemView(SwipeMenuItem item, int id) {
        // Each cell takes its width from the item and fills the strip's height.
        LinearLayout.LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        this.addView(parent);
        // The icon is added before the title, so the vertical orientation stacks it on top. An
        // item with neither an icon nor a title still gets an empty, clickable cell.
        if (item.getIcon() != null) {
            parent.addView(createIconView(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTextView(item));
        }
    }

    private ImageView createIconView(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTextView(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // This depends on the layout supplied through setLayout. Clicks while the menu is closed
        // or still opening are dropped.
        if (onSwipeItemClickListener != null && swipeLayout.isOpen()) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.swipeLayout = mLayout;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    /**
     * Stored only for listeners to read back through getPosition; this view does not use it
     * itself.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * index is the clicked cell's view id, which is the same as the item's position in the menu.
     */
    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }
}
