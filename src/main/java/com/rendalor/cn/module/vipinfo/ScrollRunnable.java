/*
 * Smoothly scrolls the activity's scrollView to the horizontal offset given at construction; the
 * vertical offset is always 0.
 */
package com.rendalor.cn.module.vipinfo;

 final class ScrollRunnable implements Runnable {
        final VipInfoActivity activity;

        final int scrollX;
        final int scrollY;

        ScrollRunnable(VipInfoActivity activity, int scrollX) {
            this.activity = activity;
            this.scrollX = scrollX;
            scrollY = 0;
        }

        @Override
        public void run() {
            activity.scrollView.smoothScrollTo(scrollX, scrollY);
        }
    };
