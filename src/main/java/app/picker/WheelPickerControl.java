/*
 * The write side of a wheel picker: it sets text, spacing, curvature, speed, bounds and colours,
 * stops scrolling, and registers a scroll listener.
 */
package app.picker;

/** Abstraction over the picking behaviours */
public interface WheelPickerControl {

  void stopScrolling();

  void setTextSize(float textSize);

  void setCurvature(float curvature);

  void setOffsetRange(float min, float max);

  void setSpeed(float speed);

  void setDividerSpacing(float spacing);

  void setFlingVelocity(float velocity);

  void setItemSpacing(float spacing);

  void setCurveRatio(float ratio);

  void setSelectedIndex(int index);

  void setVisibleCount(int count);

  void setTextColor(int color);

  void setLineSpacing(float spacing);

  void setScrollBounds(float min, float max);

  /**
   * Takes the empty WheelPicker.ScrollListener marker type.
   */
  void setOnScrollListener(WheelPicker.ScrollListener listener);

  void setWheelRadius(float val);

  void setDividerColor(int color);

  void setStrokeWidth(float val);

  void setTouchSlop(float val);
}
