/*
 * Forwards each overridden PracticeView method to the host passed to the constructor. Holders that
 * extend it, such as FloatingWindowHolder, get context, navigation, lifecycle binding, loading and
 * refresh from the screen that owns them.
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.Context;
import android.content.Intent;

import com.rendalor.h2.ui.practice.PracticeView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

public class PracticeViewDelegate implements PracticeView {
    /**
     * Must be non-null, because each forwarding method dereferences it without a check.
     */
    protected PracticeView host;

    public PracticeViewDelegate(PracticeView host) {
        this.host = host;
    }

    @Override
    public Context getContext() {
        return host.getContext();
    }

    @Override
    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return host.getLifecycleTransformer();
    }

    @Override
    public Observable<?> lifecycle() {
        return host.lifecycle();
    }

    @Override
    public void setLoading(boolean showLoading) {
        host.setLoading(showLoading);
    }

    @Override
    public void refreshUi() {
        host.refreshUi();
    }

    @Override
    public void onLogin() {
        host.onLogin();
    }
}
