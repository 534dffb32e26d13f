/*
 * Contract for handling an element of type T, given a source string and a Context.
 */
package com.rendalor.h2.ui.player;

import android.content.Context;

public interface PlayerHandler<T> {

    boolean isActive();

    boolean isEnabled();

    void handle(T element, String source, Context context);
}
