/*
 * A rounded-corner gradient view with a light spot that runs endlessly around its border. On each
 * size change it rebuilds a rounded-rect clip and, with autoAnimate on, a looping animator that
 * moves the light view along a rectangle the size of the view. dispatchDraw clips every child, the
 * light included, to the rounded shape. Attaching the view starts the animator, and detaching it
 * cancels it.
 */
package com.rendalor.cn.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.rendalor.kotlin.extensions.NumberExtensionsKt;

public final class LightEffectLinGraCornerView extends LinGradientCornerView {
    private static final int lightSize = NumberExtensionsKt.dpToPx(50.0F);
    private static final int lightThickness = NumberExtensionsKt.dpToPx(4.0F);
    private RalGradientView lightView;
    private PathMeasure pathMeasure;
    private ValueAnimator animator;
    private float position[] = new float[2];

    public LightEffectLinGraCornerView(Context context) {
        super(context);
        initViews(context);
    }

    public LightEffectLinGraCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LightEffectLinGraCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private Path path;

    private void initViews(Context context) {
        // Clears any existing children first, then adds the light view at index 0 so children
        // added later draw over it.
        removeAllViews();
        path = new Path();
        lightView = new RalGradientView(context, lightSize);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lightSize, lightSize);
        params.topMargin = lightSize / 2;
        lightView.setLayoutParams(params);
        addView(lightView, 0);
    }

    private boolean autoAnimate = true;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (autoAnimate) {
            updateGradient();
        }

        path.reset();
        RectF rect = new RectF();
        rect.set(0, 0, w, h);
        // The clip is rebuilt on every size change, so it always matches the current bounds and
        // corner radius.
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator that a detach cancelled; before the first size change there is no
        // animator yet.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 生成光效动画
     */
    private void updateGradient() {
        // Every corner is shifted by half the light size, so the light's centre, not its top-left
        // corner, travels along the edge.
        PointF start = new PointF(-lightSize / 2, -lightSize / 2);
        PointF end = new PointF(width - lightSize / 2, -lightSize / 2);
        PointF end2 = new PointF(width - lightSize / 2, height - lightSize / 2);
        PointF end3 = new PointF(-lightSize / 2, height - lightSize / 2);
        Path path = new Path();
        path.moveTo(start.x, start.y);
        path.lineTo(end.x, end.y);
        path.lineTo(end2.x, end2.y);
        path.lineTo(end3.x, end3.y);
        path.lineTo(start.x, start.y);
        // For a 300 by 100 px view the loop is 2*(300+100) = 800 px long, covered in 1400 ms at a
        // steady speed.
        pathMeasure = new PathMeasure(path, true);
        position = new float[2];
        if (animator != null) {
            // The old animator is cancelled so that only one animator ever moves the light.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(1400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                float distance = (float) value.getAnimatedValue();
                // Each frame turns the distance travelled into an x, y point on the loop and
                // places the light's top-left corner there.
                pathMeasure.getPosTan(distance, position, null);
                lightView.setX(position[0]);
                lightView.setY(position[1]);
            }
        });
        animator.start();
    }
}
