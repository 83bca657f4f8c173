/*
 * Layout checks and touch simulation for a Robolectric window tree. faults walks the tree depth
 * first and reports each shown, enabled, clickable view with an id, and each non-empty TextView,
 * when it has zero size, lies past the root's bounds, or a hit test at its centre lands on some
 * other view. Views inside scrolling containers skip the bounds and cover checks. touch uses the
 * same hit test to refuse a touch a finger couldn't make, then sends a down and an up event
 * through the root and advances the main looper. All rectangles are window coordinates, so the
 * root should sit at the window's origin, as a decor view does.
 */
package com.jaltalin.linkus;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A screen as a user on a phone of 360 x 740 dp meets it: what shows too small, off the screen or out of a touch's reach. */
public final class Screens {

    private Screens() {
    }

    /** The controls and texts of this window that show but are 0 px, past its edges or covered where a touch lands. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        collect(root, root, faults);
        return faults;
    }

    private static void collect(View root, View view, List<String> faults) {
        // A hidden view or a Toolbar's own title returns before its children are visited, so
        // nothing under a hidden group is checked.
        if (!view.isShown() || isToolbarTitle(view)) return;
        // Only views with an id count as controls, so a clickable container without an id is not
        // itself checked, though its children still are.
        boolean control = view.isClickable() && view.isEnabled() && view.getId() != View.NO_ID;
        boolean text = view instanceof TextView && ((TextView) view).length() > 0;
        if (control || text) {
            Rect rect = rectInWindow(view);
            String name = name(view);
            // Zero size is tested first and skips the other checks. For example, a 0x96 view is
            // reported as "... is 0x96 px".
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            } else if (!scrolls(view) && (rect.left < 0 || rect.top < 0
                    || rect.right > root.getWidth() || rect.bottom > root.getHeight())) {
                // Example: in a 720x1480 px root (360x740 dp at xhdpi), a view at
                // (700,100,760,196) has right 760 > 720 and is reported.
                faults.add(name + " at " + rect.toShortString() + " is past the window " + root.getWidth() + "x" + root.getHeight());
            } else if (control && !scrolls(view) && !within(hit(root, rect.centerX(), rect.centerY()), view)) {
                // Only controls are tested for cover: the hit at their centre must be the view
                // itself or one of its descendants, and a plain text is never reported as covered.
                faults.add(name + " is covered by " + name(hit(root, rect.centerX(), rect.centerY())));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked whatever their parent's result, so one faulty group can yield
            // several entries.
            for (int i = 0; i < group.getChildCount(); i++) collect(root, group.getChildAt(i), faults);
        }
    }

    /** Touches the window where this view shows, as a finger does, and runs what the touch started; fails when the touch lands on another view. */
    public static void touch(View root, View target) {
        Rect rect = rectInWindow(target);
        View reached = hit(root, rect.centerX(), rect.centerY());
        // A zero-sized target, or a centre that reaches another view or nothing (named "nothing"),
        // throws, so the test fails wherever a user couldn't tap.
        if (target.getWidth() == 0 || target.getHeight() == 0 || !within(reached, target)) {
            throw new AssertionError("a touch on " + name(target) + " " + rect.toShortString() + " reaches " + name(reached));
        }
        long now = SystemClock.uptimeMillis();
        // Both events fall at the target's centre. The up is stamped 50 ms after the down, so it
        // reads as a short tap rather than a long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Advancing 300 ms of looper time runs the click that a View posts on release, and any
        // short delayed work the touch started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The view that a touch at this point of the window goes to: the topmost clickable one under it. */
    private static View hit(View view, int x, int y) {
        // Null for hidden views and for points outside the view's rectangle. Children are tried
        // from last to first because later children draw above earlier ones.
        if (!view.isShown() || !rectInWindow(view).contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        // A group with no touchable child under the point is itself the hit if it takes touches.
        // Otherwise null goes up to the parent, which can take it instead.
        return view.isClickable() || view.isLongClickable() || hasTouchListener(view) ? view : null;
    }

    /** A view that takes touches through its own listener (a tab with a gesture detector) though it is not clickable. */
    private static boolean hasTouchListener(View view) {
        try {
            // View has no public getter for a touch listener, so its private mListenerInfo and
            // then mOnTouchListener are read by reflection. A null ListenerInfo means no listener
            // was ever set. If the fields are absent, the method throws rather than answering
            // false.
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(view);
            if (listeners == null) return false;
            java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The title a Toolbar makes itself from the window's label, which screens with a title view of their own leave unused. */
    private static boolean isToolbarTitle(View view) {
        // Only id-less TextViews directly under either Toolbar class are skipped, so a title view
        // with its own id is still checked.
        return view.getId() == View.NO_ID && view instanceof TextView && (view.getParent() instanceof androidx.appcompat.widget.Toolbar
                || view.getParent() instanceof android.widget.Toolbar);
    }

    private static boolean within(View view, View ancestor) {
        // Climbs from the view through its parents, so a null view (no hit) gives false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) return true;
        }
        return false;
    }

    private static boolean scrolls(View view) {
        // Any scrolling ancestor up the chain counts, not only the direct parent.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager) return true;
        }
        return false;
    }

    private static Rect rectInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Right and bottom are exclusive, matching how Rect.contains treats them in the hit test.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        // Null comes from a hit test that found no view.
        if (view == null) return "nothing";
        String id = "";
        try {
            // getResourceEntryName throws for an id that is no resource, such as a generated one,
            // so that view shows as "#" followed by its number.
            if (view.getId() != View.NO_ID) id = view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = "#" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Example: a view of class ImageView with entry name x and no text gives "ImageView x".
        // TextViews also append their text in quotes.
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + text;
    }
}
