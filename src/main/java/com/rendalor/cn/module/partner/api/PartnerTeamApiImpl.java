/*
 * Implements the partner team calls with YogaHttp requests, or YogaHttpCommonRequest for the role
 * call. Every method uses the same adapter shape: doOnSubscribe, onSuccess and onFail on the
 * HttpCallBack map to onSubscribe, onNext and onError on the caller's ApiObserver, and onComplete
 * is never called. The caller's lifecycle transformer is passed to execute, so the request is tied
 * to that lifecycle. Only getPartner builds its own query; the update and status calls send
 * whatever entries the caller supplies.
 */
package com.rendalor.cn.module.partner.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTeamReceiveBean;
import com.rendalor.cn.model.bean.UpdateTeamInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class PartnerTeamApiImpl implements PartnerTeamApi {
    @Override
    public void getPartner(LifecycleTransformer lifecycle, String trainingId, final ApiObserver<Partner> observer) {
        // The query is fixed at member page "0" and member size "6"; only the id varies between
        // calls.
        HttpParams params = new HttpParams();//请求参数
        params.put("partner_member_page", "0");
        params.put("partner_member_size", "6");
        params.put("partner_activity_id", trainingId);
        YogaHttp.get("Partner/index/getPartnerInfo")
                .params(params)
                .execute(lifecycle, new HttpCallBack<List<Partner>>() {

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(List<Partner> data) {
                        // Only the first element is forwarded, so the response must hold at least
                        // one Partner; the rest are dropped.
                        observer.onNext(data.get(0));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }
                });
    }

    @Override
    public void updateTeamInfo(LifecycleTransformer lifecycle, LinkedHashMap<String, String> map, final ApiObserver<UpdateTeamInfo> observer) {
        HttpParams params = new HttpParams();
        // Every map entry becomes a POST parameter, and a LinkedHashMap keeps the caller's
        // insertion order.
        params.put(map);
        YogaHttp.post("Partner/index/updatePartnerInfo")
                .params(params)
                .execute(lifecycle, new HttpCallBack<UpdateTeamInfo>() {

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(UpdateTeamInfo data) {
                        observer.onNext(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }
                });
    }

    @Override
    public void createPartnerRole(LifecycleTransformer lifecycle, final ApiObserver<CreatePartnerRoleBean> observer) {
        // The role-creation result is obtained through the partner role request, parsed as
        // CreatePartnerRoleBean.
        YogaHttpCommonRequest.getPartnerRole(lifecycle, new HttpCallBack<CreatePartnerRoleBean>() {
            @Override
            public void doOnSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onSuccess(CreatePartnerRoleBean data) {
                observer.onNext(data);
            }

            @Override
            public void onFail(ApiException e) {
                observer.onError(e);
            }
        });
    }

    @Override
    public void setReceiveMsgStatus(LifecycleTransformer lifecycle, HttpParams httpParams, final ApiObserver<PartnerTeamReceiveBean> observer) {
        // The caller builds the full parameter set; it is posted unchanged, and the parsed
        // PartnerTeamReceiveBean goes straight to onNext.
        YogaHttp.post("partner/index/setUserReceiveMsgStatus")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack<PartnerTeamReceiveBean>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(PartnerTeamReceiveBean data) {
                        observer.onNext(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }
                });


    }
}
