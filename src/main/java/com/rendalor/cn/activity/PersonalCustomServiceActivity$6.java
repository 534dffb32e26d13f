/*
 * Click handler for the common-problems entry: it logs an analytics event, then starts
 * CommonProblemActivity with the page address and a localized title as extras.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.config.AppInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;

@NBSInstrumented
final class PersonalCustomServiceActivity$6
        implements android.view.View.OnClickListener
{

    PersonalCustomServiceActivity$6(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        activity = personalcustomserviceactivity;
    }

    @Override
    public final void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TCAgent.onEvent(activity, "yomichat_solution_click");
        Intent intent = new Intent(activity, CommonProblemActivity.class);
        // The page address is sent under "base_url" and the header text under "title".
        intent.putExtra("base_url", AppInfo.commonProblemUrl());
        intent.putExtra("title", activity.getResources().getString(R.string.common_question));
        // This activity is not finished, so going back from the problems page returns to the chat.
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

    final PersonalCustomServiceActivity activity;
}
