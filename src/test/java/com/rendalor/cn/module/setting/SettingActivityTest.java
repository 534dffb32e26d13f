package com.rendalor.cn.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.SettingClassifyActivity;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The settings page of a guest: no account rows, "about" opens its page, notifications need a sign-in; a user's sign-out prompt. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        UserUtil.getInstance().setUser(null);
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

    @Test
    public void theSignOutPromptIsAPanelWithCancelAndConfirmSideBySide() throws Exception {
        backend = new Backend(Collections.emptyMap());
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        Activity settings = AppHost.start(SettingActivity.class.getName(), null);

        AppHost.find("ll_user_logout").performClick();
        AppHost.idle();
        assertTrue(AppHost.visibleTexts().contains(settings.getString(R.string.logout_massger)));
        // Two-button mode: the single button's row is hidden, cancel and confirm share one row of the panel.
        assertNull(AppHost.find("tv_single_button"));
        View cancel = AppHost.find("tv_cancel");
        View submit = AppHost.find("tv_submit");
        Rect cancelRect = new Rect();
        Rect submitRect = new Rect();
        assertTrue(cancel.getGlobalVisibleRect(cancelRect) && submit.getGlobalVisibleRect(submitRect));
        assertTrue(cancelRect + " " + submitRect, cancelRect.top == submitRect.top && cancelRect.right <= submitRect.left);
        // The words lie on the dialog's own panel, not on the transparent window over the page.
        assertNotNull(((View) submit.getParent().getParent()).getBackground());
        assertTrue(((View) submit.getParent().getParent()).getWidth() > settings.getResources().getDisplayMetrics().widthPixels / 2);

        cancel.performClick();
        AppHost.idle();
        assertNull(AppHost.find("tv_submit"));
    }
}
