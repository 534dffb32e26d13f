/*
 * Click handler that opens a choice dialog with the option labels given at construction. The
 * picked index goes to the options listener, which either clears the chat after confirmation or
 * takes focus off the input.
 */
package com.rendalor.cn.activity;

import android.view.View;

import com.rendalor.cn.utils.ChoiceDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PersonalCustomServiceActivity$5
        implements View.OnClickListener
{
    PersonalCustomServiceActivity$5(PersonalCustomServiceActivity personalcustomserviceactivity, String as[])
    {
        activity = personalcustomserviceactivity;
        options = as;
    }

    @Override
    public final void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ChoiceDialog choicedialog = new ChoiceDialog(activity);
        // The same label array is shown on every click; a new dialog and a new listener are
        // created each time.
        String as[] = options;
        choicedialog.show(as, new PersonalCustomServiceActivity$11(activity));
        NBSEventTraceEngine.onClickEventExit();
    }

    final PersonalCustomServiceActivity activity;
    private final String options[];
}
