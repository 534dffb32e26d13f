package com.rendalor.cn.widget.victory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/** Coloured chips that fall over the view to celebrate, until dismissed. */
public class ChipView extends View {

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.MAGENTA};
    private static final int CHIP_COUNT = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xs = new float[CHIP_COUNT];
    private final float[] ys = new float[CHIP_COUNT];
    private final float[] speeds = new float[CHIP_COUNT];
    private float chipSize;
    private boolean dismissed;

    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLarge(false);
        Random random = new Random();
        for (int i = 0; i < CHIP_COUNT; i++) {
            xs[i] = random.nextFloat();
            ys[i] = -random.nextFloat();
            speeds[i] = 0.004f + random.nextFloat() * 0.008f;
        }
    }

    /** Large chips for a whole screen, small ones for a card. */
    public void setLarge(boolean large) {
        chipSize = getResources().getDisplayMetrics().density * (large ? 10 : 6);
        invalidate();
    }

    /** Stops the chips falling and hides the view. */
    public void dismiss() {
        dismissed = true;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dismissed) {
            return;
        }
        for (int i = 0; i < CHIP_COUNT; i++) {
            ys[i] += speeds[i];
            if (ys[i] > 1) {
                ys[i] = 0;
            }
            paint.setColor(COLORS[i % COLORS.length]);
            float x = xs[i] * getWidth();
            float y = ys[i] * getHeight();
            canvas.drawRect(x, y, x + chipSize, y + chipSize / 2, paint);
        }
        postInvalidateOnAnimation();
    }
}
