/*
 * The indicator library first hands over each title's bounds through onPositionDataProvide, then
 * calls onPageScrolled as the pager moves. Each scroll interpolates the line's left and right
 * edges between the current and next title and invalidates. onDraw then fits a fresh gradient to
 * those edges. The setters only store values and do not invalidate, so they take effect at the
 * next scroll. Before the first scroll the line rectangle is empty.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Tab indicator: a rounded line under the selected title, filled with a left-to-right gradient
 * from the start to the end colour, sliding with the pager. Mode 2 gives it the set line width,
 * centred under the title; any other mode spans the title.
 */
public class LineGradientPagerIndicator extends View implements IPagerIndicator {
    private static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private int startColor;
    private int endColor;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LineGradientPagerIndicator(Context context) {
        super(context);
        // 3 dp in pixels; there is no setter, so every instance uses this height.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every frame from the line's current edges, so the whole start-to-end gradient
        // always spans the line wherever it has slid.
        paint.setShader(new LinearGradient(line.left, 0, line.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last page next equals current and the
        // line stays put; with 3 tabs, position 2 uses index 2 twice.
        PositionData current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        // Linear interpolation: current left 100, next left 300 and offset 0.25 give 100 + 200 ×
        // 0.25 = 150.
        line.left = left(current) + (left(next) - left(current)) * positionOffset;
        line.right = right(current) + (right(next) - right(current)) * positionOffset;
        // The line rests on the view's bottom edge, lineHeight pixels tall.
        line.bottom = getHeight();
        line.top = line.bottom - lineHeight;
        invalidate();
    }

    private float left(PositionData p) {
        // Mode 2 centres a lineWidth-wide line in the title: a title from 40 to 140 with lineWidth
        // 20 gives left 40 + (100 − 20) / 2 = 80, and right then gives 100.
        return mode == MODE_EXACTLY ? p.mLeft + (p.width() - lineWidth) / 2 : p.mLeft;
    }

    private float right(PositionData p) {
        return mode == MODE_EXACTLY ? left(p) + lineWidth : p.mRight;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Kept by reference and only read at the next scroll; an empty or null list makes
        // scrolling draw nothing new.
        positions = dataList;
    }
}
