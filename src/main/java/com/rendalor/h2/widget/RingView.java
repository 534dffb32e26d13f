/*
 * Draws an arc around an ellipse of ringWidth by ringHeight, starting at 12 o'clock and sweeping
 * clockwise, stroked with a sweep gradient from startColor to endColor across the drawn part.
 * onMeasure fixes the view size and arc bounds from the box and stroke width, setSweepAngle
 * rebuilds the gradient for the new angle and redraws, and playAnimation drives that setter from 0
 * to 360 degrees.
 */
package com.rendalor.h2.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rendalor.cn.R;

public class RingView extends View {
    private SweepGradient sweepGradient;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();
    private float startAngle = 0f;//开始的角度，相对12点位置而言，依据顺时针方向计算（-90度为调正为12点位置）
    private float sweepAngle = 0f; // 绘制进度，正方向角度

    private float ringHeight;
    private float ringWidth;
    private int startColor;
    private int endColor;
    private float strokeWidth;

    private int viewWidth;//实际view宽
    private int viewHeight;//实际view高

    private int[] gradientColors;

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RingView);
        ringHeight = ta.getDimension(R.styleable.RingView_rgv_boxHeight, 0f);
        ringWidth = ta.getDimension(R.styleable.RingView_rgv_boxWidth, 0f);
        startColor = ta.getColor(R.styleable.RingView_rgv_colorStart, 0);
        endColor = ta.getColor(R.styleable.RingView_rgv_colorEnd, 0);

        strokeWidth = ta.getDimension(R.styleable.RingView_rgv_strokeWidth, 0f);
        ta.recycle();

        //属性设置
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        gradientColors = new int[]{startColor, endColor, Color.WHITE};
    }

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float strokeWidth = this.strokeWidth;
        // The view ignores the specs and is the box plus a full stroke on each side; with a 100 px
        // box and 10 px stroke it is 120 px.
        viewWidth = (int) (ringWidth + strokeWidth * 2);
        viewHeight = (int) (ringHeight + strokeWidth * 2);
        setMeasuredDimension(viewWidth, viewHeight);


        float vHalfHeight = this.ringHeight / 2;
        float widthHalf = ringWidth / 2;

        float pad = this.strokeWidth / 2;
        float centreX = viewWidth * 1f / 2;
        float centreY = viewHeight * 1f / 2;
        // The arc bounds extend half a stroke beyond the box, so in that example they run from 5
        // to 115 and the stroke, centred on the bounds, covers 0 to 10 and 110 to 120.
        final float left = centreX - widthHalf - pad;
        final float top = centreY - vHalfHeight - pad;
        final float right = centreX + widthHalf + pad;
        final float bottom = centreY + vHalfHeight + pad;
        bounds.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //修改绘制起点的角度，使其为竖直向上，-90度顺时针转动，默认起点角度是竖直向右
        canvas.rotate(-90f, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);

        // The rotation also applies to the shader, so gradient position 0 lines up with the arc's
        // start at 12 o'clock.
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;

        //使用sweepAngle来作为颜色扫描的颜色，不是使用startAngle作为颜色扫描的角度。startAngle作为圆弧绘制的起始角度。
        float centreX = viewWidth * 1f / 2;
        float centreY = viewHeight * 1f / 2;
        // Colours run start to end over the swept fraction, then end to white over the rest; at
        // 90° the end colour is reached a quarter of the way round. The centre comes from
        // viewWidth and viewHeight, so it is only correct once onMeasure has run.
        float[] positions = new float[]{0f, sweepAngle / 360f, 1f};
        sweepGradient = new SweepGradient(centreX, centreY, gradientColors, positions);
        paint.setShader(sweepGradient);

        // 视图重绘
        invalidate();
    }

    @SuppressWarnings(value = "unused")
    public float getSweepAngle() {
        return sweepAngle;
    }

    public void playAnimation(AnimatorListenerAdapter callback, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The set holds one animator, so this linear interpolator governs the whole sweep.
        animatorSet.setInterpolator(new LinearInterpolator());
        //播放加载
        animatorSet.playSequentially(createSweepAnimator(duration));
        //监听动画结束事件回调
        animatorSet.addListener(callback);
        animatorSet.start();
    }

    private ObjectAnimator createSweepAnimator(long duration) {
        //执行加载进度条动画
        ObjectAnimator sweepAnimator = ObjectAnimator.ofFloat(this, "sweepAngle", 0f, 360f);
        // ObjectAnimator finds setSweepAngle by the property name sweepAngle, so renaming that
        // setter stops the animation.
        sweepAnimator.setDuration(duration);
        return sweepAnimator;
    }
}
