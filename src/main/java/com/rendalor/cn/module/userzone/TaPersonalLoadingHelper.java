/*
 * Loading helper bound to the swipe_layout view. On retry, it reloads and redraws the activity's
 * data when user data is present.
 */
package com.rendalor.cn.module.userzone;

import android.app.Activity;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.loading.LoadingHelper;

final class TaPersonalLoadingHelper extends LoadingHelper {
    final TaPersonalActivity activity;

    TaPersonalLoadingHelper(TaPersonalActivity activity, Activity host) {
        super(host, R.id.swipe_layout);
        this.activity = activity;

    }

    @Override
    public boolean onRetry() {
        if (super.onRetry()) {
            if (activity.userData != null) {
                try {
                    activity.fetchData();
                    activity.refreshView();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Returns true whatever super.onRetry returned and whether or not the reload threw.
        return true;
    }
}
