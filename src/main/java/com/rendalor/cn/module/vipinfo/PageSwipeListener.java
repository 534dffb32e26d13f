/*
 * Turns horizontal drags on the VIP page content into a change among pages 0, 1 and 2 when the
 * screen is narrower than 690 dp. ACTION_DOWN stores the start x in activity.downX, and ACTION_UP
 * compares against it, so the two events share that field. A move of more than 50 dp scrolls by
 * 330 dp per page and displays the chosen page; a shorter move calls resetPageScroll. The event is
 * never consumed.
 */
package com.rendalor.cn.module.vipinfo;

import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.cn.widget.ScreenUtils;

final class PageSwipeListener implements View.OnTouchListener {
    final VipInfoActivity activity;

    PageSwipeListener(VipInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int vipPageContentWidth = ScreenUtils.pxToDp(activity, activity.displayWidth);
        // At 690 dp or wider, no swipe handling happens and the event passes on.
        if (vipPageContentWidth >= 690) {
            return false;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.downX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float xEnd = Math.abs(activity.downX - event.getX());
                // Example: down at 500 px and up at 300 px gives xEnd 200 and a leftward move,
                // which counts only if 200 exceeds the 50 dp conversion.
                if (activity.downX > event.getX()) {
                    //向左滑动
                    if (xEnd > DensityUtil.dpToPx(activity.context, 50F)) {
                        activity.container.removeAllViews();
                        if (activity.currentPage == 0) {
                            activity.vipPageContentScroll(DensityUtil.dpToPx(activity, 330F));
                            activity.displayVipPageContent(1);
                        } else {
                            activity.vipPageContentScroll(DensityUtil.dpToPx(activity, 330F) * 2);
                            activity.displayVipPageContent(2);
                        }

                    } else {
                        activity.resetPageScroll();
                    }
                } else {
                    //向右滑动
                    if (xEnd > DensityUtil.dpToPx(activity, 50F)) {
                        activity.container.removeAllViews();
                        if (activity.currentPage == 2) {
                            activity.vipPageContentScroll(DensityUtil.dpToPx(activity, 330F));
                            activity.displayVipPageContent(1);
                        } else {
                            activity.vipPageContentScroll(0);
                            activity.displayVipPageContent(0);
                        }

                    } else {
                        activity.resetPageScroll();
                    }
                }
            }
        }
        return false;
    }
}
