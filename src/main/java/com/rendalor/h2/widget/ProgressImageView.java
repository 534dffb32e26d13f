/*
 * Draws one bitmap stretched over the whole measured view but reveals only its bottom part, whose
 * height is the progress fraction of the view height, so raising the progress fills the image
 * upward. The bitmap comes from the piv_src attribute or setImageDrawable, the target rectangle
 * from onMeasure, and setProgress triggers the redraw.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;

public class ProgressImageView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float progress;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressImageView);
        Drawable drawable = ta.getDrawable(R.styleable.ProgressImageView_piv_src);
        if (drawable != null) {
            setImageDrawable(drawable);
        }
        ta.recycle();
    }

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImageDrawable(Drawable drawable) {
        // Only a BitmapDrawable replaces the bitmap; any other drawable, or null, keeps the one
        // already set.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        if (bitmap != null) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The destination is the full spec size, so the whole source bitmap is scaled to the view
        // regardless of its aspect ratio.
        dstRect.set(0, 0, width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }

        //裁剪
        canvas.clipRect(0f, dstRect.bottom - dstRect.bottom * progress,
                dstRect.width(), dstRect.height());

        // With a 200 px tall view and progress 0.25 the clip above starts at 200 − 50 = 150, so
        // only the bottom 50 px of the scaled bitmap appear; 0 shows nothing and 1 shows all of
        // it.
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

}
