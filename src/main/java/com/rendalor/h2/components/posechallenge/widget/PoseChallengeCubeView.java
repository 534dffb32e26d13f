/*
 * Paints a tile-like rectangle: a filled background, a grid of thin translucent-white lines spaced
 * by a fixed cell size, and an optional outlined border. onMeasure caches the measured size, the
 * line counts and the two rectangles the draw steps use. onDraw paints background, grid and border
 * in that order, so the border covers the outer grid lines. Cell size and gap are fixed
 * dimensions, so a larger view gets more lines rather than larger cells.
 */
package com.rendalor.h2.components.posechallenge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;

public class PoseChallengeCubeView extends AttributeView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private int viewHeight;
    private float strokeWidth;
    private float cornerRadius;
    private float gap;
    private float cellSize;
    private int columns;
    private int rows;
    private RectF bounds = new RectF();
    private RectF strokeBounds = new RectF();

    public PoseChallengeCubeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = getResources().getDimension(R.dimen.dp_4);
        gap = getResources().getDimension(R.dimen.dp_2);
        cellSize = getResources().getDimension(R.dimen.dp_10);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PoseChallengeCubeView, defStyleAttr, 0);
        // Corner radius defaults to 0; stroke width defaults to dp_4.
        cornerRadius = a.getDimension(R.styleable.PoseChallengeCubeView_pcc_cornerRadius, 0);
        strokeWidth = a.getDimension(R.styleable.PoseChallengeCubeView_pcc_borderWidth, strokeWidth);
        a.recycle();
    }

    public PoseChallengeCubeView(Context context) {
        this(context, null);
    }

    public PoseChallengeCubeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        // This counts how many cell-plus-gap steps fit after the first cell. For example, width
        // 100 with cellSize 10 and gap 2 gives (100-10)/12 = 7.5, which truncates to 7.
        columns = (int) ((viewWidth - cellSize) / (cellSize + gap));
        rows = (int) ((viewHeight - cellSize) / (cellSize + gap));
        bounds.set(0, 0, viewWidth, viewHeight);
        // A stroke is drawn centered on its path, so the border rectangle is inset by half the
        // stroke width to keep the whole stroke inside the view.
        float inset = strokeWidth / 2;
        strokeBounds.set(inset, inset, viewWidth - inset, viewHeight - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawGrid(canvas);
        drawBorder(canvas);
    }

    private void drawBackground(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.color_8774EF));
        paint.setStyle(Paint.Style.FILL);
        // Corners are rounded only when a radius was set, and the fill uses a radius 4 larger than
        // the border's.
        if (cornerRadius > 0) {
            canvas.drawRoundRect(bounds, cornerRadius + 4, cornerRadius + 4, paint);
        } else {
            canvas.drawRect(bounds, paint);
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.cn_white_10_color));
        paint.setStyle(Paint.Style.FILL);
        for (int column = 0; column < columns + 1; ++column) {
            // columns+1 vertical lines are drawn, each placed after the cells and gaps before it.
            // Continuing the example, lines start at x = 10, 22, …, 94, and the last covers 94 to
            // 96.
            float x = cellSize * (column + 1) + column * gap;
            canvas.drawRect(x, 0, x + gap, viewHeight, paint);
        }
        for (int row = 0; row < rows + 1; ++row) {
            float y = cellSize * (row + 1) + row * gap;
            canvas.drawRect(0, y, viewWidth, y + gap, paint);
        }
    }

    private void drawBorder(Canvas canvas) {
        // A zero or negative width, for instance one set through pcc_borderWidth, skips the border
        // entirely.
        if (strokeWidth <= 0) {
            return;
        }
        paint.setColor(getResources().getColor(R.color.color_F7A272));
        paint.setStyle(Paint.Style.STROKE);
        // paint is shared by all three draw steps, so style and width are set here every time.
        // drawBackground and drawGrid reset the style to FILL themselves.
        paint.setStrokeWidth(strokeWidth);
        if (cornerRadius > 0) {
            canvas.drawRoundRect(strokeBounds, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(strokeBounds, paint);
        }
    }
}
