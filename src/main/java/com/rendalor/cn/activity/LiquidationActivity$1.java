/*
 * Handles a tap that sends the user to the settlement web page. It records an analytics event,
 * builds the page URL from the configured base address, opens it in the in-app web view under the
 * liquidation title, and then closes this activity.
 */
package com.rendalor.cn.activity;

import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.config.AppInfo;
import com.rendalor.cn.navigation.ActivityNavigator;
import com.rendalor.cn.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;

@NBSInstrumented
final class LiquidationActivity$1
        implements View.OnClickListener
{
    LiquidationActivity$1(LiquidationActivity liquidationactivity)
    {
        activity = liquidationactivity;
    }

    @Override
    public final void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TCAgent.onEvent(activity, "olduser_clearingpop_click");
        // The path is base URL + "front_end_all/" + front-end segment + "/user_settlement/" before
        // buildUrl processes it.
        String url = CommonUtils.buildUrl((new StringBuilder()).append(AppInfo.baseUrl()).append("front_end_all/").append(AppInfo.frontEndSegment()).append("/user_settlement/").toString(), 1);
        // The flag is joined with "&", so it forms a separate query parameter only when the built
        // URL already has a query part.
        url = (new StringBuilder()).append(url).append("&android_is_out=0").toString();
        ActivityNavigator.openWebPage(activity, url, false, activity.getString(R.string.cn_liquidation_title), 0, 0, false, false);
        // Finishing after the launch takes this screen off the back stack, so going back from the
        // web page does not return here.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    final LiquidationActivity activity;
}
