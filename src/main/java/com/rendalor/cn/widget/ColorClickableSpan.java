package com.rendalor.cn.widget;

/** A link in a text, in its colour, that answers one tap a second with onSpanClick. */
public abstract class ColorClickableSpan extends DebouncedClickSpan {

    public ColorClickableSpan(int color) {
        super(color);
    }

    public abstract void onSpanClick();

    @Override
    public void onDebouncedClick() {
        onSpanClick();
    }
}
