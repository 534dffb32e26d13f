/*
 * Implements the partner data source by delegating to YogaHttpCommonRequest and translating its
 * callbacks into ApiObserver calls. getPartnerInfo forwards the createPartner result directly.
 * getPlanList uses the session request only as a signal: once a response containing "programList"
 * arrives, the plans are read from the local database instead of the response. Every failure
 * reaches the observer as onError, and onComplete is never called.
 */
package com.rendalor.cn.module.partner.api;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.DataCallback;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.database.YogaDatabase;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class PartnerDataSourceImpl implements PartnerDataSource {

    @Override
    public void getPartnerInfo(LifecycleTransformer lifecycle, HttpParams params, final ApiObserver<PartnerInfo> observer) {
        // The subscription, result and failure from createPartner are forwarded one to one:
        // doOnSubscribe, onSuccess and onFail map to onSubscribe, onNext and onError.
        YogaHttpCommonRequest.createPartner(lifecycle, params, new HttpCallBack<PartnerInfo>() {
            @Override
            public void doOnSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onSuccess(PartnerInfo data) {
                observer.onNext(data);

            }

            @Override
            public void onFail(ApiException e) {
                observer.onError(e);
            }
        });
    }

    @Override
    public void getPlanList(LifecycleTransformer lifecycle, final ApiObserver<List<YogaPlanData>> observer) {
        YogaHttpCommonRequest.getSessionAll(lifecycle, 0, new DataCallback<HashMap<String,Object>>() {
            @Override
            public void save(HashMap<String,Object> data) {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                observer.onSubscribe(disposable);
            }

            @Override
            public void onNext(HashMap<String,Object> orgList) {
                // A null or empty response, or one without "programList", becomes an ApiException
                // with code 0 and the err_net_toast message.
                if (orgList != null && orgList.size() > 0 && orgList.containsKey("programList")) {
                    try {
                        // Plans come from userScheduleDao, not from the response, and only status
                        // 1 or 2 is selected.
                        List<YogaPlanData> yogaPlanDataList = YogaDatabase.getInstance().userScheduleDao().getPlansByStatus(1, 2);
                        if (yogaPlanDataList != null) {
                            observer.onNext(yogaPlanDataList);
                        } else {
                            ApiException e = new ApiException(0, YogaApp.getYoga().getString(R.string.err_net_toast));
                            observer.onError(e);
                        }
                    } catch (Exception e) {
                        ApiException e1 = new ApiException(0, YogaApp.getYoga().getString(R.string.err_net_toast));
                        observer.onError(e1);
                    }
                }else {
                    ApiException e = new ApiException(0, YogaApp.getYoga().getString(R.string.err_net_toast));
                    observer.onError(e);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                observer.onError(apiException);
            }

            @Override
            public HashMap<String,Object> transform(HashMap<String, Object> WebResult) {
                return WebResult;
            }
        });
    }
}
