/*
 * Turns each loadRanking call into one RankingRequest fetch and passes the result or failure to
 * the view held by the base class, which the constructor also registers through setPresenter. The
 * requested page number travels with each response, and answers that arrive once getValue()
 * returns null are dropped.
 */
package com.rendalor.cn.module.ranking;

import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RankingForm;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RankingPresenter extends RankingContact.RankingPresenter {

    private RankingRequest request;

    public RankingPresenter(RankingContact.TotalRankingView view, LifecycleTransformer lifecycleTransformer, Observable<?> lifecycleObservable) {
        super(view, lifecycleTransformer, lifecycleObservable);

        getValue().setPresenter(this);
        request = new RankingRequest(lifecycleTransformer);
    }

    @Override
    public void loadRanking(int duration_type, int part_type, int category_type, final int page) {
        request.fetchRankingList(duration_type, part_type, category_type, page, new HttpCallBack<RankingForm>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(RankingForm rankingForm) {
                deliverForm(rankingForm);
            }

            private void deliverForm(RankingForm rankingForm) {
                if (getValue() == null) {
                    return;
                }
                getValue().showRanking(rankingForm, page);
            }

            @Override
            public void onFail(ApiException te) {
                if (getValue() == null) {
                    return;
                }
                getValue().onError2(te);
            }
        });
    }
}
