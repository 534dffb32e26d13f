/*
 * Fetches one page of partner practice history from the "partner/practice/history" endpoint and
 * relays the HTTP callback to the caller's ApiObserver. A success goes to onNext, a failure to
 * onError, and the subscription's Disposable to onSubscribe. The shown callback never calls
 * onComplete.
 */
package com.rendalor.cn.module.partner.partnerpractice.history;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.PartnerPracticeHistory;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 加载结伴练习历史
 */

public class PartnerHistoryApiImpl implements PartnerHistoryApi {

    @Override
    public void requestHistory(LifecycleTransformer transformer, String teamId,
                               String activityId, int page, ApiObserver<PartnerPracticeHistory> observer) {
        // Every query value is sent as a string. The page number is turned into text by
        // concatenation, and the page size is fixed at 20, so a caller moves through the history
        // only by changing page.
        HttpParams httpParams = new HttpParams();
        httpParams.put("partner_team_id",teamId);
        httpParams.put("partner_activity_id",activityId);
        httpParams.put("page",page + "");
        httpParams.put("size", "20");
        YogaHttp.get("partner/practice/history").params(httpParams).execute(transformer, new HttpCallBack<PartnerPracticeHistory>() {
            @Override
            public void onSuccess(PartnerPracticeHistory partnerPracticeHistory) {
                deliverHistory(partnerPracticeHistory);
            }

            @Override
            public void onFail(ApiException e) {
                observer.onError(e);
            }

            // Helper on the anonymous callback that onSuccess goes through, so the parsed bean
            // reaches the observer via onNext.
            public void deliverHistory(PartnerPracticeHistory history) {
                observer.onNext(history);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                observer.onSubscribe(disposable);
            }
        });
    }
}
