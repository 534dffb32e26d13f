package com.rendalor.h2.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password sign-in, find-password and set-password pages: their fields and buttons, with their words, lie on the screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPagesTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void thePasswordPageSignsInWithWhatIsTyped() throws Exception {
        backend = new Backend(Collections.singletonMap("user/login", Backend.ok(
                "{\"uid\":\"1001\",\"sid\":\"s1001\",\"mobile\":\"13812345678\",\"accountType\":1,\"is_complete\":true}")));
        PasswordLoginActivity page = Robolectric.buildActivity(PasswordLoginActivity.class,
                PasswordLoginActivity.createIntent(AppHost.application(), new LoginDisposeInterface.Builder())).setup().get();
        onScreen(page, R.id.et_phone, R.id.et_password, R.id.next_step, R.id.tv_forgot_password, R.id.tv_verify_code_login);
        assertEquals(page.getString(R.string.login), ((TextView) page.findViewById(R.id.next_step)).getText().toString());

        ((TextView) page.findViewById(R.id.et_phone)).setText("13812345678");
        ((TextView) page.findViewById(R.id.et_password)).setText("secret1");
        ((CheckBox) page.findViewById(R.id.cb_user_case)).setChecked(true);
        page.findViewById(R.id.next_step).performClick();
        for (int i = 0; i < 100 && backend.request("user/login") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertNotNull(backend.request("user/login"));
    }

    @Test
    public void theResetPagesShowTheirFieldsAndButtons() throws Exception {
        backend = new Backend(Collections.singletonMap("user/getVerCode", Backend.ok("{}")));
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                FindPasswordActivity.createIntent(AppHost.application(), false, null)).setup().get();
        onScreen(find, R.id.et_phone, R.id.ver_code, R.id.get_code_button, R.id.next_step);
        assertEquals(find.getString(R.string.get_ver_code), ((TextView) find.findViewById(R.id.get_code_button)).getText().toString());
        assertEquals(find.getString(R.string.next_step), ((TextView) find.findViewById(R.id.next_step)).getText().toString());
        assertTrue(((TextView) find.findViewById(R.id.tv_customer)).getText().toString().equals("Can't use this phone number? Contact customer service"));
        // A short number is told in words.
        ((CheckBox) find.findViewById(R.id.cb_user_case)).setChecked(true);
        ((TextView) find.findViewById(R.id.et_phone)).setText("1381234");
        find.findViewById(R.id.next_step).performClick();
        assertEquals("Please enter an 11-digit phone number", ((TextView) find.findViewById(R.id.tv_error)).getText().toString());
        // A whole number gets its code: the page says it is sent, and the button counts the seconds down.
        ((TextView) find.findViewById(R.id.et_phone)).setText("13812345678");
        Finger.tap(AppHost.find("get_code_button"));
        for (int i = 0; i < 100 && !ShadowToast.showedToast("Verification code sent"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(ShadowToast.showedToast("Verification code sent"));
        assertTrue(((TextView) find.findViewById(R.id.get_code_button)).getText().toString().matches("Resend \\(\\d+ s\\)"));

        SitePasswordActivity site = Robolectric.buildActivity(SitePasswordActivity.class,
                SitePasswordActivity.createIntent(AppHost.application(), false, "13812345678", "123456")).setup().get();
        onScreen(site, R.id.et_password, R.id.next_step);
        assertEquals(site.getString(R.string.confirm), ((TextView) site.findViewById(R.id.next_step)).getText().toString());
        // A user without a password is asked to set one, in words, not the string's name twice.
        assertEquals("Set password", ((TextView) site.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Set a password to sign in with your phone number and password", ((TextView) site.findViewById(R.id.tv_bind_tips)).getText().toString());
    }

    /** Each view lies on the screen with a size. */
    private static void onScreen(Activity page, int... ids) {
        Rect screen = new Rect(0, 0, page.getResources().getDisplayMetrics().widthPixels, page.getResources().getDisplayMetrics().heightPixels);
        for (int id : ids) {
            View view = page.findViewById(id);
            Rect rect = new Rect();
            assertTrue(page.getResources().getResourceEntryName(id),
                    view.getGlobalVisibleRect(rect) && screen.contains(rect) && rect.width() > 0 && rect.height() > 0);
        }
    }
}
