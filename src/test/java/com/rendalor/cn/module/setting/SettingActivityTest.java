package com.rendalor.cn.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.SettingClassifyActivity;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.account.AccountBindActivity;
import com.rendalor.cn.module.personal.PersonalEditInfoActivity;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings page of a guest: no account rows, "about" opens its page with each contact beside its label, notifications need a
 * sign-in; a user's sign-out prompt, and the account binding's title bar.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        AppHost.signOut();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGuestSeesNoAccountRowsAndAboutOpensTheAboutPage() throws Exception {
        backend = new Backend(Collections.emptyMap());
        AppHost.signOut();
        Activity settings = AppHost.start(SettingActivity.class.getName(), null);

        assertNull(AppHost.find("ll_user_logout"));
        assertNull(AppHost.find("ll_bind_account"));
        // The rows a guest taps have a size and say what they open.
        assertTrue(AppHost.find("ll_setting_about").getHeight() > 0);
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(java.util.Arrays.asList("Settings", "About", "Notifications")));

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
        // The about page shows each contact's label on its row, its value beside it.
        AppHost.start(next.getComponent().getClassName(), next);
        for (String row : new String[]{"tv_official_email", "tv_business_cooperation", "tv_report_email", "tv_report_phone"}) {
            Rect label = AppHost.wholly(AppHost.find(row + "_prefix"));
            Rect value = AppHost.wholly(AppHost.find(row));
            assertTrue(row + " " + label + " " + value, label.top == value.top && label.right <= value.left);
        }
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
        assertTrue(AppHost.visibleTexts().contains("Do you want to log out?"));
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

    /** A signed-in user (with a phone) on the settings page. */
    private Activity signedInSettings() throws Exception {
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.mobile = "13812345678";
        user.nickName = "Lin";
        UserUtil.getInstance().setUser(user);
        return AppHost.start(SettingActivity.class.getName(), null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void personalInfoOpensTheProfileWithItsRowsAWordedSaveAndBack() throws Exception {
        backend = new Backend(Collections.singletonMap("user/user/getRegionJsonInfo", Backend.ok("{\"version\":1,\"region\":["
                + "{\"pid\":1,\"pname\":\"Zhejiang\",\"citylist\":[{\"cid\":11,\"cname\":\"Hangzhou\"}]}]}")));
        Activity settings = signedInSettings();
        AppHost.find("ll_personal_edit").performClick();
        AppHost.idle();
        Activity profile = AppHost.follow(settings);
        Backend.textsOnceShown("Lin");

        assertTrue(profile instanceof PersonalEditInfoActivity);
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains(profile.getString(R.string.edit_user_info))
                && texts.contains(profile.getString(R.string.edit_info_nickname)) && texts.contains(profile.getString(R.string.edit_info_birthday)));
        // The birthday row lies below the nickname's, and the save button says so.
        assertTrue(AppHost.find("tv_birthday").getTop() >= AppHost.find("et_nickname").getBottom());
        for (String id : new String[]{"fl_avatar", "et_nickname", "tv_gender", "tv_birthday", "tv_submit"}) {
            assertNotNull(id, AppHost.find(id));
        }
        assertEquals(profile.getString(R.string.save), ((TextView) AppHost.find("tv_submit")).getText().toString());
        // Save reads on its ground while the profile is not yet full (the tinted state) too, as does the birthday's tip.
        assertTrue(Finger.readable(AppHost.find("tv_submit")) && Finger.readable(AppHost.find("tv_birthday_tips")));
        ViewGroup toolbar = (ViewGroup) AppHost.find("toolbar");
        View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            back = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : back;
        }
        assertNull(AppHost.unreachable(back));
        back.performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aBirthdayStoredInAnotherFormStillOpensTheDatePicker() throws Exception {
        backend = new Backend(Collections.singletonMap("user/user/getRegionJsonInfo", Backend.ok("{\"version\":1,\"region\":["
                + "{\"pid\":1,\"pname\":\"Zhejiang\",\"citylist\":[{\"cid\":11,\"cname\":\"Hangzhou\"}]}]}")));
        Activity settings = signedInSettings();
        UserUtil.getCurrentUser().birthDay = "1990/05/01";
        Finger.tap(AppHost.find("ll_personal_edit"));
        Activity profile = AppHost.follow(settings);
        Backend.textsOnceShown("1990/05/01");

        Finger.tap(AppHost.find("tv_birthday"));
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(profile.getString(R.string.cn_picker_view_time_title)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountBindingNamesEachPlatformBesideItsButton() throws Exception {
        backend = new Backend(Collections.emptyMap());
        Activity settings = signedInSettings();
        // A user with a password, whom the title bar's right part offers its reset.
        UserUtil.getCurrentUser().has_pwd = true;
        // and a bound phone, whose button offers its change beside the others' bind
        UserUtil.getCurrentUser().mobile = "13800000000";
        AppHost.find("ll_bind_account").performClick();
        AppHost.idle();
        Activity accounts = AppHost.follow(settings);

        assertTrue(accounts instanceof AccountBindActivity);
        List<String> texts = AppHost.visibleTexts();
        for (int word : new int[]{R.string.account_phone, R.string.wechat, R.string.qq, R.string.blog, R.string.close_account}) {
            assertTrue(texts.toString(), texts.contains(accounts.getString(word)));
        }
        for (String id : new String[]{"tv_phone_bind", "tv_wechat_bind", "tv_qq_bind", "tv_blog_bind", "tv_close_account"}) {
            TextView button = (TextView) AppHost.find(id);
            assertTrue(id + " " + Finger.contrast(button), Finger.readable(button));
        }
        assertEquals(accounts.getString(R.string.change), ((TextView) AppHost.find("tv_phone_bind")).getText().toString());
        // each row's button, bound or not (an unbound row hides its account's name), lies at the row's end
        for (String id : new String[]{"tv_phone_bind", "tv_wechat_bind", "tv_qq_bind", "tv_blog_bind"}) {
            View button = AppHost.find(id);
            assertEquals(id, AppHost.wholly((View) button.getParent()).right, AppHost.wholly(button).right);
        }
        // The title bar's right part, the password's page, keeps its words clear of the title.
        TextView right = (TextView) AppHost.find("tv_right_title");
        Rect title = AppHost.wholly(ScreenWait.viewWithText(accounts.getString(R.string.account_text)));
        assertEquals(accounts.getString(R.string.setting_reset_password), right.getText().toString());
        assertTrue(right.getLineCount() * right.getLineHeight() <= right.getHeight());
        assertTrue(title + " " + AppHost.wholly(right), title.right <= AppHost.wholly(right).left);
    }

    @Test
    public void closingTheAccountShowsTheUsersAvatar() throws Exception {
        String avatar = "http://localhost/avatar.png";
        backend = new Backend(Collections.singletonMap("user/closeAccountInfo",
                Backend.ok("{\"nickName\":\"Lin\",\"going_day\":5,\"logo\":{\"middle\":\"" + avatar + "\"}}")));
        Activity settings = signedInSettings();
        Finger.tap(AppHost.find("ll_bind_account"));
        Activity accounts = AppHost.follow(settings);
        Finger.tap(AppHost.find("tv_close_account"));
        AppHost.follow(accounts);
        Backend.textsOnceShown("Lv.0");
        com.facebook.drawee.view.SimpleDraweeView avatarView = (com.facebook.drawee.view.SimpleDraweeView) AppHost.find("sdv_avatar");
        assertTrue(String.valueOf(avatarView.getController()), avatarView.getController() instanceof com.facebook.drawee.backends.pipeline.PipelineDraweeController
                && ((com.facebook.drawee.backends.pipeline.PipelineDraweeController) avatarView.getController())
                .isSameImageRequest(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(avatar).build()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bindingAPhoneTakesTheNumberThenItsCodeBesideGetCode() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("user/getVerCode", Backend.ok("{}"));
        answers.put("User/user/bindMobile", Backend.ok("{}"));
        backend = new Backend(answers);
        Activity settings = signedInSettings();
        UserUtil.getCurrentUser().mobile = null; // no phone yet: its row offers Bind
        Finger.tap(AppHost.find("ll_bind_account"));
        Activity accounts = AppHost.follow(settings);
        Finger.tap(AppHost.find("tv_phone_bind"));
        Activity bind = AppHost.follow(accounts);
        // The title on top, the number's and the code's fields across the page with their hints, Get code beside the code, Next below.
        TextView phone = (TextView) AppHost.find("et_phone");
        TextView code = (TextView) AppHost.find("ver_code");
        TextView get = (TextView) AppHost.find("get_code_button");
        Rect field = AppHost.wholly(code);
        Rect button = AppHost.wholly(get);
        assertEquals("Please enter your phone number Enter the code", phone.getHint() + " " + code.getHint());
        assertTrue(field + " " + button, AppHost.wholly(ScreenWait.viewWithText("Bind phone")).bottom <= AppHost.wholly(phone).top
                && AppHost.wholly(phone).width() > AppHost.wholly(phone.getRootView()).width() * 4 / 5
                && AppHost.wholly(phone).bottom <= field.top && field.right <= button.left && button.top < field.bottom);
        assertTrue(AppHost.wholly(AppHost.find("next_step")).top >= field.bottom && Finger.readable(get));
        phone.setText("13900000000");
        // Ready, its words and ground as when it counts down differ; each reads, pressed or not.
        int readyWords = get.getCurrentTextColor();
        android.graphics.drawable.Drawable readyGround = get.getBackground().getCurrent();
        assertTrue(Finger.readablePressedOrNot(get));
        Finger.tap(get);
        for (int i = 0; i < 100 && !ShadowToast.showedToast("Verification code sent"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(get.getText().toString(), get.getText().toString().startsWith("Resend (") && Finger.readablePressedOrNot(get));
        assertTrue(readyWords != get.getCurrentTextColor() && readyGround != get.getBackground().getCurrent());
        code.setText("654321");
        Finger.tap(AppHost.find("next_step"));
        for (int i = 0; i < 100 && !bind.isFinishing(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(bind.isFinishing());
        assertEquals("139****0000", UserUtil.getCurrentUser().getAccount(1).getPrivacyMobile());
        // back on the accounts page, which reads the user as it resumes: the new number
        assertSame(accounts, AppHost.back(bind));
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("139****0000"));
    }
}
