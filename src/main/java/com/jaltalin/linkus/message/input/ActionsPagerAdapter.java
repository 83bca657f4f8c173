/*
 * Lays out a fixed list of chat actions as swipeable pages, eight actions per page in a
 * four-column grid. The constructor copies the list and computes the page count once, so later
 * changes to the caller's list are not seen. Each page is built on demand in instantiateItem as a
 * GridView over a slice of the copy. The page index is stored on the grid so a tapped cell can be
 * mapped back to its action in the full list.
 */
package com.jaltalin.linkus.message.input;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.message.action.ChatAction;

import com.jaltalin.linkus.R;

import java.util.ArrayList;
import java.util.List;

import ui.actions.ActionItemAdapter;

public class ActionsPagerAdapter extends PagerAdapter {

    private final int itemsPerPage = 8;
    private final int pageCount;
    private final Context context;
    private final List<ChatAction> items;
    private final ViewPager viewPager;

    public ActionsPagerAdapter(ViewPager viewPager, final List<ChatAction> items) {
        this.context = viewPager.getContext();
        this.items = new ArrayList<ChatAction>(items);
        this.viewPager = viewPager;
        // Ceiling division: 17 actions give (17 + 7) / 8 = 3 pages, the last holding one action;
        // an empty list gives 0 pages.
        this.pageCount = (items.size() + itemsPerPage - 1) / itemsPerPage;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the grid view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        int startIndex = position * itemsPerPage;
        int endIndex = (position+1) * itemsPerPage;
        // Clamps the last page: page 2 of 17 actions gives start 16 and end 24, cut to 17.
        endIndex = endIndex > items.size() ? items.size() : endIndex;

        List<ChatAction> subList = items.subList(startIndex, endIndex);
        GridView grid = new GridView(context);
        grid.setPadding(40, 0, 40, 0);
        grid.setGravity(Gravity.START);
        grid.setAdapter(new ActionItemAdapter(context, subList));
        grid.setNumColumns(4);
        // Posted so the pager height is set after the current layout pass; this runs again for
        // every page that is built.
        container.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.paddingQuadruple);
                viewPager.setLayoutParams(params);
            }
        });

        grid.setSelector(R.drawable.group_selector);
        grid.setHorizontalSpacing(0);
        grid.setVerticalSpacing(0);
        grid.setGravity(Gravity.CENTER);

        // The page index is kept on the grid to map a clicked cell back to the full list
        grid.setTag(position);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position parameter here is the cell index within this page, not the page;
                // page 1, cell 3 maps to action 11.
                int page = (int) adapterView.getTag();
                int index = page * itemsPerPage + position;
                items.get(index).perform();
            }
        });

        container.addView(grid);
        return grid;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every page as stale on notifyDataSetChanged, so pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
