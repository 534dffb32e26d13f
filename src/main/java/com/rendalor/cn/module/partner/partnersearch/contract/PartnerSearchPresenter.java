/*
 * Fetches one page of partners for a tag and routes the result to the held view, treating page 1
 * differently from later pages. For page 1 the callbacks switch the full-screen loader on at
 * subscribe and off on success or failure, and a failure goes to onError2. A failure on a later
 * page goes to showErrorToast instead. Each callback returns at once when getValue() is null.
 */
package com.rendalor.cn.module.partner.partnersearch.contract;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Partner;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PartnerSearchPresenter extends LifecycleHolder<PartnerSearchView> {
    public PartnerSearchPresenter(PartnerSearchView partnerSearchView, LifecycleTransformer lifecycleTransformer, Observable<?> lifecycle) {
        super(partnerSearchView, lifecycleTransformer, lifecycle);
    }

    public void requestPartners(String partnerTagId, String type, int page_index) {
        // The constructor's lifecycle transformer is passed to the request, and the tag id, type
        // and page are forwarded unchanged.
        YogaHttpCommonRequest.searchPartnerInfo(lifecycleTransformer, partnerTagId, type, page_index,
                new HttpCallBack<List<Partner>>() {
                    @Override
                    public void onSuccess(List<Partner> data) {
                        if (getValue() == null) return;
                        if (page_index == 1) getValue().onLoadingChanged(false);
                        getValue().showPartners(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (getValue() == null) {
                            return;
                        }
                        if (page_index == 1) getValue().onLoadingChanged(false);
                        // Page 1 has no list on screen yet, so its error fills the screen; later
                        // pages keep their list and only toast.
                        if (page_index == 1) {
                            getValue().onError2(e);
                        } else {
                            getValue().showErrorToast(e);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        if (getValue() == null) {
                            return;
                        }
                        if (page_index == 1) getValue().onLoadingChanged(true);
                    }
                });
    }
}
