/*
 * Shows the wallet payment-password settings. One row reads set or modify depending on whether the
 * wallet has a password, and a find-password row is shown only when it does. The cached Wallet
 * drives both rows: initData refreshes it from the server, and onResume rereads the cache so a
 * password saved elsewhere shows on return. Taps lead to identity verification, phone binding or
 * the password entry screen.
 */
package com.rendalor.cn.module.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.Wallet;
import com.rendalor.cn.module.account.BindPhoneActivity;
import com.rendalor.cn.module.account.VerifiedActivity;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class WalletSettingActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    public static Intent createIntent(Context context) {
        return new Intent(context, WalletSettingActivity.class);
    }

    private FrameLayout passwordButton;
    private TextView passwordStatusText;
    private FrameLayout findPasswordButton;
    /**
     * Last known wallet, from cache or server; a null wallet is treated as having no password.
     */
    private Wallet wallet;
    private User user;

    @Override
    public int getContentLayout() {
        return R.layout.act_wallet_setting;
    }

    @Override
    public void initViews() {
        passwordButton = findViewById(R.id.fl_set_or_modify_password);
        passwordStatusText = findViewById(R.id.tv_set_or_modify_password);
        findPasswordButton = findViewById(R.id.fl_find_password);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.wallet_setting);

        user = UserUtil.getCurrentUser();
        // Without a logged-in user the screen closes at once, before any request; the click
        // handler depends on user being set.
        if (user == null) {
            finish();
            return;
        }
        wallet = Wallet.getWallet();
        // Shows the spinner only when nothing is cached; otherwise the cached state stays visible
        // while the request refreshes it.
        if (wallet == null) {
           setLoadingVisible(true);
        }
        YogaHttp.get("user/wallet/basicinfo").baseUrl(ApiUrls.getApiUrl())
                .execute(getLifecycleTransformer(), new HttpCallBack<Wallet>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Wallet wallet) {
                        setLoadingVisible(false);
                        Wallet.saveWallet(wallet);
                        WalletSettingActivity.this.wallet = wallet;
                        updatePasswordState();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(this, passwordButton, findPasswordButton);
    }

    private void updatePasswordState() {
        if (wallet != null && wallet.isHas_password()) {
            passwordStatusText.setText(R.string.modify_pay_password);
            findPasswordButton.setVisibility(View.VISIBLE);
        } else {
            passwordStatusText.setText(R.string.set_pay_password);
            findPasswordButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the cache so that changes saved by other screens, such as the has_password flag,
        // show without another request.
        this.wallet = Wallet.getWallet();
        updatePasswordState();
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            // 设置/修改支付密码
            case R.id.fl_set_or_modify_password:
                // With no password yet (type 1), a bound account from getAccount(1) goes to
                // verification first, and an unbound one goes to phone binding. Type 2 opens the
                // entry screen directly at the old-password step, because both passwords are null.
                int type = wallet != null && wallet.isHas_password() ? 2 : 1;
                if (type == 1) {
                    if (user.getAccount(1).bind_status){
                        startActivity(VerifiedActivity.newIntent(this, 6));
                    }else {
                        startActivity(BindPhoneActivity.createIntent(this,false,1,4,""));
                    }
                } else {
                    startActivity(WalletPasswordActivity.createIntent(context, type, null, null));
                }
                break;
            // 找回密码
            case R.id.fl_find_password:
                // Resetting uses the same bound check; BindPhoneActivity gets 3 instead of 1 in
                // the same argument position.
                if (user.getAccount(1).bind_status){
                    startActivity(VerifiedActivity.newIntent(this, 6));
                }else {
                    startActivity(BindPhoneActivity.createIntent(this,false,3,4,""));
                }
                break;
        }
    }
}
