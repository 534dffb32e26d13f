/*
 * Draws a fixed grid backdrop: a colored band across the top, then a lattice of white cells
 * separated by thin dividers whose colors alternate between two shades. onMeasure derives the cell
 * sizes from the measured size, topHeight, the gap and the row and column counts. The draw methods
 * reuse those cached values, so drawing depends on a measure pass having run first. setTopHeight
 * changes the band height at runtime and recomputes the cell height against the last measured
 * height.
 */
package com.rendalor.h2.components.posechallenge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;

public class PoseChallengeBackgroundView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private int viewHeight;
    private float gap;
    private float topHeight;
    private int rows;
    private int columns;
    private float cellWidth;
    private float cellHeight;

    public PoseChallengeBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        gap = getResources().getDimension(R.dimen.dp_4);
        // Columns and rows count dividers, not cells. A layout flagged sw600 gets 11 vertical
        // dividers (12 cells across) and others get 5 (6 cells). The 10 rows give 11 cells down.
        columns = getResources().getBoolean(R.bool.isSw600) ? 11 : 5;
        rows = 10;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PoseChallengeBackgroundView, defStyleAttr, 0);
        // topHeight falls back to dp_10 when the attribute is absent.
        topHeight = typedArray.getDimension(R.styleable.PoseChallengeBackgroundView_pcb_topHeight, getResources().getDimension(R.dimen.dp_10));
        typedArray.recycle();
    }

    public PoseChallengeBackgroundView(Context context) {
        this(context, null);
    }

    public PoseChallengeBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are taken as they are, whatever the spec mode, so the view fills whatever
        // size the parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);

        // columns+1 cells share the width left after columns gaps. For example, width 600, gap 4
        // and 5 columns give (600-20)/6 ≈ 96.7 per cell. Height first subtracts the top band:
        // height 1000 with topHeight 10 gives (1000-10-40)/11 ≈ 86.4.
        cellWidth = (viewWidth - columns * gap) / (columns + 1);
        cellHeight = (viewHeight - topHeight - rows * gap) / (rows + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.color_645FB1));
        // The band spans the full width from the top edge down to topHeight, and the cells start
        // below it.
        canvas.drawRect(0, 0, viewWidth, topHeight, paint);
        drawCells(canvas);
        drawDividers(canvas);
    }

    private void drawCells(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.cn_white_base_color));
        float x;
        float y;
        for (int column = 0; column < columns + 1; ++column) {
            for (int row = 0; row < rows + 1; ++row) {
                // A cell's origin is the sum of all cells and gaps before it. In the example
                // above, cell column 1 starts at 4 + 96.7 = 100.7, exactly where divider 0 ends.
                x = column * gap + column * cellWidth;
                y = topHeight + row * gap + row * cellHeight;
                canvas.drawRect(x, y, x + cellWidth, y + cellHeight, paint);
            }
        }
    }

    private void drawDividers(Canvas canvas) {
        for (int column = 0; column < columns; ++column) {
            paint.setColor(getResources().getColor(column % 2 == 0 ? R.color.color_012599 : R.color.color_8774EF));
            // Divider i sits right after cell column i, so with the example sizes divider 0 covers
            // x 96.7 to 100.7. Dividers run from below the band to the bottom edge and are painted
            // after the cells, so they lie on top.
            float x = column * gap + (column + 1) * cellWidth;
            canvas.drawRect(x, topHeight, x + gap, viewHeight, paint);
        }
        for (int row = 0; row < rows; ++row) {
            // Even rows use the first shade and odd rows the second, the same alternation as the
            // vertical dividers.
            paint.setColor(getResources().getColor(row % 2 == 0 ? R.color.color_012599 : R.color.color_8774EF));
            // Horizontal dividers span the full width and cross the vertical ones.
            float y = topHeight + (row + 1) * cellHeight + row * gap;
            canvas.drawRect(0, y, viewWidth, y + gap, paint);
        }
    }

    /**
     * Cell height is recomputed here with the new topHeight, since invalidate alone only redraws
     * and does not re-measure.
     */
    public void setTopHeight(float topHeight) {
        this.topHeight = topHeight;
        cellHeight = (viewHeight - topHeight - rows * gap) / (rows + 1);
        invalidate();
    }
}
