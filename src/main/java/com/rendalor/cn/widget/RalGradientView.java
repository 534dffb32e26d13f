/*
 * Paints a soft radial glow: a filled circle whose colour fades from gradientColors[1] at its
 * centre to gradientColors[0] at its rim. Both the shader and the circle use radius / 2 as centre
 * x, centre y and radius. The value passed in therefore acts as the diameter of a glow anchored at
 * the view's top-left corner.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;

public class RalGradientView extends View {
    private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] gradientColors = new int[3];
    private float radius;

    /**
     * radius is assigned before initView because updateShader reads it when it builds the
     * gradient.
     */
    public RalGradientView(Context context, float radius) {
        super(context);
        this.radius = radius;
        initView(context, null);
    }

    public RalGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RalGradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        gradientPaint.setStyle(Paint.Style.FILL);

        gradientColors[0] = getResources().getColor(R.color.cn_white_0_color);
        gradientColors[1] = getResources().getColor(R.color.cn_white_base_color);
        gradientColors[2] = getResources().getColor(R.color.cn_white_0_color);

        updateShader();
    }


    private void updateShader() {
        // With radius 100, both the gradient and the drawn circle are centred at (50, 50) with
        // radius 50. CLAMP would hold the rim colour beyond that distance, but drawCircle never
        // paints past it.
        RadialGradient vGradient = new RadialGradient(
                radius / 2f, radius / 2f, radius / 2f,
                gradientColors[1], gradientColors[0],
                Shader.TileMode.CLAMP);
        gradientPaint.setShader(vGradient);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, gradientPaint);
    }
}
