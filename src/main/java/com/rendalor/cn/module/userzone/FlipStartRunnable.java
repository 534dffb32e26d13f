/*
 * Starts the activity's flipper cycling every 3000 ms, beginning from child index 1 rather than
 * the first child.
 */
package com.rendalor.cn.module.userzone;

final class FlipStartRunnable implements Runnable {
    final TaPersonalActivity activity;

    FlipStartRunnable(TaPersonalActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.flipper.setFlipInterval(3000);
        activity.flipper.setDisplayedChild(1);
        activity.flipper.startFlipping();
    }
}
