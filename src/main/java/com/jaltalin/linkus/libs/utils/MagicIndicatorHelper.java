/*
 * Builds tab bars on a MagicIndicator in several styles: a rounded block tied to a ViewPager2, a
 * fixed-width underline driven only by a caller's FragmentContainerHelper, and a gradient
 * underline for either ViewPager or ViewPager2. It also sets badge counts on badge-wrapped titles.
 * Each builder installs a CommonNavigator whose anonymous adapter creates the title views and the
 * indicator from resource ids. Tab clicks call the listener and, when no pager is given, animate
 * the selection through the FragmentContainerHelper. When a pager is given, registered page
 * callbacks forward scroll and selection events into the MagicIndicator and call the listener
 * again on each selected page.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.base.CustomClipPagerTitleView;
import com.jaltalin.linkus.libs.base.LinkusPagerTitleView;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.libs.widget.LineGradientPagerIndicator;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * MagicIndicator 标签栏封装：圆角块 / 下划线 / 渐变下划线等
 */
public class MagicIndicatorHelper {


  // =============================
  // 圆角块指示器
  // =============================

  /** 基于已存在的 MagicIndicator，设置 Pager2 绑定的圆角块标签栏 */
  public static void bindRoundTabIndicator(
      Context ctx,
      MagicIndicator magic,
      List<Integer> titles,
      OnTabClickListener listener,
      ViewPager2 pager
  ) {
    // A fresh controller is made per call. Its overshoot interpolator shapes the indicator
    // animation whenever handlePageSelected is called, which for this bar happens only on clicks
    // when no pager is supplied.
    FragmentContainerHelper controller = new FragmentContainerHelper(magic);
    controller.setInterpolator(new OvershootInterpolator(2.0f)); // 回弹效果
    controller.attachMagicIndicator(magic);
    // 13f is the base title size in sp, which getTitleView reduces for long titles.
    setupRoundTabNavigator(ctx, magic, titles, listener, pager, controller, 13f);
  }

