/*
 * Routes a back press down through fragments. The activity and parent-fragment entry points pick a
 * FragmentManager, and handleBackPress offers the event to that manager's fragments.
 * dispatchBackPress hands it only to a fragment that is visible, has its user-visible hint set and
 * implements OnBackPressListener. The first fragment that returns true ends the walk; if none
 * does, one back-stack entry is popped. handlePagerBackPress instead offers the event to the
 * fragment at the ViewPager's current item.
 */
package app.backpress;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class FragmentBackHandler {

  /**
   * Fragment 内部处理返回键
   */
  public static boolean handleChildBackPress(Fragment parentFragment) {
    return handleBackPress(parentFragment.getChildFragmentManager());
  }

  /**
   * Activity 处理返回键
   */
  public static boolean handleActivityBackPress(FragmentActivity activity) {
    return handleBackPress(activity.getSupportFragmentManager());
  }

  /**
   * 通用返回键处理逻辑
   *
   */
  public static boolean handleBackPress(FragmentManager fm) {
    List<Fragment> fragments = fm.getFragments();
    if (fragments == null) {
      return false;
    }

    // Walks from the last list entry to the first, so for fragments [A, B] B is asked before A,
    // and a true from either stops the loop.
    for (int i = fragments.size() - 1; i >= 0; i--) {
      Fragment fragment = fragments.get(i);
      if (dispatchBackPress(fragment)) {
        return true;
      }
    }

    // 没有 Fragment 处理返回键时，回退栈不为空则出栈
    if (fm.getBackStackEntryCount() > 0) {
      fm.popBackStack();
      return true;
    }

    return false;
  }

  /**
   * 事件分发处理返回键
   *
   */
  public static boolean handlePagerBackPress(ViewPager viewPager) {
    if (viewPager == null) {
      return false;
    }
    PagerAdapter adapter = viewPager.getAdapter();
    if (adapter == null) {
      return false;
    }

    Fragment currentFrg = null;
    int currentItem = viewPager.getCurrentItem();

    if (adapter instanceof FragmentPagerAdapter) {
      currentFrg = ((FragmentPagerAdapter) adapter).getItem(currentItem);
    } else if (adapter instanceof FragmentStatePagerAdapter) {
      currentFrg = ((FragmentStatePagerAdapter) adapter).getItem(currentItem);
    }

    // When the adapter is neither pager-adapter type, currentFrg stays null and dispatchBackPress
    // returns false for it.
    return dispatchBackPress(currentFrg);
  }

  public static boolean dispatchBackPress(Fragment fragment) {
    if (fragment == null || !fragment.isVisible() || !fragment.getUserVisibleHint()
        || !(fragment instanceof OnBackPressListener)) {
      return false;
    }
    return ((OnBackPressListener) fragment).onBackPressed();
  }
}
