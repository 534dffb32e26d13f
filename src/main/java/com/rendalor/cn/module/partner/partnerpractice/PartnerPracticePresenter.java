/*
 * Connects the history screen to PartnerHistoryApi. loadHistory asks for one page using the
 * holder's lifecycle transformer and sends the result to the view's onHistoryLoaded or
 * onHistoryError. When getValue() returns null the result is dropped, so a view that is gone gets
 * no callback.
 */
package com.rendalor.cn.module.partner.partnerpractice;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.PartnerPracticeHistory;
import com.rendalor.cn.module.partner.partnerpractice.history.PartnerHistoryApi;
import com.rendalor.cn.module.partner.partnerpractice.history.PartnerHistoryApiImpl;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class PartnerPracticePresenter extends LifecycleHolder<PartnerPracticeView> {

    private PartnerHistoryApi repository;

    public PartnerPracticePresenter(PartnerPracticeView iView,
            LifecycleTransformer transformer, Observable<?> observable) {
        super(iView, transformer, observable);
        // Each presenter builds its own PartnerHistoryApiImpl for its requests.
        repository = new PartnerHistoryApiImpl();
    }

    public void loadHistory(String teamId, String activityId, int page) {
        // The page number is passed through unchanged; the view owns paging and decides when to
        // advance it.
        repository.requestHistory(lifecycleTransformer, teamId, activityId, page, new ApiObserver<PartnerPracticeHistory>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(PartnerPracticeHistory s) {
                // Skips delivery when getValue() returns null, so no callback reaches a view that
                // is no longer available.
                if (getValue() == null) {
                    return;
                }
                getValue().onHistoryLoaded(s);
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                getValue().onHistoryError(e);
            }
        });
    }
}
