/*
 * Draws an outlined pill, a rounded rectangle whose corner radius is half the view height, with
 * one line of text centred inside it. The size comes straight from the measure specs, and
 * onMeasure rebuilds the outline rectangle from it. onDraw centres the text using font metrics and
 * the text's measured bounds. Stroke, colours, text size and text start from resources and can be
 * changed through the setters.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.h2.util.ResourceUtil;

public class PerfectTargetView extends View {

    private float cornerRadius;
    private float viewHeight;
    private float viewWidth;
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline rectangle, inset by half the stroke width so the stroke is not clipped at the view
     * edges. It is rebuilt on every measure, which discards any size set by setStrokeRectWidth or
     * setStrokeRectHeight.
     */
    private RectF strokeRect = new RectF();
    private float strokeWidth;
    private String text;
    /**
     * 保存文字绘制大小
     */
    private Rect textBounds = new Rect();

    public PerfectTargetView(Context context) {
        this(context, null);
    }

    public PerfectTargetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerfectTargetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        setStrokeColor(ResourceUtil.ResourceGetter.getColorFromView(this, R.color.yoga_base_color));
        setStrokeWidth(ResourceUtil.ResourceGetter.getDimensionAsFloat(this, R.dimen.dp_1_5));
        // Gives the text paint this display's density.
        textPaint.density = getResources().getDisplayMetrics().density;
        setTextColor(ResourceUtil.ResourceGetter.getColorFromView(this, R.color.yoga_base_color));
        setTextSize(ResourceUtil.ResourceGetter.getDimensionOffsetFromView(this, R.dimen.dp_16));
        setText(ResourceUtil.ResourceGetter.getStringFromView(this, com.bun.miitmdid.R.string.app_name));
    }

    /**
     * The stored width reaches strokeRect only at the next onMeasure, where it sets the inset; the
     * paint uses it at the next draw.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes whatever the mode, so with wrap_content the view takes the largest
        // size the parent allows. Example: 200 x 60 px with a 3 px stroke gives strokeRect from
        // 1.5, 1.5 to 198.5, 58.5 and a corner radius of 30.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        strokeRect.set(0, 0, viewWidth, viewHeight);
        strokeRect.inset(strokeWidth / 2, strokeWidth / 2);
        cornerRadius = viewHeight / 2f;
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(Color.parseColor("#00000000"), 0, 0, 0);
        // 绘制描边圆角矩形
        canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
        // 获取文字的FontMetricsInt
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt(); // 获取与文本相关的信息
        // 修正y值，使文字居中显示
        float baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2f - fontMetricsInt.bottom + viewHeight / 2f;
        if (text != null) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // 绘制文字
            canvas.drawText(text, (viewWidth - textBounds.width()) / 2f, baseline, textPaint);
        }
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * Recentres the outline horizontally at the given width and keeps its top and bottom: in a 200
     * px view, 120 gives left 40 and right 160. It relies on viewWidth from the last measure.
     */
    public void setStrokeRectWidth(float strokeWidth) {
        strokeRect.left = (viewWidth - strokeWidth) / 2;
        strokeRect.right = viewWidth - strokeRect.left;
        invalidate();
    }

    /**
     * Vertical counterpart of setStrokeRectWidth; the corner radius stays at half the view height.
     */
    public void setStrokeRectHeight(float height) {
        strokeRect.top = (viewHeight - height) / 2;
        strokeRect.bottom = viewHeight - strokeRect.top;
        invalidate();
    }
}
