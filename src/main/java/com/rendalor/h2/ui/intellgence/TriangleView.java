/*
 * Draws one filled triangle with its base on the view's top edge and its apex pointing down. Its
 * horizontal position is computed from the view width at layout time. Sizes and color come from
 * TriangleView styleable attributes; each size falls back to 8dp.
 */
package com.rendalor.h2.ui.intellgence;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;

public class TriangleView extends View {

    public int width;
    private int triangleCount;
    private int triangleSize; // 三角形之间的间隔
    private int halfBase;       // 三角形底边长度的一半
    private int triangleHeight;
    private int fillColor;              // 颜色

    private Paint paint;
    private Path path;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取attrs的数据
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.TriangleView);
        // The styleable index 3 is used as a raw number. It must match the attribute order in
        // R.styleable.TriangleView. Each size defaults to 8dp.
        triangleSize = ta.getDimensionPixelSize(R.styleable.TriangleView_trv_extent,CommonUtil.dpToPx(context,8));
        halfBase = ta.getDimensionPixelSize(3,CommonUtil.dpToPx(context,8));
        triangleHeight = ta.getDimensionPixelSize(R.styleable.TriangleView_trv_height,CommonUtil.dpToPx(context,8));
        fillColor = ta.getColor(R.styleable.TriangleView_trv_color, Color.rgb(140, 165, 255));

        // 初始化paint
        paint = new Paint();
        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        // 初始化path
        path = new Path();
        // The paint and path are created once here and reused on every draw.
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        // Integer division: with a width of 300px and a size of 24px, 300 / 24 = 12, then 12 / 2 =
        // 6, so the centre x is 6 × 24 = 144, close to the middle but not exactly on it.
        triangleCount = width / triangleSize/2 ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reset on each draw so points from earlier frames do not build up.
        path.reset();
        // Base runs from centre − halfBase to centre + halfBase at y 0; the apex sits at the
        // centre, triangleHeight down.
        path.moveTo(triangleCount * triangleSize - halfBase, 0);
        path.lineTo(triangleCount * triangleSize + halfBase, 0);
        path.lineTo(triangleCount * triangleSize, triangleHeight);
        path.close();
        canvas.drawPath(path, paint);
    }
}
