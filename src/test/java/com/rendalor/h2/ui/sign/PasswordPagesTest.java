package com.rendalor.h2.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.account.AccountBindActivity;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The password sign-in, find-password and set-password pages: their fields and buttons, with their words, lie on the screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPagesTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        AppHost.signOut();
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsChangePasswordTakesTheCodeThenTheNewPassword() throws Exception {
        Map<String, String> answers = new HashMap<>();
        for (String path : new String[]{"user/getVerCode", "user/checkVerCode", "user/resetPassword"}) {
            answers.put(path, Backend.ok("{}"));
        }
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        user.mobile = "13812345678";
        user.has_pwd = true;
        UserUtil.getInstance().setUser(user);
        Activity accounts = AppHost.start(AccountBindActivity.class.getName(), null);
        Finger.tap(AppHost.find("tv_right_title"));
        Activity verified = AppHost.follow(accounts);
        // The number on top, the code's field across the page with its hint, Get code beside it, Next below.
        TextView code = (TextView) AppHost.find("ver_code");
        TextView get = (TextView) AppHost.find("get_code_button");
        Rect field = AppHost.wholly(code);
        Rect button = AppHost.wholly(get);
        assertEquals("Enter the code", String.valueOf(code.getHint()));
        assertTrue(field + " " + button, AppHost.wholly(AppHost.find("tv_mobile")).bottom <= field.top && field.right <= button.left
                && button.top < field.bottom && button.right - field.left > AppHost.wholly(code.getRootView()).width() * 4 / 5);
        assertTrue(AppHost.wholly(AppHost.find("next_step")).top >= field.bottom && Finger.readable(get));
        int enabledGround = ((GradientDrawable) get.getBackground().getCurrent()).getColor().getDefaultColor();
        Finger.tap(get);
        for (int i = 0; i < 100 && !ShadowToast.showedToast("Verification code sent"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // The countdown reads on its own ground, apart from the enabled button's.
        assertTrue(get.getText().toString(), !get.isEnabled() && get.getText().toString().startsWith("Resend (") && Finger.readable(get));
        assertTrue(enabledGround != ((GradientDrawable) get.getBackground().getCurrent()).getColor().getDefaultColor());

        code.setText("123456");
        Finger.tap(AppHost.find("next_step"));
        for (int i = 0; i < 100 && Shadows.shadowOf(verified).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        Activity reset = AppHost.follow(verified);
        TextView password = (TextView) AppHost.find("et_password");
        assertEquals("Change password", ((TextView) AppHost.find("tv_title")).getText().toString());
        assertEquals("Enter a new password", String.valueOf(password.getHint()));
        assertTrue(AppHost.wholly(AppHost.find("tv_title")).bottom <= AppHost.wholly(password).top
                && AppHost.wholly(password).width() > AppHost.wholly(password.getRootView()).width() * 4 / 5);
        password.setText("secret12");
        Finger.tap(AppHost.find("next_step"));
        for (int i = 0; i < 100 && AppHost.findShown("tv_single_button").isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        Finger.tap(AppHost.find("tv_single_button"));
        assertTrue(reset.isFinishing() && verified.isFinishing());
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
