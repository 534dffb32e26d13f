/*
 * Connects a partner team screen to PartnerTeamApi calls and an image upload, forwarding each
 * outcome to the PartnerTeamView held by LifecycleHolder. Every API request passes the holder's
 * lifecycleTransformer. Every callback first fetches getValue() and returns when it is null, so a
 * result arriving after the view is gone is dropped. Most calls switch the view's loading state on
 * at subscription and off before reporting success or failure; createPartnerRole shows none.
 */
package com.rendalor.cn.module.partner.partnermember;

import android.content.Context;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTeamReceiveBean;
import com.rendalor.cn.model.bean.UpdateTeamInfo;
import com.rendalor.cn.module.partner.api.PartnerTeamApi;
import com.rendalor.cn.module.partner.api.PartnerTeamApiImpl;
import com.rendalor.h2.util.PldroidUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class PartnerTeamPresenter extends LifecycleHolder<PartnerTeamView> {
    /**
     * Each presenter makes its own PartnerTeamApiImpl, and every API request below goes through
     * it.
     */
    public PartnerTeamApi partnerModel = new PartnerTeamApiImpl();

    /**
     * Hands the view, lifecycle transformer and lifecycle observable to LifecycleHolder, which
     * supplies getValue() and the lifecycleTransformer used by each request.
     */
    public PartnerTeamPresenter(PartnerTeamView value, LifecycleTransformer lifecycleTransformer, Observable<?> lifecycleObs) {
        super(value, lifecycleTransformer, lifecycleObs);
    }

    /**
     * Fetches the partner for activityId. isNeedFullLoading selects the view's indicator: true
     * uses onLoadingChanged and reports errors through onError2, false uses setLoading and
     * onPartnerLoadFail; success reaches onPartnerLoaded either way after the indicator is turned
     * off.
     */
    public void loadPartner(String activityId, boolean isNeedFullLoading) {
        partnerModel.getPartner(lifecycleTransformer, activityId, new ApiObserver<Partner>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                if (getValue() == null) {
                    return;
                }
                if (isNeedFullLoading) {
                    getValue().onLoadingChanged(true);
                } else {
                    getValue().setLoading(true);
                }
            }

            @Override
            public void onNext(Partner result) {
                if (getValue() == null) {
                    return;
                }
                if (isNeedFullLoading) {
                    getValue().onLoadingChanged(false);
                } else {
                    getValue().setLoading(false);
                }
                getValue().onPartnerLoaded(result);
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                if (isNeedFullLoading) {
                    getValue().onLoadingChanged(false);
                    getValue().onError2(e);
                } else {
                    getValue().setLoading(false);
                    getValue().onPartnerLoadFail(e);
                }
            }
        });
    }

    /**
     * Sends the params map as the team update; the UpdateTeamInfo body is not passed on, so the
     * view only learns of success or gets the error.
     */
    public void updateTeamInfo(LinkedHashMap<String, String> params) {
        partnerModel.updateTeamInfo(lifecycleTransformer, params, new ApiObserver<UpdateTeamInfo>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(true);
            }

            @Override
            public void onNext(UpdateTeamInfo result) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().onUpdateTeamSuccess();
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().onUpdateTeamFail(e);
            }
        });
    }

    /**
     * Requests a new partner role with no loading indicator, passing the result or error straight
     * to the view.
     */
    public void createPartnerRole() {
        partnerModel.createPartnerRole(lifecycleTransformer, new ApiObserver<CreatePartnerRoleBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(CreatePartnerRoleBean result) {
                if (getValue() == null) {
                    return;
                }
                getValue().onCreateRoleSuccess(result);
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                getValue().onCreateRoleFail(e);
            }
        });
    }

    /**
     * Uploads one file; the view is checked before loading is shown, so without a view no upload
     * starts. Success reports the url of the first uploaded image, and failure wraps the message
     * in an ApiException with code 0.
     */
    public void uploadImage(final Context context, final File file) {
        if (getValue() == null) {
            return;
        }
        getValue().setLoading(true);
        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
            @Override
            public void onSuccess(List<PldroidUtil.UploadImage> res) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().onPhotoUploaded(res.get(0).url);
            }

            @Override
            public void onError(String message, List<PldroidUtil.UploadImage> res) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().onUploadFail(new ApiException(0, message));
            }
        }, file);
    }

    /**
     * Sends httpParams to setReceiveMsgStatus and passes the returned PartnerTeamReceiveBean to
     * onReceiveSuccess.
     */
    public void receivePartnerTeam(HttpParams httpParams) {
        partnerModel.setReceiveMsgStatus(lifecycleTransformer, httpParams, new ApiObserver<PartnerTeamReceiveBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(true);
            }

            @Override
            public void onNext(PartnerTeamReceiveBean result) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().onReceiveSuccess(result);
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().onReceiveFail(e);
            }
        });
    }
}
