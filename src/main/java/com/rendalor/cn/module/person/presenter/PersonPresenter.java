package com.rendalor.cn.module.person.presenter;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.manager.UserManager;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Refreshes the logged-in user's profile (the login answer for the stored sid and uid) for a
 * screen; the view is dropped when the screen is destroyed.
 */
public class PersonPresenter extends LifecycleHolder<PersonView> {

    public PersonPresenter(PersonView view, LifecycleTransformer transformer, Observable<?> lifecycle) {
        super(view, transformer, lifecycle);
    }

    public void loadData() {
        final HttpParams params = new HttpParams();
        params.put("sid", UserManager.getSid());
        params.put("uid", UserManager.getUid());
        params.put("accountType", UserManager.getLoginType());
        YogaHttp.post("user/login")
                .params(params)
                .execute(lifecycleTransformer, new HttpCallBack<String>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getValue() != null) getValue().onRequestSuccess(result, params);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (getValue() != null) getValue().onRequestFailed(e, params);
                    }
                });
    }
}
