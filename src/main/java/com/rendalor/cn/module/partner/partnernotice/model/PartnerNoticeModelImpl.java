/*
 * Wraps the two partner-notice requests: a paged GET of apply notices filtered by type, and a POST
 * that submits a partner application. Each method builds its HttpParams, passes the caller's
 * lifecycle transformer to YogaHttp's execute, and relays the callback to the caller's
 * ApiObserver. The callback hands the subscription to onSubscribe, a parsed success to onNext and
 * an ApiException to onError. Neither path calls onComplete, so observers must treat onNext or
 * onError as the end of the request.
 */
package com.rendalor.cn.module.partner.partnernotice.model;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * @description:课伴通知
 */
public class PartnerNoticeModelImpl implements PartnerNoticeModel {

    @Override
    public void fetchApplyList(LifecycleTransformer transformer, String type, int page, ApiObserver<List<PartnerApplyNotice>> observer) {
        HttpParams params = new HttpParams();
        params.put("apply_action_type", type);
        // The page number is sent as a string; the caller decides which page to ask for and when
        // to advance it.
        params.put("page", page + "");
        // Page size is fixed at 20 items per request, so the caller can only choose the page, not
        // how many rows it gets.
        params.put("size", "20");
        YogaHttp.get("Notice/Notice/getPartnerActivityApply")
                .params(params)
                .execute(transformer, new HttpCallBack<List<PartnerApplyNotice>>() {
                    @Override
                    public void onSuccess(List<PartnerApplyNotice> item) {
                        // A successful list is passed straight through to onNext unchanged, with
                        // no filtering or copying.
                        handleList(item);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }

                    private void handleList(List<PartnerApplyNotice> list) {
                        observer.onNext(list);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // Forwarding the disposable lets the caller's observer cancel the request
                        // it started.
                        observer.onSubscribe(d);
                    }

                });
    }

    @Override
    public void applyPartner(LifecycleTransformer transformer, String partnerActivityApplyId, String applyType,
                             String applyContent, ApiObserver<ApplyPartnerBean> observer) {
        HttpParams params = new HttpParams();
        // The three request fields are sent under the server's snake_case keys; the caller
        // supplies all three strings as they are.
        params.put("partner_activity_apply_id", partnerActivityApplyId);
        params.put("apply_type", applyType);
        params.put("apply_content", applyContent);
        YogaHttp.post("partner/index/partnerApply")
                .params(params)
                .execute(transformer, new HttpCallBack<ApplyPartnerBean>() {
                    @Override
                    public void onSuccess(ApplyPartnerBean item) {
                        // The parsed bean goes straight to onNext with no extra processing.
                        handleBean(item);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }

                    private void handleBean(ApplyPartnerBean applyPartnerBean) {
                        observer.onNext(applyPartnerBean);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // As with the list request, the disposable reaches the caller so it can
                        // cancel the post.
                        observer.onSubscribe(d);
                    }

                });
    }
}
