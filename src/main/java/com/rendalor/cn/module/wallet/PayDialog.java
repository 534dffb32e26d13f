/*
 * Collects a numeric payment password in a bottom sheet, checks it with the server and hands the
 * encrypted result to the caller. Digits from NumberKeyboard feed PasswordView, and when
 * PasswordView reports a complete password, verifyPassword encrypts it with the wallet key and
 * offset from the startup client config and posts it. PayResultListener is told to show loading
 * before the request, gets the dialog and encrypted password on success, and is told to hide
 * loading on failure. Dragging the sheet is locked so it stays expanded.
 */
package com.rendalor.cn.module.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.module.account.VerifiedActivity;
import com.rendalor.cn.utils.AesUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.NumberKeyboard;
import com.rendalor.cn.widget.PasswordView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClientConfig;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.lang.reflect.Field;

import io.reactivex.disposables.Disposable;

public class PayDialog extends BottomSheetDialog {

    private TextView cancelText;
    private TextView tipsText;
    private PasswordView passwordView;
    private NumberKeyboard keyboard;
    /**
     * Raw RxLifecycle transformer, passed unchanged to execute so the verification request is
     * bound to the owner's lifecycle.
     */
    private LifecycleTransformer lifecycle;
    private PayResultListener listener;

    public PayDialog(Context context, LifecycleTransformer lifecycle, PayResultListener listener) {
        super(context);
        this.listener = listener;
        this.lifecycle = lifecycle;
        // initViews sets the content view before the behavior is fetched below.
        initViews();
        try {
            // Reads the private mBehavior field of the superclass by reflection to attach a
            // callback; if the field is missing or inaccessible the exception is only printed and
            // the sheet keeps its default drag handling.
            Field mBottomSheetBehavior = getClass().getSuperclass().getDeclaredField("mBehavior");
            mBottomSheetBehavior.setAccessible(true);
            BottomSheetBehavior behavior = (BottomSheetBehavior) mBottomSheetBehavior.get(this);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // As soon as a drag starts, the state is pushed back to expanded, so the sheet
                    // cannot be swiped down.
                    if(newState == BottomSheetBehavior.STATE_DRAGGING){
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    private void initViews(){

        // With outside touches ignored and dragging locked, the cancel text is the visible way to
        // close the sheet.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dailog_pay);
        tipsText = findViewById(R.id.tv_tips);
        passwordView = findViewById(R.id.numberInput);
        keyboard = findViewById(R.id.numberKeyboard);
        keyboard.setTitleVisibility(View.GONE);
        cancelText = findViewById(R.id.tv_cancel);
        // The cancel text only dismisses; no PayResultListener method is called, so the caller is
        // not told the payment was abandoned.
        ViewClickHelper.bind(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick((View) o);
            }

            public void onViewClick(View view) throws Exception {
                dismiss();
            }
        },cancelText);

        keyboard.setListener(new NumberKeyboard.KeyboardListener() {
            @Override
            public void onNumberClick(int number) {
                passwordView.addNumber(String.valueOf(number));
            }

            @Override
            public void onDeleteClick() {
                // Deleting a digit also wipes any error tip left by a failed verification.
                passwordView.deleteLast();
                tipsText.setText("");
            }
        });

        // Verification starts only from this callback, so PasswordView decides when input is
        // complete; the dialog never checks the length itself.
        passwordView.setOnPasswordCompleteListener(new PasswordView.OnPasswordCompleteListener() {
            @Override
            public void onPasswordComplete(String password) {
                verifyPassword(password);
            }
        });
    }

    private void verifyPassword(String password){
        HttpParams params = new HttpParams();
        ClientConfig.SecretConfig config = StartupConfigManager.getClientConfig().getSecretConfig();
        // Encryption happens before any network call; a null result stops here with a toast, and
        // loading is never switched on.
        final String encrypted = AesUtils.encrypt(password,config.wallet_key,config.wallet_offset);
        if(encrypted == null){
            ToastUtil.show("加密出现异常");
            return;
        }
        params.put("password", encrypted);
        // Loading is turned on here but the success path never turns it off; the listener has to
        // handle that when onPasswordVerified arrives.
        listener.setLoadingVisible(true);
        YogaHttp.post("user/wallet/verifypassword").baseUrl(ApiUrls.getApiUrl()).params(params).execute(lifecycle,new HttpCallBack<String>() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String result) {
                // The encrypted string, not the typed digits, is passed on, and the sheet stays
                // open; the listener gets the dialog to close it.
                listener.onPasswordVerified(PayDialog.this,encrypted);
            }

            @Override
            public void onFail(ApiException e) {
                // Every failure hides loading and clears the entered digits so the user can type
                // again.
                listener.setLoadingVisible(false);
                passwordView.clear();
                // Code 9 shows the server message inline; code 10 shows it inline and also opens a
                // dialog whose submit button closes this sheet and starts VerifiedActivity; any
                // other code only shows a toast.
                switch (e.getError_code()){
                    case 9:
                        tipsText.setText(e.getMessage());
                        break;
                    case 10:
                        tipsText.setText(e.getMessage());
                        YogaCommonDialog.newBuilder(PayDialog.this.getContext())
                                .setMessage("连续输入5次错误密码,是否选择去找回密码")
                                .setCancelText(PayDialog.this.getContext().getResources().getString(R.string.cancel))
                                .setSubmitText("找回密码")
                                .setCancelListener(null)
                                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                    @Override
                                    public void onClick() {
                                        // The sheet is dismissed first, then the activity is
                                        // started from this dialog's context.
                                        PayDialog.this.dismiss();
                                        Intent intent = VerifiedActivity.newIntent(PayDialog.this.getContext(), 6);
                                        PayDialog.this.getContext().startActivity(intent);
                                    }
                                }).build().show();

                        break;
                    default:
                        ToastUtil.show(e.getMessage());
                        break;
                }
            }
        });

    }

    public interface PayResultListener {
        void onPasswordVerified(Dialog dialog, String password);
        void setLoadingVisible(boolean visible);
    }
}
