/*
 * Draws a row of count vertical bars that, while animating, grow and shrink on a 75 ms loop posted
 * to a Handler. The first onMeasure sets each bar's starting fill level through layoutStars and
 * its rectangle through updateStars; the frame task then calls updateStars and invalidate on every
 * tick. Each Star keeps its own fill level and direction, and layoutMode decides whether bars grow
 * from their vertical centre (0) or from the bottom (1). stopAnimation restores the starting
 * levels, and window attach and detach restart or cancel the loop.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.rendalor.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟音量的频率的条形
 * 加载开启播放动画和关闭播放动画
 */
public class RateView extends View {
    private int count;//总数
    private float starWidth;
    private float height; //总高
    private float spacing; //间距
    private float edgeGap;//距离顶边的距离
    private boolean rounded;

    private List<Star> stars = new ArrayList<>();
    private boolean laidOut;
    private boolean animating = false;
    private int layoutMode;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Handler handler = new Handler();
    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // Every tick moves each bar one step and reposts itself, so the loop runs until
            // removeCallbacks is called.
            updateStars();
            invalidate();
            //循环执行
            handler.postDelayed(frameTask, 75);
        }
    };

    public RateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //手机设备特定的参数，与屏幕的分辨率和密度有关
        DisplayMetrics dm = getResources().getDisplayMetrics();
        paint.setStyle(Paint.Style.FILL);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RateView);
        count = ta.getInt(R.styleable.RateView_rtv_itemCount, 5);// 总共条目
        //工具函数进行px转换
        starWidth = ta.getDimension(R.styleable.RateView_rtv_itemWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        spacing = ta.getDimension(R.styleable.RateView_rtv_spacing, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        edgeGap = ta.getDimension(R.styleable.RateView_rtv_edge, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        rounded = ta.getBoolean(R.styleable.RateView_rtv_rounded, true);//默认圆角

        setColor(ta.getColor(R.styleable.RateView_rtv_color, Color.WHITE));
        layoutMode = ta.getInt(R.styleable.RateView_rtv_style, 0);
        ta.recycle();//回收资源

        // Horizontal positions are fixed here from width and spacing; only top and bottom change
        // later.
        for (int i = 0; i < count; i++) {
            Star star = new Star();
            star.left = i * starWidth + i * spacing;
            star.right = star.left + starWidth;
            stars.add(star);
        }
    }

    public RateView(Context context) {
        this(context, null);
    }

    public RateView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);//获取高度
        // Width comes from the bars, ignoring the width spec; 5 bars of 2 px with 3 px spacing
        // measure 5×2 + 4×3 = 22 px.
        int width = (int) (starWidth * count + spacing * (count - 1));//测量宽度
        setMeasuredDimension(width, (int) height);

        // Starting levels are set only on the first measure, using that pass's height, so later
        // height changes do not reposition them until stopAnimation.
        if (laidOut) return;
        //为每个条形设置初始位置
        layoutStars();
        //更新位置
        updateStars();
        laidOut = true;
    }

    //设置初始位置
    private void layoutStars() {
        //动画特效起始位置
        final float total = stars.size();
        float middle = total / 2;
        int midIndex = (int) middle;
        int size = (int) total;
        for (int i = 0; i < size; i++) {
            Star star = stars.get(i);
            star.forward = true;

            // Mode 0 example with 5 bars and height 100 (step 20, midIndex 2): levels 10, 30, 100,
            // 50, 20. The checks run first, middle, last, so with 2 bars the second is full
            // height.
            if (layoutMode == 0) {
                if (i == 0) {//第一个条目默认0.5倍
                    star.fillLevel = height / total * 0.5f;
                } else if (i == midIndex) {//获取中间位置，直接满格显示
                    star.fillLevel = height;
                } else if (i == total - 1) {//最后一个默认1.0倍
                    star.fillLevel = height / total * 1f;
                } else {
                    if (i < midIndex) {//左右两次为1.5 2.5 ...
                        star.fillLevel = height / total * (i + 0.5f);
                    } else {
                        star.fillLevel = height / total * (i - 0.5f);
                    }
                }
            } else if (layoutMode == 1) {
                // The same 5 bars in mode 1 give 70, 38, 100, 42, 10. Other modes leave fillLevel
                // untouched, and advance then draws full-height bars.
                if (i == 0) {//第一个条目默认3.5倍
                    star.fillLevel = height / total * 3.5f;
                } else if (i == midIndex) {//获取中间位置，直接满格显示
                    star.fillLevel = height;
                } else if (i == total - 1) {//最后一个默认0.5倍
                    star.fillLevel = height / total * 0.5f;
                } else {
                    if (i < midIndex) {
                        star.fillLevel = height / total * (i + 0.9f);
                    } else {
                        star.fillLevel = height / total * (i - 0.9f);
                    }
                }
            }
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setColorRes(int resId) {
        setColor(getResources().getColor(resId));
    }

    public void startAnimation() {
        // Removing any pending frame before posting keeps a single loop; a second concurrent loop
        // would double the step rate.
        animating = true;
        //开启动画
        handler.removeCallbacks(frameTask);
        handler.post(frameTask);
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        handler.removeCallbacks(frameTask);
        //更新停止
        layoutStars();
        updateStars();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animating flag outlives detachment, so a view reattached while animating resumes its
        // loop.
        if (animating) {
            handler.removeCallbacks(frameTask);
            handler.post(frameTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(frameTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //遍历绘制
        for (int i = 0, size = stars.size(); i < size; i++) {
            Star star = stars.get(i);
            if (rounded) {
                // Corners use the bar width as both radii.
                canvas.drawRoundRect(star.bounds, starWidth, starWidth, paint);
            } else {
                canvas.drawRect(star.bounds, paint);
            }
        }
    }

    private void updateStars() {
        for (int i = 0, size = stars.size(); i < size; i++) {
            Star star = stars.get(i);
            star.advance(layoutMode, height, edgeGap);
        }

    }

    private static class Star {
        private float fillLevel;//表现数值
        private float left;
        private float right;
        private RectF bounds = new RectF();//动画绘制区域
        public boolean forward = true;

        private void advance(int layoutMode, float totalHeight, float edgeGap) {
            final float total = totalHeight - edgeGap;
            // Each step is a quarter of the height less edgeGap; with height 100 and edgeGap 4 the
            // step is 24.
            float deltaLevel = total / 4;
            //两段式的变化范围
            if (forward) {
                fillLevel += deltaLevel;
            } else {
                fillLevel -= deltaLevel;
            }

            //超过总高度或小于0时反向
            if (fillLevel > totalHeight) {
                // On overshoot the level moves back half a step and reverses: 90 + 24 = 114
                // becomes 102 and starts falling. It can stay above the height for a frame, which
                // the full-height check below absorbs.
                fillLevel -= deltaLevel / 2;
                forward = false;
            } else if (fillLevel < 0) {
                fillLevel += deltaLevel / 2;
                forward = true;
            }

            float top = 0;
            float bottom = totalHeight;
            if (layoutMode == 0) {//中间向上下都延伸
                // Mode 0 centres the bar: level 50 in height 100 spans 25 to 75.
                float space = (totalHeight - fillLevel) * 0.5f;
                top = space;
                bottom = top + fillLevel;
            } else if (layoutMode == 1) {//从底到上方
                top = totalHeight - fillLevel;
                bottom = totalHeight;
            }

            //达到总高度时，直接满高度
            if (bottom - top >= totalHeight) {
                // Also catches a level above the height, which would otherwise extend past the
                // view.
                top = 0;
                bottom = totalHeight;
            }

            //更新区域大小
            bounds.set(left, top, right, bottom);
        }
    }
}
