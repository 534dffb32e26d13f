/*
 * Callback for the new-session notice: during the merge, a response that differs from the cached
 * copy replaces the cache and sets ProjectManager's show-notice flag, and on success the fragment
 * refreshes its notice icon. Failure and subscribing are ignored.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.SessionNewNoticeResultBean;
import com.rendalor.cn.utils.LocalCache;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class SessionNoticeCallback extends HttpCallback<SessionNewNoticeResultBean> {
    final MySessionAndPlanFragment fragment;

    SessionNoticeCallback(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final void onFail(ApiException e) {
    }

    @Override
    public final SessionNewNoticeResultBean onMerage(SessionNewNoticeResultBean o) {
        SessionNewNoticeResultBean netResultBean = o;
        // A null response, or one equal to the cached bean under equals, leaves both the cache and
        // the flag untouched.
        if (netResultBean != null && !netResultBean.equals(LocalCache.getInstance().getObject("session_new_list_notice_store_tag", SessionNewNoticeResultBean.class))) {
            LocalCache.getInstance().putObject("session_new_list_notice_store_tag", netResultBean);
            // The flag follows the count: total_count 3 turns it on, while 0 or any negative value
            // turns it off.
            if (netResultBean.total_count > 0) {
                ProjectManager.getInstance().setIsShowSessionNotice(true);
            } else {
                ProjectManager.getInstance().setIsShowSessionNotice(false);
            }
        }
        // The same bean is passed on to the base merge whether or not the cache changed.
        return super.onMerage(netResultBean);
    }

    @Override
    public final void onSuccess(SessionNewNoticeResultBean o) {
        this.fragment.updateNewNoticeIcon();
    }
}
