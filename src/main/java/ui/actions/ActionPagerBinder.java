/*
 * Connects a ViewPager of chat actions to a row of page-indicator dots. setupActionPager builds
 * the pager adapter from the action list, then attachPageListener redraws the dots on every page
 * change and draws them once for page 0. Each redraw clears the dot group and rebuilds every dot.
 */
package ui.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.message.action.ChatAction;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.input.ActionsPagerAdapter;

import java.util.List;

public class ActionPagerBinder {
    public ActionPagerBinder() {
    }

    /**
     * Expects the view to contain view_pager and ll_dots; the page count for the dots comes from
     * the adapter after it is built.
     */
    public static void setupActionPager(View view, List<ChatAction> itemList) {
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        ViewGroup dots = view.findViewById(R.id.ll_dots);

        ActionsPagerAdapter adapter = new ActionsPagerAdapter(viewPager, itemList);
        viewPager.setAdapter(adapter);

        attachPageListener(dots, adapter.getCount(), viewPager);
    }

    private static void attachPageListener(final ViewGroup dotsGroup, final int pageCount, ViewPager viewPager) {
        // setOnPageChangeListener keeps a single listener, so calling this again replaces the
        // previous one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                ActionPagerBinder.drawPageDots(dotsGroup, pageCount, position);
            }
        });
        // Draws the initial state, because onPageSelected does not fire for the first page shown.
        drawPageDots(dotsGroup, pageCount, 0);
    }

    // Draws one dot per page; no dots are shown for a single page.
    private static void drawPageDots(ViewGroup dotsGroup, int pageCount, int selectedPage) {
        // With 0 or 1 pages the group is emptied, removing dots left by an earlier draw.
        if (pageCount <= 1) {
            dotsGroup.removeAllViews();
        } else {
            dotsGroup.removeAllViews();

            for (int index = 0; index < pageCount; ++index) {
                View dot = new ImageView(dotsGroup.getContext());
                // Each dot's id is its page index: with 3 pages and page 1 selected, dots 0 and 2
                // get the normal drawable and dot 1 the selected one.
                dot.setId(index);
                if (index == selectedPage) {
                    dot.setBackgroundResource(R.drawable.ic_dot_selected);
                } else {
                    dot.setBackgroundResource(R.drawable.ic_dot_normal);
                }

                dotsGroup.addView(dot);
            }
        }
    }
}
