/*
 * A GridView that draws divider lines over its cells after the children are drawn. On each draw it
 * counts the child views and derives the row and column counts. It takes the largest cell size
 * from the first row. It then draws lines on a uniform grid of that size, offset by the padding.
 * Type 1, the default, draws inner lines only. Type 2 draws a box around every cell, and any other
 * type draws nothing.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.jaltalin.linkus.libs.R;

public class DividerGridView extends GridView {
    private int itemCount = 0; //條目數量
    private int columnCount = 0; //列數
    private int rowCount = 0; //行數
    private int maxCellWidth = 0; //最大條目寬度
    private int maxCellHeight = 0; //最大條目高度
    private float cellSpacingX = 0.0f; //列間距
    private float cellSpacingY = 0.0f; //行間距
    private Paint dividerPaint = null;
    private int dividerType = 0; //分割線類型：1或2

    public DividerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DividerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        dividerType = 1;
    }

    /**
     * Rows are the ceiling of items over columns: 7 children in 3 columns gives 2 + 1 = 3 rows.
     * Only the first columnCount children are measured. The maxima are never reset, so they only
     * grow across draws.
     */
    private void measureCells(){
        //計算行號、列號
        columnCount = this.getNumColumns();
        rowCount = itemCount / columnCount;
        if(itemCount % columnCount !=0)
            rowCount += 1;

        //計算每一個條目的寬度和高度
        for (int item = 0; item < columnCount; item++)
        {
            View cellView = getChildAt(item);
            if (cellView == null)
                continue;
            maxCellWidth = Math.max(maxCellWidth, cellView.getWidth());
            maxCellHeight = Math.max(maxCellHeight, cellView.getHeight());
        }

        // With spacing 0, every (j * 2 ± 1) * spacing term in the draw helpers becomes 0, and
        // lines fall exactly on the cell edges.
        cellSpacingX = 0;
        cellSpacingY = 0;

        //設置線的風格
        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(this.getContext().getResources().getColor(R.color.separator_line_color));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Counts child views, not adapter items.
        itemCount = getChildCount();

        if(itemCount == 0)
            return;

        measureCells();

        //開始繪圖
        canvas.save();
        // Moves the origin to the padding corner so that cell (0,0) starts at 0,0.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        switch (dividerType)
        {
            // Draws inner lines only: a right line on every column except the last, and a bottom
            // line on every row except the last. In a 2×2 grid this gives one vertical line
            // spanning both rows and one horizontal line under the top row. Every grid position is
            // drawn, even empty slots in a partly filled last row.
            case 1: {
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        if (i == rowCount - 1) {   //已經是最後一行（無需畫下分割線）
                            if (j != columnCount - 1) //最後一行但不是最後一列（畫右側分割線）
                                drawRightDivider(canvas, i, j);
                        } else {
                            if (j == columnCount - 1) //普通情況下已經是每一行的最後一列（只需畫下分割線）
                                drawBottomDivider(canvas, i, j);
                            else //普通情況下，畫右側分割線、畫下分割線
                            {
                                drawRightDivider(canvas, i, j);
                                drawBottomDivider(canvas, i, j);
                            }
                        }
                    }
                }
            }
            break;
            // The first row adds top edges, the first column adds left edges, and every cell adds
            // right and bottom edges, so each cell ends up fully boxed.
            case 2: {
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        if (i == 0) //第1行
                        {
                            if (j == 0) //第1行第1列
                            {
                                // For the corner cell, the top and left edges are drawn directly
                                // with 0 offsets.
                                canvas.drawLine(0, 0, maxCellWidth, 0, dividerPaint);
                                canvas.drawLine(0, 0, 0, maxCellHeight, dividerPaint);
                            } else //第1行其後任何一列
                            {
                                drawTopDivider(canvas, i, j);
                            }
                        } else //其後任何一行
                        {
                            if (j == 0) //每行第1列
                            {
                                drawLeftDivider(canvas, i, j);
                            }
                        }
                        //每個條目，繪製右、下
                        drawRightDivider(canvas, i, j);
                        drawBottomDivider(canvas, i, j);
                    }
                }
            }
            break;
            default:
                break;
        }

        canvas.restore();
    }

    /**
     * Takes effect only on the next draw, since nothing here calls invalidate.
     */
    public void setDividerType(int paramInt)
    {
        dividerType = paramInt;
    }

    //繪製頂部分割線
    private void drawTopDivider(Canvas canvas, int i, int j)
    {
        // Cell (i,j) spans x from j*W to (j+1)*W and y from i*H to (i+1)*H. With W=100, H=80, i=1
        // and j=2, the line runs from (200,80) to (300,80).
        canvas.drawLine(
                j * maxCellWidth + (j * 2 - 1) * cellSpacingX,
                i * maxCellHeight + (i * 2 - 1) * cellSpacingY,
                (j + 1) * maxCellWidth + (j * 2 + 1) * cellSpacingX,
                i * maxCellHeight + (i * 2 - 1) * cellSpacingY,
                dividerPaint);
    }

    //繪製左側分割線
    private void drawLeftDivider(Canvas canvas, int i, int j)
    {
        canvas.drawLine(
                j * maxCellWidth + (j * 2 - 1) * cellSpacingX,
                i * maxCellHeight + (i * 2 - 1) * cellSpacingY,
                j * maxCellWidth + (j * 2 - 1) * cellSpacingX,
                (i + 1) * maxCellHeight + (i * 2 + 1) * cellSpacingY,
                dividerPaint);
    }

    //繪製右側分割線
    private void drawRightDivider(Canvas canvas, int i, int j)
    {
        canvas.drawLine(
                (j + 1) * maxCellWidth + (j * 2 + 1) * cellSpacingX,
                i * maxCellHeight + (i * 2 - 1) * cellSpacingY,
                (j + 1) * maxCellWidth + (j * 2 + 1) * cellSpacingX,
                (i + 1) * maxCellHeight + (i * 2 + 1) * cellSpacingY,
                dividerPaint);
    }

    //繪製底部分割線
    private void drawBottomDivider(Canvas canvas, int i, int j)
    {
        canvas.drawLine(
                j * maxCellWidth + (j * 2 - 1) * cellSpacingX,
                (i + 1) * maxCellHeight + (i * 2 + 1) * cellSpacingY,
                (j + 1) * maxCellWidth + (j * 2 + 1) * cellSpacingX,
                (i + 1) * maxCellHeight + (i * 2 + 1) * cellSpacingY,
                dividerPaint);
    }
}
