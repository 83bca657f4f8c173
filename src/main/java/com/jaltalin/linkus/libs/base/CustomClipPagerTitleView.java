/*
 * A tab title for the indicator's navigator that draws its text twice: once in textColor, then in
 * clipColor inside a clip rectangle. The rectangle's width follows the scroll progress from
 * onEnter and onLeave, so the highlight colour sweeps across the text as pages slide. onMeasure
 * fills textBounds, which onDraw and the getContent methods then use to centre the text and report
 * its box. onSelected and onDeselected swap the typeface when one was set.
 */
package com.jaltalin.linkus.libs.base;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CustomClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    private Paint paint;
    /**
     * True when the clipColor region is anchored at the left edge; false anchors it at the right
     * edge.
     */
    private boolean clipFromLeft;
    private int textColor;
    private int clipColor;
    /**
     * Fraction of the width, from 0 to 1, painted in clipColor.
     */
    private float clipProgress;
    private String text;
    private Typeface normalTypeface = null;
    private Typeface selectedTypeface = null;
    /**
     * Applied to the paint only in onDraw, so text measured before the first draw uses the paint's
     * default typeface.
     */
    private Typeface currentTypeface = null;
    /**
     * Refreshed in each onMeasure and read by the size, draw and content-box methods.
     */
    private Rect textBounds = new Rect();

    public CustomClipPagerTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Defaults are 16dp text and 10dp side padding; setTextSize replaces the size.
        int textSize = UIUtil.dip2px(context, 16.0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        int padding = UIUtil.dip2px(context, 10.0);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateTextBounds();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private void updateTextBounds() {
        paint.getTextBounds(text, 0, text == null ? 0 : text.length(), textBounds);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // Text width plus side padding, capped by the parent. Example: text 80 plus
                // padding 20 and 20 gives 120, and a limit of 100 yields 100.
                result = Math.min(textBounds.width() + getPaddingLeft() + getPaddingRight(), specSize);
                break;
            case MeasureSpec.EXACTLY:
                // The parent's size is used as given, whatever the text needs.
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = textBounds.width() + getPaddingLeft() + getPaddingRight();
                break;
            // Any other mode leaves the result at 0.
            default:
                break;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // Height is the measured text height plus vertical padding, both of which default
                // to 0 apart from the text, again capped by the parent.
                result = Math.min(textBounds.height() + getPaddingTop() + getPaddingBottom(), specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = textBounds.height() + getPaddingTop() + getPaddingBottom();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the text horizontally. Example: width 120 and text width 80 give x = 20.
        int x = (getWidth() - textBounds.width()) / 2;
        FontMetrics fm = paint.getFontMetrics();
        // Centres the font line box around the baseline. Example: height 100, top -30 and bottom 8
        // give (100 - 8 + 30) / 2 = 61.
        int y = (int) ((getHeight() - fm.bottom - fm.top) / 2);
        paint.setColor(textColor);
        if (currentTypeface != null)
            paint.setTypeface(currentTypeface);

        // First pass: the whole text in the base colour.
        canvas.drawText(text, x, y, paint);
        // save and restore confine the clip to the second pass only.
        canvas.save();
        if (clipFromLeft) {
            // Anchored left: width 120 at progress 0.25 paints x from 0 to 30.
            canvas.clipRect(0, 0, getWidth() * clipProgress, getHeight());
        } else {
            // Anchored right: width 120 at progress 0.25 paints x from 90 to 120.
            canvas.clipRect(getWidth() * (1 - clipProgress), 0, getWidth(), getHeight());
        }
        paint.setColor(clipColor);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    /**
     * 选中时回调，执行该方法时，文字已经为选中状态
     *
     * @param index         指示器下标
     * @param totalCount    指示器的总个数
     */
    @Override
    public void onSelected(int index, int totalCount) {
        // Only a redraw is requested, so textBounds keeps the old typeface's width until the next
        // layout pass.
        if (selectedTypeface != null)
            currentTypeface = selectedTypeface;

        invalidate();
    }

    /**
     * 取消选中时回调
     *
     * @param index     指示器下标
     * @param totalCount 指示器的总个数
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        if (normalTypeface != null)
            currentTypeface = normalTypeface;

        invalidate();
    }

    /**
     * 进入时的切换动画百分比回调
     *
     * @param index            指示器下标
     * @param totalCount       指示器总个数
     * @param percent          水平滚动百分比
     * @param leftToRight      这次切换的方向
     */
    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
        // While a page comes in, percent rises from 0 to 1, so the coloured part grows from the
        // side the move starts on.
        this.clipFromLeft = leftToRight;
        this.clipProgress = percent;
        invalidate();
    }

    /**
     * 离开时的切换动画百分比回调
     *
     * @param index            指示器下标
     * @param totalCount       指示器总个数
     * @param percent          水平滚动百分比
     * @param leftToRight      这次切换的方向
     */
    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
        // While a page leaves, the direction is flipped and progress inverted. Example: percent
        // 0.3 gives clipProgress 0.7, so the coloured part shrinks as the page goes.
        this.clipFromLeft = !leftToRight;
        this.clipProgress = 1 - percent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        // Centre of the view in parent coordinates, minus half the text width. Example: left 200,
        // width 120 and text 80 give 220.
        int width = textBounds.width();
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentTop() {
        // Vertical box is the font-metrics height centred in this view's height. Example: height
        // 100 and metrics height 38 give 31 to 69.
        FontMetrics fm = paint.getFontMetrics();
        float height = fm.bottom - fm.top;
        return (int) (getHeight() / 2 - height / 2);
    }

    @Override
    public int getContentRight() {
        int width = textBounds.width();
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentBottom() {
        FontMetrics fm = paint.getFontMetrics();
        float height = fm.bottom - fm.top;
        return (int) (getHeight() / 2 + height / 2);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setText(String text) {
        this.text = text;
        // Width depends on the text, so a new layout is requested rather than a redraw alone.
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Colour does not change size, so only a redraw is requested.
        invalidate();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        // Not redrawn here; the typeface takes effect at the next onSelected or onDeselected.
        this.normalTypeface = normalTypeface;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }
}
