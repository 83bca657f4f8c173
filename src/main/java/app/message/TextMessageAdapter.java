/*
 * Binds plain text message rows: the body goes into one TextView, coloured white when mine is true
 * and black otherwise, and a long press on the row is forwarded to the enclosing RelativeLayout.
 */
package app.message;

import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.message.vo.HybridVo;

public class TextMessageAdapter extends ThrottledChildClickListener<HybridVo> {

    /**
     * Fixed at construction, so each instance colours all its rows the same way.
     */
    private final boolean mine;

    public TextMessageAdapter(boolean mine) {
        this.mine = mine;
    }

    @Override
    public int getItemViewType() {
        return 10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_text_message;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, HybridVo hybridVo) {
        baseViewHolder.setText(R.id.tv_message_text, hybridVo.getMsg_body());
        baseViewHolder.setTextColorRes(R.id.tv_message_text, mine ? com.jaltalin.linkus.R.color.white100 : com.jaltalin.linkus.R.color.black100);
    }

    @Override
    protected void onNoDoubleChildClick(BaseViewHolder helper, View view, HybridVo data, int position) {

    }

    @Override
    public boolean onChildLongClick(@NonNull BaseViewHolder helper, @NonNull View view, HybridVo data, int position) {
        // No child views are registered, so child long presses are not consumed; the row-level
        // onLongClick below handles presses instead.
        return false;
    }

    @Override
    protected void onNoDoubleClick(BaseViewHolder helper, View view, HybridVo data, int position) {
    }

    @Override
    public boolean onLongClick(@NonNull BaseViewHolder helper, @NonNull View view, HybridVo data, int position) {
        // This is the grandparent of the item view; when it is a RelativeLayout its own long-click
        // handling runs and its result is returned.
        ViewParent viewParent = view.getParent().getParent();
        if (viewParent instanceof RelativeLayout) {
            return ((RelativeLayout) viewParent).performLongClick();
        }
        return false;
    }
}
