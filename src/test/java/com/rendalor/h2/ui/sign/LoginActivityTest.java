package com.rendalor.h2.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.FrameworkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in page that opens when one-key login can't be had. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signingInWaitsForTheAgreementThenTheDialogsAgreeOpensPhoneLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.btn_phone).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_remind).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The privacy dialog asks first; its worded agree goes on to the phone login.
        AppHost.idle();
        AppHost.find("tv_submit").performClick();
        AppHost.idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aGuestGoesToTheHomePage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_user_case)).setChecked(true);

        activity.findViewById(R.id.tv_look_around).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameworkActivity.class.getName(), started.getComponent().getClassName());
    }
}
