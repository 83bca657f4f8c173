/*
 * Builds a centered list dialog of text rows, each with an optional select icon and with click,
 * long-click, or separate title and icon callbacks. Callers add items, then must call build before
 * setTitle, setCancelable or show, since build creates the dialog and finds the views those
 * methods use. show inflates one row per stored item into the content layout, shows the dialog,
 * then sets its width. Callbacks receive a 1-based row index, and every row tap closes the dialog
 * after its callback runs.
 */
package app.ui.sheet;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
    private Context context;
    private AlertDialog dialog;
    private TextView titleView;
    private View titleLine;
    private ScrollView scrollView;
    private LinearLayout contentLayout;

    /**
     * Used by adjustWidth for the screen size; stays null when no WindowManager is available.
     */
    private Display display;
    /**
     * Created on the first add; rows keep insertion order, which fixes the index passed to
     * callbacks.
     */
    private List<SheetItem> items;

    public ActionSheetDialog(Context context) {
        this.context = context;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (wm != null)
            display = wm.getDefaultDisplay();
    }

    /**
     * Shared by every public add method; each of them passes 0 for iconRes, so the leading tag
     * icon is hidden on all rows added through them.
     */
    private ActionSheetDialog addEntry(String name, TextColor color, int iconRes, int selectIconRes, OnItemClickListener listener, OnItemLongClickListener longClickListener, OnItemActionListener onItemActionListener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new SheetItem(name, color, iconRes, selectIconRes, listener, longClickListener, onItemActionListener));
        return this;
    }

    private void onCancelClicked(View view) {
        dialog.dismiss();
    }

    /**
     * A null listener still closes the dialog, so a row added without a handler acts as a dismiss
     * button.
     */
    private void onItemClicked(final OnItemClickListener listener, final int which, final View v) {
        if (listener != null) {
            listener.onClick(which);
        }
        dialog.dismiss();
    }

    /**
     * Returning false reports the long press as unhandled, so Android may also run the row's click
     * handler when the finger lifts.
     */
    private boolean onItemLongClicked(final OnItemLongClickListener listener, final int which, final View v) {
        if (listener != null) {
            listener.onLongClick(which);
        }
        dialog.dismiss();
        return false;
    }

    /**
     * Attached only when an action listener exists, so listener is non-null here.
     */
    private void onTitleClicked(final OnItemActionListener listener, final int which, final View v) {
        listener.onTitleClick(which);
        dialog.dismiss();
    }

    private void onIconClicked(final OnItemActionListener listener, final int which, final View v) {
        listener.onIconClick(which);
        dialog.dismiss();
    }

    private void populateItems() {
        // With no items the content layout stays empty, and the dialog shows only its title and
        // cancel views.
        if (items == null || items.size() <= 0) {
            return;
        }

        int count = items.size();
        // Eight or more rows fix the scroll area at 444dp, so longer lists scroll inside that
        // height.
        if (count >= 8) {
            LinearLayout.LayoutParams sheetLP = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            float yMax = ScreenUtils.dp2px(context, 444);
            sheetLP.height = (int) yMax;
            scrollView.setLayoutParams(sheetLP);
        }

        // The loop index starts at 1 and is captured as the callback index, so the first row
        // reports which = 1.
        for (int i = 1; i <= count; i++) {
            SheetItem item = items.get(i - 1);

            final String text = item.text;
            final int iconRes = item.iconRes;
            final int selectIconRes = item.selectIconRes;
            TextColor color = item.color;
            final OnItemClickListener clickListener = item.clickListener;
            final OnItemLongClickListener longClickListener = item.longClickListener;
            final OnItemActionListener actionListener = item.actionListener;
            View v = LayoutInflater.from(context).inflate(R.layout.item_sheet_dialog, null);
            LinearLayout llItem = v.findViewById(R.id.ll_content);
            TextView tv = v.findViewById(R.id.textView);
            llItem.setOrientation(LinearLayout.HORIZONTAL);
            tv.setText(text);
            tv.setTextSize(16);
            tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ImageView ivTag = v.findViewById(R.id.ivTag);
            ImageView ivSelect = v.findViewById(R.id.ivSelect);

            int backId = R.drawable.actionsheet_middle_selector;
            llItem.setBackgroundResource(backId);

            if (color == null) {
                tv.setTextColor(ContextCompat.getColor(context, R.color.text_title));
            } else {
                tv.setTextColor(ContextCompat.getColor(context, color.getColorRes()));
            }

            // 高度
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 55dp to pixels with rounding: at density 2.0 this gives 110 px, and at 1.5
            // it gives 83 px.
            int height = (int) (55 * scale + 0.5f);
            llItem.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height));
            llItem.setGravity(Gravity.CENTER);
            // Set even when selectIconRes is 0, which is what plain text rows pass.
            ivSelect.setImageResource(selectIconRes);

            // icon image
            if (iconRes == 0) {
                ivTag.setVisibility(View.GONE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(iconRes);
            }
            final int index = i;
            llItem.setOnClickListener(v1 -> onItemClicked(clickListener, index, v1));
            llItem.setOnLongClickListener(v12 -> onItemLongClicked(longClickListener, index, v12));

            // title listener
            if (actionListener != null) {
                tv.setOnClickListener(v13 -> onTitleClicked(actionListener, index, v13));
            }
            // icon listener
            if (actionListener != null) {
                ivSelect.setOnClickListener(v14 -> onIconClicked(actionListener, index, v14));
            }

            TextView separationLine = new TextView(context);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (0.5f * scale));
            lineParams.leftMargin = ScreenUtils.dp2px(context, 16);
            separationLine.setLayoutParams(lineParams);
            separationLine.setBackgroundColor(ContextCompat.getColor(context, R.color.separator_line_color));

            // 添加子项目布局
            contentLayout.addView(v);
            // Separators go only between rows: three rows get two lines, and one row gets none.
            if (count != 1 && i != count) {
                contentLayout.addView(separationLine);
            }
        }
    }

    // 调整界面宽度
    private void adjustWidth() {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 调整dialog宽度
            Point size = new Point();
            display.getSize(size);
            // Uses 85% of the display width: a display 1080 px wide gives a dialog 918 px wide.
            lp.width = (int) (size.x * 0.85);
            dialogWindow.setAttributes(lp);
        }
    }

    public ActionSheetDialog addItemWithResId(int nameId, final TextColor color, final OnItemClickListener listener) {
        return addItemWithResIdAndListener(nameId, color, listener, null);
    }

    public ActionSheetDialog addItemWithResIdAndListener(int nameId, final TextColor color, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
        return addItemWithText(context.getString(nameId), color, clickListener, longClickListener);
    }

    public ActionSheetDialog addItemWithText(String name, final TextColor color, final OnItemClickListener listener, final OnItemLongClickListener longClickListener) {
        return addEntry(name, color, 0, 0, listener, longClickListener, null);
    }

    public void addItemWithActionListener(String name, final TextColor color, int selectIcon, final OnItemActionListener actionListener) {
        addEntry(name, color, 0, selectIcon, null, null, actionListener);
    }

    public void addItemWithClickListener(String name, final TextColor color, int selectIcon, final OnItemClickListener listener) {
        addEntry(name, color, 0, selectIcon, listener, null, null);
    }

    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_actionsheet, null);
        // 获取自定义Dialog布局中的控件
        scrollView = view.findViewById(R.id.sLayout_content);
        contentLayout = view.findViewById(R.id.lLayout_content);
        titleView = view.findViewById(R.id.txt_title);
        titleLine = view.findViewById(R.id.title_line);

        TextView cancelView = view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(this::onCancelClicked);

        // 定义Dialog布局和参数
        dialog = new AlertDialog.Builder(context).create();
        // Zero spacing lets the custom layout fill the dialog frame.
        dialog.setView(view, 0, 0, 0, 0);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            // A transparent window background means only the inflated layout's own background is
            // drawn.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        // Requires build first, since dialog is null until then.
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setTitleRes(int resId) {
        return setTitle(context.getString(resId));
    }

    public ActionSheetDialog setTitle(String title) {
        // Reveals the title and its line; without a setTitle call they keep the visibility set in
        // the layout.
        titleView.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public void show() {
        populateItems();
        dialog.show();
        adjustWidth();
    }

    public static class SheetItem implements Comparable<SheetItem> {
        String text;
        TextColor color;
        int iconRes;
        int selectIconRes;
        OnItemClickListener clickListener;
        OnItemLongClickListener longClickListener;
        OnItemActionListener actionListener;

        SheetItem(String name, TextColor color, int iconRes, int selectIconRes, OnItemClickListener clickListener, OnItemLongClickListener longClickListener, OnItemActionListener actionListener) {
            this.text = name;
            this.color = color;
            this.iconRes = iconRes;
            this.selectIconRes = selectIconRes;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
            this.actionListener = actionListener;
        }

        /**
         * Orders by text length, longest first: comparing "Copy" against "Delete" gives 6 - 4 = 2,
         * so "Delete" sorts first. A null text throws.
         */
        @Override
        public int compareTo(@NonNull SheetItem o) {
            return o.text.length() - text.length();
        }
    }

    /**
     * Maps each color choice to a color resource; rows with no TextColor use text_title, the same
     * color as Black.
     */
    public enum TextColor {
        Blue(R.color.blue), Red(R.color.red_normal), Black(R.color.text_title);

        private int colorRes;

        TextColor(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }

    /**
     * which is the 1-based row position assigned in populateItems.
     */
    public interface OnItemClickListener {
        void onClick(int which);
    }

    public interface OnItemLongClickListener {
        void onLongClick(int which);
    }

    /**
     * Used by rows that need separate title and select-icon taps; either callback is followed by
     * closing the dialog.
     */
    public interface OnItemActionListener {
        void onIconClick(int which);

        void onTitleClick(int which);
    }
}
