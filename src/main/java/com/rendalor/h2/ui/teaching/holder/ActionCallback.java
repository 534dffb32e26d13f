/*
 * Single no-argument callback used to trigger an action.
 */
package com.rendalor.h2.ui.teaching.holder;

/**
 * Describe:动作回调
 */

interface ActionCallback {
    void trigger();
}
