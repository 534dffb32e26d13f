/*
 * Loads ranking pages for a second view that is attached after construction through bindView,
 * separate from the view handed to the parent presenter. bindView must run before loadPage,
 * because it creates the request object that loadPage uses. It also watches the host lifecycle
 * stream and clears the view on an activity or fragment DESTROY event. Each loadPage call fetches
 * one page and passes the result, with its page number, to the view, and drops the result once the
 * view has been cleared.
 */
package com.rendalor.cn.module.ranking;

import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RankingForm;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class RankingPresenter2 extends RankingPresenter implements RankingContact.PageLoader {

    /**
     * Null until bindView runs, so calling loadPage earlier throws a NullPointerException.
     */
    private RankingRequest dataSource;
    private RankingContact.PopularRankingView view;

    public RankingPresenter2(RankingContact.TotalRankingView v, LifecycleTransformer objectLifecycleTransformer, Observable<?> observable) {
        super(v, objectLifecycleTransformer, observable);
    }

    public void bindView(RankingContact.PopularRankingView v, LifecycleTransformer objectLifecycleTransformer, Observable<?> observable) {
        this.view = v;
        // Hands this presenter to the view as its PageLoader.
        this.view.hideLoading(this);
        dataSource = new RankingRequest(objectLifecycleTransformer);
        // drop the view reference once the host is destroyed
        observable.filter(new Predicate<Object>() {
            @Override
            public boolean test(Object event) throws Exception {
                // Both event types are tested, so the same code works whether the stream comes
                // from an activity or a fragment.
                return event.equals(ActivityEvent.DESTROY) || event.equals(FragmentEvent.DESTROY);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                view = null;
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError(((Throwable) o));
            }

            public void handleError(Throwable throwable) throws Exception {

            }
        });
    }

    @Override
    public void loadPage(final int page) {
        dataSource.fetchRankingList(3, 1, 2, page, new HttpCallBack<RankingForm>() {

            @Override
            public void onSuccess(RankingForm result) {
                handleSuccess(result);
            }

            @Override
            public void onFail(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                view.onError2(e);
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }

            public void handleSuccess(RankingForm result) {
                // A response that arrives after DESTROY finds the view null and is discarded.
                if (view == null) {
                    return;
                }
                view.showRanking(result, page);
            }
        });
    }

}
