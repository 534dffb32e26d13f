/*
 * Draws a square ring progress indicator. onMeasure makes the view square from the smaller given
 * side and fits the ring's bounds inside it. onDraw paints, in order, a full background ring, a
 * progress arc from the top, a filled inner circle, optional centered text and an optional
 * drawable inside the ring. XML attributes seed the fields in the constructor, and each setter
 * changes a field and calls invalidate. normalizeRange runs after every change to progress or the
 * range. The helper methods near the end combine setters into preset states: icon only, a number
 * on a background, or a drawable over the reached arc.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.rendalor.cn.R;

public class CircleProgressView extends View {

    /**
     * 当前进度
     */
    private float progress;

    /**
     * 最小值
     */
    private float minValue;

    /**
     * 最大值
     */
    private float maxValue;

    /**
     * 文字
     */
    private String text;

    /**
     * 字体颜色
     */
    private int textColor;

    /**
     * 字体大小
     */
    private int textSize;


    /**
     * 开始角度
     */
    private float startAngle;

    /**
     * 圆环边界
     */
    private RectF bounds;

    /**
     * 圆环宽度
     */
    private int strokeWidth;

    /**
     * 圆环背景颜色
     */
    private int backgroundColor;

    /**
     * 进度颜色
     */
    private int progressColor;


    /**
     * 内圆颜色
     */
    private int innerBackgroundColor;

    /**
     * 内容图片
     */
    private Drawable innerDrawable;

    /**
     * One Paint is shared by every drawing step, so each step in onDraw sets its own style, color
     * and size before drawing.
     */
    private Paint paint;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Defaults are set first so each TypedArray getter falls back to them when the attribute is
     * absent. If the XML does not set min and max, both stay 0, and normalizeRange turns that into
     * 0 to 100. text stays null when cpv_text is missing, and onDraw then draws no text.
     */
    public CircleProgressView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        bounds = new RectF();
        strokeWidth = 2;
        progressColor = 0;
        backgroundColor = 0;
        innerBackgroundColor = 0;
        // In Canvas angles -90 degrees is twelve o'clock, so the progress arc starts at the top
        // and runs clockwise.
        startAngle = -90f;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Round caps give both ends of the progress arc rounded tips; Align.CENTER makes the x
        // passed to drawText the middle of the text.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.CircleProgressView);
        strokeWidth = a.getDimensionPixelSize(R.styleable.CircleProgressView_cpv_strokeWidth, strokeWidth);
        progressColor = a.getColor(R.styleable.CircleProgressView_cpv_ringColor, progressColor);
        backgroundColor = a.getColor(R.styleable.CircleProgressView_cpv_ringBackground, backgroundColor);
        progress = a.getFloat(R.styleable.CircleProgressView_cpv_progress, progress);
        minValue = a.getFloat(R.styleable.CircleProgressView_cpv_minValue, minValue);
        maxValue = a.getFloat(R.styleable.CircleProgressView_cpv_maxValue, maxValue);
        innerBackgroundColor = a.getColor(R.styleable.CircleProgressView_cpv_innerBackground, innerBackgroundColor);
        innerDrawable = a.getDrawable(R.styleable.CircleProgressView_cpv_innerDrawable);
        textColor = a.getColor(R.styleable.CircleProgressView_cpv_textColor, textColor);
        textSize = a.getDimensionPixelSize(R.styleable.CircleProgressView_cpv_textSize, textSize);
        text = a.getString(R.styleable.CircleProgressView_cpv_text);
        // The TypedArray is recycled once every attribute is read, and normalizeRange then fixes
        // the range and progress taken from XML.
        a.recycle();
        normalizeRange();
    }

    /**
     * Applied in order: an empty range (min equal to max) becomes 0..100, a reversed range is
     * swapped, and progress is clamped into it. For example min 50 and max 10 become 10..50, and a
     * progress of 70 then becomes 50. Because equality is checked first, setMin(100) on the
     * default 0..100 range makes min equal max and resets the range to 0..100.
     */
    private void normalizeRange() {
        if (minValue == maxValue) {
            minValue = 0f;
            maxValue = 100f;
        }
        if (minValue > maxValue) {
            float oldMin = minValue;
            minValue = maxValue;
            maxValue = oldMin;
        }

        if (progress < minValue) {
            progress = minValue;
        }

        if (progress > maxValue) {
            progress = maxValue;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
        bounds.set(strokeWidth * 0.5f, strokeWidth * 0.5f, size - strokeWidth * 0.5f, size - strokeWidth * 0.5f);
    }

    public void setProgressBackgroundColor(int res) {
        backgroundColor = res;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(strokeWidth);

        //圆环背景
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);
        canvas.drawArc(bounds, 0, 360, false, paint);

        //进度
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        // Sweep angle from progress over the range width: with the default 0..100 range, a
        // progress of 25 gives 25 * 360 / 100 = 90 degrees, a quarter ring from the top.
        // normalizeRange rules out min equal to max, so the divisor is never zero.
        float angle = progress * 360 / (maxValue - minValue);
        canvas.drawArc(bounds, startAngle, angle, false, paint);

        //内圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerBackgroundColor);
        // The radius is half the width less one full stroke, which is the ring's inner edge: with
        // size 100 and stroke 10 the ring spans radii 40 to 50 and this circle fills radius 40.
        canvas.drawCircle(getMeasuredWidth() * 0.5f, getMeasuredHeight() * 0.5f, getMeasuredWidth() * 0.5f - strokeWidth, paint);

        //文字
        if (!TextUtils.isEmpty(text)) {
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Moves the baseline so the text's top-to-bottom box is centered on the view's middle:
            // with top -30 and bottom 8 the offset is 38 / 2 - 8 = 11, so the baseline sits 11
            // pixels below the center.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;
            baseline += getMeasuredHeight() * 0.5f;
            canvas.drawText(text, getMeasuredWidth() * 0.5f, baseline, paint);
        }

        //内容图片
        if (null == innerDrawable) {
            return;
        }
        // The drawable is laid out in the square inside the ring, shifted by one stroke and two
        // strokes smaller overall: with size 100 and stroke 10 it covers 10..90.
        canvas.translate(strokeWidth, strokeWidth);
        innerDrawable.setBounds(0, 0, getMeasuredWidth() - strokeWidth * 2, getMeasuredHeight() - strokeWidth * 2);
        innerDrawable.draw(canvas);
        canvas.translate(0, 0);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // normalizeRange clamps the value, so a progress outside min..max is stored as the nearest
        // end.
        this.progress = progress;
        normalizeRange();
        invalidate();
    }

    public void setMin(float min) {
        minValue = min;
        normalizeRange();
        invalidate();
    }

    public void setMax(float max) {
        maxValue = max;
        normalizeRange();
        invalidate();
    }


    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        // Takes a color resource id and resolves it here, while the constructor reads a color
        // value from XML.
        this.textColor = getResources().getColor(textColor);
        invalidate();
    }

    public void setTextSize(int textSize) {
        // Taken as pixels, as Paint.setTextSize reads it in onDraw.
        this.textSize = textSize;
        invalidate();
    }


    public void setInnerBackgroundResource(int resource) {
        // Takes a color resource id, resolved to the fill color of the inner circle.
        this.innerBackgroundColor = getResources().getColor(resource);
        invalidate();
    }

    public void setInnerDrawableResource(int resource) {
        // Accepts any drawable resource, color resources included; the preset methods pass
        // R.color.transparent to clear the inner image.
        this.innerDrawable = getResources().getDrawable(resource);
        invalidate();
    }

    public void setInnerDrawableTint(int resource) {
        // Does nothing until an inner drawable is set, so it has effect only after
        // setInnerDrawableResource or an XML drawable.
        if (innerDrawable == null)
            return;
        DrawableCompat.setTint(innerDrawable, resource);
        invalidate();
    }

    /**
     * Icon state: the given drawable, a transparent inner circle, progress 0 and no text.
     */
    public void resetProgress(int drawable) {
        setInnerDrawableResource(drawable);
        setInnerBackgroundResource(R.color.transparent);
        setProgress(0f);
        setText("");
    }

    /**
     * Shows the number as text over a filled inner circle, with the inner image cleared.
     */
    public void showProgressWithBackground(int progress) {
        setText(String.valueOf(progress));
        setProgress(progress);
        setInnerBackgroundResource(R.color.cn_yoga_base_bg_color);
        setInnerDrawableResource(R.color.transparent);
    }

    public void showProgressTransparent(int progress) {
        setText(String.valueOf(progress));
        setProgress(progress);
        setInnerBackgroundResource(R.color.transparent);
        setInnerDrawableResource(R.color.transparent);
    }

    /**
     * Keeps the current progress, truncated to an int (42.7 becomes 42), and shows the drawable
     * with no text.
     */
    public void restartFromProgress(int drawable) {
        setProgressWithDrawable((int) progress, drawable);
    }

    /**
     * Hides the text and shows the drawable over a transparent inner circle, with the arc at the
     * given progress.
     */
    public void setProgressWithDrawable(int progress, int drawable) {
        setText("");
        setProgress(progress);
        setInnerBackgroundResource(R.color.transparent);
        setInnerDrawableResource(drawable);
    }

    /** The download states under the names that the list rows give them. */
    public void showIcon(int drawable) {
        resetProgress(drawable);
    }

    public void setIcon(int drawable) {
        resetProgress(drawable);
    }

    public void showProgress(int progress, int drawable) {
        setProgressWithDrawable(progress, drawable);
    }

    public void setProgress(int progress, int drawable) {
        setProgressWithDrawable(progress, drawable);
    }

    /**
     * Goes through the float setter, so the value is clamped like any other progress.
     */
    public void updateProgress(int progress) {
        setProgress((float) progress);
    }

    /** Keeps the progress reached and shows the drawable over it. */
    public void showErrorIcon(int drawable) {
        restartFromProgress(drawable);
    }
}
