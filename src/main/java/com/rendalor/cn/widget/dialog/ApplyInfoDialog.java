package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rendalor.cn.R;

/**
 * Asks for the WeChat nickname and phone number that an offline activity's sign-up needs. Apply
 * hands both on and closes the dialog once both are filled in; cancel just closes it.
 */
public class ApplyInfoDialog extends Dialog implements View.OnClickListener {
    private EditText nicknameInput;
    private EditText phoneInput;
    private OnApplyListener onApplyListener;

    public interface OnApplyListener {
        void onApply(String wechatNickname, String phone);
    }

    public ApplyInfoDialog(Context context) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
    }

    public void setOnApplyListener(OnApplyListener onApplyListener) {
        this.onApplyListener = onApplyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_info);
        nicknameInput = findViewById(R.id.et_wechat_nickname);
        phoneInput = findViewById(R.id.et_phone);
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            String nickname = nicknameInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(phone)) {
                return;
            }
            if (onApplyListener != null) {
                onApplyListener.onApply(nickname, phone);
            }
        }
        dismiss();
    }
}
