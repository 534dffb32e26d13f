package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The six-digit wallet password: one box a digit, a dot for each digit typed. Digits come from the
 * screen's number keyboard; the listener hears the password when the sixth digit is typed.
 */
public class PasswordView extends View {

    private static final int LENGTH = 6;

    public interface OnPasswordCompleteListener {
        void onPasswordComplete(String password);
    }

    private final StringBuilder password = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordCompleteListener listener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
    }

    public void setOnPasswordCompleteListener(OnPasswordCompleteListener listener) {
        this.listener = listener;
    }

    public void addNumber(String number) {
        if (password.length() >= LENGTH) return;
        password.append(number);
        invalidate();
        if (password.length() == LENGTH && listener != null) {
            listener.onPasswordComplete(password.toString());
        }
    }

    public void deleteLast() {
        if (password.length() == 0) return;
        password.deleteCharAt(password.length() - 1);
        invalidate();
    }

    public void clear() {
        password.setLength(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = getWidth() / (float) LENGTH;
        float height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, height - 1, boxPaint);
            if (i < password.length()) {
                canvas.drawCircle(i * box + box / 2, height / 2, Math.min(box, height) / 8, dotPaint);
            }
        }
    }
}
