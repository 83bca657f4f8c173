/*
 * A read-only view of a wheel picker's state, covering its item layout, scroll state, padding and
 * size limits. WheelPickerControl holds the matching setters.
 */
package app.picker;

import androidx.annotation.NonNull;

/** Abstraction over the picking behaviour surface. */
public interface WheelPicker {

  int getVisibleItemCount();

  boolean isIndexValid(int index);

  float getItemHeight();

  @NonNull
  float[] getItemPositions();

  int getCurrentIndex();

  @NonNull
  float[] getDividerPositions();

  boolean isCyclic();

  boolean isAutoFitting();

  boolean isDragging();

  float getScrollSpeed();

  boolean isAnimating();

  boolean isFlinging();

  boolean isCurved();

  int getItemCount();

  boolean isDisplayed();

  float getScrollOffset();

  void resetScroll();

  boolean isScrolling();

  boolean isSettled();

  float[] getAxisPositions();

  float getOffset();

  int getPaddingTop();

  int getPaddingBottom();

  int getItemWidth();

  int getMaxWidth();

  int getMinWidth();

  int getMaxHeight();

  boolean isHorizontal();

  boolean isIdle();

  /**
   * An empty marker type. WheelPickerControl.setOnScrollListener takes it, so any listener must
   * implement it.
   */
  interface ScrollListener {}
}
