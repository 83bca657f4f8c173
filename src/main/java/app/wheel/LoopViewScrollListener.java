/*
 * Callback for a LoopView: one call reports scroll progress after a drag, and the other reports
 * the final selection.
 */
package app.wheel;

import com.jaltalin.linkus.widget.loopview.LoopView;

public interface LoopViewScrollListener {
    // 手指滑动后调用
    void onItemScrolled(LoopView loopView, int totalScroll, int itemHeight, int firstIndex, int offset);

    // item 确定被选择了时候调用
    void onItemSelected(LoopView loopView, int position, int newPosition, int wheelIndex);
}
