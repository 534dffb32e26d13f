/*
 * Contract a sign-in screen gives LoginPresenter. Returning true from onRequestError tells login
 * to skip its own error toast; the default returns false.
 */
package com.rendalor.h2.ui.sign;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.rendalor.h2.basic.LifecycleView;
import com.evvavo.http.exception.YogaApiException;

public interface SignView extends LifecycleView {

    default void onLoginReset() {
    }

    default boolean onRequestError(YogaApiException exception, int requestCode) {
        return false;
    }

    FragmentActivity getHostActivity();

    void startActivity(Intent intent);
}
