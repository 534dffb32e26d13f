/*
 * LoadingHelper bound to the rl_session_detail view of SessionDetailActivity. On reload it shows
 * loading and calls reloadSessionData, but only when the base onReload returns true and the
 * activity's helper is set.
 */
package com.rendalor.cn.module.course.session;

import android.app.Activity;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.loading.LoadingHelper;

final class SessionLoadingHelper extends LoadingHelper {
    final SessionDetailActivity activity;

    SessionLoadingHelper(SessionDetailActivity activity, Activity context) {
        super(context, R.id.rl_session_detail);
        this.activity = activity;
    }

    @Override
    public final boolean onReload() {
        if (super.onReload()) {
            if (this.activity.loadingHelper != null) {
                this.activity.loadingHelper.showLoading();
                SessionDetailActivity.reloadSessionData(this.activity);
            }
        }
        // Returns true whether or not a reload was started.
        return true;
    }
}
