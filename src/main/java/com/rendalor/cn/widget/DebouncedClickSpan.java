package com.rendalor.cn.widget;

import android.os.SystemClock;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link in a text, in its colour and not underlined, that answers one tap a second. */
public abstract class DebouncedClickSpan extends ClickableSpan {

    private static final long INTERVAL = 1000;
    private final Integer color;
    private long lastClick;

    public DebouncedClickSpan() {
        this.color = null;
    }

    public DebouncedClickSpan(int color) {
        this.color = color;
    }

    public abstract void onDebouncedClick();

    @Override
    public void onClick(View widget) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL) return;
        lastClick = now;
        onDebouncedClick();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (color != null) paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
