/*
 * Runs each presenter operation by calling the matching RealStuffApi method with an anonymous
 * callback. The callback passes the parsed result to the view returned by getValue(), and drops it
 * when that is null. The requested page is captured as final and sent back with the list, so the
 * view can tell a first page from a later one. Failures go to onError2, except for category info,
 * which only shows a toast.
 */
package com.rendalor.cn.module.topic.stuff;

import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.rendalor.cn.module.topic.stuff.RealStuffContract.RealStuffPresenter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RealStuffPresenterImpl extends RealStuffPresenter {
    /**
     * Built in the constructor with the same transformer handed to super, so requests follow the
     * view's lifecycle.
     */
    private RealStuffApi api;

    public RealStuffPresenterImpl(RealStuffContract.RealStuffView c, LifecycleTransformer l, Observable<?> e) {
        super(c, l, e);
        api = new RealStuffApi(l);
    }

    @Override
    public void loadHighlights(final int page) {
        api.getHighlights(page, new HttpCallBack<RealStuffForm>() {
            @Override
            public void onSuccess(RealStuffForm data) {
                handleResult(data);
            }

            private void handleResult(RealStuffForm data) {
                // The result is dropped when getValue() returns null.
                if (getValue() == null) return;
                // Both activities call isEmpty on this list, so getHighlights must not yield null.
                getValue().showRealStuffs(data.getHighlights(),page);
            }

            @Override
            public void onFail(ApiException e) {
                if (getValue() == null) return;
                getValue().onError2(e);
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }

    @Override
    public void loadCategories() {
        api.getCategories(new HttpCallBack<RealStuffForm>() {
            @Override
            public void onSuccess(RealStuffForm data) {
                handleResult(data);
            }

            private void handleResult(RealStuffForm data) {
                if (getValue() == null) return;
                // The collection screen copies this list into its category strip.
                getValue().showCategories(data.getHighlightCategory());
            }

            @Override
            public void onFail(ApiException e) {
                if (getValue() == null) return;
                getValue().onError2(e);
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }

    @Override
    public void loadHighlightsByCategory(String category_id, final int page) {
        api.getHighlightsByCategory(category_id, page, new HttpCallBack<RealStuffForm>() {
            @Override
            public void onSuccess(RealStuffForm data) {
                handleResult(data);
            }

            private void handleResult(RealStuffForm data) {
                if (getValue() == null) return;
                // page is the one the caller asked for, not a value read back from the response.
                getValue().showRealStuffs(data.getHighlights(),page);
            }

            @Override
            public void onFail(ApiException e) {
                if (getValue() == null) return;
                getValue().onError2(e);
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }

    @Override
    public void loadCategoryInfo(String category_id) {
        api.getCategoryInfo(category_id, new HttpCallBack<RealStuffForm>() {
            @Override
            public void onSuccess(RealStuffForm data) {
                handleResult(data);
            }

            private void handleResult(RealStuffForm data) {
                if (getValue() == null) return;
                // getCategoryInfo may be null; the single-category screen then keeps the title
                // from its Intent.
                getValue().showCategory(data.getCategoryInfo());
            }

            @Override
            public void onFail(ApiException e) {
                if (getValue() == null) return;
                // A failed info load only shows a toast; the list, its placeholder and the title
                // stay as they were.
                ToastUtil.showToast(e.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }
}
