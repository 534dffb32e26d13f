/*
 * Declares asynchronous account bind and unbind operations. Each reports back through a Callback
 * that delivers either a non-null result or an exception.
 */
package com.rendalor.cn.module.account.source;

import androidx.annotation.NonNull;

import com.rendalor.cn.model.Wrapper;
import com.rendalor.cn.model.bean.AccountBindForm;

public interface AccountDataSource {
    interface Callback<T>{
        void onLoaded(@NonNull T obj);

        /**
         * Receives the failure cause in place of onLoaded.
         */
        void notAvailable(Exception e);
    }

    /**
     * @param uid 待绑定的第三方id
     * @param login_type 绑定到的第三方登录类型
     */
    void bind(String uid,String unionId,String nickName, String login_type,
              Callback<Wrapper<AccountBindForm.Account>> callback);
    void unbind(String username, String login_type,
                Callback<AccountBindForm.Account> callback);
}
