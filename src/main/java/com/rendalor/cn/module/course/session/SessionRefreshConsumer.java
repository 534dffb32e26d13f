/*
 * RxJava consumer that ignores its input and asks SessionDetailActivity to request the session
 * detail. shouldRefresh is fixed to true in the constructor, so every item triggers a request.
 */
package com.rendalor.cn.module.course.session;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class SessionRefreshConsumer implements Consumer {
    final boolean shouldRefresh;
    final SessionDetailActivity activity;

    SessionRefreshConsumer(SessionDetailActivity activity) {
        this.activity = activity;
        shouldRefresh = true;
    }

    @Override
    public final void accept(@NonNull Object obj) throws Exception {
        if (shouldRefresh) {
            activity.requestSessionDetail();
        }
    }
}
