/*
 * Draws a circular progress ring: a full track circle and an arc of sweepAngle degrees from
 * startAngle, with colours, width, angles and cap taken from XML attributes. Geometry and paints
 * are set up on window focus gain, using the view width as the side of a square drawing area.
 * start runs a background loop that grows the arc by one degree about every 10 ms and redraws
 * until pause sets the paused flag, and complete pauses and shows a full ring.
 */
package com.rendalor.cn.widget.circleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.evvavo.http.scheduler.RxScheduler;

public class CommonCircleView extends View {
    //是否停止
    private boolean paused;
    //是否空闲
    private boolean idle;
    private Paint progressPaint, trackPaint;
    //进度颜色
    private int progressColor;
    //线粗
    private int strokeWidth;
    //背景色
    private int trackColor;
    //进度扫过角度 【0-360】
    private int sweepAngle;
    //开始的角度
    private int startAngle;
    //线头样式
    private int capStyle;
    /**
     * Side of the square drawing area, taken from the width; it and the centre stay 0 until focus
     * is first gained.
     */
    private int viewSize;
    //圆心坐标
    private int centerX, centerY;

    public CommonCircleView(Context context) {
        this(context, null);
    }

    public CommonCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paused = false;
        idle = true;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonCircleView);
        progressColor = a.getColor(R.styleable.CommonCircleView_ccv_barColor, getResources().getColor(R.color.cn_white_base_color));
        strokeWidth = a.getDimensionPixelOffset(R.styleable.CommonCircleView_ccv_borderWidth, CommonUtil.dpToPx(context, 5));
        trackColor = a.getColor(R.styleable.CommonCircleView_ccv_baseColor, getResources().getColor(R.color.cn_white_60_color));
        // The sweep starts at the XML value or 0; the start angle defaults to -90, the top of the
        // circle, since canvas angles run clockwise from three o'clock.
        sweepAngle = a.getInt(R.styleable.CommonCircleView_ccv_angle, 0);
        startAngle = a.getInt(R.styleable.CommonCircleView_ccv_initialAngle, -90);
        capStyle = a.getInt(R.styleable.CommonCircleView_ccv_lineCap, 0);
        initPaints();
    }


    private void initPaints() {
        progressPaint = new Paint();
        trackPaint = new Paint();
    }

    private void configurePaints() {
        //以控件宽度作为绘制区域的边长
        viewSize = this.getWidth();
        centerX = viewSize / 2;
        centerY = viewSize / 2;
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        // Cap 0 is round and 1 is square; any other value keeps the paint's default cap.
        if (capStyle == 0) {
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        } else if (capStyle == 1) {
            progressPaint.setStrokeCap(Paint.Cap.SQUARE);
        }
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track radius and arc bounds are inset by half the stroke so it stays inside the
        // view; a 100 px width with a 10 px stroke gives radius 45 and an arc box from 5 to 95.
        super.onDraw(canvas);
        //画背景圆
        canvas.drawCircle(centerX, centerY, centerX - strokeWidth / 2, trackPaint);
        //画进度圆弧
        canvas.drawArc(new RectF(strokeWidth / 2, strokeWidth / 2,
                viewSize - strokeWidth / 2, viewSize - strokeWidth / 2),
                startAngle, sweepAngle, false, progressPaint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            configurePaints();
        } else {
            // Losing focus stops the loop; focus gain only reconfigures paints and does not start
            // it again.
            pause();
        }
    }

    public void start() {
        // A paused view is reset to idle so a new loop can start; while a loop runs, idle is false
        // and further calls do nothing.
        if (paused) {
            paused = false;
            idle = true;
        }
        if (idle) {
            idle = false;
            RxScheduler.ioDisk(() -> {
                // The body runs at least once; sweepAngle wraps from 361 back to 1, and the loop
                // ends only once paused is set.
                do {
                    sweepAngle += 1;
                    if (sweepAngle > 360) {
                        sweepAngle = sweepAngle - 360;
                    }
                    postInvalidate();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (!paused);
            });
        }
    }

    public void pause() {
        paused = true;
    }

    /**
     * Pausing first asks the loop to stop, then the full 360-degree sweep shows the ring as
     * complete.
     */
    public void complete() {
        pause();
        sweepAngle = 360;
        postInvalidate();
    }
}
