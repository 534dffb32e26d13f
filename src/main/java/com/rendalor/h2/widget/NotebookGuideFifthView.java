/*
 * Full-view guide overlay that dims everything except a strip 52dp tall along the bottom edge. A
 * step image is drawn above that strip, and an end image sits under the step image's right edge.
 * Bitmaps are created lazily in onDraw once the view has a size and are kept until recycleBitmaps.
 * setCornerRadius rebuilds only the hole. Any touch hides the view and notifies the listener.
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
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.CommonUtil;

public class NotebookGuideFifthView extends View {
    private Bitmap maskBitmap;
    private Bitmap dimBitmap;
    private Bitmap stepBitmap;
    private Bitmap endBitmap;
    private Paint maskPaint;
    /**
     * createHoleBitmap fills this rectangle, so it only holds the strip's position after the hole
     * bitmap has been built; onDraw reads its top edge.
     */
    private RectF holeRect;
    /**
     * Set on each draw to the end image's bounds in view coordinates.
     */
    private RectF endRect;
    private PorterDuffXfermode clearMode;
    private OnViewGoneListener listener;

    private int width;
    private int height;
    private float cornerRadius;

    public NotebookGuideFifthView(Context context) {
        this(context, null);
    }

    public NotebookGuideFifthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotebookGuideFifthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint = new Paint();
        holeRect = new RectF();
        endRect = new RectF();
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

        // The hole bitmap must be created first so that holeRect is set before the layout math
        // below uses holeRect.top.
        if (maskBitmap == null) maskBitmap = createHoleBitmap();
        if (dimBitmap == null) dimBitmap = createDimBitmap();
        if (stepBitmap == null) stepBitmap = loadBitmap(R.drawable.img_notebook_guide_step_5);
        if (endBitmap == null) endBitmap = loadBitmap(R.drawable.img_notebook_guide_end);

        maskPaint.setFilterBitmap(false);

        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(clearMode);
        canvas.drawBitmap(dimBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restore();
        // The subtraction and halving happen in integer arithmetic before widening, so an odd
        // remainder is dropped. For example, a view 1081 wide and a bitmap 600 wide give 481 / 2 =
        // 240.
        float left = (width - stepBitmap.getWidth()) / 2;
        // The bottom of the step image sits 45dp above the top of the hole strip.
        float top = holeRect.top - stepBitmap.getHeight()
                - getResources().getDimension(R.dimen.dp_45);
        canvas.drawBitmap(stepBitmap, left, top, null);
        // The end image's right edge lines up with the step image's right edge, and its top is
        // 12dp below the step image's bottom.
        left += stepBitmap.getWidth() - endBitmap.getWidth();
        top += stepBitmap.getHeight() + getResources().getDimension(R.dimen.dp_12);
        endRect.set(left, top, left + endBitmap.getWidth(), top + endBitmap.getHeight());
        canvas.drawBitmap(endBitmap, left, top, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view hides on the first touch event of any kind, not only on a completed tap.
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onViewGone();
        }
        return super.onTouchEvent(event);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        // Before measurement only the radius is stored; onDraw builds the hole with it later.
        if (width == 0 || height == 0) {
            return;
        }
        maskBitmap = createHoleBitmap();
        invalidate();
    }

    private Bitmap createHoleBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The hole spans the full width and the bottom 52dp of the view, with dp converted through
        // the application context.
        holeRect.set(0,
                height - CommonUtil.dpToPx(YogaApp.getContext(), 52.0F),
                width, height);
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

    @Override
    public boolean performClick() {

        return true;
    }


    public void setAction(OnViewGoneListener listener) {
        this.listener = listener;
    }
    public interface OnViewGoneListener {
        void onViewGone();
    }

    /**
     * Each bitmap is recycled and set to null, so a later onDraw would decode or build it again
     * instead of drawing a recycled bitmap.
     */
    public void recycleBitmaps() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (dimBitmap != null && !dimBitmap.isRecycled()) {
            dimBitmap.recycle();
            dimBitmap = null;
        }
        if (stepBitmap != null && !stepBitmap.isRecycled()) {
            stepBitmap.recycle();
            stepBitmap = null;
        }
        if (endBitmap != null && !endBitmap.isRecycled()) {
            endBitmap.recycle();
            endBitmap = null;
        }
    }

}
