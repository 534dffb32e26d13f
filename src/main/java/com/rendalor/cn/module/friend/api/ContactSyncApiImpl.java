/*
 * Implements ContactSyncApi over YogaHttp, bridging each HttpCallBack to the ApiObserver:
 * onSubscribe receives the Disposable, onNext the body and onError any ApiException. In place of a
 * caller-supplied identifier, the list and upload calls send the device id, read through
 * CommonUtil from the YogaApp instance, as unique_string with action_type "1". The follow call
 * builds the same two parameters as the contact-book follow.
 */
package com.rendalor.cn.module.friend.api;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.rendalor.cn.utils.CommonUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class ContactSyncApiImpl implements ContactSyncApi {


    @Override
    public void getRegisteredList(LifecycleTransformer lifecycle, int mPage, ApiObserver<RegisteredFriendForm> callback) {
        HttpParams httpParams = new HttpParams();
        // action_type "1" sets these requests apart from the contact-book ones, which send "4" to
        // the same list path.
        httpParams.put("action_type", "1");
        httpParams.put("page_size", "20");
        httpParams.put("page", String.valueOf(mPage));
        // The device id is looked up on every call rather than stored, so each request uses
        // whatever CommonUtil returns at that moment.
        httpParams.put("unique_string", CommonUtil.getDeviceId(YogaApp.getYoga()));

        YogaHttp.get("user/Contactbook/getRegisteredList")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack<RegisteredFriendForm>() {
                    @Override
                    public void onSuccess(RegisteredFriendForm response) {
                        // The callback is typed, so the body reaches onNext as a
                        // RegisteredFriendForm without a cast.
                        deliverRegisteredList(response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onError(e);
                    }

                    public void deliverRegisteredList(RegisteredFriendForm response) {
                        callback.onNext(response);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }
                });
    }

    @Override
    public void uploadContacts(LifecycleTransformer lifecycle, String uploadData, ApiObserver<String> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("action_type", "1");
        httpParams.put("unique_string", CommonUtil.getDeviceId(YogaApp.getYoga()));
        httpParams.put("upload_data", uploadData);

        // This path differs from the one used by ContactBookApiImpl's upload, which posts to
        // user/Contactbook/upload.
        YogaHttp.post("user/contactbook/uploadData")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The callback is raw, so the Object body is cast to String; any other
                        // type throws ClassCastException here.
                        deliverUploadResult((String) response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onError(e);
                    }

                    public void deliverUploadResult(String response) {
                        callback.onNext(response);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // Passes the Disposable on so the observer can dispose of the upload
                        // request.
                        callback.onSubscribe(d);
                    }
                });

    }

    @Override
    public void follow(LifecycleTransformer lifecycle, RecommentBean followBean, ApiObserver<String> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", followBean.getUid());
        // is_follow 2 becomes type "0"; any other value, for example 1, becomes "1".
        httpParams.put("type", followBean.getIs_follow() == 2 ? "0" : "1");
        YogaHttp.post("user/follow")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        deliverFollowResult((String) response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onError(e);
                    }

                    public void deliverFollowResult(String response) {
                        callback.onNext(response);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }
                });
    }
}
