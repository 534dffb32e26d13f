package com.rendalor.h2.components.smartscreen;

import android.content.Context;

/**
 * Builds one ScreenCastControllerImpl at construction and exposes it only through the
 * ScreenCastController interface, so callers of getController share that instance.
 */
public class ScreenCastHolder {

    private ScreenCastController controller;

    public ScreenCastHolder(Context context) {
        controller = new ScreenCastControllerImpl(context);
    }

    public ScreenCastController getController() {
        return controller;
    }
}
