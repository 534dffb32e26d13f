/*
 * Draws ruled horizontal lines beneath the text like notebook paper, spaced one text line apart.
 * The ruling fills the whole view height even when the text has fewer lines, and grows with the
 * text when it has more.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class MultiLineEditText extends EditText {
    private Rect mRect = new Rect();
    private Paint linePaint = new Paint();
    private int paperColor;
    private static final String TAG = "MultiLineEditText";
    private float margin;

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint.setColor(Color.parseColor("#e5e1cf"));
    }

    @Override public void onDraw(Canvas canvas) {
       canvas.drawColor(paperColor);

        //draw lines on canvas.
        final Rect r = mRect;
        final Paint paint = linePaint;
        final int count = getLineCount();
        int height = getHeight();
        int lineHeight = getLineHeight();
        // Lines needed to cover the visible height: with height 300 and lineHeight 40 this is
        // 300/40+1 = 8. Three lines of text still get 8 rules, and twelve lines get 12.
        int screenLines = height / lineHeight + 1;
        int c = count < screenLines ? screenLines : count;

        // getLineBounds returns the first line's baseline and fills r; the rules are placed
        // relative to that baseline.
        int baseline = getLineBounds(0, r); //baseline of the first line.
        float spacingAdd = getLineSpacingExtra();

        // One rule goes under the first baseline, then the loop adds c more, each lineHeight
        // lower, all shifted down by the extra line spacing.
        canvas.drawLine(0f, baseline + spacingAdd, getRight(), baseline + spacingAdd, paint);
        for (int i = 0; i < c; i += 1) {
            baseline = baseline + lineHeight;
            canvas.drawLine(0f, baseline + spacingAdd, getRight(), baseline + spacingAdd, paint);
            canvas.save();
        }
        //leave a left margin before drawing the text.
        this.setPadding((int) margin + 10, 0, 0, 0);
        super.onDraw(canvas);
        canvas.restore();
    }


}
