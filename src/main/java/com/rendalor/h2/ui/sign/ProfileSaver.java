package com.rendalor.h2.ui.sign;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.rendalor.h2.basic.BasicActivity;
import com.evvavo.http.model.HttpParams;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

/**
 * Signs in with the completed profile, through LoginPresenter on behalf of the screen that holds
 * it; with gotoHome the main screen opens afterwards.
 */
public class ProfileSaver implements SignView {

    private final BasicActivity activity;
    private final LoginPresenter presenter;

    public ProfileSaver(BasicActivity activity, boolean gotoHome) {
        this.activity = activity;
        presenter = new LoginPresenter(this, gotoHome);
    }

    public void save(HttpParams params) {
        presenter.login(params);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void setLoading(boolean showLoading) {
        activity.setLoading(showLoading);
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return activity.getLifecycleTransformer();
    }

    @Override
    public Observable<?> lifecycle() {
        return activity.lifecycle();
    }
}
