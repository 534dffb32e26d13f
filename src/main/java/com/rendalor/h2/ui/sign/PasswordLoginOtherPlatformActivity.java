/*
 * Password screen that returns the raw phone text as a "nickname" extra with RESULT_OK (-1) and
 * closes, instead of opening phone login.
 */
package com.rendalor.h2.ui.sign;

import android.content.Intent;

/**
 * 密码登录
 */
public class PasswordLoginOtherPlatformActivity extends PasswordLoginActivity {

    @Override
    protected void goToPhoneLogin() {
        Intent intent = new Intent();
        String nickName = phoneEdit.getText().toString();
        intent.putExtra("nickname", nickName);
        setResult(-1, intent);
        this.overridePendingTransition(0, 0);
        finish();
    }
}
