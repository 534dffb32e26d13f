/*
 * Close-button handler for the chat screen: it runs the activity's leave logic and then finishes
 * the activity, with the tracing enter and exit calls around both.
 */
package com.rendalor.cn.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PersonalCustomServiceActivity$1
        implements View.OnClickListener
{
    PersonalCustomServiceActivity$1(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        activity = personalcustomserviceactivity;
    }

    @Override
    public final void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // onLeave is called first, before the activity is asked to finish.
        activity.onLeave();
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    final PersonalCustomServiceActivity activity;
}
