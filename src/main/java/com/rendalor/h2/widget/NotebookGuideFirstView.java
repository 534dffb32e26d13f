/*
 * Full-view guide overlay that dims everything except a rounded hole placed by the caller through
 * setHole. A step image is drawn 24dp below the hole, and a next-step image sits under the step
 * image, inset 12dp from its right edge. Bitmaps are built lazily in onDraw after measurement and
 * are kept until recycleBitmaps. Any touch hides the view and notifies the listener.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;

public class NotebookGuideFirstView extends View {
    private Bitmap holeBitmap;
    private Bitmap dimBitmap;
    private Bitmap stepBitmap;
    private Bitmap nextBitmap;
    private Paint maskPaint;
    private RectF holeRect;
    private RectF nextRect;
    private PorterDuffXfermode clearMode;
    private OnViewGoneListener listener;

    private int width;
    private int height;
    private float cornerRadius;

    /**
     * The hole's position and size as last given to setHole; all are zero until then, which makes
     * an empty hole at the origin.
     */
    private float left;
    private float top;
    private float holeWidth;
    private float holeHeight;

    public NotebookGuideFirstView(Context context) {
        this(context, null);
    }

    public NotebookGuideFirstView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotebookGuideFirstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint = new Paint();
        holeRect = new RectF();
        nextRect = new RectF();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (width <= 0 || height <= 0) {
            return;
        }

        // The hole bitmap is created first because building it sets holeRect, which the placement
        // math below reads.
        if (holeBitmap == null) holeBitmap = createHoleBitmap();
        if (dimBitmap == null) dimBitmap = createDimBitmap();
        if (stepBitmap == null) stepBitmap = loadBitmap(R.drawable.img_notebook_guide_step_1);
        if (nextBitmap == null) nextBitmap = loadBitmap(R.drawable.img_notebook_guide_next_step);

        maskPaint.setFilterBitmap(false);

        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(holeBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(clearMode);
        canvas.drawBitmap(dimBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restore();
        // Integer arithmetic drops a half pixel when the width difference is odd. For example,
        // 1081 and 600 give a left edge of 240.
        float bitmapLeft = (width - stepBitmap.getWidth()) / 2;
        // The step image starts 24dp below the bottom edge of the hole.
        float bitmapTop = holeRect.bottom + getResources().getDimension(R.dimen.dp_24);
        canvas.drawBitmap(stepBitmap, bitmapLeft, bitmapTop, null);
        // The next image's right edge sits 12dp inside the step image's right edge, and its top is
        // 12dp below the step image's bottom.
        bitmapLeft += stepBitmap.getWidth() - nextBitmap.getWidth()
                - getResources().getDimension(R.dimen.dp_12);
        bitmapTop += stepBitmap.getHeight() + getResources().getDimension(R.dimen.dp_12);
        // Set on each draw to the next image's bounds in view coordinates.
        nextRect.set(bitmapLeft, bitmapTop, bitmapLeft + nextBitmap.getWidth(), bitmapTop + nextBitmap.getHeight());
        canvas.drawBitmap(nextBitmap, bitmapLeft, bitmapTop, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, including the first down, hides the view.
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onViewGone();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {

        return true;
    }


    /**
     * The width and height parameters shadow the view-size fields, so the check below uses
     * this.width and this.height for the measured size.
     */
    public void setHole(float left, float top, float width, float height, float radius) {
        this.left = left;
        this.top = top;
        this.holeWidth = width;
        this.holeHeight = height;
        cornerRadius = radius;
        // Before measurement the geometry is only stored; onDraw builds the hole from it later.
        if (this.width == 0 || this.height == 0) {
            return;
        }
        holeBitmap = createHoleBitmap();
        invalidate();
    }

    private Bitmap createHoleBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The hole rectangle is rebuilt from the stored geometry each time, so setHole values take
        // effect here.
        holeRect.set(left, top, left + holeWidth, top + holeHeight);
        canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    private Bitmap createDimBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.cn_black_60_color));
        canvas.drawRect(new RectF(0, 0, width, height), paint);
        return bitmap;
    }

    private Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setAction(OnViewGoneListener listener) {
        this.listener = listener;
    }
    public interface OnViewGoneListener {
        void onViewGone();
    }

    /**
     * Each bitmap is recycled and set to null, so a later onDraw would rebuild it instead of
     * drawing a recycled bitmap.
     */
    public void recycleBitmaps() {
        if (holeBitmap != null && !holeBitmap.isRecycled()) {
            holeBitmap.recycle();
            holeBitmap = null;
        }
        if (dimBitmap != null && !dimBitmap.isRecycled()) {
            dimBitmap.recycle();
            dimBitmap = null;
        }
        if (stepBitmap != null && !stepBitmap.isRecycled()) {
            stepBitmap.recycle();
            stepBitmap = null;
        }
        if (nextBitmap != null && !nextBitmap.isRecycled()) {
            nextBitmap.recycle();
            nextBitmap = null;
        }
    }

}
