/*
 * Adds spacing around the cells of a grid RecyclerView and can paint that spacing as dividers.
 * getItemOffsets splits each column gap between the two cells beside it, so every cell in a row
 * gives up the same width. It puts the row gap above every row after the first or, with mirrored
 * set, around the outer edges too. onDraw paints a strip under and to the right of each visible
 * child, but only when a paint is set and the parent has a layout manager; the orientation picks
 * which strip is drawn first.
 */
package com.rendalor.cn.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean mirrored;//是否在网格外边缘也留出间距
    private int orientation;//LinearLayout.VERTICAL ， LinearLayout.HORIZONTAL

    private Paint paint;
    private int rowSpacing;

    /** Spaces between the columns and between the rows of a grid (the span count comes from its layout manager). */
    public GridItemDecoration(int spanCount, int columnSpacing, int rowSpacing) {
        this.spacing = columnSpacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The span count is read from the layout manager on every call, so the parent must use a
        // GridLayoutManager or this cast throws; the column math assumes each item takes exactly
        // one span.
        int totalColumn = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        int currentItem = parent.getChildAdapterPosition(view);
        int currentColumn = currentItem % totalColumn;

        if (mirrored) {
            // With mirrored, the outer edges also get a full gap: for spacing 30 and 3 columns,
            // left/right come out 30/10, 20/20 and 10/30, so every cell gives up 40 and each inner
            // gap is 10+20=30.
            outRect.left = spacing - currentColumn * spacing / totalColumn;
            outRect.right = (currentColumn + 1) * spacing / totalColumn;

            if (currentItem < totalColumn) {//top edge
                outRect.top = rowSpacing;
            }
            outRect.bottom = rowSpacing;
        } else {
            // Without mirrored, the outer edges get nothing: for spacing 10 and 3 columns,
            // left/right come out 0/7, 3/4 and 6/0, so even after integer rounding each inner gap
            // adds up to exactly 10.
            outRect.left = currentColumn * spacing / totalColumn;//左边
            outRect.right = spacing - (currentColumn + 1) * spacing / totalColumn;//右边

            // Only rows after the first get a top offset, so the first row sits flush with the top
            // and no cell gets a bottom offset in this branch.
            if (currentItem >= totalColumn) //top edge
                outRect.top = rowSpacing;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent.getLayoutManager() == null || paint == null) {
            return;
        }
        // LinearLayout.VERTICAL is 1, so the field's default of 0 takes the right-first branch.
        if (orientation == LinearLayout.VERTICAL)
            drawDividersBottomFirst(c, parent);
        else
            drawDividersRightFirst(c, parent);

    }

    /**
     * 先绘制每个子项下方的分隔线，再绘制右侧的分隔线
     * Draw grid's dividers bottom first
     *
     * @param c      Canvas to draw dividers
     * @param parent RecyclerView
     */
    public void drawDividersBottomFirst(Canvas c, RecyclerView parent) {
        if (parent.getChildCount() == 0) {//check size larger then 0
            return;
        }
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom strip reaches spacing past the child on both sides, so strips of
            // neighbouring cells meet at the corners.
            int left = child.getLeft() + params.rightMargin - spacing;
            int right = child.getRight() + params.rightMargin + spacing;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + spacing;
            c.drawRect(left, top, right, bottom, paint);
            left = child.getRight() + params.rightMargin;
            right = left + spacing;
            // The right strip likewise reaches spacing above and below the child.
            top = child.getTop() - params.topMargin - spacing;
            bottom = child.getBottom() + params.bottomMargin + spacing;
            c.drawRect(left, top, right, bottom, paint);

        }
    }

    /**
     * 先绘制每个子项右侧的分隔线，再绘制下方的分隔线
     *
     * @param c      Canvas to draw dividers
     * @param parent RecyclerView
     */
    public void drawDividersRightFirst(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Draws the same two rectangles as drawDividersBottomFirst in the opposite order, so
            // where they overlap the bottom strip ends up on top.
            int left = child.getRight() + params.rightMargin;
            int right = left + spacing;
            int top = child.getTop() - params.topMargin - spacing;
            int bottom = child.getBottom() + params.bottomMargin + spacing;
            c.drawRect(left, top, right, bottom, paint);
            left = child.getLeft() + params.rightMargin - spacing;
            right = child.getRight() + params.rightMargin + spacing;
            top = child.getBottom() + params.bottomMargin;
            bottom = top + spacing;
            c.drawRect(left, top, right, bottom, paint);

        }
    }

}
