/*
 * Callbacks a view implements to receive account bind and unbind outcomes and message resources,
 * with loading state from LoadListener.
 */
package com.rendalor.cn.module.account;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.User;
import com.evvavo.http.exception.ApiException;

public interface AccountBindView extends LoadListener {
    void onAccountBound(User.Account account, int type,boolean isSuccess);

    void onBindFailed(ApiException e);

    void onUnbindFailed(ApiException e);

    void showMessage(int messageResId);
}
