/*
 * Touch listener that, when a touch ends, hides the keyboard and takes focus away from the input
 * field.
 */
package com.rendalor.cn.activity;

import android.view.MotionEvent;
import android.view.View;

final class PersonalCustomServiceActivity$9
        implements android.view.View.OnTouchListener
{
    PersonalCustomServiceActivity$9(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        activity = personalcustomserviceactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 1 is MotionEvent.ACTION_UP, so this runs once per finished touch and not on down
        // or move events.
        if (motionevent.getAction() == 1)
        {
            activity.hideKeyboard(activity.inputView);
            activity.inputView.clearFocus();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles its own
        // scrolling and clicks.
        return false;
    }

    final PersonalCustomServiceActivity activity;
}
