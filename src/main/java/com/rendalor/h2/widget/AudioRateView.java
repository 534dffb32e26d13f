/*
 * Draws a row of thin vertical bars whose tops jump to random heights, like a level meter.
 * Measuring fixes the height and the scale of the random tops, then reshapes the bars once. While
 * running is true, each onDraw posts barUpdater 200 ms later. barUpdater reshapes the bars and
 * sends a message whose handler invalidates, which leads to the next onDraw. startAnimation and
 * stopAnimation only flip that flag and redraw, so the loop ends at the first draw after running
 * becomes false.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioRateView extends View {

    private Handler frameHandler = new Handler(this::handleFrameMessage);
    private boolean running = false;
    private int barCount = 6;
    private Paint barPaint;
    private int barWidth;
    private int randomRange;
    private int barSpacing;
    private int viewHeight;

    private Random random;
    private List<RectF> bars;
    private Runnable barUpdater = new Runnable() {
        @Override
        public void run() {
            // Dropping any other pending post of itself first means several draws within 200 ms
            // still leave only one update queued.
            frameHandler.removeCallbacks(barUpdater);
            // nextInt needs a positive bound, so a view shorter than 5 px keeps its bars
            // unchanged.
            if (randomRange <= 0) return;
            for (int i = 0; i < bars.size(); i++) {
                RectF bar = bars.get(i);
                // Bars sit side by side starting at x 0; with 2 dp = 4 px, bar 2 starts at 4*2 +
                // 4*2 = 16.
                int left = barWidth * i + barSpacing * i;
                // The top is a random multiple of 5 px from 0 up to (randomRange - 1) * 5, and the
                // bottom is fixed at 90% of the height.
                bar.set(left, random.nextInt(randomRange) * 5, left + barWidth, (int) (viewHeight * 0.9));
            }
            // Clearing before sending keeps at most one invalidate message queued.
            frameHandler.removeMessages(0x1234);
            frameHandler.sendEmptyMessage(0x1234);
        }
    };

    private boolean handleFrameMessage(Message msg) {
        if (msg.what == 0x1234) {
            invalidate();
        }

        return false;
    }

    public AudioRateView(Context context) {
        this(context, null);
    }

    public AudioRateView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        random = new Random();
        bars = new ArrayList<>();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        barPaint = new Paint();
        barPaint.setColor(0xFFFFFFFF);
        barPaint.setStyle(Paint.Style.FILL);

        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                displayMetrics);
        barSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                displayMetrics);
        for (int i = 0; i < barCount; i++) {
            bars.add(new RectF());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A 100 px tall view gives randomRange 20, so tops fall on 0, 5, … 95.
        randomRange = viewHeight / 5;

        // The width ignores the width spec; with 4 px bars and 4 px gaps it is 6*4 + 5*4 = 44 px.
        setMeasuredDimension(barWidth * barCount + barSpacing * (barCount - 1), viewHeight);
        barUpdater.run();
    }

    /**
     * This takes a colour resource id, not a colour value, and resolves it through the resources.
     */
    public void setColor(@ColorRes int color) {
        barPaint.setColor(getResources().getColor(color));
    }

    public void startAnimation() {
        running = true;
        invalidate();
    }

    public void stopAnimation() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (running) frameHandler.postDelayed(barUpdater, 200);

        for (int i = 0; i < bars.size(); i++) {
            canvas.drawRoundRect(bars.get(i), 1, 1, barPaint);
        }

    }
}
