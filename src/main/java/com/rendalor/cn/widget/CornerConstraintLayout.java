/*
 * A ConstraintLayout that clips its children to a rounded rectangle and can draw a border along
 * that outline. The path field holds the rounded rectangle: onSizeChanged rebuilds it from the new
 * size, and setRound rebuilds it from the stored rect after the radius changes. dispatchDraw
 * strokes the path and then clips the children to it. A border paint exists only when the
 * attributes give a nonzero stroke width.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;

public class CornerConstraintLayout extends ConstraintLayout {

    private float radius;
    private Path path = new Path();
    private RectF rect = new RectF();
    private float strokeWidth;
    private Paint strokePaint;
    private int strokeColor;

    public CornerConstraintLayout(Context context) {
        this(context, null);
    }

    public CornerConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerConstraintLayout, defStyleAttr, 0);
        // Radius defaults to 8dp; setRound converts its argument from dp to pixels.
        radius = typedArray.getDimension(R.styleable.CornerConstraintLayout_ccl_radius, CommonUtil.dpToPx(getContext(), 8));
        // The path runs along the view's edge and a stroke is centred on its path, so half of the
        // stroke lies outside the view. Doubling the width means an attribute of 2px leaves about
        // 2px visible inside.
        strokeWidth = typedArray.getDimension(R.styleable.CornerConstraintLayout_ccl_strokeWidth, 0) * 2;
        strokeColor = typedArray.getColor(R.styleable.CornerConstraintLayout_ccl_strokeColor, 0);
        if (strokeWidth != 0) {
            strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
        }
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        rect.set(0, 0, w, h);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        // The border is drawn before the clip is applied, so the clip does not cut it. Children
        // drawn afterwards paint over its inner half.
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        // Restoring removes the clip, so drawing that happens after this view's children is not
        // clipped.
        canvas.restore();
    }

    /**
     * Sets the radius in dp and rebuilds the clip path for the current size.
     */
    public void setRound(int dp){
        this.radius = CommonUtil.dpToPx(getContext(), dp);
        path.reset();
        // This reuses the rect from the last onSizeChanged. Before the first layout that rect is
        // empty, and onSizeChanged will rebuild the path with the new radius anyway.
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        postInvalidate();
    }

}
