/*
 * Event callback whose methods all have defaults: events are ignored, it reports enabled and not
 * disabled, and its priority is zero.
 */
package com.rendalor.cn;

public interface YogaCallback {
    default void onEvent(String event, String data) {
    }

    default boolean isEnabled() {
        return true;
    }

    default boolean isDisabled() {
        return false;
    }

    default int getPriority() {
        return 0;
    }
}
