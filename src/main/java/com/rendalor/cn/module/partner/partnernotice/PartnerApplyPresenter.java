/*
 * Connects the partner-notice fragments to PartnerNoticeModel. loadNotices fetches one page of a
 * notice list, and submitApply sends a decision on an application; both pass the model the
 * lifecycle transformer supplied by the view. Each result callback first checks getValue() and
 * drops the result when it is null. Loading is turned on when a submit subscribes. It is turned
 * off on an error or an empty result, or, when a non-empty result makes the view reload, by that
 * reload's response.
 */
package com.rendalor.cn.module.partner.partnernotice;

import android.text.TextUtils;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.module.partner.partnernotice.model.PartnerNoticeModel;
import com.rendalor.cn.module.partner.partnernotice.model.PartnerNoticeModelImpl;
import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public class PartnerApplyPresenter extends LifecycleHolder<PartnerApplyView> {
    private PartnerNoticeModel model;

    public PartnerApplyPresenter(PartnerApplyView val, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(val, lifecycleTransformer, observable);
        model = new PartnerNoticeModelImpl();
    }

    /**
     * The first argument goes to the model unchanged; the fragments pass "7" and "8" for their two
     * lists. Unlike submitApply, subscribing here does not turn the loading indicator on.
     */
    public void loadNotices(String teacherId, int page){
        model.fetchApplyList(lifecycleTransformer, teacherId, page, new ApiObserver<List<PartnerApplyNotice>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                
            }

            @Override
            public void onNext(List<PartnerApplyNotice> partnerApplyNotices) {
                if (getValue() == null){
                    return;
                }
                getValue().setLoading(false);
                getValue().onNoticesLoaded(partnerApplyNotices);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null){
                    return;
                }
                getValue().setLoading(false);
                getValue().onNoticesLoadFailed(error);
            }
        });
    }

    /**
     * result is final so the response callback can pass it back to the view, which uses it to tell
     * an approval ("1") from a rejection.
     */
    public void submitApply(String partner_activity_apply_id, final String result,String apply_response_reason){
        model.applyPartner(lifecycleTransformer, partner_activity_apply_id, result,apply_response_reason, new ApiObserver<ApplyPartnerBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                if (getValue() == null){
                    return;
                }
                getValue().setLoading(true);
            }

            @Override
            public void onNext(ApplyPartnerBean applyPartnerBean) {
                if (getValue() == null){
                    return;
                }
                // Loading stays on for a non-empty result, because the view then reloads the list
                // and that load's onNext turns it off.
                if (TextUtils.isEmpty(applyPartnerBean.result)){
                    getValue().setLoading(false);
                }
                getValue().onApplyResult(applyPartnerBean,result);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null){
                    return;
                }
                getValue().setLoading(false);
                getValue().onApplyFailed(error);
            }
        });
    }
}
