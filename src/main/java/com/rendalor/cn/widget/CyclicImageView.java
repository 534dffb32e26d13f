/*
 * Scrolls a resource image by redrawing a window into a scaled bitmap at a growing offset. It
 * scrolls vertically when orientation is 1 and horizontally otherwise. With auto-scale on, the
 * decoded image is kept as sourceBitmap and scaled in the first onDraw to the view's width or
 * height using ratioWidth:ratioHeight; otherwise it is used at its own size. Each onDraw cuts the
 * visible piece at offset and, when loop is on, fills the rest of the view from the image's start.
 * It then advances offset by scrollSpeed and, while running, schedules the next redraw 5 ms later.
 * Detaching stops this and recycles every bitmap.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;

/**
 * 循环滚动的ImageView,可根据需要滚动横屏或竖屏
 * 使用注意：
 * 计算一个View大小只根据View的宽或者高计算的，再根据图片的宽高比计算出另一个的值
 */
public class CyclicImageView extends View {
    private Bitmap scaledBitmap = null;
    private Bitmap sourceBitmap = null;
    private Bitmap firstPiece;
    private Bitmap secondPiece;
    private int bitmapWidth, bitmapHeight;
    /**
     * Pixels into scaledBitmap along the scroll axis; reset to 0 once it reaches the bitmap's
     * height or width.
     */
    private int offset = 0;
    // Scroll the background by 3px per step by default
    private int scrollSpeed;
    private int orientation;
    /**
     * Set true on attach and false by stop; it only decides whether onDraw schedules another
     * frame.
     */
    private boolean running = false;
    private boolean loop;
    private int ratioWidth;
    private int ratioHeight;
    private int sourceId;
    private boolean needScale;


    public CyclicImageView(Context context) {
        this(context, null);
    }

    public CyclicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CyclicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CyclicImageView);
        // An orientation of 1 is vertical.
        sourceId = typedArray.getResourceId(R.styleable.CyclicImageView_cyc_picture, R.drawable.bg_welcome_3_1);
        ratioWidth = typedArray.getInteger(R.styleable.CyclicImageView_cyc_ratioWidth, 0);
        ratioHeight = typedArray.getInteger(R.styleable.CyclicImageView_cyc_ratioHeight, 0);
        scrollSpeed = typedArray.getInteger(R.styleable.CyclicImageView_cyc_pace, 3);
        orientation = typedArray.getInteger(R.styleable.CyclicImageView_cyc_orientation, 1);
        needScale = typedArray.getBoolean(R.styleable.CyclicImageView_cyc_autoScale, false);
        loop = typedArray.getBoolean(R.styleable.CyclicImageView_cyc_loop, false);
        decodeSource();
    }

    private void decodeSource() {
        // Only one of the two fields is filled: sourceBitmap when the image must still be scaled,
        // scaledBitmap when it is drawn as decoded.
        if (needScale) {
            sourceBitmap = BitmapFactory.decodeResource(getResources(), sourceId);
        } else {
            scaledBitmap = BitmapFactory.decodeResource(getResources(), sourceId);
        }
        // If decoding fails, the default image goes into sourceBitmap, so onDraw scales it even
        // when needScale is false.
        if (scaledBitmap == null && sourceBitmap == null) { //兜底
            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_welcome_3_1);
        }
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (scaledBitmap == null) {
            if (orientation == 1) {
                // Integer math multiplies before dividing: a width of 1080 with a 9:16 ratio gives
                // 1080 * 16 / 9 = 1920 rows.
                scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, getMeasuredWidth(), getMeasuredWidth() * ratioHeight / ratioWidth, false);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, getMeasuredHeight() * ratioWidth / ratioHeight, getMeasuredHeight(), false);
            }
        }
        if (scaledBitmap != null) {
            bitmapHeight = scaledBitmap.getHeight();
            bitmapWidth = scaledBitmap.getWidth();
        }
        // Removed used bitmaps
        recycleBitmaps();

        if (orientation == 1) {
            // Reset the offset once the whole bitmap has scrolled by
            if (offset >= bitmapHeight) {
                offset = 0;
            }
        } else {
            if (offset >= bitmapWidth) {
                offset = 0;
            }
        }
        // Draw the first part of the background
        if (orientation == 1) {
            // Conditions for dividing bitmap into two parts
            int drawBitmapHeight = (offset + getMeasuredHeight()) >= bitmapHeight ? (bitmapHeight - offset) : getMeasuredHeight();
            firstPiece = Bitmap.createBitmap(scaledBitmap, 0, offset, bitmapWidth, drawBitmapHeight);
            canvas.drawBitmap(firstPiece, getMatrix(), null);
            //不包含第一部分，处理第二部分
            if (drawBitmapHeight < getMeasuredHeight()) {
                // Returning here skips the offset step and the next scheduled frame, so without
                // loop the scrolling halts with the image's end in view.
                if (!loop) { //非循环滚动
                    return;
                }
                Rect secondPieceRect = new Rect(0, drawBitmapHeight, bitmapWidth, getMeasuredHeight());
                // 0 to (getMeasuredHeight() - drawBitmapHeight) pixels for second part
                // of background
                secondPiece = Bitmap.createBitmap(scaledBitmap, 0, 0, bitmapWidth, getMeasuredHeight() - drawBitmapHeight);
                canvas.drawBitmap(secondPiece, null, secondPieceRect, null);
            }
        } else {
            // horizontal orientation
            // Conditions for dividing bitmap into two parts
            int drawBitmapWidth = (offset + getMeasuredWidth()) >= bitmapWidth ? (bitmapWidth - offset) : getMeasuredWidth();
            firstPiece = Bitmap.createBitmap(scaledBitmap, offset, 0, drawBitmapWidth, bitmapHeight);
            canvas.drawBitmap(firstPiece, getMatrix(), null);
            //不包含第一部分，处理第二部分
            if (drawBitmapWidth < getMeasuredWidth()) {
                if (!loop) { //非循环滚动
                    return;
                }
                Rect secondPieceRect = new Rect(drawBitmapWidth, 0, getMeasuredWidth(), bitmapHeight);
                // 0 to (getMeasuredWidth() - drawBitmapWidth) pixels for second part
                // of background
                secondPiece = Bitmap.createBitmap(scaledBitmap, 0, 0, getMeasuredWidth() - drawBitmapWidth, bitmapHeight);
                canvas.drawBitmap(secondPiece, null, secondPieceRect, null);
            }
        }
        // The offset only advances after a frame that drew fully, so speed is in pixels per frame.
        offset += scrollSpeed;
        // If background travel is on the go, just update again
        if (running) { //延迟滚动
            // Each frame schedules the next one, and the chain ends at the first onDraw after
            // running turns false.
            postDelayed(this::postInvalidate, 5);
        }
    }

    // Recycle parts if you are done with them
    private void recycleBitmaps() {
        if (firstPiece != null) {
            firstPiece.recycle();
            firstPiece = null;
        }
        if (secondPiece != null) {
            secondPiece.recycle();
            secondPiece = null;
        }
    }

    /**
     * Stops the scrolling
     */
    public void stop() {
        running = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching does not invalidate by itself; the first frame comes from the normal draw pass
        // after attachment.
        running = true;
        // Bitmaps released by a previous detach are decoded again here, so a view that is re-added
        // can scroll again.
        if (scaledBitmap == null && sourceBitmap == null) {
            decodeSource();
        }
    }

    // Release all bitmaps once detached
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        recycleBitmaps();
        // Bitmaps are recycled and the fields cleared; they are decoded again when reattached.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }
}
