/*
 * Draws a 60%-black-style dim layer over the whole view with a rounded-rectangle hole cut out,
 * places an image inside a configured rectangle, and sends taps to a listener depending on where
 * they land. setMask stores the config and builds the three bitmaps once the view has a size. If
 * setMask runs before measurement, onMeasure retries it, and onDraw also creates any bitmap that
 * is still null. Touches are checked against the hole first, then the image, and anything else
 * counts as outside.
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

import java.io.InputStream;

public class MaskView extends View {
    private Bitmap holeBitmap;
    private Bitmap dimBitmap;
    private Bitmap imageBitmap;
    private Paint maskPaint;
    private Paint imagePaint;
    private PorterDuffXfermode clearMode;
    private MaskConfig maskConfig;
    private OnMaskClickListener clickListener;

    private int width;
    private int height;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setFilterBitmap(true);
        // SRC_OUT keeps source pixels (the dim layer) only where the destination (the hole shape)
        // is transparent, which is how the hole is carved out.
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A null image bitmap here means setMask returned early because the size was still zero,
        // so the bitmaps are built now.
        if (imageBitmap == null && maskConfig != null) {
            setMask(maskConfig);
        }
    }

    public void setMask(MaskConfig config) {
        maskConfig = config;
        // Before measurement only the config is kept, so onMeasure or onDraw can build the bitmaps
        // later.
        if (width == 0 || height == 0 || maskConfig == null) {
            return;
        }
        try {
            holeBitmap = createHoleBitmap();
            dimBitmap = createDimBitmap();
            imageBitmap = loadImageBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnMaskClickListener(OnMaskClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (width <= 0 || height <= 0 || maskConfig == null || !maskConfig.isValid()) {
                return;
            }

            if (holeBitmap == null) holeBitmap = createHoleBitmap();
            if (dimBitmap == null) dimBitmap = createDimBitmap();
            if (imageBitmap == null) imageBitmap = loadImageBitmap();

            maskPaint.setFilterBitmap(false);

            // The offscreen layer makes SRC_OUT blend only against the hole bitmap and not against
            // whatever lies beneath the view; restore then merges the result back.
            canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(holeBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(clearMode);
            canvas.drawBitmap(dimBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restore();
            // A null source rect scales the whole decoded image into imageRect.
            canvas.drawBitmap(imageBitmap, null, maskConfig.imageRect, imagePaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maskConfig == null || !maskConfig.isValid()) {
            // Without a usable config, any touch hides the overlay and is consumed.
            setVisibility(GONE);
            return true;
        }
        if (maskConfig.holeRect.contains(event.getX(), event.getY())) {
            // Hole touches go to the listener first; when it returns false, which is the default,
            // the base View handling decides.
            return clickListener != null && clickListener.onHoleClick(this) || super.onTouchEvent(event);
        }
        if (maskConfig.imageRect.contains(event.getX(), event.getY())) {
            if (clickListener != null) {
                clickListener.onImageClick(this);
            }
            return true;
        }
        // Any touch outside both rectangles is reported as an outside click and consumed.
        if (clickListener != null) {
            clickListener.onOutsideClick(this);
        }
        return true;
    }

    private Bitmap createHoleBitmap() {
        // The bitmap matches the view size: opaque white where the hole is and transparent
        // everywhere else.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(maskConfig.holeRect, maskConfig.radius, maskConfig.radius, paint);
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

    private Bitmap loadImageBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 has no alpha channel and uses two bytes per pixel, so the image is decoded as
        // fully opaque.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream inputStream = getResources().openRawResource(maskConfig.imageRes);
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    @Override
    public boolean performClick() {

        return true;
    }


    /**
     * Holds the hole and image rectangles in view coordinates, the hole's corner radius and a raw
     * resource id; isValid checks only the two rectangles.
     */
    public static class MaskConfig {
        public RectF holeRect;
        public RectF imageRect;
        public int imageRes;
        public float radius;

        public boolean isValid() {
            return holeRect != null && imageRect != null;
        }
    }

    /**
     * Every callback has a default, so a listener can implement just the ones it needs.
     */
    public interface OnMaskClickListener {
        default boolean onHoleClick(View view) {
            return false;
        }

        default void onOutsideClick(View view) {
        }

        default void onImageClick(View view) {
        }
    }
}
