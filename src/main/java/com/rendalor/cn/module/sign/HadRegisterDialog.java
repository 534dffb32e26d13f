/*
 * Dialog that shows a phone number and a login row; tapping the row hands that phone to the
 * consumer given to the constructor and then closes the dialog. Phone and consumer are fixed at
 * construction, while the views exist only after onCreate sets the layout, which is why
 * assignViews runs after setContentView.
 */
package com.rendalor.cn.module.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.RxView;

import java.util.concurrent.TimeUnit;

public class HadRegisterDialog extends Dialog {
    private LinearLayout mLlLogin;
    private TextView mTvPhone;
    private final String mPhone;
    private final RxView.Consumer<String> mConsumer;

    public HadRegisterDialog(@NonNull Context context, String phone, RxView.Consumer<String> consumer) {
        super(context, R.style.Theme_Dialog_Primary);
        mPhone = phone;
        mConsumer = consumer;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void assignViews() {
        mLlLogin = (LinearLayout) findViewById(R.id.ll_login);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_had_register);
        assignViews();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        RxView.clicks(mLlLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(new RxView.Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                // The consumer runs before dismiss, so if it throws, dismiss is not reached and
                // the dialog stays open. Clicks reach here through throttleFirst with a one-second
                // window.
                mConsumer.accept(mPhone);
                dismiss();
            }
        });
        mTvPhone.setText(mPhone);
    }

}
