/*
 * Posts a user zone update to user/zone/updateUserZone and relays the HTTP callbacks to the given
 * ApiObserver: the subscription goes to onSubscribe, the result to onNext and a failure to
 * onError. onComplete is never called on the observer.
 */
package com.rendalor.cn.module.userzone2;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.UserZoneInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 描述：更新用户信息 Impl
 */
public class UserZoneUpdaterImpl implements UserZoneUpdater {
    @Override
    public void updateUserZone(LifecycleTransformer transformative, String userZonePicPath, String userName, int i, ApiObserver<UserZoneInfo> observer) {
        HttpParams httpParams = new HttpParams();
        // The userName argument is sent as the signature field, not as a name.
        httpParams.put("background_image", userZonePicPath);
        httpParams.put("signature", userName);
        // The integer is sent as decimal text, so 1 becomes "1".
        httpParams.put("reset_background_image", i + "");
        YogaHttp.post("user/zone/updateUserZone")
                .params(httpParams)
                .execute(transformative, new HttpCallBack<UserZoneInfo>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(UserZoneInfo data) {
                        observer.onNext(data);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        observer.onError(ex);
                    }
                });
    }
}
