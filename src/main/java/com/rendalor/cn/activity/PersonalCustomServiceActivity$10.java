/*
 * Click handler that shows a two-item action sheet built on the activity's context. The selection
 * is passed to the nested listener, which starts the camera or the gallery depending on the value
 * it receives.
 */
package com.rendalor.cn.activity;

import android.view.View;

import com.rendalor.cn.components.widget.actionsheet.ActionSheet;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PersonalCustomServiceActivity$10
        implements View.OnClickListener
{
    PersonalCustomServiceActivity$10(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        activity = personalcustomserviceactivity;
    }

    @Override
    public final void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ActionSheet.Builder builder = ActionSheet.createBuilder(activity.context);
        String as[] = new String[2];
        // The two labels go in this order; the nested listener switches on the values 1 and 2 and
        // ignores any others.
        as[0] = "\u62CD\u7167";
        as[1] = "\u76F8\u518C";
        builder.items = as;
        builder.listener = new PersonalCustomServiceActivity$10$1(this);
        builder.build().show();
        NBSEventTraceEngine.onClickEventExit();
    }

    final PersonalCustomServiceActivity activity;
}
