package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The letter index beside a name list: draws the given letters top to bottom and reports the one a finger is on. */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] mPinYin = new String[0];
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPinYin(String[] pinYin) {
        mPinYin = pinYin != null ? pinYin : new String[0];
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPinYin.length == 0) {
            return;
        }
        float cell = (float) getHeight() / mPinYin.length;
        for (int i = 0; i < mPinYin.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#1E9E8F") : Color.DKGRAY);
            canvas.drawText(mPinYin[i], getWidth() / 2f, cell * i + cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPinYin.length == 0) {
            return false;
        }
        int index = (int) (event.getY() / getHeight() * mPinYin.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
        } else if (index != mChoose && index >= 0 && index < mPinYin.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mPinYin[index]);
            }
        }
        invalidate();
        return true;
    }
}
