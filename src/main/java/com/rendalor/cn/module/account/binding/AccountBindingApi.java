/*
 * Declares the operations that link an external login to the current member's account and remove
 * that link, each delivering its result through an ApiObserver.
 */
package com.rendalor.cn.module.account.binding;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.User;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface AccountBindingApi {

    void bindAccount(LifecycleTransformer transformer, String userName, String unionId, String nickName, int loginType, ApiObserver<ResultInfo<User.Account>> observer);

    void unbindAccount(LifecycleTransformer transformer, int loginType, ApiObserver<User.Account> observer);
}
