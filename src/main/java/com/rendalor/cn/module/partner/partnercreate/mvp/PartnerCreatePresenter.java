/*
 * Runs the requests behind the partner creation form and reports each result to a PartnerInfoView
 * held by the lifecycle base class. Each method turns loading on when work starts and off before
 * passing on the data or the error, so the view sees a matched pair for each request. getValue()
 * is checked in every callback, so results arriving after the view is gone are dropped. Network
 * loads go through the partner data source with the shared lifecycle transformer, and file uploads
 * go through the upload utility.
 */
package com.rendalor.cn.module.partner.partnercreate.mvp;

import android.content.Context;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.partner.api.PartnerDataSource;
import com.rendalor.cn.module.partner.api.PartnerDataSourceImpl;
import com.rendalor.h2.util.PldroidUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class PartnerCreatePresenter extends LifecycleHolder<PartnerInfoView> {

    /**
     * One data source per presenter, shared by both network loads.
     */
    private PartnerDataSource partnerApi = new PartnerDataSourceImpl();

    public PartnerCreatePresenter(PartnerInfoView value, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(value, lifecycleTransformer, observable);
    }

    /**
     * Sends caller-built params unchanged; loading is switched on at subscribe, before any reply.
     */
    public void loadPartnerInfo(HttpParams params) {
        partnerApi.getPartnerInfo(lifecycleTransformer, params, new ApiObserver<PartnerInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (getValue() != null) {
                    getValue().setLoading(true);
                }
            }

            @Override
            public void onNext(PartnerInfo data) {
                if (getValue() != null) {
                    getValue().setLoading(false);
                    getValue().onPartnerInfoLoaded(data);
                }
            }

            @Override
            public void onError(ApiException t) {
                if (getValue() != null) {
                    getValue().setLoading(false);
                    getValue().onInfoError(t);
                }
            }
        });
    }

    /**
     * Takes no request parameters; only the lifecycle transformer is passed with the observer.
     */
    public void loadYogaPlans() {
        partnerApi.getPlanList(lifecycleTransformer, new ApiObserver<List<YogaPlanData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (getValue() != null) {
                    getValue().setLoading(true);
                }
            }

            @Override
            public void onNext(List<YogaPlanData> data) {
                if (getValue() != null) {
                    getValue().setLoading(false);
                    getValue().onPlansLoaded(data);
                }
            }

            @Override
            public void onError(ApiException t) {
                if (getValue() != null) {
                    getValue().setLoading(false);
                    getValue().onPlansError(t);
                }
            }
        });
    }

    /**
     * Returns at once with no callback if the view is already gone, so loading is never switched
     * on for a missing view.
     */
    public void uploadFile(Context context, File file) {
        if (getValue() == null) {
            return;
        }
        getValue().setLoading(true);
        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
            @Override
            public void onSuccess(List<PldroidUtil.UploadImage> uploadImages) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                // Only the first image's url is reported, matching the single file passed in.
                getValue().onUploadSuccess(uploadImages.get(0).url);
            }

            @Override
            public void onError(String msg, List<PldroidUtil.UploadImage> uploadImages) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                // Wraps the upload message in an ApiException with code 0 so the view handles it
                // like a request error.
                getValue().onUploadError(new ApiException(0, msg));
            }
        }, file);
    }
}
