/*
 * Shows the intelligence-schedule feedback layout in a dialog and closes it by itself three
 * seconds after it is created.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FeedbackDialog extends Dialog {
    /**
     * Holds the pending timed dismiss. It stays null until onCreate runs.
     */
    private Disposable dismissTask;

    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog_Primary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intelligence_schedule_feedback);
        // The dismiss runs on the main scheduler. It is cancelled when the dialog's window
        // is detached.
        dismissTask = RxScheduler.main().scheduleDirect(this::dismiss,3L, TimeUnit.SECONDS);
    }

    @Override
    public void onDetachedFromWindow() {
        // dismissTask is null if the window detaches before onCreate ever ran.
        if (dismissTask != null) {
            dismissTask.dispose();
        }
        super.onDetachedFromWindow();
    }
}
