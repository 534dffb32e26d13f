/*
 * Draws the third notebook tutorial step as a spotlight overlay: a dark layer with a rounded hole
 * at the area given to setHighlight, the step 3 hint below that hole, and a next-step image
 * beneath the hint. Bitmaps are created on demand in onDraw after a measure pass and kept until
 * recycleBitmaps; a new highlight replaces only the hole bitmap. A touch of any kind hides the
 * view and notifies the OnViewGoneListener.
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

/**
 * describe:笔记教程第三步
 */
public class NotebookGuideThirdView extends View {

    /**
     * Zero until measured; onDraw and setHighlight test these before creating bitmaps of this
     * size.
     */
    private int viewWidth, viewHeight;

    private Bitmap holeBitmap, maskBitmap, stepImage, nextImage;
    /**
     * Highlight rectangle and corner radius in pixels, kept so createHoleBitmap can rebuild the
     * hole at any later time.
     */
    private float left;
    private float top;
    private float width;
    private float height;
    private float radius;

    private Paint paint = new Paint();

    /**
     * SRC_OUT, not CLEAR: output alpha is source alpha times one minus destination alpha, so the
     * mask survives only outside the hole.
     */
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    private RectF holeBounds = new RectF(), nextBounds = new RectF();

    private OnViewGoneListener actionListener;

    public NotebookGuideThirdView(Context context) {
        this(context, null);
    }

    public NotebookGuideThirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotebookGuideThirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until a real size is known, as Bitmap.createBitmap throws on a zero
        // dimension.
        if (viewWidth > 0 && viewHeight > 0) {
            if (holeBitmap == null) {
                holeBitmap = createHoleBitmap();
            }
            if (maskBitmap == null) {
                maskBitmap = createMaskBitmap();
            }
            if (stepImage == null) {
                stepImage = loadBitmap(R.drawable.img_notebook_guide_step_3);
            }
            if (nextImage == null) {
                nextImage = loadBitmap(R.drawable.img_notebook_guide_next_step);
            }
            //关闭位图过滤
            paint.setFilterBitmap(false);
            //绘制图层1：遮罩背景+挖洞
            canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(holeBitmap, 0, 0, paint);
            paint.setXfermode(clearMode);
            // With the hole drawn first, a mask pixel over the opaque round rect ends with alpha
            // 0, one over empty space keeps its full alpha, and anti-aliased edges fall between.
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            //绘制图层2：步骤提示+下一步按钮
            canvas.restore();
            float imageLeft = (viewWidth - stepImage.getWidth()) / 2;
            // The hint follows the hole, so this must come after createHoleBitmap has set
            // holeBounds; with no highlight set, bottom is 0 and the hint starts dp_20 from the
            // top.
            float imageTop = holeBounds.bottom + getResources().getDimension(R.dimen.dp_20);
            canvas.drawBitmap(stepImage, imageLeft, imageTop,null);
            // Example: a 600 px hint at 240 and a 200 px button give 240 + 400 = 640, minus dp_12,
            // so the button ends dp_12 left of the hint's right edge at 840.
            imageLeft += stepImage.getWidth() - nextImage.getWidth() - getResources().getDimension(R.dimen.dp_12);
            imageTop += stepImage.getHeight() + getResources().getDimension(R.dimen.dp_12);
            nextBounds.set(imageLeft, imageTop, imageLeft + nextImage.getWidth(), imageTop + nextImage.getHeight());
            canvas.drawBitmap(nextImage, imageLeft, imageTop, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides on the first touch event delivered, whatever its action.
        setVisibility(GONE);
        if (actionListener != null) {
            actionListener.onViewGone();
        }
        return super.onTouchEvent(event);
    }



    /**
     * 设置高亮区域
     */
    public void setHighlight(float left, float top, float width, float height, float radius) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.radius = radius;
        // Without a size there is nothing to draw into; the values wait for the first onDraw.
        if (viewWidth != 0 && viewHeight != 0) {
            holeBitmap = createHoleBitmap();
            invalidate();
        }
    }

    /**
     * 创建挖洞背景图片
     * 每次调用setHighlight()都需要重新创建
     */
    private Bitmap createHoleBitmap() {
        // Transparent everywhere except one white anti-aliased round rect, whose alpha alone
        // matters to SRC_OUT; it also updates holeBounds as a side effect.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        holeBounds.set(left, top, left + width, top + height);
        canvas.drawRoundRect(holeBounds, radius, radius, paint);
        return bitmap;
    }

    /**
     * 创建遮罩背景图片
     * 每个view只需要创建一次
     */
    private Bitmap createMaskBitmap() {
        // Solid fill from the cn_black_60_color resource across the whole view; built once since
        // it ignores the highlight.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.cn_black_60_color));
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);
        return bitmap;
    }

    private Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * 监听事件
     */
    public void setAction(OnViewGoneListener listener) {
        actionListener = listener;
    }

    public void recycleBitmaps() {
        // Clearing the references makes onDraw rebuild each bitmap lazily rather than draw a
        // recycled one.
        if (holeBitmap != null && !holeBitmap.isRecycled()) {
            holeBitmap.recycle();
            holeBitmap = null;
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (stepImage != null && !stepImage.isRecycled()) {
            stepImage.recycle();
            stepImage = null;
        }
        if (nextImage != null && !nextImage.isRecycled()) {
            nextImage.recycle();
            nextImage = null;
        }
    }

    @Override
    public boolean performClick() {
        return true;
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnViewGoneListener {
        void onViewGone();
    }
}
