/*
 * Wraps a ListAdapter so that each row is a SwipeMenuLayout combining the wrapped adapter's
 * content view with a swipe menu. All adapter queries except getView go straight to the wrapped
 * adapter. When a row is first created, getView builds a SwipeMenu, has buildMenu fill it, and
 * wraps it in a SwipeMenuView whose clicks come back to onItemClick. A recycled row keeps its menu
 * and gets only its content rebound.
 */
package com.jaltalin.linkus.libs.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import swipemenu.SwipeMenu;

public class SwipeMenuAdapter implements WrapperListAdapter,
        SwipeMenuView.OnSwipeItemClickListener {

    private ListAdapter adapter;
    private Context context;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
    }

    /**
     * The delegating methods keep counts, ids, view types and observers identical to the wrapped
     * adapter's.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    /**
     * Rows are either built new or reused from convertView; both paths set the row's position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout = null;
        // A new row is built only when there is no view to recycle. The parent must be a
        // SwipeMenuListView, because the cast supplies the open and close interpolators.
        if (convertView == null) {
            View contentView = adapter.getView(position, convertView, parent);
            SwipeMenu menu = new SwipeMenu(context);
            // The view type is set before buildMenu, so an override can choose items per type.
            menu.setViewType(adapter.getItemViewType(position));
            buildMenu(menu);
            SwipeMenuListView listView = (SwipeMenuListView) parent;
            SwipeMenuView menuView = new SwipeMenuView(menu, listView);
            menuView.setOnSwipeItemClickListener(this);
            layout = new SwipeMenuLayout(contentView, menuView,
                    listView.getCloseInterpolator(),
                    listView.getOpenInterpolator());
            layout.setPosition(position);
        } else {
            // A recycled convertView is assumed to be a SwipeMenuLayout that this adapter returned
            // earlier.
            layout = (SwipeMenuLayout) convertView;
            // Closing first stops a reused row from showing a menu that was left open at its old
            // position.
            layout.closeMenu();
            layout.setPosition(position);
            // The wrapped adapter's return value is ignored here, so it must rebind the given
            // content view in place.
            adapter.getView(position, layout.getContentView(), parent);
        }
        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    /**
     * Receives menu clicks from every row's SwipeMenuView; index is the item's position in the
     * menu. It does nothing unless overridden.
     */
    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
    }

    /**
     * Runs once per newly created row, not when a row is recycled.
     */
    public void buildMenu(SwipeMenu mMenu1) {
        // Subclasses add the menu items here.
    }
}
