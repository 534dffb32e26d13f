/*
 * Send-button handler: it passes the input text to the activity's sendMessage along with an empty
 * string and -1, then empties the field.
 */
package com.rendalor.cn.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PersonalCustomServiceActivity$7
        implements android.view.View.OnClickListener
{
    PersonalCustomServiceActivity$7(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        activity = personalcustomserviceactivity;
    }

    @Override
    public final void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // There is no empty-text check here, so an empty field is still passed to sendMessage.
        activity.sendMessage(activity.inputView.getText().toString(), "", -1L);
        // The field is cleared only after the call, once sendMessage has been given its text.
        activity.inputView.setText("");
        NBSEventTraceEngine.onClickEventExit();
    }

    final PersonalCustomServiceActivity activity;
}
