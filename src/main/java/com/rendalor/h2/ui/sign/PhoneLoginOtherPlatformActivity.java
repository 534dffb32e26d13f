/*
 * Phone login variant that stays on the stack while the password screen runs, then fills the phone
 * field with the "nickname" extra that screen returns. It sets the back/close icon from
 * closeIconHidden. When ScenesBean.isNewStyle(36) is false and the startup config enables it, it
 * also shows a look-around entry; once the agreement is checked, that entry opens the home tab as
 * a guest.
 */
package com.rendalor.h2.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.ScenesBean;
import com.rendalor.h2.ui.FrameworkActivity;

public class PhoneLoginOtherPlatformActivity extends PhoneLoginActivity {

    public static Intent createOtherPlatformIntent(Context context, LoginDisposeInterface.Builder builder) {
        Intent intent = new Intent(context, PhoneLoginOtherPlatformActivity.class);
        intent.putExtra(LoginDisposeInterface.Builder.class.getName(), builder);
        return intent;
    }

    private TextView lookAroundText;
    private long lookAroundTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so it replaces the icon the base chose from
        // inviteeRegister.
        backButton.setImageResource(loginBuilder.closeIconHidden?R.drawable.icon_menu_back_white:R.drawable.icon_menu_close_white);
        lookAroundText = findViewById(R.id.tv_look_around);
        if (!ScenesBean.isNewStyle(36) && StartupConfigManager.getClientConfig().config_list != null && StartupConfigManager.getClientConfig().config_list.show_look_around) {
            lookAroundText.setVisibility(View.VISIBLE);
            // The private hideNavigationBar here does not override the base one, so only the
            // look-around view is routed to it.
            ViewClickHelper.bindClicks(this::hideNavigationBar, lookAroundText);
        } else {
            lookAroundText.setVisibility(View.GONE);
        }
    }

    private void hideNavigationBar(View view) throws Exception {
        // An unchecked agreement plays the base reminder animation instead of showing the privacy
        // dialog.
        if (!checkAgreement())return;
        AnalyticsUtil.trackClickGeneral("158",175,0,"guest",0);
        startActivity(FrameworkActivity.createTabIntent(getContext(), BottomTabConfig.create("home_page")));
        overridePendingTransition(R.anim.anim_translate_16,R.anim.anim_translate_17);
        finish();
    }

    @Override
    protected void goPasswordLogin(String phone) {
        loginBuilder.phone = phone;
        // Started for a result and not finished, so onActivityResult can refill the field when the
        // password screen returns.
        startActivityForResult(PasswordLoginOtherPlatformActivity.createIntent(context,loginBuilder),REQUEST_LOGIN_RESULT);
        overridePendingTransition(0, 0);
        agreementCheckBox.setChecked(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_RESULT) {
            // Set before the following onResume, so that resume only clears the flag and does not
            // re-run setPhoneText on the new text; resultCode is not checked.
            skipNextResume = true;
            if(phoneInput != null && data != null) {
                String nickName = data.getStringExtra("nickname");
                phoneInput.setText(nickName);
            }
        }
    }

    /**
     * Request code that ties the password screen's result back to onActivityResult.
     */
    private static final int REQUEST_LOGIN_RESULT = 1009;
}
