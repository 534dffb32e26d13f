/*
 * Draws a bitmap through a 40 by 40 mesh that pulls it up and in toward an anchor point as a
 * position runs from 0 to 1. setData must be called before startAnim, because it supplies the
 * bitmap, the sizes and the anchor that WaveMesh reads. startAnim drives setPos, which invalidates
 * the view, and onDraw then asks WaveMesh for fresh vertices on each frame.
 */
package com.rendalor.cn.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class NewUserGiftAnimView extends View {
    /**
     * The animation progress, from 0 to 1 when driven by startAnim.
     */
    private float position;
    private final WaveMesh meshCalculator;
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public NewUserGiftAnimView(Context context) {
        this(context, null);
    }

    public NewUserGiftAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserGiftAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        meshCalculator = new WaveMesh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && meshCalculator != null) {
            float[] verts = meshCalculator.computeMesh(position);
            // The vertex array holds (40 + 1) × (40 + 1) points, each with an x and a y, which is
            // the size drawBitmapMesh needs for these column and row counts.
            canvas.drawBitmapMesh(bitmap, meshCalculator.getColumns(),meshCalculator.getRows(), verts, 0, null, 0, paint);
        }
    }

    public void setPos(float position) {
        this.position = position;
        invalidate();
    }

    /**
     * The bitmap is drawn over width by height, and drawn in towards the anchor point as the
     * animation runs.
     */
    public void setData(Bitmap bitmap, int width, int height, Point anchor) {
        // The bitmap must not be null, because its height is read here; curlStart is set to the
        // width, which makes the right edge narrow toward the anchor as the left edge does.
        this.bitmap = bitmap;
        meshCalculator.meshWidth = width;
        meshCalculator.meshHeight = height;
        meshCalculator.curlStart = width;
        meshCalculator.pageHeight = bitmap.getHeight();
        meshCalculator.anchor = anchor;
    }

    /** Runs the position from 0 to 1; the listener hears the animation's start and end. */
    public void startAnim(Animator.AnimatorListener listener) {
        // The values are eased by an accelerate-decelerate interpolator, and then eased again
        // inside each row's width calculation.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> setPos((float) animation.getAnimatedValue()));
        animator.addListener(listener);
        animator.start();
    }

    public static class WaveMesh {
        private int columns = 40;
        private int rows = 40;
        private float meshWidth, meshHeight;
        private Point anchor;
        private float pageHeight;
        private float curlStart;
        private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        /**
         * The image top starts at bottom = meshHeight - pageHeight and rises by s × position ×
         * factor. For example, with meshHeight 1000, pageHeight 400 and anchor.y 100, bottom is
         * 600 and s is 500, so startY is 100 at position 0.5 and -650 at position 1. Rows below
         * bottom keep the full width, rows above anchor.y collapse to anchor.x, and rows in
         * between narrow along the two curves.
         */
        private float[] computeMesh(float mPositionRadio) {
            final int mWidth = columns, mHeight = rows;
            float[] verts = new float[(mWidth + 1) * (mHeight + 1) * 2];
            try {
                float bottom = meshHeight - pageHeight;
                float s = bottom - anchor.y;
                float factor = mPositionRadio <= 0.5f ? 2 : 2.5f;
                float startY = bottom - s * (mPositionRadio * factor);
                CurveSegment s1 = new CurveSegment(0, anchor.x, bottom, anchor.y);
                CurveSegment s2 = new CurveSegment(curlStart, anchor.x, bottom, anchor.y);
                int index = 0;
                for (int y = 0; y <= mHeight; y++) {
                    for (int x = 0; x <= mWidth; x++) {
                        final float py = pageHeight * y / mHeight + startY;
                        float x1, x2;
                        if (py > bottom) {
                            x1 = 0; x2 = meshWidth;
                        } else if (py < anchor.y) {
                            x1 = anchor.x; x2 = anchor.x;
                        } else {
                            x1 = s1.interpolate(py); x2 = meshWidth - s2.interpolate(py);
                        }
                        // Spreads the row's columns evenly between its left and right edges.
                        float px = (x2 - x1) * x / mWidth + x1;
                        verts[index++] = px;
                        verts[index++] = py;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return verts;
        }

        public int getColumns() {
            return columns;
        }

        public int getRows() {
            return rows;
        }

        private class CurveSegment {

            private float fromY, fromX, toX, toY;

            CurveSegment(float fromX, float toX, float fromY, float toY) {
                this.fromX = fromX;
                this.fromY = fromY;
                this.toX = toX;
                this.toY = toY;
            }

            /**
             * Scales the horizontal distance by the eased fraction of the height covered. For
             * example, going from y 600 to 100, a y of 350 gives a fraction of 0.5, which the
             * interpolator maps to 0.5, so half the distance is used.
             */
            public float interpolate(float y) {
                float override = Math.abs(fromX - toX);
                float totalHeight = Math.abs(fromY - toY);
                float currentHeight = Math.abs(fromY - y);
                return override * interpolator.getInterpolation(currentHeight/totalHeight);
            }
        }
    }
}
