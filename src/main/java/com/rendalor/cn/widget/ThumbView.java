/*
 * Shows a thumb icon fixed at the bottom centre and, on request, launches seven temporary copies
 * that grow in, fly along cubic Bézier curves to evenly spaced points on the top edge while fading
 * out, and then remove themselves. The box size comes from the light drawable's intrinsic size at
 * construction, and onMeasure always reports that size. startAnimation(true) builds one
 * grow-then-fly AnimatorSet per copy. PathUpdateListener moves and fades each copy using
 * BezierEvaluator's points, and ViewRemoveListener detaches the copy when its set ends. The shared
 * layoutParams make every copy start at the same spot as the resident icon.
 */
package com.rendalor.cn.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendalor.cn.R;

import java.util.Random;

public class ThumbView extends FrameLayout {
    private int containerWidth;
    private int containerHeight;
    private ImageView imageView;
    private Interpolator[] interpolators;
    private FrameLayout.LayoutParams layoutParams;
    private int itemWidth;
    private int itemHeight;

    public ThumbView(Context context) {
        this(context,null);
    }

    public ThumbView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        Point point = getDrawableSize(getContext());
        itemWidth = point.x;
        itemHeight = point.y;

        // The container is three icons wide and four icons tall. For example, a 40x40 drawable
        // gives a 120x160 box. These sizes are fixed here and never recomputed.
        Point containerSize = getContainerSize(point);
        containerWidth = containerSize.x;
        containerHeight = containerSize.y;

        //设置参数
        layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        // One LayoutParams object is shared by the resident icon and every flying copy, so all of
        // them are first laid out at the bottom centre.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        //动画的移动轨迹
        interpolators = new Interpolator[]{
                new LinearInterpolator(),
                new AccelerateInterpolator(),
                new DecelerateInterpolator(),
                new AccelerateDecelerateInterpolator()
        };

        //开始创建对象
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        // The resident icon starts with the normal, unlit drawable.
        setThumbResource(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent spec asked for with the box computed in setupViews; super
        // still runs so that the children get measured.
        setMeasuredDimension(containerWidth,containerHeight);
    }

