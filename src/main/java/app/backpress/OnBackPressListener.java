package app.backpress;

/**
 * 方针将返回键事件分发给指定Fragment
 */
public interface OnBackPressListener {
  /**
   * 处理返回事件
   *
   * @return true 已处理，终止事件向下传递；false 未处理，事件继续向下传递
   */
  boolean onBackPressed();
}
