/*
 * Focus listener for the activity's input field. When the field gains focus, it schedules the
 * O2CustomServiceActivity$1$1 runnable on an RxAndroid main-thread worker to run 300 ms later,
 * which scrolls the recycler view. Losing focus does nothing.
 */
package com.rendalor.cn.module.o2yxm;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

final class O2CustomServiceActivity$1 implements View.OnFocusChangeListener {
    final O2CustomServiceActivity activity;

    O2CustomServiceActivity$1(O2CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Scroll to the end of the list once the input has gained focus
            AndroidSchedulers.mainThread().createWorker().schedule(new O2CustomServiceActivity$1$1(this), 300L, TimeUnit.MILLISECONDS);
        }

    }
}
