package com.rendalor.cn.module.person.presenter;

import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * What the profile refresh of PersonPresenter reports to its screen.
 */
public interface PersonView {

    /** The raw answer of the refresh, with the params that were sent. */
    void onRequestSuccess(String result, HttpParams params);

    void onRequestFailed(ApiException e, HttpParams params);

    void onLoginStateChanged(boolean loginState);

    void onRefreshStateChanged(boolean isSuccess);

    void onTextReceived(String text);
}
