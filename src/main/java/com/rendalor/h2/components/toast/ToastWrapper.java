package com.rendalor.h2.components.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** A toast that hands its view, place, showing and cancelling on to the toast it wraps. */
public class ToastWrapper extends Toast {

    private final Toast toast;

    public ToastWrapper(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }
}
