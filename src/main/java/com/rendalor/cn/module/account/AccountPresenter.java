/*
 * Binds or unbinds an account of a given login type through AccountRepository and mirrors the
 * outcome in the locally saved AccountBindForm list. Each request turns the view's loading
 * indicator on. Each repository callback posts its handling to mHandler, so list edits and view
 * updates run on the looper of the thread that built the presenter. On success, every cached entry
 * of that type is replaced by the returned account with bind_status 1 or 0, the list is saved
 * through SpUtil, and a success string chosen by loginType is shown. unSubscribe drops the view
 * and the queued runnables, so late callbacks post nothing.
 */
package com.rendalor.cn.module.account;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.cn.model.Wrapper;
import com.rendalor.cn.model.bean.AccountBindForm;
import com.rendalor.cn.module.account.source.AccountDataSource;
import com.rendalor.cn.module.account.source.AccountRepository;
import com.rendalor.cn.utils.SpUtil;

import java.util.Iterator;
import java.util.List;

public class AccountPresenter implements AccountContract.Presenter {

    /**
     * Non-final because unSubscribe sets it to null; every callback checks it before posting work.
     */
    private AccountContract.View mView;

    private final AccountRepository mSource;

    /**
     * Built from Looper.myLooper(), so the constructor must run on a thread with a Looper; the
     * Handler constructor throws when given a null looper.
     */
    private final Handler mHandler;

    public AccountPresenter(@NonNull AccountContract.View view) {
        this.mView = view;
        // Registers this presenter before the handler and repository are created, so the view must
        // not start a request from inside setPresenter.
        mView.setPresenter(this);
        mHandler = new Handler(Looper.myLooper());
        mSource = new AccountRepository();
    }

    @Override
    public void unSubscribe() {
        this.mView = null;
        // Clearing the queue matters because the posted runnables use mView without a null check;
        // a runnable queued before this call would otherwise run against the cleared view.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bind(String uid, String unionId, String nickname, final String loginType) {
        // With no view attached the request is dropped and the repository is not called.
        if (mView != null) {
            mView.setLoadingIndicator(true);
            mSource.bind(uid, unionId, nickname, loginType, new AccountDataSource.Callback<Wrapper<AccountBindForm.Account>>() {
                @Override
                public void onLoaded(@NonNull final Wrapper<AccountBindForm.Account> wrapper) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                final AccountBindForm.Account account = wrapper.result;
                                // error_code 0 means success; any other code leads to the alert
                                // branch, which uses the returned account's nickname.
                                if (wrapper.error_code == 0) {
                                    AccountBindForm.AccountBind accountBind = AccountBindForm.getAccountBind();
                                    List<AccountBindForm.Account> rs = accountBind.getAccounts();
                                    // Removal goes through the iterator because calling rs.remove
                                    // during a for-each over rs throws
                                    // ConcurrentModificationException.
                                    final Iterator<AccountBindForm.Account> iterator = rs.iterator();
                                    while (iterator.hasNext()) {
                                        AccountBindForm.Account a = iterator.next();
                                        // Every entry of this type is removed, duplicates
                                        // included: for loginType "5" and entries typed 3, 5, 5,
                                        // only the 3 stays and the new account is appended after
                                        // it. A non-numeric loginType makes Integer.valueOf throw
                                        // NumberFormatException.
                                        if (a.getType() == Integer.valueOf(loginType).intValue()) {
                                            iterator.remove();
                                        }
                                    }
                                    // The returned account is stored as bound and stamped with the
                                    // requested type, so it replaces the removed entries under the
                                    // same type.
                                    account.bind_status = 1;
                                    account.setType(Integer.valueOf(loginType));
                                    rs.add(account);
                                    // Saves the whole AccountBind after the edit; the view hears
                                    // of success only after this save.
                                    SpUtil.putPreferences(accountBind);
                                    // Only "3", "4" and "5" have success strings; any other
                                    // loginType still updates and saves the list but shows no
                                    // confirmation.
                                    switch (loginType) {
                                        case "3":
                                            mView.acceptOk(R.string.qq_bind_success);
                                            break;
                                        case "4":
                                            mView.acceptOk(R.string.blog_bind_success);
                                            break;
                                        case "5":
                                            mView.acceptOk(R.string.wechat_bind_success);
                                            break;
                                    }
                                } else {
                                    switch (loginType) {
                                        case "3":
                                            mView.showAlertDialog(R.string.qq_account, account.nickname);
                                            break;
                                        case "4":
                                            mView.showAlertDialog(R.string.blog_account, account.nickname);
                                            break;
                                        case "5":
                                            mView.showAlertDialog(R.string.wechat_account, account.nickname);
                                            break;
                                    }
                                }
                                // Reached on both branches, so the indicator is cleared whether
                                // the bind succeeded or failed.
                                mView.setLoadingIndicator(false);
                            }
                        });

                    }
                }

                @Override
                public void notAvailable(Exception e) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.setLoadingIndicator(false);
                                mView.showMessage(R.string.no_network_connection_toast);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void unbind(String nickname, final String loginType) {
        if (mView != null) {
            mView.setLoadingIndicator(true);
            // This callback receives a bare Account rather than a Wrapper, so there is no error
            // code to check and every onLoaded is handled as success.
            mSource.unbind(nickname, loginType, new AccountDataSource.Callback<AccountBindForm.Account>() {
                @Override
                public void onLoaded(@NonNull final AccountBindForm.Account wrapper) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                final AccountBindForm.Account account = wrapper;
                                AccountBindForm.AccountBind accountBind = AccountBindForm.getAccountBind();
                                List<AccountBindForm.Account> rs = accountBind.getAccounts();
                                final Iterator<AccountBindForm.Account> iterator = rs.iterator();
                                while (iterator.hasNext()) {
                                    AccountBindForm.Account a = iterator.next();
                                    if (a.getType() == Integer.valueOf(loginType).intValue()) {
                                        iterator.remove();
                                    }
                                }
                                // Unlike a plain removal, the replacement entry is kept with
                                // bind_status 0, so the list still holds one entry for this type,
                                // marked unbound.
                                account.bind_status = 0;
                                account.setType(Integer.valueOf(loginType));
                                rs.add(account);
                                SpUtil.putPreferences(accountBind);
                                // As in bind, a loginType other than "3", "4" or "5" saves the
                                // list but shows no confirmation.
                                switch (loginType) {
                                    case "3":
                                        mView.acceptOk(R.string.qq_unbind_success);
                                        break;
                                    case "4":
                                        mView.acceptOk(R.string.blog_unbind_success);
                                        break;
                                    case "5":
                                        mView.acceptOk(R.string.wechat_unbind_success);
                                        break;
                                }
                                mView.setLoadingIndicator(false);
                            }
                        });

                    }
                }

                @Override
                public void notAvailable(Exception e) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.setLoadingIndicator(false);
                                mView.showMessage(R.string.no_network_connection_toast);
                            }
                        });
                    }
                }
            });
        }
    }
}
