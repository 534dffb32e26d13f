package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rendalor.cn.R;

/**
 * A dialog that shows a given view and, for a positive duration in milliseconds, closes itself
 * that long after it is shown; -1 keeps it open until it is dismissed.
 */
public class TimedDialog extends Dialog {

    private final long duration;
    private final Runnable dismissRunnable = this::dismiss;

    private TimedDialog(Context context, View contentView, long duration) {
        super(context, R.style.Transparent_dialog);
        this.duration = duration;
        setContentView(contentView);
    }

    public static TimedDialog create(Context context, View contentView, long duration) {
        return new TimedDialog(context, contentView, duration);
    }

    @Override
    public void show() {
        super.show();
        if (duration > 0) {
            getWindow().getDecorView().postDelayed(dismissRunnable, duration);
        }
    }

    @Override
    public void dismiss() {
        if (getWindow() != null) {
            getWindow().getDecorView().removeCallbacks(dismissRunnable);
        }
        super.dismiss();
    }
}
