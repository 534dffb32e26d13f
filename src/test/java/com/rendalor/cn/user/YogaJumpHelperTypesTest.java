package com.rendalor.cn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.rendalor.cn.activity.CreditActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.course.kol.KOLPlanDetailActivity;
import com.rendalor.cn.module.course.play.KolAndSourcePlayActivity;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamInfoActivity;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.module.personal.EnterpriseActiveActivity;
import com.rendalor.cn.module.sign.SitePasswordActivity;
import com.rendalor.cn.module.systemnotice.SystemNoticeActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.module.youzan.YouZanSpecialActivity;
import com.rendalor.h2.ui.course.plan.YogaPlanActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.h2.ui.now_meditation.NowMeditationPlanActivity;
import com.rendalor.h2.ui.now_meditation.NowMeditationSessionActivity;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Every source type that the app's jump tables name opens its screen through the one jump entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YogaJumpHelperTypesTest {

    private static final String LINK = "https://example.invalid/page";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(Collections.emptyMap());
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void eachNamedTypeStartsItsScreen() {
        // on Wi-Fi, where media type 12 plays without asking
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) AppHost.application().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(2, SessionDetailActivity.class);
        screens.put(3, YogaPlanActivity.class);
        screens.put(4, TopicDetailsActivity.class);
        screens.put(6, OtherSpaceActivity.class);
        screens.put(8, NewLogInActivity.class); // a guest's reward: sign in first
        screens.put(11, CreditActivity.class);
        screens.put(12, KolAndSourcePlayActivity.class);
        screens.put(13, VipCenterNewActivity.class);
        screens.put(14, YouZanSpecialActivity.class);
        screens.put(15, PartnerTeamInfoActivity.class);
        screens.put(16, PartnerMainActivity.class);
        screens.put(17, PartnerChatActivity.class);
        screens.put(18, PartnerMainActivity.class);
        screens.put(19, AllCategoryPracticeActivity.class);
        screens.put(20, AllCategoryPracticeActivity.class);
        screens.put(21, OnlineTrainingDetailActivity.class);
        screens.put(22, MyCouponActivity.class);
        screens.put(23, YouZanSpecialActivity.class);
        screens.put(24, SystemNoticeActivity.class);
        screens.put(25, TopicDetailsActivity.class);
        screens.put(27, EnterpriseActiveActivity.class);
        screens.put(28, VipCenterNewActivity.class);
        screens.put(29, AllCategoryPracticeActivity.class);
        screens.put(30, KOLPlanDetailActivity.class);
        screens.put(34, MyCouponActivity.class);
        screens.put(36, VipCenterNewActivity.class);
        screens.put(100, WebBrowserActivity.class);
        screens.put(110, WebBrowserActivity.class);
        screens.put(111, WebBrowserActivity.class);
        screens.put(112, WebBrowserActivity.class);
        screens.put(115, NowMeditationSessionActivity.class);
        screens.put(116, NowMeditationPlanActivity.class);
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            Intent started = jump(from, screen.getKey(), screen.getKey() == 17 ? "12_34" : "12", LINK);
            assertNotNull("type " + screen.getKey(), started);
            assertEquals("type " + screen.getKey(), screen.getValue().getName(), started.getComponent().getClassName());
        }

        // a link of type 1 goes to the phone's browser; a push of type 0 without one opens the notices
        assertEquals(Intent.ACTION_VIEW, jump(from, 1, "", LINK).getAction());
        assertEquals(SystemNoticeActivity.class.getName(), jump(from, 0, "", "").getComponent().getClassName());
        assertEquals(LINK, jump(from, 110, "5", LINK).getStringExtra("instructor_url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGuestsRewardSignInSignsUpWithACode() throws Exception {
        backend.shutdown();
        backend = new Backend(Collections.singletonMap("user/", Backend.ok("{}")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity signIn = Robolectric.buildActivity(NewLogInActivity.class, jump(from, 8, "12", LINK)).setup().get();
        Finger.tap(AppHost.find("tv_click_register"));
        Activity register = AppHost.follow(signIn);
        // The title on top, the number and the code across the page, Get code beside the code, Next across below.
        TextView phone = (TextView) AppHost.find("phone_text");
        TextView code = (TextView) AppHost.find("ver_code");
        TextView get = (TextView) AppHost.find("get_code_button");
        Rect field = AppHost.wholly(code);
        Rect button = AppHost.wholly(get);
        Rect next = AppHost.wholly(AppHost.find("next_step"));
        int width = AppHost.wholly(code.getRootView()).width();
        assertTrue(AppHost.wholly(AppHost.find("title")).bottom <= AppHost.wholly(phone).top && AppHost.wholly(phone).width() > width * 4 / 5
                && field.right <= button.left && button.top < field.bottom && button.right - field.left > width * 4 / 5
                && next.top >= field.bottom && next.width() > width * 4 / 5);
        phone.setText("138");
        assertTrue(!get.isEnabled() && Finger.readable(get));
        phone.setText("13812345678");
        assertTrue(Finger.readablePressedOrNot(get) && Finger.readablePressedOrNot(AppHost.find("next_step")));
        Finger.tap(get);
        for (int i = 0; i < 100 && !ShadowToast.showedToast("Verification code sent"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        code.setText("123456");
        Finger.tap(AppHost.find("next_step"));
        for (int i = 0; i < 100 && shadowOf(register).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(ShadowToast.showedToast("Verification code sent"));
        assertEquals(SitePasswordActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGuestsRewardSignInSignsInWithAPassword() throws Exception {
        backend.shutdown();
        backend = new Backend(Collections.singletonMap("user/login",
                Backend.ok("{\"uid\":\"1001\",\"sid\":\"s1001\",\"try_tag\":[],\"try_rules\":[],\"tp_list\":{}}")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity signIn = Robolectric.buildActivity(NewLogInActivity.class, jump(from, 8, "12", LINK)).setup().get();
        // The title on top, the number and the password across the page under it, the button readable pressed or not.
        TextView phone = (TextView) AppHost.find("et_phone");
        TextView password = (TextView) AppHost.find("et_password");
        int width = AppHost.wholly(phone.getRootView()).width();
        assertTrue(AppHost.wholly(AppHost.find("title")).bottom <= AppHost.wholly(phone).top && AppHost.wholly(phone).width() > width * 4 / 5
                && AppHost.wholly(phone).bottom <= AppHost.wholly(password).top && AppHost.wholly(password).width() > width * 2 / 3
                && Finger.readablePressedOrNot(AppHost.find("next_step")));
        phone.setText("13800000000");
        password.setText("secret1");
        assertTrue(Finger.readablePressedOrNot(AppHost.find("next_step")));
        Finger.tap(AppHost.find("next_step"));
        for (int i = 0; i < 100 && !signIn.isFinishing(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(signIn.isFinishing());
        assertEquals("s1001", MemberManager.getInstance().getSid());
    }

    @Test
    public void aWebPagesNumberedDirectiveJumpsByItsType() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        YogaJumpHelper.prepare();
        new WebViewJavascriptBridge(page).mobileRedirect("{\"method\":\"mobileRedirect\",\"directive\":\"3\",\"id\":\"12\"}");
        AppHost.idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(YogaPlanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("id", 0));
    }

    @Test
    public void aSignedInUsersSidGoesToTheAppsOwnLinksOnly() {
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String outside = jump(from, 1, "", LINK).getDataString();
        String own = jump(from, 1, "", ApiUrls.getWebUrl() + "page").getDataString();
        UserUtil.getInstance().setUser(null);
        assertTrue(outside, outside.startsWith(LINK + "?") && !outside.contains("s1001"));
        assertTrue(own, own.contains("s1001"));
    }

    private static Intent jump(Activity from, int type, String id, String link) {
        YogaJumpBean bean = new YogaJumpBean();
        bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        bean.mYogaJumpSourceType = type;
        bean.mYogaJumpContent.mYogaJumpContentId = id;
        bean.mYogaJumpContent.mYogaJumpContentLink = link;
        YogaJumpHelper.prepare();
        YogaJumpHelper.jump(from, bean, 1, true);
        AppHost.idle();
        return shadowOf(from).getNextStartedActivity();
    }
}
