package com.rendalor.cn.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.SettingClassifyActivity;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The settings page of a guest: no account rows, "about" opens its page, notifications need a sign-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aGuestSeesNoAccountRowsAndAboutOpensTheAboutPage() throws Exception {
        backend = new Backend(Collections.emptyMap());
        AppHost.signOut();
        Activity settings = AppHost.start(SettingActivity.class.getName(), null);

        assertNull(AppHost.find("ll_user_logout"));
        assertNull(AppHost.find("ll_bind_account"));
        // The rows a guest taps have a size and say what they open.
        assertTrue(AppHost.find("ll_setting_about").getHeight() > 0);
        assertTrue(AppHost.visibleTexts().contains(settings.getString(R.string.setting_about)));

        AppHost.find("ll_user_setting_notification").performClick();
        AppHost.idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        if (next != null) {
            assertNotEquals(SettingClassifyActivity.class.getName(), next.getComponent().getClassName());
        }

        AppHost.find("ll_setting_about").performClick();
        AppHost.idle();
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingClassifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("fragmentintent", -1));
    }
}
