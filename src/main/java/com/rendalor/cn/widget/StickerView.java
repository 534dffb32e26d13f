package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.model.bean.StickerForm;

/**
 * The picture sticker over the watermark screens' photo: shows the chosen watermark, centered at
 * first, and lets it be dragged while it is focusable; the frame around it (its controller) is
 * hidden before the photo is saved.
 */
public class StickerView extends View {

    private Bitmap mWaterMark;
    private RectF mRectF;
    private boolean mShowDrawController = true;
    private float mLastX, mLastY;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mFramePaint.setColor(Color.WHITE);
        setFocusable(true);
    }

    public void setWaterMark(Bitmap bitmap) {
        mWaterMark = bitmap;
        mRectF = null;
        mShowDrawController = true;
        requestLayout();
        invalidate();
    }

    public void setShowDrawController(boolean show) {
        mShowDrawController = show;
        invalidate();
    }

    /** Where the sticker stands in this view, or null while it has none. */
    public RectF getRectF() {
        return mRectF;
    }

    /** The sticker's place as a matrix (scale, then offset) and its scale, for a later importSticker. */
    public StickerForm.Sticker exportSticker() {
        StickerForm.Sticker sticker = new StickerForm.Sticker();
        if (mWaterMark == null || mRectF == null) {
            return sticker;
        }
        sticker.stickerScaleSize = mRectF.width() / mWaterMark.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(sticker.stickerScaleSize, sticker.stickerScaleSize);
        matrix.postTranslate(mRectF.left, mRectF.top);
        sticker.matrix = new float[9];
        matrix.getValues(sticker.matrix);
        return sticker;
    }

    /** Puts the current watermark back where an exported sticker had it. */
    public void importSticker(StickerForm.Sticker sticker) {
        if (mWaterMark == null || sticker == null || sticker.matrix == null) {
            return;
        }
        RectF rectF = new RectF(0, 0, mWaterMark.getWidth(), mWaterMark.getHeight());
        Matrix matrix = new Matrix();
        matrix.setValues(sticker.matrix);
        matrix.mapRect(rectF);
        mRectF = rectF;
        invalidate();
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWaterMark == null) {
            return;
        }
        if (mRectF == null) {
            float left = (getWidth() - mWaterMark.getWidth()) / 2f;
            float top = (getHeight() - mWaterMark.getHeight()) / 2f;
            mRectF = new RectF(left, top, left + mWaterMark.getWidth(), top + mWaterMark.getHeight());
        }
        canvas.drawBitmap(mWaterMark, null, mRectF, null);
        if (mShowDrawController && isFocusable()) {
            canvas.drawRect(mRectF, mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRectF == null || !isFocusable()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mRectF.contains(event.getX(), event.getY())) {
                    return false;
                }
                mShowDrawController = true;
                break;
            case MotionEvent.ACTION_MOVE:
                mRectF.offset(event.getX() - mLastX, event.getY() - mLastY);
                invalidate();
                break;
            default:
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
