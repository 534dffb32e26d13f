/*
 * Plays a burst of seven small images flying up from a like-style button and sets the button's
 * light or normal image. spawnAnimatedThumbs records the button's bounds in startRect and derives
 * a wider target area, endRect, above it. For each index it adds an ImageView centred on the
 * button to a ConstraintLayout parent. createThumbAnimator gives each view a grow-and-fade-in
 * step, then a move along a cubic Bézier curve to its own column of endRect.
 * PositionUpdateListener moves the view, and RemoveViewOnEndListener takes it out of the parent
 * when the animation ends.
 */
package com.rendalor.h2.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;

import java.util.Random;

/**
 * 功能 大拇哥动画生成帮助类
 */

public class ThumbAnimationHelper {
    /**
     * 按钮所在区域，动画起点
     */
    private RectF startRect;
    /**
     * 大拇指飞散的区域
     */
    private RectF endRect;
    /**
     * 每次生成的大拇指数量
     */
    private final int count = 7;
    /**
     * 随机选用的插值器
     */
    private final Interpolator[] interpolators = new Interpolator[]{
            new LinearInterpolator(),
            new AccelerateInterpolator(),
            new DecelerateInterpolator(),
            new AccelerateDecelerateInterpolator()
    };


    /**
     * 设定正常的大拇指按钮
     */
    public void setThumbImage(ImageView button,boolean isSelect){
        // isSelect picks the light drawable, otherwise the normal one; no animation is played.
        button.setImageResource(isSelect ? R.drawable.img_thumb_light : R.drawable.img_thumb_normal);
    }

    /**
     * 设置仔细甄选的图片
     */
    public void setCarefullyChosenImage(ImageView button, boolean isSelect){
        button.setImageResource(isSelect ? R.drawable.icon_carefully_chosen_light : R.drawable.icon_carefully_chosen_normal);
    }

    /**
     * 播放大拇指按钮动画
     *
     * @param animationLayout 承载动画的父布局
     * @param isSelected      当前点赞状态
     * @param button          点赞按钮控件
     */
    public void animateThumbs(ImageView button, ViewGroup animationLayout, boolean isSelected) {
        //判断是否添加大拇指图片
        spawnAnimatedThumbs(button,animationLayout,isSelected,R.drawable.img_thumb_light);
    }

    /**
     * 设置甄选按钮以及动画
     * @param button 甄选按钮
     * @param animationLayout 动画父控件
     * @param isSelected 是否进行点击
     */
    public void animateCarefullyChosen(ImageView button, ViewGroup animationLayout,boolean isSelected){
        spawnAnimatedThumbs(button,animationLayout,isSelected,R.drawable.icon_carefully_chosen_light);
    }



    /**
     * 产生动画
     * @param button 按钮
     * @param animationLayout 动画父布局
     * @param isSelected 是否选中
     * @param drawableId 飞出的图片资源
     */
    private void spawnAnimatedThumbs(ImageView button, ViewGroup animationLayout, boolean isSelected, int drawableId){
        if (isSelected) {
            // Coordinates come from the button's layout position in its parent, the same space
            // that setX and setY use later.
            startRect = new RectF(button.getLeft(), button.getTop(), button.getRight(), button.getBottom());
            // The target area spans one button width on each side and reaches three heights above
            // the button's top; e.g. a 40x40 button at (100,500) gives left 60, top 380, right
            // 180, bottom 540.
            endRect = new RectF(
                    startRect.left - startRect.width(),
                    startRect.top - 3 * startRect.height(),
                    startRect.right + startRect.width(),
                    startRect.bottom
            );
            for (int i = 0; i < count; i++) {
                // Parents other than ConstraintLayout get no flying images, but the button image
                // below is still switched.
                if (animationLayout instanceof ConstraintLayout) {
                    //创建并添加view实例
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    // Constraining all four edges to the button centres each new view on it before
                    // the animation moves it.
                    params.topToTop = button.getId();
                    params.bottomToBottom = button.getId();
                    params.leftToLeft = button.getId();
                    params.rightToRight = button.getId();
                    final ImageView thumb = new ImageView(button.getContext());
                    thumb.setImageResource(drawableId);
                    thumb.setLayoutParams(params);
                    animationLayout.addView(thumb);
                    Animator animator = createThumbAnimator(thumb, i);
                    animator.addListener(new RemoveViewOnEndListener(thumb,animationLayout));
                    animator.start();
                }
            }
            button.setImageResource(drawableId);
        } else {
            // The normal image matching the animated drawable is set.
            if (drawableId == R.drawable.img_thumb_light) {
                setThumbImage(button,false);
            } else {
                setCarefullyChosenImage(button,false);
            }
        }
    }


