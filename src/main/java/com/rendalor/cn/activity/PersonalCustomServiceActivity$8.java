/*
 * Focus listener for the input field: when the field gains focus, a scroll of the chat list toward
 * its end is posted 300 ms later; losing focus does nothing.
 */
package com.rendalor.cn.activity;

import android.os.Handler;
import android.view.View;

final class PersonalCustomServiceActivity$8
        implements android.view.View.OnFocusChangeListener
{
    PersonalCustomServiceActivity$8(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        activity = personalcustomserviceactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            (new Handler()).postDelayed(new PersonalCustomServiceActivity$8$1(this), 300L);
        }
    }

    final PersonalCustomServiceActivity activity;
}
