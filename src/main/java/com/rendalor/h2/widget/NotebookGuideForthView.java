/*
 * Shows the fourth notebook tutorial step as a full-screen overlay: a translucent dark layer, a
 * guide picture near the bottom, a step hint above it and a next-step image under the hint. All
 * four bitmaps are built lazily in onDraw once the view has a non-zero measured size, and then
 * reused until recycleBitmaps clears them. Any touch hides the view and notifies the listener set
 * through setAction.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.CommonUtil;

/**
 * describe:笔记教程第四步
 */
public class NotebookGuideForthView extends View {

    /**
     * Sizes copied from the measure specs; both stay 0 until the first measure pass, which keeps
     * onDraw and refreshBackground from creating zero-sized bitmaps.
     */
    private int viewWidth, viewHeight;

    private Bitmap backgroundBitmap, maskBitmap, stepImage, nextImage;

    private Paint paint = new Paint();

    /**
     * stepArea marks the band the guide picture would occupy flush with the bottom edge, and its
     * top anchors the hint position; nextBounds records where the next-step image was last drawn.
     */
    private RectF stepArea = new RectF(), nextBounds = new RectF();

    private OnViewGoneListener actionListener;

    public NotebookGuideForthView(Context context) {
        this(context, null);
    }

    public NotebookGuideForthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotebookGuideForthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec size whatever the mode, so the view fills the space its parent offers,
        // even for wrap_content.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmap.createBitmap rejects a zero width or height, so nothing is built or drawn before
        // a real size is known.
        if (viewWidth > 0 && viewHeight > 0) {
            if (backgroundBitmap == null) {
                backgroundBitmap = createBackgroundBitmap();
            }
            if (maskBitmap == null) {
                maskBitmap = createMaskBitmap();
            }
            if (stepImage == null) {
                stepImage = loadBitmap(R.drawable.img_notebook_guide_step_4);
            }
            if (nextImage == null) {
                nextImage = loadBitmap(R.drawable.img_notebook_guide_next_step);
            }
            //关闭位图过滤
            paint.setFilterBitmap(false);
            //绘制图层1：遮罩背景
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            // Guide picture, hint and button go into an offscreen layer that restore() below
            // composites over the mask in one step.
            canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
            //绘制图层2：引导图+步骤提示
            //1.底部引导图片
            stepArea.set(0, viewHeight - backgroundBitmap.getHeight(), viewWidth, viewHeight);
            // The picture is drawn 52dp higher than stepArea, leaving a 52dp gap under it;
            // stepArea itself keeps the unshifted position.
            canvas.drawBitmap(backgroundBitmap, 0, viewHeight - backgroundBitmap.getHeight()-CommonUtil.dpToPx
                    (YogaApp.getContext(),52.0F), null);
            //2.步骤提示图片
            float imageLeft = (viewWidth - stepImage.getWidth()) / 2;
            // The hint sits above stepArea's top by its own height plus 52dp plus dp_45, which
            // leaves dp_45 of space above the shifted guide picture.
            float imageTop = stepArea.top - stepImage.getHeight() - CommonUtil.dpToPx(YogaApp.getContext(),52.0F) -
                    getResources().getDimension(R.dimen.dp_45);
            canvas.drawBitmap(stepImage, imageLeft, imageTop,null);
            //3.下一步按钮
            imageLeft += stepImage.getWidth() - nextImage.getWidth();
            imageTop += stepImage.getHeight() + getResources().getDimension(R.dimen.dp_8);
            nextBounds.set(imageLeft, imageTop, imageLeft + nextImage.getWidth(), imageTop + nextImage.getHeight());
            canvas.drawBitmap(nextImage, imageLeft, imageTop, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, including the first down, hides the overlay before the listener runs.
        setVisibility(GONE);
        if (actionListener != null) {
            actionListener.onViewGone();
        }
        return super.onTouchEvent(event);
    }



    /**
     * 刷新背景图片
     */
    public void refreshBackground() {
        // Rebuilds only after a measure; nothing here invalidates, so the new bitmap shows on the
        // next draw pass.
        if (viewWidth != 0 && viewHeight != 0) {
            backgroundBitmap = createBackgroundBitmap();
        }
    }

    private Bitmap createBackgroundBitmap() {
        Drawable drawable = getResources().getDrawable(R.drawable.img_notebook_guide_step_4_1);
        // The drawable is rasterised at the view's full width, with its height taken as intrinsic
        // height times this ratio, truncated to int.
        float ratio = CommonUtil.divideIntsToFloat(viewWidth, drawable.getIntrinsicWidth(), 5);
        // Drawables that aren't opaque get ARGB_4444 to keep an alpha channel; opaque ones use
        // RGB_565, which has none.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, (int) (drawable.getIntrinsicHeight() * ratio), drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, viewWidth, (int) (drawable.getIntrinsicHeight() * ratio));
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 创建遮罩背景图片
     * 每个view只需要创建一次
     */
    private Bitmap createMaskBitmap() {
        // One flat rectangle of the cn_black_60_color resource over the whole view; it depends
        // only on the view size, so onDraw builds it once.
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
        // Each bitmap is nulled after recycling so that a later onDraw loads or builds it again
        // instead of drawing a recycled bitmap.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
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
