/*
 * Animates rings that spread out from a centre point and fade as they grow. Gaining window focus
 * measures the view, sets up the paint, centre and maximum radius, and calls start. start runs a
 * background loop that advances a shared phase by one pixel about every 10 ms and asks for a
 * redraw. onDraw turns that phase into rings spaced waveInterval apart. Losing focus or detaching
 * calls pause, which clears the running flag so the loop ends, while stop asks the loop to end
 * after its current step.
 */
package com.rendalor.cn.widget.circleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.utils.CommonUtil;
import com.evvavo.http.scheduler.RxScheduler;

/*
 * 波纹效果View
 */
public class CircleWaveView extends View {
    //最大扩散半径
    private float maxRadius = -1;
    //波纹扩散间隔
    private int waveInterval = 100;
    //波纹颜色
    private int waveColor = Color.WHITE;
    //第一段宽度
    private float firstWidth = 5f;
    //第二段宽度
    private float secondWidth = 5f;
    //第三段宽度
    private float thirdWidth = 5;
    //波纹移动的当前长度
    private float phase;
    /**
     * Set by stop and read by the loop after each sleep; start clears it.
     */
    private boolean stopRequested;
    //波纹画笔
    private Paint wavePaint;
    //圆心画笔
    private Paint centerPaint;
    //圆心标记
    private float centerX, centerY;
    private float viewWidth, viewHeight;
    //波纹原点圆的半径
    private float centerRadius = 0f;
    //动画线程运行标记
    private volatile boolean animating = false;
    //是否居中绘制
    private boolean centerAlign = true;
    //非居中绘制时圆心距view底部的偏移值
    private float bottomOffset = 0f;
    private boolean hasBackground = true;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        wavePaint = new Paint();
        centerPaint = new Paint();
    }

    /**
     * 确定圆心位置，最大半径，初始波纹位置，开启线程
     */
    private void prepareSizes() {
        // Sizes are read here rather than in the constructor, where getWidth and getHeight are
        // still 0.
        viewWidth = getWidth();
        viewHeight = getHeight();
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(5);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(waveColor);
        if (hasBackground) {
            centerPaint.setStyle(Paint.Style.STROKE);
            centerPaint.setStrokeWidth(waveInterval);
            centerPaint.setColor(Color.argb(0, 0, 0, 0));
        }
        centerX = viewWidth / 2;
        if (centerAlign) {
            centerY = viewHeight / 2;
        } else {
            centerY = viewHeight - bottomOffset;
        }
        // Always half the height, replacing any value given to setMaxRadius.
        maxRadius = viewHeight / 2;
        //初始波纹位置
        phase = maxRadius % waveInterval;
        start();
    }

    /**
     * 在后台线程中推进当前波纹位置{phase}
     */
    public void start() {
        stopRequested = false;
        if (!animating) {
            animating = true;
            RxScheduler.ioDisk(() -> {
                // phase grows by 1 per step; past maxRadius it wraps back to maxRadius %
                // waveInterval, the same start prepareSizes uses, so each cycle begins at the same
                // offset.
                while (animating) {
                    phase += 1;
                    if (phase > maxRadius) {
                        phase = maxRadius % waveInterval;
                        postInvalidate();
                    }
                    postInvalidate();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Once stop() is called the loop exits and clears animating, and start()
                    // resets stopRequested, so the loop can be started again.
                    if (stopRequested){
                        animating = false;
                        break;
                    }
                }
            });
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Clears the running flag directly, so the loop stops at its next check, leaving
        // stopRequested as it was.
        animating = false;
    }

    /**
     * 停止
     */
    public void stop() {
        stopRequested = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // maxRadius is -1 until focus is first gained and 0 for a zero-height view; in both cases
        // nothing is drawn.
        if (maxRadius <= 0) {
            return;
        }
        //从最内层波纹开始，逐圈向外绘制，直到透明度降为0
        float draw = phase % waveInterval;
        while (true) {
            //计算当前透明度，越到最大半径，透明度越接近0
            int alpha = (int) ((1 - draw / maxRadius) * 125f);
            // alpha falls from 125 at radius 0 to 0 at maxRadius, which ends the loop; e.g.
            // maxRadius 250, interval 100 and phase 370 draw radius 70 at alpha 90 and 170 at
            // alpha 40, then 270 gives a negative alpha and stops.
            if (alpha > 0) {
                wavePaint.setAlpha(alpha);
                //计算当前波纹圆的宽度
                if (alpha > 127) {
                    // Width interpolates from firstWidth at alpha 255 to secondWidth at alpha 127.
                    float x = firstWidth - CommonUtil.divideFloat((255 - alpha) * (firstWidth - secondWidth),
                            128f, 2);
                    wavePaint.setStrokeWidth(x);
                } else {
                    // Width shrinks from secondWidth at alpha 128 toward thirdWidth at alpha 0;
                    // e.g. widths 5 and 1 at alpha 64 give 5 - 64 * 4 / 128 = 3.
                    float x = secondWidth - CommonUtil.divideFloat((128 - alpha) * (secondWidth - thirdWidth),
                            128f, 2);
                    wavePaint.setStrokeWidth(x);
                }
                //半径大于中心圆半径时才绘制波纹圆
                if (draw > centerRadius) {
                    // Rings inside the centre circle's radius are skipped, but the radius still
                    // advances.
                    canvas.drawCircle(centerX, centerY, draw, wavePaint);
                }
                //半径增加一个波纹间隔
                draw += waveInterval;
            } else {
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            prepareSizes();
        } else {
            pause();
        }
    }

    /**
     * 设置最大半径
     */
    public void setMaxRadius(float maxRadius) {
        // prepareSizes overwrites this with half the height on the next focus gain.
        this.maxRadius = maxRadius;
    }

    public void setWaveColor(int color) {
        // Applied to the paint in prepareSizes, so it shows after the next focus gain.
        this.waveColor = color;
    }

    public void setWaveInterval(int interval) {
        // Read on every draw and when the loop wraps, so it takes effect right away.
        this.waveInterval = interval;
    }

    public void setCenterAlign(boolean alignCenter) {
        // Read in prepareSizes, so it takes effect on the next focus gain.
        this.centerAlign = alignCenter;
    }

    public void setFirstWidth(float firstWidth) {
        this.firstWidth = firstWidth;
    }

    public void setSecondWidth(float secondWidth) {
        this.secondWidth = secondWidth;
    }

    public void setThirdWidth(float thirdWidth) {
        this.thirdWidth = thirdWidth;
    }

    public void setCenterCircleRadius(float radius) {
        this.centerRadius = radius;
    }
}
