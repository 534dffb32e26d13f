/*
 * Collects a wallet payment password through an on-screen number keyboard for three flows chosen
 * by the integer type: 1 sets a password, 2 changes it, 3 resets it. Each entry step starts a
 * fresh instance of this same activity, and its extras carry what was typed so far (the verified
 * old password and the first entry still to be confirmed), so each instance's step is fixed when
 * it is created. The last instance encrypts the values, posts them to the server and returns
 * RESULT_OK. Each earlier instance waiting in onActivityResult then finishes too, which closes the
 * whole chain.
 */
package com.rendalor.cn.module.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.Wallet;
import com.rendalor.cn.module.account.VerifiedActivity;
import com.rendalor.cn.module.course.purchase.YogaPlanPurchaseActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AesUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.NumberKeyboard;
import com.rendalor.cn.widget.PasswordView;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClientConfig;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class WalletPasswordActivity extends TitleBarActivity {

    /**
     * Shortcut for the set and modify flows, which carry no verification data; passes null for
     * walletParams.
     */
    public static Intent createIntent(Context context, int type, String oldPassword,
                                      String confirmPassword) {
        return createIntent(context,type,null,oldPassword,confirmPassword);
    }

    /**
     * Both password extras may be null. On the receiving side, a null or empty confirm_password
     * means the user is on the first entry of a new password, and a null old_password in type 2
     * means the old password is not yet verified. walletParams is read back only in type 3.
     */
    public static Intent createIntent(Context context, int type,
                                      IWalletView.WalletParams walletParams,String oldPassword, String confirmPassword) {
        Intent intent = new Intent(context, WalletPasswordActivity.class);
        intent.putExtra("type", type);
        //1：设置密码 2：修改密码 3：忘记密码
        intent.putExtra(IWalletView.WalletParams.class.getSimpleName(),walletParams);
        intent.putExtra("old_password", oldPassword);
        intent.putExtra("confirm_password", confirmPassword);
        return intent;
    }

    private TextView describeText;
    private PasswordView passwordView;
    /**
     * Inline error line: cleared on each delete key press and filled with mismatch or server
     * messages.
     */
    private TextView tipsText;
    private NumberKeyboard numberKeyboard;

    /**
     * Flow selector copied from the intent: 1 set, 2 modify, 3 forgot. Any other value makes a
     * completed entry do nothing, since the switch has no default.
     */
    private int type;
    /**
     * Original password in type 2, present only after the server has verified it.
     */
    private String oldPassword;
    /**
     * First entry of the new password; when non-empty, this screen asks the user to repeat it.
     */
    private String confirmPassword;

    @Override
    public int getContentLayout() {
        return R.layout.act_wallet_password;
    }

    @Override
    public void initViews() {
        describeText = findViewById(R.id.tv_describe);
        passwordView = findViewById(R.id.numberInput);
        tipsText = findViewById(R.id.tv_tips);
        numberKeyboard = findViewById(R.id.numberKeyboard);
    }

    @Override
    public void initData() {
        // Falls back to 1 (set) when the extra is absent.
        type = getIntent().getIntExtra("type", 1);
        confirmPassword = getIntent().getStringExtra("confirm_password");
        oldPassword = getIntent().getStringExtra("old_password");
        // Title and prompt follow the step. In type 2, a missing old password means the
        // verification screen; otherwise the new-password or repeat prompt is chosen by whether a
        // first entry exists. Types 1 and 3 share the set-password title.
        if (type == 2) {
            if (oldPassword == null) {
                setMiddleTitle(R.string.input_origin_password);
                describeText.setText("输入原密码进行身份确认");
            } else {
                setMiddleTitle(R.string.modify_pay_password);
                describeText.setText(TextUtils.isEmpty(confirmPassword) ? R.string.please_input_new_password : R.string.please_input_password_again);
            }
        } else {
            setMiddleTitle(R.string.set_pay_password);
            describeText.setText(TextUtils.isEmpty(confirmPassword) ? R.string.please_input_password : R.string.please_input_password_again);
        }
    }

    @Override
    public void bindListeners() {
        numberKeyboard.setListener(new NumberKeyboard.KeyboardListener() {
            @Override
            public void onNumberClick(int num) {
                // Digits go to PasswordView, which reports the finished entry through the listener
                // registered below.
                passwordView.addNumber(String.valueOf(num));
            }

            @Override
            public void onDeleteClick() {
                passwordView.deleteLast();
                // Editing clears an earlier error so it does not stay next to the new input.
                tipsText.setText("");
            }
        });
        passwordView.setOnPasswordCompleteListener(new PasswordView.OnPasswordCompleteListener() {
            @Override
            public void onPasswordComplete(String input) {
                // Example for type 2. Instance A (old null) verifies input X and opens B with
                // old=X. B takes Y, refuses it if Y equals X, and otherwise opens C with old=X,
                // confirm=Y for a result. C accepts only Y again and posts X and Y.
                switch (type) {
                    case 1:
                        if (TextUtils.isEmpty(confirmPassword)) {
                            // 1. set
                            Intent intent = createIntent(context, type, null, input);
                            startActivityForResult(intent, REQ_PAY_PASSWORD);
                        } else {
                            // 2. confirm
                            if (confirmPassword.equals(input)) {
                                // Type 1 sends neither an old password nor verification fields.
                                setPassword(null, input, type, null);
                            } else {
                                // On mismatch the user stays on the repeat screen and retypes; the
                                // first entry is still held in this instance's extras.
                                passwordView.clear();
                                tipsText.setText("两次输入不一致，请重新设置");
                            }
                        }
                        break;
                    case 2:
                        // Verification finishes this instance on success instead of returning a
                        // result, so the next step is not a child of this one.
                        if (oldPassword == null) {
                            // 1. verify old password
                            verifyPassword(input);
                        } else {
                            if (TextUtils.isEmpty(confirmPassword)) {
                                // 2. set new password
                                if (oldPassword.equals(input)) {
                                    // A new password identical to the verified old one is refused
                                    // before any request is made.
                                    passwordView.clear();
                                    tipsText.setText("新密码不可与原密码相同");
                                } else {
                                    // Both the old password and this first entry travel to the
                                    // confirm instance.
                                    Intent intent = createIntent(context, type, oldPassword, input);
                                    startActivityForResult(intent, REQ_PAY_PASSWORD);
                                }
                            } else {
                                // 3. new password confirm
                                if (confirmPassword.equals(input)) {
                                    setPassword(oldPassword, input, type, null);
                                } else {
                                    passwordView.clear();
                                    tipsText.setText("两次输入不一致，请重新设置");
                                }
                            }
                        }
                        break;
                    case 3:
                        // Verification data from the reset flow is read from this instance's
                        // intent, forwarded unchanged to the confirm instance and finally sent
                        // with the new password.
                        IWalletView.WalletParams  walletParams = getIntent().getParcelableExtra(IWalletView.WalletParams.class.getSimpleName());
                        if (TextUtils.isEmpty(confirmPassword)) {
                            // 1. set new password
                            Intent intent = createIntent(context, type, walletParams, null, input);
                            startActivityForResult(intent, REQ_PAY_PASSWORD);
                        } else {
                            // 2. new password confirm
                            if (confirmPassword.equals(input)) {
                                // Type 3 sends no old password; the verification fields go to the
                                // server instead.
                                setPassword(null, input, type, walletParams);
                            } else {
                                passwordView.clear();
                                tipsText.setText("两次输入不一致，请重新设置");
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child returning RESULT_OK means the password was saved, so this instance closes as
        // well. A child that ends without RESULT_OK, for example by the back key, leaves this
        // screen open for another attempt.
        if (requestCode == REQ_PAY_PASSWORD) {
            if (resultCode != RESULT_OK) {
                return;
            }
            finish();
        }
    }


    /**
     * Request code used by every step that waits for its child instance.
     */
    public static final int REQ_PAY_PASSWORD = 0x70;

    /**
     * Builds the form only from non-empty password arguments, each encrypted with the key and
     * offset from the startup client config. If encryption returns null, the request is abandoned
     * with a toast before the loading indicator is shown.
     */
    private void setPassword(String oldPassword, String newPassword, final int type,IWalletView.WalletParams walletParams) {
        HttpParams params = new HttpParams();
        ClientConfig.SecretConfig secretConfig = StartupConfigManager.getClientConfig().getSecretConfig();
        if (!TextUtils.isEmpty(oldPassword)) {
            String password = AesUtils.encrypt(oldPassword, secretConfig.wallet_key, secretConfig.wallet_offset);
            if (password == null) {
                ToastUtil.show("加密出现异常");
                return;
            }
            params.put("old_password", password);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            String password = AesUtils.encrypt(newPassword, secretConfig.wallet_key, secretConfig.wallet_offset);
            if (password == null) {
                ToastUtil.show("加密出现异常");
                return;
            }
            params.put("new_password", password);
        }
        params.put("type", String.valueOf(type));

        // Only the reset flow passes walletParams; its title, remark and type fields are sent as
        // mobile, ver_code and ver_code_type.
        if (walletParams != null){
            params.put("mobile", walletParams.title);
            params.put("ver_code", walletParams.remark);
            params.put("ver_code_type", walletParams.type);
        }

        setLoadingVisible(true);
        YogaHttp.post("user/wallet/setpassword").baseUrl(ApiUrls.getApiUrl())
                .params(params).execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String data) {
                        setLoadingVisible(false);
                        // Only setting a password updates the cached wallet's has_password flag,
                        // creating a cache entry if none exists; types 2 and 3 leave the cache
                        // untouched.
                        if (type == 1) {
                            Wallet wallet = Wallet.getWallet();
                            if (wallet == null) {
                                wallet = new Wallet();
                            }
                            wallet.setHas_password(true);
                            Wallet.saveWallet(wallet);
                        }
                        // Closes the wallet settings screen found on the activity stack. If a plan
                        // purchase screen is open, it is asked to reload its data.
                        ActivityStackUtil.finishActivity(WalletSettingActivity.class.getName());
                        Activity purchaseActivity = ActivityStackUtil.getActivity(YogaPlanPurchaseActivity.class.getName());
                        if (purchaseActivity instanceof YogaPlanPurchaseActivity){
                            ((YogaPlanPurchaseActivity) purchaseActivity).loadData();
                        }
                        // RESULT_OK reaches onActivityResult of the waiting parent instance, which
                        // finishes, and so on up the chain.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        // Error code 9 is shown inline under the input and any other failure as a
                        // toast. The entered digits are not cleared here.
                        if (e.getError_code() !=  9) {
                            ToastUtil.show(e.getMessage());
                        } else {
                            tipsText.setText(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Checks the original password with the server. The plain value, not the encrypted one, is
     * handed to the next step, which encrypts it again in setPassword.
     */
    private void verifyPassword(final String password) {
        HttpParams params = new HttpParams();
        ClientConfig.SecretConfig secretConfig = StartupConfigManager.getClientConfig().getSecretConfig();
        String encodePassword = AesUtils.encrypt(password, secretConfig.wallet_key, secretConfig.wallet_offset);
        if (encodePassword == null) {
            ToastUtil.show("加密出现异常");
            return;
        }
        params.put("password", encodePassword);
        setLoadingVisible(true);
        YogaHttp.post("user/wallet/verifypassword").baseUrl(ApiUrls.getApiUrl())
                .params(params).execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String data) {
                        setLoadingVisible(false);
                        // The next instance is started normally and this one finishes, so the
                        // verified password then exists only in the new instance's extras.
                        Intent intent = createIntent(context, type, password, null);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        // Every failure empties the input so the user retypes from scratch.
                        passwordView.clear();
                        switch (e.getError_code()) {
                            case 9:
                                tipsText.setText(e.getMessage());
                                break;
                            // Code 10 also opens a dialog whose submit button starts
                            // VerifiedActivity with 6, the same call the settings screen makes for
                            // a bound account, and closes this screen.
                            case 10:
                                tipsText.setText(e.getMessage());
                                YogaCommonDialog.newBuilder(context)
                                        .setMessage("连续输入5次错误密码,是否选择去找回密码")
                                        .setCancelText(getResources().getString(R.string.cancel))
                                        .setSubmitText("去修改")
                                        .setCancelListener(null)
                                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                            @Override
                                            public void onClick() {
                                                Intent intent = VerifiedActivity.newIntent(context, 6);
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .build()
                                        .show();
                                break;
                            default:
                                ToastUtil.show(e.getMessage());
                                break;
                        }
                    }
                });
    }
}
