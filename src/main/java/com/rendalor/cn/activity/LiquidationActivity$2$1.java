/*
 * Per-tick work for the activity's timer, run on the main thread: it calls the tick hook, then
 * moves two counters toward 10 and calls each counter's limit hook once that counter is at 10.
 */
package com.rendalor.cn.activity;

final class LiquidationActivity$2$1
    implements Runnable
{

    @Override
    public final void run()
    {
        LiquidationActivity.onTimerTick(timerTask.activity);
        // Each counter advances once per tick until it reaches 10
        if (timerTask.activity.firstCounter == 10)
        {
            // The counter is not incremented here, so the hook is called again on each later tick
            // while the counter stays at 10.
            LiquidationActivity.onFirstCounterLimit(timerTask.activity);
        } else
        {
            timerTask.activity.firstCounter++;
        }
        // The second counter is checked on its own, so both limit hooks can fire on the same tick.
        if (timerTask.activity.secondCounter == 10)
        {
            LiquidationActivity.onSecondCounterLimit(timerTask.activity);
        } else
        {
            timerTask.activity.secondCounter++;
        }
    }

    final LiquidationActivity$2 timerTask;

    LiquidationActivity$2$1(LiquidationActivity$2 task)
    {
        timerTask = task;
    }
}
