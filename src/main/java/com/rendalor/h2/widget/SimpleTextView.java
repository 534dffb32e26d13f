/*
 * A lightweight view that draws one line of text with a fixed theme colour and 12dp size. The text
 * is centred vertically on its baseline and starts at the left padding. setText stores the string
 * and triggers a redraw.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;

public class SimpleTextView extends View {
    private TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text;

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Setting density lets the paint scale dp-based metrics correctly.
        paint.density = getResources().getDisplayMetrics().density;
        paint.setColor(getResources().getColor(R.color.cn_textview_normal_color));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_12));
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // 获取文字baseline的y坐标Y的坐标公式为：
        int baseY = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
        // Example: top -12, bottom 4 give baseY (16/2) - 4 = 4. In a view 40 high, y is 24, so the
        // glyph box spans 12 to 28 and is centred at 20.
        int y = baseY + (getHeight() / 2);
        // Right padding, width and alignment are not used, and the text is drawn as a single
        // unwrapped line.
        int x = getPaddingLeft();
        // Nothing is drawn until text is set; it is passed directly to drawText.
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

}
