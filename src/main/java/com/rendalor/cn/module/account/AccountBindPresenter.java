/*
 * Presents account binding and unbinding to an AccountBindView. Each public method calls the
 * binding model with the inherited lifecycle transformer and an observer that switches the view's
 * loading state and reports the outcome. Every callback first checks getValue() and does nothing
 * when no view is held. Unbinding also writes the unbound account into the current user and saves
 * it through UserUtil, so later reads of the user see the change.
 */
package com.rendalor.cn.module.account;

import com.rendalor.cn.R;
import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.util.UserUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import com.rendalor.cn.module.account.binding.AccountBindingApi;
import com.rendalor.cn.module.account.binding.AccountBindingModel;

public class AccountBindPresenter extends LifecycleHolder<AccountBindView> {
    /**
     * Backs both requests. It is created in the constructor as an AccountBindingModel, so every
     * call goes through that implementation.
     */
    private AccountBindingApi accountModel;

    public AccountBindPresenter(AccountBindView value,
                                LifecycleTransformer lifecycleTransformer,
                                Observable<?> viewLifeChangeObservable) {
        super(value, lifecycleTransformer, viewLifeChangeObservable);
        this.accountModel = new AccountBindingModel();
    }


    /**
     * Requests a bind and passes the server's account back to the view. type is final so the
     * observer can pass it on to onAccountBound.
     */
    public void bindAccount(String code, String openid, String accessToken,
                            final int type) {
        accountModel.bindAccount(lifecycleTransformer, code, openid, accessToken, type, new ApiObserver<ResultInfo<User.Account>>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (getValue() == null) return;
                getValue().setLoading(true);
            }

            @Override
            public void onNext(ResultInfo<User.Account> value) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                // A missing body or result turns loading off but sends neither onAccountBound nor
                // onBindFailed, so the view gets no outcome at all.
                if (value == null || value.result == null) return;
                // Success is a flag, not a separate callback. An error_code of 0 gives true and
                // any other code gives false, and the returned account is passed either way.
                getValue().onAccountBound(value.result, type,value.error_code == 0);
            }


            @Override
            public void onError(ApiException e) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().onBindFailed(e);
            }
        });
    }

    public void unbindAccount(int type) {
        accountModel.unbindAccount(lifecycleTransformer, type, new ApiObserver<User.Account>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (getValue() == null) return;
                getValue().setLoading(true);
            }

            @Override
            public void onNext(User.Account value) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                User user = UserUtil.getCurrentUser();
                if (value == null || user == null) return;
                // The returned account is flagged unbound and replaces the map entry for this
                // type, then the whole user is saved. A null account or no current user skips both
                // steps and the message.
                value.bind_status = false;
                user.getAccountMap().put(type,value);
                UserUtil.getInstance().setUser(user);
                // Only types 4, 3 and 5 have a success message; any other type updates the user
                // without telling the view.
                switch (type) {
                    case 4:
                        getValue().showMessage(R.string.blog_unbind_success);
                        break;
                    case 3:
                        getValue().showMessage(R.string.qq_unbind_success);
                        break;
                    case 5:
                        getValue().showMessage(R.string.wechat_unbind_success);
                        break;
                }
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().onUnbindFailed(e);
            }
        });
    }
}
