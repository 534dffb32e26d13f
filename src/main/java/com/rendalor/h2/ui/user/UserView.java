package com.rendalor.h2.ui.user;

import android.app.Activity;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.ui.sign.ImportCallback;

/** A screen that UserPresenter imports a profile for. */
public interface UserView extends LifecycleView, ImportCallback {
    Activity getActivity();
}
