package com.rendalor.cn.widget.ScaleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.rendalor.cn.R;

/**
 * A ruler that scrolls under a fixed pointer (height, weight, frequency pickers): one tick a unit between
 * minValue and maxValue (the layout's scale_min_value and scale_max_value, or setMin and setMax),
 * scaleSpacing pixels apart. Subclasses lay the ticks out and draw them; this class keeps the values,
 * scrolls the content with its Scroller and tells the listener the value under the pointer.
 */
public abstract class BaseScaleView extends View {

    public interface OnScrollListener {
        void onScaleScroll(int scale);
    }

    protected int minValue = 0;
    protected int maxValue = 100;
    /** 1: every tick is a big one with its own label; otherwise every tenth. */
    protected int scaleMode = 0;
    protected int scaleSpacing;
    protected int viewHeight;
    protected int viewWidth;
    protected int contentWidth;
    protected int largeScaleHeight;
    protected int smallScaleHeight;
    protected int textBottomOffset;
    protected int pointerHalfWidth;
    protected int pointerHeight;

    protected int currentValue;
    protected int lastValue;
    protected int initialCenterValue;
    protected int lastTouchX;

    protected Scroller scroller;
    protected OnScrollListener scrollListener;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseScaleView(Context context) {
        this(context, null);
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The range that the screen's layout gives (a height in cm, a weight in tenths of a kg, weeks).
        TypedArray range = context.obtainStyledAttributes(attrs, R.styleable.BaseScaleView);
        minValue = range.getInt(R.styleable.BaseScaleView_scale_min_value, minValue);
        maxValue = range.getInt(R.styleable.BaseScaleView_scale_max_value, maxValue);
        range.recycle();
        float density = getResources().getDisplayMetrics().density;
        scaleSpacing = Math.max(1, (int) (8 * density));
        viewHeight = (int) (60 * density);
        largeScaleHeight = viewHeight / 2;
        smallScaleHeight = viewHeight / 4;
        textBottomOffset = (int) (6 * density);
        pointerHalfWidth = (int) (6 * density);
        pointerHeight = (int) (10 * density);
        scroller = new Scroller(context);

        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(ContextCompat.getColor(context, R.color.yoga_base_color));
        // Before the view has a parent its own size is free; the inflater's layout params replace these.
        layoutContent(context);
    }

    /** Sets contentWidth (and the size the content asks for) from the range and the spacing. */
    protected abstract void layoutContent(Context context);

    protected abstract void drawBackground(Canvas canvas, Paint paint);

    protected abstract void drawScale(Canvas canvas, Paint linePaint, Paint textPaint);

    /** Draws the pointer and works out the value under it. */
    protected abstract void drawPointer(Canvas canvas, Paint paint);

    /** Scrolls (from the start) so that the value stands under the pointer. */
    public abstract void scrollToValue(int value);

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setMin(int min) {
        minValue = min;
        invalidate();
    }

    public void setMax(int max) {
        maxValue = max;
        invalidate();
    }

    /** Shows the given value under the pointer. */
    public void setCurScale(int value) {
        scroller.startScroll(0, 0, 0, 0, 0);
        scroller.abortAnimation();
        currentValue = value;
        lastValue = value;
        scrollToValue(value);
    }

    public int getCurrentValue() {
        return currentValue;
    }

    protected void scrollByDistance(int dx, int dy) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas, backgroundPaint);
        drawScale(canvas, linePaint, textPaint);
        drawPointer(canvas, pointerPaint);
    }
}
