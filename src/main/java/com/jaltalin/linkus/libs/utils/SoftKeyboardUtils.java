/*
 * Reports when the soft keyboard is shown or hidden by comparing the visible height of the
 * activity's window on every global layout pass. The last height is one static value shared by
 * every registered activity and listener.
 */
package com.jaltalin.linkus.libs.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 键盘高度监听器 检测软键盘的显示或隐藏，并在键盘状态改变时通知监听器。
 */
public class SoftKeyboardUtils {

  // 上一次窗口高度，用于判断键盘是否弹出
  private static int lastWindowHeight = 0;

  // 注册全局键盘监听
  public static void addKeyboardListener(Activity activity,
      SoftKeyboardListener softKeyboardListener) {
    final View rootLayout = activity.getWindow().getDecorView();

    rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
      notifyKeyboardChange(rootLayout, softKeyboardListener);
    });
  }

  private static void notifyKeyboardChange(
      View layout,
      SoftKeyboardListener softKeyboardListener) {

    Rect rect = new Rect();
    layout.getWindowVisibleDisplayFrame(rect);
    int currentHeight = rect.height();

    // The first pass only records a baseline height, and no callback fires.
    if (lastWindowHeight == 0) {
      lastWindowHeight = currentHeight;
      return;
    }

    if (lastWindowHeight == currentHeight) {
      return;
    }

    // A drop of more than 200 pixels counts as shown. Any other change, including a rise or a
    // smaller drop, counts as hidden.
    if ((lastWindowHeight - currentHeight) > 200) {
      // 键盘弹出
      softKeyboardListener.onKeyboardShown();
      lastWindowHeight = currentHeight;
    } else {
      // 键盘收起
      softKeyboardListener.onKeyboardHidden();
      lastWindowHeight = currentHeight;
    }
  }

  // 键盘监听接口

  public interface SoftKeyboardListener {

    void onKeyboardHidden();

    void onKeyboardShown();
  }
}