    private Animator createThumbAnimator(View view, int column) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.2f, 1f);
        final AnimatorSet firstSet = new AnimatorSet();
        firstSet.setInterpolator(new LinearInterpolator());
        firstSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        firstSet.setTarget(view);
        ValueAnimator pathAnimator = createPathAnimator(view, column);
        //动画实体
        AnimatorSet animatorSet = new AnimatorSet();
        // The first playSequentially call only adds firstSet; the second orders firstSet before
        // pathAnimator, so each view grows in place and then flies.
        animatorSet.playSequentially(firstSet);
        animatorSet.playSequentially(firstSet, pathAnimator);
        // Each view gets one of the four interpolators at random, so the pace differs from view to
        // view.
        animatorSet.setInterpolator(interpolators[new Random().nextInt(interpolators.length)]);
        animatorSet.setTarget(view);
        return animatorSet;
    }

    /**
     * 生成沿贝塞尔曲线移动的动画
     */
    private ValueAnimator createPathAnimator(View view, int column) {

        // Both control points use the column's x with independent random y values, so each curve
        // bends differently while heading to the same column.
        PointF toControl1 = pointForColumn(column);
        PointF toControl2 = pointForColumn(column);

        BezierEvaluator evaluator = new BezierEvaluator(toControl1, toControl2);
        // The start is startRect's top-left corner, and the end is the column's slot on endRect's
        // top edge. With the example endRect (width 120, 7 slots of about 17.1), column 3 ends at
        // x about 111.4, y 380.
        ValueAnimator pathAnimator = ValueAnimator.ofObject(evaluator,
                new PointF(startRect.left, startRect.top),
                new PointF(endRect.left + column * (endRect.width() / count), endRect.top));
        pathAnimator.addUpdateListener(new PositionUpdateListener(view));
        pathAnimator.setTarget(view);
        // The flight lasts 1.5 s after the grow step, which keeps the default animator duration.
        pathAnimator.setDuration(1500);
        return pathAnimator;
    }

    /**
     * 生成贝塞尔曲线的控制点
     */
    private PointF pointForColumn(int column) {

        PointF point = new PointF();
        point.x = endRect.left + column * (endRect.width() / count);
        // The random offset lies in [0, endRect height − button height), i.e. 0 to 119 for the
        // 40-pixel example; nextInt needs a positive bound, so the button must be at least one
        // pixel tall.
        point.y = endRect.top + new Random().nextInt((int) (endRect.height() - startRect.height()));
        return point;
    }

    /**
     * 贝塞尔估值器
     */
    private static class BezierEvaluator implements TypeEvaluator {
        private PointF control1;
        private PointF control2;

        private BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public Object evaluate(float v, Object startValue, Object endValue) {
            return interpolate(v, (PointF) startValue, (PointF) endValue);
        }

        public PointF interpolate(float t,
                                  PointF startValue,
                                  PointF endValue) {
            // This is the cubic Bézier formula with weights f³, 3f²t, 3ft² and t³, where f = 1 −
            // t; t = 0 gives the start point and t = 1 gives the end point.
            float f = 1.0f - t;
            PointF pointF = new PointF();
            pointF.x =
                    startValue.x * (f * f * f)
                            + (3 * control1.x * f * f * t)
                            + (3 * control2.x * f * t * t)
                            + (endValue.x * t * t * t);
            pointF.y =
                    startValue.y * (f * f * f)
                            + (3 * control1.y * f * f * t)
                            + (3 * control2.y * f * t * t)
                            + (endValue.y * t * t * t);
            return pointF;
        }
    }

    /**
     * 数据更新监听器
     */
    private static class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        private PositionUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            final PointF pointF = (PointF) valueAnimator.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            // Alpha falls from 1 to 0 over the flight, replacing the fade-in of the first step,
            // which has ended by then.
            view.setAlpha(1 - valueAnimator.getAnimatedFraction());
        }
    }

    /**
     * 动画结束监听回调从父布局中移除view
     */
    private static class RemoveViewOnEndListener extends AnimatorListenerAdapter {
        private View view;
        private ViewGroup parent;

        public RemoveViewOnEndListener(View view,ViewGroup parent) {
            this.view = view;
            this.parent =  parent;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (parent == null){
                return;
            }
            // The view is removed only after the whole set ends, so finished bursts leave no extra
            // children in the parent.
            parent.removeView(view);
        }
    }
}