  private static void setupRoundTabNavigator(
      Context ctx,
      MagicIndicator magic,
      List<Integer> titles,
      OnTabClickListener listener,
      ViewPager2 pager,
      FragmentContainerHelper controller,
      float scaleSize
  ) {
    // The background drawable shows behind the blocks, and the 3dp side padding keeps the first
    // and last block off the bar's edges.
    magic.setBackgroundResource(R.drawable.round_indicator_bg);

    CommonNavigator navigator = new CommonNavigator(ctx);
    navigator.setLeftPadding(UIUtil.dip2px(ctx, 3));
    navigator.setRightPadding(UIUtil.dip2px(ctx, 3));
    // Adjust mode spreads the titles across the full width, so each block is the bar width divided
    // by the title count rather than sized to its text.
    navigator.setAdjustMode(true);

    navigator.setAdapter(new CommonNavigatorAdapter() {
      // 点击标签：回调监听，有 ViewPager2 时切换页面，否则直接更新指示器
      private void onItemClick(OnTabClickListener tabListener, int position, ViewPager2 viewPager,
          FragmentContainerHelper tabController, View view) {
        if (tabListener != null) {
          tabListener.onTabClick(position);
        }
        // A supplied pager moves the indicator itself through the callback registered below;
        // without one, the controller is told directly.
        if (viewPager == null) {
          tabController.handlePageSelected(position);
        } else {
          viewPager.setCurrentItem(position, true);
        }
      }

      @Override
      public int getCount() {
        // A null list gives an empty bar, so getTitleView, which calls titles.get, is never
        // reached for it.
        return titles == null ? 0 : titles.size();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The block fills the bar's height less a 2dp margin at the top and bottom: for a bar of
        // height H the line is H minus 4dp and sits 2dp above the bottom edge.
        float height = context.getResources().getDimension(R.dimen.common_navigator_height);
        float padding = UIUtil.dip2px(context, 2);
        indicator.setLineHeight(height - 2 * padding);
        indicator.setRoundRadius(UIUtil.dip2px(context, 6));
        indicator.setYOffset(padding);
        // The horizontal offset is half the margin, negated, so -1dp; a negative offset widens the
        // block by that much past each side of its title.
        indicator.setXOffset((-padding) / 2);
        indicator.setColors(ContextCompat.getColor(context, R.color.indicator));
        return indicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, int index) {
        BadgePagerTitleView badge = new BadgePagerTitleView(context);
        CustomClipPagerTitleView title = new CustomClipPagerTitleView(context);
        // Titles are string resource ids, and the string is resolved again below to measure its
        // length.
        title.setText(context.getString(titles.get(index)));
        title.setSelectedTypeface(ListUtils.getBoldTypeface());
        title.setNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // Font size steps with title length: from the 13f base, 14 to 16 characters give 10f, 17
        // or more give 8f, and 13 or fewer keep 13f.
        int len = context.getString(titles.get(index)).length();
        float fontSize = scaleSize;
        if (len > 16) fontSize -= 5;
        else if (len > 13) fontSize -= 3;

        title.setTextSize(ScreenUtils.sp2px(context, fontSize));
        title.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
        // The click lambda captures this title's index, so each title reports its own position.
        title.setOnClickListener(v -> onItemClick(listener, index, pager, controller, v));

        // The badge is kept when the tab is selected. Wrapping every title in a
        // BadgePagerTitleView is what lets setTabBadgeCount cast it and attach a badge later.
        badge.setAutoCancelBadge(false);
        badge.setInnerPagerTitleView(title);
        return badge;
      }
    });

    magic.setNavigator(navigator);

    if (pager != null) {
      // Forwards each ViewPager2 scroll and selection event to the MagicIndicator, so swipes move
      // the block as well as taps.
      pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
          magic.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int pos, float offset, int offsetPx) {
          magic.onPageScrolled(pos, offset, offsetPx);
        }

        @Override
        public void onPageSelected(int index) {
          magic.onPageSelected(index);
          // This also fires for swipes and programmatic page changes, so a tap on another tab
          // reaches the listener twice: once from the click and once here.
          if (listener != null) listener.onTabClick(index);
        }
      });
    }
  }

  // =============================
  // 下划线指示器
  // =============================

  /** 下划线标签栏（无 ViewPager） */
  public static void bindLineTabIndicator(
      Context ctx,
      FragmentContainerHelper controller,
      MagicIndicator magic,
      int[] names,
      OnTabClickListener listener
  ) {
    // 0 is a fully transparent colour, which clears any earlier background.
    magic.setBackgroundColor(0);

    CommonNavigator nav = new CommonNavigator(ctx);
    // When the bar scrolls, the selected title's centre is brought to a quarter of the bar's width
    // from the left.
    nav.setScrollPivotX(0.25f);
    nav.setAdapter(new CommonNavigatorAdapter() {
      // 点击标签：更新指示器并回调监听
      private void onItemClick(FragmentContainerHelper tabController, int position,
          OnTabClickListener tabListener, View view) {
        // No pager is involved here, so the caller's controller is the only thing that moves the
        // indicator; it is updated before the listener runs.
        tabController.handlePageSelected(position);
        if (tabListener != null) {
          tabListener.onTabClick(position);
        }
      }

      @Override
      public int getCount() {
        // names must be non-null, and its length is the tab count.
        return names.length;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exact mode draws a fixed 20dp line centred under the title instead of matching the
        // title's width. The accelerating start and decelerating end make the line's two ends
        // travel at different rates, so it stretches and then shrinks during a switch.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2f));
        indicator.setColors(ContextCompat.getColor(context, R.color.blue_6));
        return indicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView view = new SimplePagerTitleView(context);
        // names holds string resource ids, which the view's setText(int) resolves.
        view.setText(names[index]);
        view.setNormalColor(ContextCompat.getColor(context, R.color.gray_9));
        view.setSelectedColor(ContextCompat.getColor(context, R.color.blue_6));
        // The size is 17 in sp, which is TextView's default unit for setTextSize(float).
        view.setTextSize(17f);
        view.setOnClickListener(v -> onItemClick(controller, index, listener, v));
        return view;
      }
    });

    magic.setNavigator(nav);
    // The caller's controller is attached last, after the navigator exists, and it is the same
    // controller that the click handler updates.
    controller.attachMagicIndicator(magic);
  }

  // =============================
  // 渐变下划线指示器（ViewPager 版本）
  // =============================

  /** 渐变下划线 + 分割线间距（ViewPager 版本） */
  public static void bindGradientTabIndicator(
      Context ctx,
      MagicIndicator magic,
      List<Integer> titles,
      OnTabClickListener listener,
      ViewPager pager
  ) {
    // Uses the same setup as the round bar: a per-call controller with an overshoot animation,
    // which is used only when no pager is given.
    FragmentContainerHelper controller = new FragmentContainerHelper(magic);
    controller.setInterpolator(new OvershootInterpolator(2.0f));
    controller.attachMagicIndicator(magic);
    setupGradientTabNavigator(ctx, magic, titles, listener, pager, controller);
  }

  private static void setupGradientTabNavigator(
      Context ctx,
      MagicIndicator magic,
      List<Integer> titles,
      OnTabClickListener listener,
      ViewPager pager,
      FragmentContainerHelper controller
  ) {
    CommonNavigator navigator = new CommonNavigator(ctx);
    navigator.setAdapter(new CommonNavigatorAdapter() {
      // 点击标签：回调监听，无 ViewPager 时直接更新指示器
      private void onItemClick(OnTabClickListener tabListener, int position, ViewPager viewPager,
          FragmentContainerHelper tabController, View view) {
        if (tabListener != null) {
          tabListener.onTabClick(position);
        }
        // Unlike the round bar, a click never moves a supplied pager. Only the listener is told,
        // and the pager listener below updates the indicator once the page actually changes.
        if (viewPager == null) {
          tabController.handlePageSelected(position);
        }
      }

      @Override
      public int getCount() {
        return titles == null ? 0 : titles.size();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LineGradientPagerIndicator indicator = new LineGradientPagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        // The line is filled from the start colour to the end colour, with the 20dp width and 2dp
        // radius converted to pixels.
        indicator.setStartColor(ContextCompat.getColor(context, R.color.line_indicator_start));
        indicator.setEndColor(ContextCompat.getColor(context, R.color.line_indicator_end));
        return indicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, int index) {
        LinkusPagerTitleView view = new LinkusPagerTitleView(context);
        view.setNormalColor(ContextCompat.getColor(context, R.color.toolbar_title_unselected));
        view.setSelectedColor(ContextCompat.getColor(context, R.color.toolbar_title_selected));
        view.setSelectedTypeface(ListUtils.getBoldTypeface());
        view.setNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view.setText(titles.get(index));
        view.setNormalTextSize(14);
        view.setSelectedTextSize(17);
        // Each title gets 10dp of padding on each side. With the -6dp divider below, neighbouring
        // texts end up 10 + 10 - 6 = 14dp apart.
        view.setPadding(ScreenUtils.dp2px(context, 10), 0, ScreenUtils.dp2px(context, 10), 0);
        view.setOnClickListener(v -> onItemClick(listener, index, pager, controller, v));
        return view;
      }
    });

    magic.setNavigator(navigator);

    // 分割线间距
    LinearLayout container = navigator.getTitleContainer();
    // The title container is built when setNavigator attaches the navigator, so this step must
    // follow it.
    container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    container.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(ctx, R.color.transparent)) {
      @Override
      public int getIntrinsicWidth() {
        // LinearLayout adds the divider's intrinsic width between the titles, so a negative width
        // pulls each neighbouring pair 6dp closer together.
        return ScreenUtils.dp2px(ctx, -6);
      }
    });

    if (pager != null) {
      // Forwards ViewPager events to the MagicIndicator the same way the ViewPager2 callbacks do.
      pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
          magic.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int pos, float offset, int offsetPx) {
          magic.onPageScrolled(pos, offset, offsetPx);
        }

        @Override
        public void onPageSelected(int index) {
          magic.onPageSelected(index);
          // The listener also hears swipes and programmatic changes, not only taps.
          if (listener != null) listener.onTabClick(index);
        }
      });
    }
  }

  // =============================
  // 渐变下划线指示器（ViewPager2 版本）
  // =============================

  /** 渐变下划线 + 分割线间距（ViewPager2 版本） */
  public static void bindGradientTabIndicatorPager2(
      Context ctx,
      MagicIndicator magic,
      List<Integer> titles,
      OnTabClickListener listener,
      ViewPager2 pager
  ) {
    // Identical to bindGradientTabIndicator except that page events come from a ViewPager2
    // callback.
    FragmentContainerHelper controller = new FragmentContainerHelper(magic);
    controller.setInterpolator(new OvershootInterpolator(2.0f));
    controller.attachMagicIndicator(magic);
    setupGradientTabNavigatorPager2(ctx, magic, titles, listener, pager, controller);
  }

  private static void setupGradientTabNavigatorPager2(
      Context ctx,
      MagicIndicator magic,
      List<Integer> titles,
      OnTabClickListener listener,
      ViewPager2 pager,
      FragmentContainerHelper controller
  ) {
    CommonNavigator navigator = new CommonNavigator(ctx);
    navigator.setAdapter(new CommonNavigatorAdapter() {
      // 点击标签：回调监听，无 ViewPager2 时直接更新指示器
      private void onItemClick(OnTabClickListener tabListener, int position, ViewPager2 viewPager,
          FragmentContainerHelper tabController, View view) {
        if (tabListener != null) {
          tabListener.onTabClick(position);
        }
        // As in the ViewPager version, a click does not move a supplied pager.
        if (viewPager == null) {
          tabController.handlePageSelected(position);
        }
      }

      @Override
      public int getCount() {
        return titles == null ? 0 : titles.size();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LineGradientPagerIndicator indicator = new LineGradientPagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        indicator.setStartColor(ContextCompat.getColor(context, R.color.line_indicator_start));
        indicator.setEndColor(ContextCompat.getColor(context, R.color.line_indicator_end));
        return indicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, int index) {
        LinkusPagerTitleView view = new LinkusPagerTitleView(context);
        view.setNormalColor(ContextCompat.getColor(context, R.color.toolbar_title_unselected));
        view.setSelectedColor(ContextCompat.getColor(context, R.color.toolbar_title_selected));
        view.setSelectedTypeface(ListUtils.getBoldTypeface());
        view.setNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view.setText(titles.get(index));
        view.setNormalTextSize(14);
        view.setSelectedTextSize(17);
        view.setPadding(ScreenUtils.dp2px(context, 10), 0, ScreenUtils.dp2px(context, 10), 0);
        view.setOnClickListener(v -> onItemClick(listener, index, pager, controller, v));
        return view;
      }
    });

    magic.setNavigator(navigator);

    // 分割线间距
    LinearLayout container = navigator.getTitleContainer();
    container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    container.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(ctx, R.color.transparent)) {
      @Override
      public int getIntrinsicWidth() {
        // Uses the same -6dp negative spacing as the ViewPager version.
        return ScreenUtils.dp2px(ctx, -6);
      }
    });

    if (pager != null) {
      // Forwards ViewPager2 events so that swipes move the gradient line.
      pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
          magic.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int pos, float offset, int offsetPx) {
          magic.onPageScrolled(pos, offset, offsetPx);
        }

        @Override
        public void onPageSelected(int index) {
          magic.onPageSelected(index);
          if (listener != null) listener.onTabClick(index);
        }
      });
    }
  }

  /**
   * Receives a tab position from 0 to the title count minus 1. It is called on clicks and, when a
   * pager is attached, on page selection.
   */
  public interface OnTabClickListener {
    void onTabClick(int position);
  }

  public static void setTabBadgeCount(Context context, CommonNavigator commonNavigator,
      int position, int count) {
    // Of the bars built here, only the round bar wraps titles in BadgePagerTitleView; a navigator
    // from the other builders fails this cast. The title at the given position must already have
    // been built.
    BadgePagerTitleView badgePagerTitleView =
        (BadgePagerTitleView) commonNavigator.getPagerTitleView(position);
    BadgeView badgeView = (BadgeView) badgePagerTitleView.getBadgeView();
    if (count > 0) {
      // An existing badge is reused, so repeated calls only update its count.
      if (badgeView == null) {
        badgeView = new BadgeView(context);
      }
      badgeView.setBadgeCount(count);
      // The badge is anchored to the title text's right edge and top edge, with offsets of -9dp
      // horizontally and -5.5dp vertically.
      badgePagerTitleView.setXBadgeRule(
          new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 9)));
      badgePagerTitleView.setYBadgeRule(
          new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 5.5)));
      badgePagerTitleView.setBadgeView(badgeView);
    } else {
      // A count of zero or less removes the badge entirely.
      badgePagerTitleView.setBadgeView(null);
    }
  }
}