    public static Point getDrawableSize(Context context){
        Drawable drawable = context.getResources().getDrawable(R.drawable.img_thumb_light);
        return new Point(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
    }

    public static Point getContainerSize(Point point){
        return new Point(point.x * 3,point.y * 4);
    }

    public void setThumbResource(boolean isStart){
        imageView.setImageResource(isStart?R.drawable.img_thumb_light:R.drawable.img_thumb_normal);
    }

    public void startAnimation(boolean isStart){
        if (isStart){
            // Seven copies, index 0 to 6; the index picks the end slot of each copy on the top
            // edge.
            for (int i = 0; i < 7; i++) {
                 ImageView imageView=new ImageView(getContext());
                 imageView.setImageResource(R.drawable.img_thumb_light);
                 imageView.setLayoutParams(layoutParams);
                 addView(imageView);
                Animator animator=createAnimator(imageView,i);
                // Each copy removes itself when its whole set ends, so copies do not pile up
                // across repeated starts.
                animator.addListener(new ViewRemoveListener(imageView));
                animator.start();
            }
            // Here imageView is the resident field, not the loop's local copy, so the bottom icon
            // switches to the lit drawable.
            imageView.setImageResource(R.drawable.img_thumb_light);
        }else{
            setThumbResource(false);
        }
    }

    private Animator createAnimator(View imageView,int index){
        ObjectAnimator objectAnimatorAlpha= ObjectAnimator.ofFloat(imageView, View.ALPHA,0.2f,1.0f);
        ObjectAnimator objectAnimatorScaleX= ObjectAnimator.ofFloat(imageView, View.SCALE_X,0.2f,1.0f);
        ObjectAnimator objectAnimatorScaleY= ObjectAnimator.ofFloat(imageView, View.SCALE_Y,0.2f,1.0f);
        AnimatorSet animatorSet1=new AnimatorSet();
        animatorSet1.setInterpolator(new LinearInterpolator());
        animatorSet1.playTogether(objectAnimatorAlpha,objectAnimatorScaleX,objectAnimatorScaleY);
        animatorSet1.setTarget(imageView);

        ValueAnimator pathAnimator= createPathAnimator(imageView,index);

        AnimatorSet animatorSet2=new AnimatorSet();
        animatorSet2.playSequentially(animatorSet1);
        animatorSet2.playSequentially(animatorSet1,pathAnimator);
        // The interpolator is picked at random for each copy, so the seven flights differ in
        // pacing.
        animatorSet2.setInterpolator(interpolators[new Random().nextInt(interpolators.length)]);
        animatorSet2.setTarget(imageView);
        return animatorSet2;
    }

    private ValueAnimator createPathAnimator(View imageView,int index){
        //1.创建动画
        BezierEvaluator bezierEvaluator=new BezierEvaluator(createStartPoint(index),createStartPoint(index));
        // The start point is the top-left position that centres the icon on the bottom edge. The
        // end point is x = (containerWidth/7)*index on the top edge, using integer division. For a
        // 40x40 icon in a 120x160 box, each slot is 17 wide, so index 3 flies from (40,120) to
        // (51,0).
        ValueAnimator animator=ValueAnimator.ofObject(bezierEvaluator,new PointF((containerWidth-itemWidth)/2,containerHeight-itemHeight)
                , new PointF(containerWidth / 7 * index,0));
        animator.addUpdateListener(new PathUpdateListener(imageView));
        animator.setTarget(imageView);
        // The flight lasts 1500 ms; the grow phase keeps the animators' default duration.
        animator.setDuration(1500);
        return animator;
    }

    private PointF createStartPoint(int index){
        PointF pointF=new PointF();
        pointF.x=containerWidth / 7 * index;
        // Both control points come from this method, so they share the slot x but each gets its
        // own random y in [0, containerHeight-itemHeight), for example 0 to 119 for the 120x160
        // box. nextInt needs that bound to be positive, which requires a drawable with a positive
        // intrinsic height.
        pointF.y= new Random().nextInt(containerHeight - itemHeight);
        return pointF;
    }

    private class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener{

        private View view;
        private PathUpdateListener(View view) {
          this.view=view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF= (PointF) animation.getAnimatedValue();
            // setX and setY place the copy's top-left corner inside this layout, moving it away
            // from its gravity position.
            view.setX(pointF.x);
            view.setY(pointF.y);
            // Replaces the alpha that the grow phase left at 1, so the copy fades from opaque to
            // transparent as the flight progresses.
            view.setAlpha(1-animation.getAnimatedFraction());
        }
    }

    private class ViewRemoveListener extends AnimatorListenerAdapter{
     private   View view;
        private ViewRemoveListener(View view) {
            this.view=view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Calls the enclosing ThumbView's removeView, which detaches the finished copy.
            removeView(view);
        }
    }

    /**
     * Evaluates a cubic Bézier with fixed inner control points; the animator supplies the outer
     * start and end points.
     */
    private static class BezierEvaluator implements TypeEvaluator{
        // 两个控制点
        private PointF pointF1;
        private PointF pointF2;
        private BezierEvaluator(PointF pointF1,PointF pointF2){
            this.pointF1=pointF1;
            this.pointF2=pointF2;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
           PointF startPoint= (PointF)startValue;
           PointF endPoint= (PointF)endValue;
           return bezierPoint(fraction,startPoint,endPoint);
        }

        /**
         * Computes (1-t)^3*P0 + 3t(1-t)^2*P1 + 3t^2(1-t)*P2 + t^3*P3 on each axis. t=0 gives the
         * start, t=1 gives the end, and t=0.5 weights the four points 0.125, 0.375, 0.375 and
         * 0.125. Each call returns a new PointF.
         */
        public PointF bezierPoint(float fraction,PointF start,PointF end){
            float valueTime=1.0f-fraction;
            PointF pointF=new PointF();
            pointF.x=start.x*valueTime*valueTime*valueTime
                    +3*pointF1.x*fraction*valueTime*valueTime
                    +3*pointF2.x*fraction*fraction*valueTime
                    +end.x*fraction*fraction*fraction;

            pointF.y=start.y*valueTime*valueTime*valueTime
                    +3*pointF1.y*fraction*valueTime*valueTime
                    +3*pointF2.y*fraction*fraction*valueTime
                    +end.y*fraction*fraction*fraction;
            return pointF;
        }
    }

}
