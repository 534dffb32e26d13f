package com.taltarex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.SettingResetPasswordActivity;
import com.rendalor.cn.fragment.AccountSettingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The password and bind-phone screens open with their title bar; the change-password flag picks the title and the old-password row. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingScreensTest {

    @After
    public void tearDown() {
        AccountSettingFragment.changePasswordFlag = false;
    }

    @Test
    public void changePasswordAsksForTheOldOneAndSettingANewOneDoesNot() {
        AccountSettingFragment.changePasswordFlag = true;
        SettingResetPasswordActivity change = Robolectric.buildActivity(SettingResetPasswordActivity.class).setup().get();
        assertEquals(change.getString(R.string.setting_reset_password),
                ((TextView) change.findViewById(R.id.titleName)).getText().toString());
        assertEquals(View.VISIBLE, change.findViewById(R.id.rl_old_password).getVisibility());

        AccountSettingFragment.changePasswordFlag = false;
        SettingResetPasswordActivity set = Robolectric.buildActivity(SettingResetPasswordActivity.class).setup().get();
        assertEquals(set.getString(R.string.setting_new_password),
                ((TextView) set.findViewById(R.id.titleName)).getText().toString());
        assertEquals(View.GONE, set.findViewById(R.id.rl_old_password).getVisibility());
    }

    @Test
    public void bindPhoneOpensWithItsTitleBar() {
        SettingBindPhoneActivity bind = Robolectric.buildActivity(SettingBindPhoneActivity.class).setup().get();
        assertEquals(View.GONE, bind.findViewById(R.id.order_title).getVisibility());
        assertNotNull(bind.findViewById(R.id.ll_user_bind_phone_title).findViewById(R.id.back));
    }
}
