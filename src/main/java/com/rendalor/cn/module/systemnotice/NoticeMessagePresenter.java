/*
 * Loads a paged notice-message list from a caller-given URL. On the way it tags each message with
 * its type and the current user id and stores it in the local database. Only the first page is
 * handed to the view, and the load keeps re-requesting while the server reports items left. Two
 * POST actions, clearing local data and following a user, set the view's loading flag around the
 * request and report the outcome together with the message they were given. Every callback returns
 * early when getValue() is null, so results that arrive after the view is gone are dropped.
 */
package com.rendalor.cn.module.systemnotice;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.h2.components.ErrorTips;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.NoticeMessageForm;
import com.rendalor.h2.util.UserUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

public class NoticeMessagePresenter extends LifecycleHolder<NoticeMessageView> {
    public NoticeMessagePresenter(NoticeMessageView view, LifecycleTransformer lifecycleTransformer, Observable<?> endObservable) {
        super(view, lifecycleTransformer, endObservable);
    }

    /**
     * firstPage decides whether the view is shown this response. Follow-up calls pass the same
     * url, params and type objects unchanged, with firstPage false, so their results are only
     * saved locally. For example, a first reply with less_count 3 triggers one more request.
     * Requests repeat until a reply has less_count of zero or below.
     */
    public void loadNoticeMessages(final String url, final HttpParams params, final String type, final boolean firstPage) {
        YogaHttp.get(url)
                .params(params)
                .generateObservable(NoticeMessageForm.class)
                .map(form -> saveNoticeMessages(type, form))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ErrorTips.ApiObserver<NoticeMessageForm>() {
                    @Override
                    public void onNext(NoticeMessageForm form) {
                        super.onNext(form);
                        if (getValue() == null) return;
                        if (firstPage) {
                            getValue().showMessages(form);
                        }
                        if (form.less_count > 0) {
                            loadNoticeMessages(url, params, type, false);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (getValue() == null) return;
                        getValue().showLoadError(e);
                    }
                });
    }

    /**
     * Stamps each item with type and the current uid, inserts the whole list, and returns the same
     * form so the map passes it through unchanged.
     */
    private static NoticeMessageForm saveNoticeMessages(String type, NoticeMessageForm form) throws Exception {
        for (NoticeMessageForm.NoticeMessage msg : form.getDataList()) {
            msg.type = type;
            msg.owner_uid = UserUtil.getUid();
        }

        YogaDatabase.getInstance().yogaPlanDao().insertNoticeMessages(form.getDataList());
        return form;
    }

    /**
     * 清除本地化数据
     */
    public void clearLocalData(HttpParams params, NoticeMessageForm.NoticeMessage message) {
        // The message is not sent to the server. It is only handed back to the view so it knows
        // which item the result belongs to. Loading is switched on at subscription and switched
        // off before either outcome is reported.
        YogaHttp.post("notice/clearLocalData")
                .params(params)
                .execute(lifecycleTransformer, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (getValue() == null) return;
                        getValue().setLoading(false);
                        getValue().onClearSucceeded(message);
                    }

                    @Override
                    public void onFail(ApiException apiException) {
                        if (getValue() == null) return;
                        getValue().setLoading(false);
                        getValue().onClearFailed(apiException);
                    }

                    @Override
                    public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {
                        if (getValue() == null) return;
                        getValue().setLoading(true);
                    }
                });
    }

    /**
     * 关注用户
     */
    public void followUser(HttpParams params, NoticeMessageForm.NoticeMessage message) {
        // Same callback pattern as clearLocalData: loading is on while the request runs, and the
        // message is echoed back with success or failure.
        YogaHttp.post("user/follow")
                .params(params)
                .execute(lifecycleTransformer, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (getValue() == null) return;
                        getValue().setLoading(false);
                        getValue().onFollowSucceeded(message);
                    }

                    @Override
                    public void onFail(ApiException apiException) {
                        if (getValue() == null) return;
                        getValue().setLoading(false);
                        getValue().onFollowFailed(apiException);
                    }

                    @Override
                    public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {
                        if (getValue() == null) return;
                        getValue().setLoading(true);
                    }
                });
    }
}
