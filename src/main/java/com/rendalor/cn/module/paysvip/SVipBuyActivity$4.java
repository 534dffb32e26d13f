/*
 * Scroll listener that fades the activity's title bar in as the page scrolls past the header. Both
 * background and text alpha track how far past the header the scroll is. The title is hidden at or
 * above the header bottom and fully opaque from 765 px beyond it.
 */
package com.rendalor.cn.module.paysvip;

import android.graphics.Color;
import android.view.View;

import com.rendalor.cn.widget.SVipScrollView;

final class SVipBuyActivity$4 implements SVipScrollView.OnScrollChangedListener {
    final SVipBuyActivity activity;

    SVipBuyActivity$4(SVipBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        if (this.activity.scrollTarget != null) {
            // Fade the title in once the header has scrolled out of view
            scrollY -= this.activity.headerView.getHeight();
            if (scrollY <= 0) {
                this.activity.titleView.setVisibility(View.GONE);
                this.activity.titleView.getBackground().mutate().setAlpha(0);
                this.activity.titleView.setTextColor(Color.argb(0, 255, 255, 255));
            } else if (scrollY <= 765) {
                this.activity.titleView.setVisibility(View.VISIBLE);
                this.activity.titleView.getBackground().mutate().setAlpha(scrollY / 3);
                this.activity.titleView.setTextColor(Color.argb(scrollY / 3, 255, 255, 255));
            } else {
                this.activity.titleView.setVisibility(View.VISIBLE);
                this.activity.titleView.getBackground().mutate().setAlpha(255);
                this.activity.titleView.setTextColor(Color.argb(255, 255, 255, 255));
            }

        }
    }
}
