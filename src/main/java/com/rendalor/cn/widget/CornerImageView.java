/*
 * An ImageView that draws its bitmap with rounded corners by masking. onDraw copies the current
 * bitmap. roundBitmap then fills a fresh canvas-sized bitmap with a white rounded rectangle and
 * draws the copy over it with SRC_IN, so only pixels inside the rectangle remain. onDraw never
 * calls super, so nothing is drawn for a non-bitmap drawable, a missing or recycled bitmap, or a
 * zero width or height.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rendalor.cn.R;

/**
 * 自定义圆角 ImageView
 */
public class CornerImageView extends ImageView {
    private float radius;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView, defStyleAttr, 0);
        // getDimension returns pixels and the default is used as given, so a missing attribute
        // means 8 pixels, not 8dp.
        radius = typedArray.getDimension(R.styleable.CornerImageView_civ_radius, 8f);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if (null == source) {
            return;
        }
        if (source.isRecycled()) {
            return;
        }
        // The mask is applied to a mutable ARGB_8888 copy made on every draw, while the drawable's
        // own bitmap is only read.
        source = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap b = roundBitmap(source, canvas);
        canvas.drawBitmap(b, 0, 0, null);
    }

    public Bitmap roundBitmap(Bitmap bitmap, Canvas canvas) {
        // The output is sized to the canvas and uses ARGB_4444, so the final image has 4 bits per
        // channel whatever the source depth was.
        Bitmap output = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas2 = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas2.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius, radius, paint);
        canvas2.drawARGB(0, 0, 0, 0);
        // SRC_IN keeps source pixels only where the destination already has alpha, which is inside
        // the white rounded rectangle, and leaves the rest transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The bitmap is drawn at 0,0 without scaling, so the ImageView scale type is not applied,
        // and a bitmap larger than the view is cut off at the right and bottom.
        canvas2.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
