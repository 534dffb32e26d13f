/*
 * Implements account binding by posting form parameters through YogaHttp and passing the HTTP
 * callback events on to the caller's ApiObserver: subscription goes to onSubscribe, failures to
 * onError and the response to onNext. Binding receives the raw response body as a String and
 * parses it here into a ResultInfo wrapping the account. Unbinding lets the HTTP layer deliver a
 * User.Account directly.
 */
package com.rendalor.cn.module.account.binding;

import android.text.TextUtils;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CrashReportUtils;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.func.CommonCustomApiResult;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.disposables.Disposable;

public class AccountBindingModel implements AccountBindingApi {


    @Override
    public void bindAccount(LifecycleTransformer transformer, String userName, String unionId, String nickName, int loginType, ApiObserver<ResultInfo<User.Account>> observer) {
        HttpParams params = new HttpParams();
        // The account type is read from the MemberManager singleton at call time, so it reflects
        // whichever member is current when binding is requested.
        params.put("type", String.valueOf(MemberManager.getInstance().getAccountType()));
        params.put("login_type", loginType);
        params.put("username", userName);
        params.put("nickname", nickName);
        // A null or empty unionId is left out of the request entirely instead of being sent as a
        // blank field.
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
        }
        YogaHttp.post("User/user/bind")
                .params(params)
                .execute(transformer, new CallBackProxy<CommonCustomApiResult<String>, String>(new HttpCallBack() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        parseBindResult((String) o);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }

                    public void parseBindResult(String json) {
                        // A parse failure is reported to crash reporting and passed to the
                        // observer's onError.
                        try {
                            // The anonymous TypeToken subclass keeps the generic type
                            // ResultInfo<User.Account> at runtime so Gson can build the nested
                            // account object.
                            ResultInfo<User.Account> resultInfo = (ResultInfo<User.Account>) GsonUtil.parseJson(json, new TypeToken<ResultInfo<User.Account>>() {
                            }.getType());
                            observer.onNext(resultInfo);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            CrashReportUtils.reportException(e);
                            // handleException turns the arbitrary Throwable into an ApiException,
                            // the error type the observer's onError accepts.
                            observer.onError(ApiException.handleException(e));
                        }
                    }
                }) {
                });
    }

    @Override
    public void unbindAccount(LifecycleTransformer transformer, int loginType, ApiObserver<User.Account> observer) {
        HttpParams params = new HttpParams();
        params.put("login_type", loginType);
        YogaHttp.post("User/user/unbind")
                .params(params)
                .execute(transformer, new HttpCallBack<User.Account>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(User.Account o) {
                        handleUnbindResult(o);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }

                    public void handleUnbindResult(User.Account account) {
                        observer.onNext(account);
                    }
                });
    }
}
