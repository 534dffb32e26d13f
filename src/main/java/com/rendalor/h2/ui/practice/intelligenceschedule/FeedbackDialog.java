package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.concurrent.TimeUnit;

/**
 * A brief feedback dialog that closes itself three seconds after it is created.
 */
public class FeedbackDialog extends Dialog {
    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog_Primary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intelligence_schedule_feedback);
        // The dismiss runs on the main scheduler. It is not cancelled if the dialog is closed
        // earlier, so dismiss may be called on an already dismissed dialog.
        RxScheduler.main().scheduleDirect(this::dismiss,3L, TimeUnit.SECONDS);
    }
}
