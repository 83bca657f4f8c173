/*
 * Draws one sidebar tip as a square bubble with three rounded corners and the text inside it.
 * Colors and text size come from resources first, then from QuickSideBarView styleable attributes
 * when attrs are given. onMeasure stores the size and radius that onDraw and setText read. setText
 * computes the text position from the latest stored width and height, so it depends on a measure
 * pass having run.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jaltalin.linkus.libs.R;

/**
 * 提示文字显示视图
 */
public class QuickSideBarTipsItemView extends View {

    private int backgroundColor;
    private int textColor;
    private int radius;

    private int viewWidth;
    private int viewHeight;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Path path = new Path();
    private RectF bounds = new RectF();

    private String text = "";
    private int textX;
    private int textY;
    private float textSize;

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resource defaults are read first, so each styleable attribute overrides only the values it
     * actually sets.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        textColor = context.getResources().getColor(android.R.color.white);
        backgroundColor = context.getResources().getColor(R.color.blue);
        textSize = context.getResources().getDimension(R.dimen.sp_18);

        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.QuickSideBarView);
            textColor = typedArray.getColor(R.styleable.QuickSideBarView_sidebarTextColor, textColor);
            backgroundColor = typedArray.getColor(R.styleable.QuickSideBarView_sidebarBackgroundColor, backgroundColor);
            textSize = typedArray.getDimension(R.styleable.QuickSideBarView_sidebarTextSize, textSize);
            typedArray.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * 是否支持RTL
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isRtl() {
        return getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setText supplies non-empty text.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        canvas.drawColor(getResources().getColor(android.R.color.transparent));
        bounds.set(0, 0, viewWidth, viewHeight);
        float[] radii;
        // Radii run clockwise in pairs from top-left: top-left, top-right, bottom-right,
        // bottom-left. LTR leaves the bottom-right corner square, and RTL leaves the bottom-left
        // one square.
        if (isRtl()) {
            radii = new float[]{radius, radius, radius, radius, radius, radius, 0, 0};
        } else {
            radii = new float[]{radius, radius, radius, radius, 0, 0, radius, radius};
        }

        path.reset();
        path.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.drawPath(path, backgroundPaint);
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from getWidth, the width of the last layout, and the height is set equal
        // to it for drawing. A width of 100 gives a radius of 50.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getWidth();
        viewHeight = viewWidth;
        radius = (int) (viewWidth * 0.5);
    }

    /**
     * With viewWidth 100 and text bounds 20 by 30, textX is 50 - 10 = 40 and textY is 100 - 30 =
     * 70. textY is used as the text baseline.
     */
    public void setText(String text) {
        this.text = text;

        Rect textBounds = new Rect();
        textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        textX = (int) (viewWidth * 0.5 - textBounds.width() * 0.5);
        textY = viewHeight - textBounds.height();

        invalidate();
    }

}
