/*
 * Timer task that hops from the timer's background thread to the activity's main thread, where the
 * counter work runs.
 */
package com.rendalor.cn.activity;

import java.util.TimerTask;

final class LiquidationActivity$2 extends TimerTask
{
    final LiquidationActivity activity;

    LiquidationActivity$2(LiquidationActivity liquidationactivity)
    {
        super();
        activity = liquidationactivity;
    }

    @Override
    public final void run()
    {
        activity.runOnUiThread(new LiquidationActivity$2$1(this));
    }
}
