package com.rendalor.cn.module.paysvip;

import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.cn.widget.ScreenUtils;

final class PayInfoActivity$4 implements View.OnTouchListener {
    final PayInfoActivity activity;

    PayInfoActivity$4(PayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Swipe handling only applies on narrow screens
        if (ScreenUtils.px2dp(this.activity.context, this.activity.screenSize) < 580)
            if (event.getAction() == 0) {
                // Action 0 is ACTION_DOWN and records where the swipe starts; action 1 is
                // ACTION_UP and ends it.
                this.activity.touchDownX = event.getX();
            } else if (event.getAction() == 1) {
                float distance = Math.abs(this.activity.touchDownX - event.getX());
                // Moving left advances a page and moving right goes back; pages are 330 dp apart,
                // so page n scrolls to n × 330 dp.
                if (this.activity.touchDownX > event.getX()) {
                    // Movements of 50 dp or less are treated as taps and do not change pages.
                    if (distance > DensityUtil.dp2px(this.activity.context, 50.0F)) {
                        this.activity.container.removeAllViews();

                        // Advancing from page 0 goes to 1, and from any other page goes to 2, the
                        // last.
                        if (this.activity.pageIndex == 0) {
                            PayInfoActivity.access$2300(this.activity,
                                    DensityUtil.dp2px(this.activity.context, 330.0F));
                            PayInfoActivity.access$2500(this.activity, 1);
                        } else {
                            PayInfoActivity.access$2300(this.activity, DensityUtil.dp2px(this.activity.context, 330.0F) * 2);
                            PayInfoActivity.access$2500(this.activity, 2);
                        }
                    } else {
                        PayInfoActivity.access$3400(this.activity);
                    }
                } else if (distance > DensityUtil.dp2px(this.activity.context, 50.0F)) {
                    this.activity.container.removeAllViews();

                    if (this.activity.pageIndex == 2) {
                        PayInfoActivity.access$2300(this.activity,
                                DensityUtil.dp2px(this.activity.context, 330.0F));
                        PayInfoActivity.access$2500(this.activity, 1);
                    } else {
                        PayInfoActivity.access$2300(this.activity, 0);
                        PayInfoActivity.access$2500(this.activity, 0);
                    }
                } else {
                    PayInfoActivity.access$3400(this.activity);
                }
            }

        // The touch is never consumed, so the view under it still receives the events.
        return false;
    }
}
