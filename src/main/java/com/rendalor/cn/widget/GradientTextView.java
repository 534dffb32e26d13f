/*
 * Paints the text with a diagonal linear gradient from the theme colour to a second colour,
 * spanning from the view's top-left to its bottom-right.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.rendalor.cn.R;

public class GradientTextView extends AppCompatTextView {

    private LinearGradient gradient;
    // 开始颜色，默认修行主题色
    private int startColor = getResources().getColor(R.color.yoga_base_color);
    // 结束颜色，默认 #8774EF
    private int endColor = getResources().getColor(R.color.color_8774EF);

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient is built only at the first layout, from the size at that moment. Later
        // resizes keep it, and REPEAT tiling fills anything past its original span.
        if (gradient == null) {
            gradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                    new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
        }
        // The shader is attached only when layout reports a changed frame, as happens on the first
        // layout to a non-zero size.
        if (changed) {
            TextPaint textPaint = getPaint();
            textPaint.setShader(gradient);
        }
    }
}
