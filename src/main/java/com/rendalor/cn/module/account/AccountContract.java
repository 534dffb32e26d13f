/*
 * Pairs a view and a presenter for binding and unbinding accounts by login type: the presenter
 * takes the requests, and the view shows loading state, messages, success confirmations and an
 * alert naming an account.
 */
package com.rendalor.cn.module.account;

import androidx.annotation.StringRes;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;

interface AccountContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showMessage(@StringRes int resourceId);

        void showAlertDialog(@StringRes int typeValueStringRes, String accountSingle);

        void acceptOk(@StringRes int resourceId);
    }

    interface Presenter extends BasePresenter {

        void bind(String uid, String unionId, String nickname, String loginType);

        void unbind(String nickname, String loginType);
    }
}
