/*
 * Covers its area with a translucent dark layer that has a rounded-rectangle hole, centred
 * horizontally at the position given to setRegion, and draws an icon beside the hole's lower edge.
 * The hole comes from compositing: a white mask bitmap holding the rounded rectangle is drawn
 * first, then a full-size dark bitmap with SRC_OUT, which keeps dark pixels only where the mask is
 * empty. Building the mask also fills cutoutRect, which onTouchEvent uses as the hit area. Any
 * touch hides the view, and only a touch inside the hole reaches the listener.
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
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;

public class FloatRegisterView extends View {
    private int width;
    private int height;
    private Bitmap backgroundBitmap;
    private Bitmap overlayBitmap;
    private Bitmap iconBitmap;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float regionTop;
    /**
     * This is filled only by createMaskBitmap; until a mask is built it stays empty, so every
     * touch counts as outside.
     */
    private RectF cutoutRect = new RectF();
    private float regionWidth;
    private float regionHeight;
    private float cornerRadius;
    /**
     * SRC_OUT keeps the incoming overlay pixels only where the pixels already drawn, the mask, are
     * transparent.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public FloatRegisterView(Context context) {
        this(context, null);
    }

    public FloatRegisterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRegisterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconPaint.setFilterBitmap(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    /**
     * Stores the hole geometry and rebuilds the mask at once if the view has been measured;
     * otherwise onDraw builds it on first draw. top is measured from the view's top edge, and no
     * left is taken because the hole is always centred.
     */
    public void setRegion(float top, float width, float height, float radius) {
        regionTop = top;
        regionWidth = width;
        regionHeight = height;
        cornerRadius = radius;
        if (this.width == 0 || this.height == 0) {
            return;
        }
        backgroundBitmap = createMaskBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each bitmap is built once and reused on later frames; only setRegion replaces the mask.
        if (backgroundBitmap == null) {
            backgroundBitmap = createMaskBitmap();
        }
        if (overlayBitmap == null) {
            overlayBitmap = createOverlayBitmap();
        }

        if (iconBitmap == null) {
            iconBitmap = loadIconBitmap();
        }

        // Both bitmaps match the view size and are drawn at 0,0, so no filtering is needed.
        maskPaint.setFilterBitmap(false);
        // Compositing in an offscreen layer makes SRC_OUT act against the mask alone rather than
        // whatever lies beneath the view.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(backgroundBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(xfermode);
        canvas.drawBitmap(overlayBitmap, 0, 0, maskPaint);
        // maskPaint is reused on every frame, so its mode is cleared to keep the next mask draw a
        // plain copy.
        maskPaint.setXfermode(null);

        //绘制图片
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        // The icon's right edge sits the dp_12 dimension from the view's right edge, and its top
        // is dp_34 above the hole's bottom, so it overlaps the hole's lower part.
        float iconLeft = width - (getResources().getDimension(R.dimen.dp_12) + iconBitmap.getWidth());
        float iconTop = cutoutRect.bottom - getResources().getDimension(R.dimen.dp_34);
        canvas.drawBitmap(iconBitmap, iconLeft, iconTop, iconPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cutoutRect.contains(event.getX(), event.getY())) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onViewGone();
            }
            // Inside the hole the event also goes through the default View handling; outside, it
            // is consumed without calling the listener.
            return super.onTouchEvent(event);
        } else {
            setVisibility(GONE);
            return true;
        }

    }

    private Bitmap createMaskBitmap() {
        // 创建与视图相同尺寸的位图
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The hole is centred across the width; for example, width 1080 and regionWidth 600 give
        // left 240 and right 840.
        float left = (width - regionWidth) / 2;
        float top = regionTop;
        float right = left + regionWidth;
        float bottom = top + regionHeight;
        cutoutRect.set(left, top, right, bottom);
        canvas.drawRoundRect(cutoutRect, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    private Bitmap createOverlayBitmap() {
        // 创建与视图相同尺寸的位图
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.cn_black_60_color));
        RectF backgroundRect = new RectF(0, 0, width, height);
        canvas.drawRect(backgroundRect, paint);

        return bitmap;
    }

    private Bitmap loadIconBitmap() {
        // 从资源加载图标
        return BitmapFactory.decodeResource(getResources(), R.drawable.img_register_float);
    }

    private ViewGoneListener listener;

    @Override
    public boolean performClick() {
        // Reports the click as handled without calling super, so no click listener set on the view
        // is run.
        return true;
    }

    public void setAction(ViewGoneListener listener) {
        this.listener = listener;
    }

    public interface ViewGoneListener {
        void onViewGone();
    }

}
