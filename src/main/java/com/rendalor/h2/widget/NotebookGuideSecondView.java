/*
 * Shows the second notebook tutorial step: a dark overlay with a rounded-rectangle hole over a
 * highlighted area, a step hint centered below the hole and a next-step image under the hint.
 * setHighlight stores the hole geometry and rebuilds the hole bitmap once the view is measured.
 * onDraw lazily creates any missing bitmap, punches the hole in an offscreen layer, then places
 * the images from holeBounds. Any touch hides the view and calls the listener from setAction.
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
 * describe:笔记教程第二步
 */
public class NotebookGuideSecondView extends View {

    private int viewWidth, viewHeight;

    private Bitmap holeBitmap, maskBitmap, stepImage, nextImage;

    private Paint paint = new Paint();

    /**
     * SRC_OUT keeps the source only where the destination is transparent, result = source × (1 −
     * destination alpha), so drawing the mask with it erases the mask wherever the hole bitmap is
     * opaque.
     */
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    /**
     * holeBounds is written by createHoleBitmap and read in onDraw to position the hint, so the
     * hole must be built before the hint is placed.
     */
    private RectF holeBounds = new RectF(), nextBounds = new RectF();

    private OnViewGoneListener actionListener;

    /**
     * Hole geometry in view pixels, set by setHighlight; all zero until then, which gives an empty
     * hole at the top-left corner.
     */
    private float left;

    private float top;

    private float width;

    private float height;

    private float radius;

    public NotebookGuideSecondView(Context context) {
        this(context, null);
    }

    public NotebookGuideSecondView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotebookGuideSecondView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        if (viewWidth > 0 && viewHeight > 0) {
            if (holeBitmap == null) {
                holeBitmap = createHoleBitmap();
            }
            if (maskBitmap == null) {
                maskBitmap = createMaskBitmap();
            }
            if (stepImage == null) {
                stepImage = loadBitmap(R.drawable.img_notebook_guide_step_2);
            }
            if (nextImage == null) {
                nextImage = loadBitmap(R.drawable.img_notebook_guide_next_step);
            }
            //关闭位图过滤
            paint.setFilterBitmap(false);
            //绘制图层1：高亮区域
            canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(holeBitmap, 0, 0, paint);
            // Inside the white round rect the destination alpha is 1, so the mask pixel becomes
            // fully transparent; outside, alpha 0 lets the mask through unchanged.
            paint.setXfermode(clearMode);
            //绘制图层2：遮罩背景
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            // Reset so the shared paint carries no transfer mode into later draws.
            paint.setXfermode(null);
            //绘制图层3：步骤提示+下一步按钮
            canvas.restore();
            float imageLeft = (viewWidth - stepImage.getWidth()) / 2;
            // Example: setHighlight(40, 300, 1000, 200, 24) gives holeBounds (40, 300, 1040, 500),
            // so the hint's top is 500 plus dp_20.
            float imageTop = holeBounds.bottom + getResources().getDimension(R.dimen.dp_20);
            canvas.drawBitmap(stepImage, imageLeft, imageTop,null);
            // Puts the button's right edge dp_12 inside the hint's right edge; the width
            // difference is int math, then widened and reduced by the float dimension.
            imageLeft += stepImage.getWidth() - nextImage.getWidth() - getResources().getDimension(R.dimen.dp_12);
            // The button goes dp_12 below the hint's bottom.
            imageTop += stepImage.getHeight() + getResources().getDimension(R.dimen.dp_12);
            nextBounds.set(imageLeft, imageTop, imageLeft + nextImage.getWidth(), imageTop + nextImage.getHeight());
            canvas.drawBitmap(nextImage, imageLeft, imageTop, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event hides the overlay, then the listener is told.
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
        // Before measuring, only the values are stored; the first onDraw builds the hole from
        // them.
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
        // Full-view transparent bitmap with one white anti-aliased rounded rectangle, the same
        // radius on both axes; only its alpha matters to SRC_OUT.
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
        // Uniform dark fill; it does not depend on the highlight, so it is built once per view.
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
        // Nulling each field lets onDraw rebuild it if the view draws again.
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
