/*
 * RxJava function that ignores its input and reads the cached session and its actions for the
 * activity's sessionId from SessionManager. It returns them in a map, emitted as the single item
 * of a Flowable.
 */
package com.rendalor.cn.module.course.session;

import android.text.TextUtils;

import com.rendalor.cn.manager.SessionManager;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.model.bean.Session;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class SessionCacheFunction implements Function {
    final SessionDetailActivity activity;

    SessionCacheFunction(SessionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Map hashMap = new HashMap();
        Session session;
        ArrayList<Action> actions;
        // With an empty sessionId the map stays empty, which SessionCacheLoadConsumer treats as
        // having no cache and answers by showing the loading view.
        if (!TextUtils.isEmpty(activity.sessionId)) {
            session = SessionManager.getInstance().getSession(activity.sessionId);
            actions = SessionManager.getInstance().getActions(activity.sessionId);
            hashMap.put("session_detail_cache", session);
            hashMap.put("session_detail_action_cache", actions);
        }
        return io.reactivex.Flowable.just(hashMap);
    }
}
