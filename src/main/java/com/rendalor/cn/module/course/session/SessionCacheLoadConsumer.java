/*
 * Consumer of the cache map built by SessionCacheFunction. A cached session with a positive
 * sessionId is stored on the activity, its action list is refilled and resized, and the session
 * views are updated; otherwise the loading view is shown. In every case a fresh session detail
 * request follows, because shouldRefresh is set to true in the constructor.
 */
package com.rendalor.cn.module.course.session;

import android.view.ViewGroup;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

final class SessionCacheLoadConsumer implements Consumer {
    final boolean shouldRefresh;
    final SessionDetailActivity activity;

    SessionCacheLoadConsumer(SessionDetailActivity activity) {
        this.activity = activity;
        shouldRefresh = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void accept(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        if (hashMap.size() > 0 && hashMap.containsKey("session_detail_cache")) {
            activity.session = (Session) hashMap.get("session_detail_cache");
            // A null cached session or a sessionId of 0 or less counts as no usable cache.
            if (activity.session == null || activity.session.sessionId <= 0) {
                activity.loadingHelper.showLoading();
            } else {
                if (hashMap.containsKey("session_detail_action_cache")) {
                    activity.actionList.clear();
                    activity.actionList.addAll((ArrayList<Action>) hashMap.get("session_detail_action_cache"));
                    activity.actionAdapter.notifyDataSetChanged();
                    ViewGroup.LayoutParams layoutParams = activity.actionListView.getLayoutParams();
                    // The list height is one row's 80.5 dp converted to pixels, times the row
                    // count, so 4 actions give four times dip2px(80.5).
                    layoutParams.height = CommonUtils.dip2px(Yoga.getContext(), 80.5f) * activity.actionAdapter.getCount();
                    activity.actionListView.setLayoutParams(layoutParams);
                }
                // These run even when no action entry was cached, and in that case the previous
                // actionList is kept.
                SessionDetailActivity.updateActionList(activity);
                SessionDetailActivity.updateSessionViews(activity);
            }
        } else {
            activity.loadingHelper.showLoading();
        }
        if (shouldRefresh) {
            activity.requestSessionDetail();
        }
    }
}
