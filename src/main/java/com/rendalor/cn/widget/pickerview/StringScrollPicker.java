package com.rendalor.cn.widget.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.List;

/**
 * A ScrollPickerView of texts: the selected text is larger and white, the others smaller and
 * dimmed. setTextMeasure sizes the items to the widest of the texts given.
 */
public class StringScrollPicker extends ScrollPickerView<CharSequence> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final float selectedTextSize;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Items become as wide as the widest of these texts at the selected size, plus a margin. */
    public void setTextMeasure(List<String> texts) {
        paint.setTextSize(selectedTextSize);
        float widest = 0;
        for (String text : texts) {
            widest = Math.max(widest, paint.measureText(text));
        }
        itemWidth = widest > 0 ? widest + selectedTextSize : 0;
        invalidate();
    }

    @Override
    protected void drawItem(Canvas canvas, CharSequence item, float centerX, boolean selected) {
        paint.setTextSize(selected ? selectedTextSize : textSize);
        paint.setColor(selected ? Color.WHITE : Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        String text = String.valueOf(item);
        canvas.drawText(text, centerX, baseline, paint);
    }
}
