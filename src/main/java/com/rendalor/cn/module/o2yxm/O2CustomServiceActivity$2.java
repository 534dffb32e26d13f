/*
 * Touch listener that, when a touch is released, hides the soft keyboard for the activity's input
 * field and clears that field's focus.
 */
package com.rendalor.cn.module.o2yxm;

import android.view.MotionEvent;
import android.view.View;

final class O2CustomServiceActivity$2 implements View.OnTouchListener {
    final O2CustomServiceActivity activity;

    O2CustomServiceActivity$2(O2CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so this runs once per gesture, at lift-off, not on
        // down or move events.
        if (event.getAction() == 1) {
            this.activity.hideSoftKeyboard(this.activity.inputEditText);
            this.activity.inputEditText.clearFocus();
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
