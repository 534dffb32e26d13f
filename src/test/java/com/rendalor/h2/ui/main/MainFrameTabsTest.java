package com.rendalor.h2.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.CheckVersionBean;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.personal.ChallengeActivity;
import com.rendalor.cn.module.setting.SettingActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.course.session.TaskManager;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.ui.sign.LoginDisposeActivity;
import com.rendalor.h2.ui.sign.LoginFragment;
import com.rendalor.h2.ui.sign.LoginFragmentDialog;
import com.rendalor.h2.ui.sign.PhoneLoginActivity;
import com.rendalor.h2.util.AppInitializer;
import com.rendalor.h2.util.StartupDialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The main frame's tabs, reached from the start as a guest, with the stand-in server's data files as the
 * backend (drawn as on a device, so that the lists lay out as many items as fit): the course and community tabs' strips, the members tab (its
 * modules, its error and retry) and the user page, a guest's with its ways to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainFrameTabsTest {

    private static final String FAILURE = "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}";

    private final MockWebServer server = new MockWebServer();
    private volatile String failingPath;
    private volatile String twoRowType = "13";
    private volatile String vipTag;
    private volatile String couponAnswer;
    private volatile String freeTip;
    private final CountDownLatch failureShown = new CountDownLatch(1);
    private FrameworkActivity main;
    private final String o2oBaseUrl = ApiUrls.o2oBaseUrl;
    private final String apiBaseUrl = ApiUrls.apiBaseUrl;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                File data = new File("stubs/server-data" + path + ".json");
                try {
                    if (vipTag != null && path.endsWith("getUserVipTag")) {
                        return new MockResponse().setBody(vipTag);
                    }
                    if (couponAnswer != null && path.endsWith("couponcode/check")) {
                        return new MockResponse().setBody(couponAnswer);
                    }
                    if (freeTip != null && path.endsWith("memberFee/personalHomepage")) {
                        return new MockResponse().setBody(freeTip);
                    }
                    if (!data.isFile() || failingPath != null && path.endsWith(failingPath)) {
                        return new MockResponse().setBody(FAILURE);
                    }
                    // While a request fails, the members tab's other answers come once its failure shows (the tab
                    // then drops them): answered before it, they would be cached, and the tab shows its cached copy.
                    if (failingPath != null && path.contains("/user/center/member")) {
                        failureShown.await(30, TimeUnit.SECONDS);
                    }
                    // The user's plan too, above the sessions of the data files.
                    return new MockResponse().setBody(new String(Files.readAllBytes(data.toPath()), "UTF-8").replace(
                            "\"sessionList\"", "\"programList\": [{\"programId\": 201, \"title\": \"Two Weeks of Morning Yoga\"}], \"sessionList\"")
                            .replace("\"module_type\":13", "\"module_type\":" + twoRowType));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        String base = server.url("").toString().replaceAll("/$", "");
        AppHost.pointBackendAt(base);
        // As first installed: the app's store (a singleton over the first test's preferences) keeps what earlier
        // tests of this JVM left, such as the members tab's cached copy, which the tab shows as the frame opens.
        AppHost.application();
        DataStore.getInstance().getMmkv().clearAll();
        AppHost.signOut();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ApiUrls.o2oBaseUrl = o2oBaseUrl;
        ApiUrls.apiBaseUrl = apiBaseUrl;
        AppInitializer.initialized = false;
    }

    @Test
    public void theHomeTabShowsTheServersPlansAndSessions() throws Exception {
        List<String> texts = openMainFrame();
        // The home tab's list fills once all five of its requests have answered.
        for (int i = 0; i < 5 && !texts.contains("Neck and Shoulders"); i++) {
            texts = waitForTexts();
        }
        assertTrue(texts.toString(), texts.contains("Two Weeks of Morning Yoga"));
        assertTrue(texts.toString(), texts.contains("Morning Stretch"));
        assertTrue(texts.toString(), texts.contains("Neck and Shoulders"));
        // The practice-data strip above the list says what its numbers count.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.practice_data_today_minutes)));
        // The practice-data entry reads on its own band, below the title bar and clear of it.
        android.graphics.Rect band = AppHost.wholly(AppHost.find("iv_practice_bg"));
        assertTrue(band.toString(), !android.graphics.Rect.intersects(band, AppHost.wholly(AppHost.find("toolbar"))));
        assertTrue(com.rendalor.cn.host.Finger.readable(AppHost.find("tv_practice_course_toolbar")));
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("psts_tab"));
    }

    @Test
    public void theCourseTabShowsTheFeaturedGoalsSubjectsAndTheirSessions() throws Exception {
        openMainFrame();
        AppHost.find("rb_tab_practice").performClick();
        assertTrue(AppHost.visibleTexts().toString(), waitForTexts().contains("Flexibility"));
        // The header fills the screen: the subjects lie below it.
        RecyclerView list = (RecyclerView) AppHost.find("rv_teaching_category");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        List<String> texts = waitForTexts();
        assertTrue(texts.toString(), texts.contains("Yoga for Beginners"));
        assertTrue(texts.toString(), texts.contains("Hip Opening Basics"));
    }

    @Test
    public void theCourseAndCommunityTabStripsShowWholeLabelsApart() throws Exception {
        openMainFrame();
        AppHost.find("rb_tab_practice").performClick();
        assertTrue(AppHost.visibleTexts().toString(), waitForTexts().containsAll(java.util.Arrays.asList("Featured", "Star teachers")));
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("psts_tab"));
        // a finger reaches each label (its text scrolled far within it): the check brings it wholly in as a swipe
        // would, and one that lay whole stays where it was; the second, checked again, opens its page at a tap
        ViewGroup labels = (ViewGroup) ((ViewGroup) ((ViewGroup) AppHost.find("psts_tab")).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            Rect seen = new Rect();
            boolean whole = labels.getChildAt(i).getGlobalVisibleRect(seen) && seen.width() == labels.getChildAt(i).getWidth();
            assertNull(AppHost.unreachable(labels.getChildAt(i)));
            assertTrue(seen + "", !whole | AppHost.wholly(labels.getChildAt(i)).equals(seen));
        }
        assertNull(AppHost.unreachable(labels.getChildAt(1)));
        Finger.tap(labels.getChildAt(1));
        assertEquals(1, ((ViewPager) AppHost.find("viewPager")).getCurrentItem());
        AppHost.find("rb_tab_community").performClick();
        List<String> community = waitForTexts();
        assertTrue(community.toString(), community.containsAll(java.util.Arrays.asList("Latest", "Featured", "Forum")));
        assertFalse(community.contains("Tips"));
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("psts_tab"));
        // beside the community's tabs, its search icon opens the app's search
        AppHost.find("iv_search").performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(com.rendalor.cn.module.search.YogaSearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void theCommunityTabsStripsHoldTheirWordsInTheMiddleOfTheirBand() throws Exception {
        openMainFrame();
        AppHost.find("rb_tab_community").performClick();
        assertTrue(waitForTexts().containsAll(java.util.Arrays.asList("Forum", "Mall", "Latest")));
        // the Forum / Mall strip at the screen's top, the community's strip below it and its Featured page's categories
        // (yogaparadise/index/modules; the other tabs' pages lie off screen)
        int strips = 0;
        for (View strip : AppHost.findShown("psts_tab")) {
            Rect band = new Rect();
            if (!strip.getGlobalVisibleRect(band) || band.left < 0) {
                continue;
            }
            strips++;
            ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(0);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                Rect tab = AppHost.wholly(tabs.getChildAt(i));
                assertTrue(tab + " in " + band, Math.abs(tab.centerY() - band.centerY()) <= 1 && tab.top >= band.top);
            }
        }
        assertEquals(3, strips);
    }

    @Test
    public void theMembersTabShowsTheRecommendedModules() throws Exception {
        List<String> texts = openMembersTab();
        assertTrue(texts.toString(), texts.contains("Members' challenges"));
        assertTrue(texts.toString(), texts.contains("21-day core challenge"));
        assertTrue(texts.toString(), texts.contains("Seven gentle sessions to start the day"));
        assertTrue(texts.toString(), texts.contains("Not signed in"));
        assertTrue(texts.toString(), texts.contains("Sign in to see your VIP benefits"));
        // a finger's swipe up brings the challenges above the tab bar
        View list = AppHost.find("recyclerView");
        Finger.swipeUp(list, list.getHeight() / 4f);
        View challenge = ScreenWait.viewWithText("21-day core challenge");
        // the challenges module reads as a module: its title on top, its rows under it, inset from the screen's edge
        Rect title = AppHost.wholly(ScreenWait.viewWithText("Members' challenges"));
        Rect row = AppHost.wholly(challenge);
        assertTrue(title + " over " + row, title.bottom <= row.top && row.left > 0);
        // a finger on the challenge opens its page
        YogaJumpHelper.prepare();
        Finger.tap(challenge);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("instructor_url"), opened.getStringExtra("instructor_url").endsWith("?id=301"));
    }

    @Test
    public void theMembersTabsTwoRowModuleShowsTwoPlansAboveEachOtherAndShowOthersChangesThem() throws Exception {
        openMembersTab();
        View change = AppHost.find("tv_change");
        assertTrue(Finger.readablePressedOrNot(change));
        RecyclerView plans = ((View) change.getParent()).findViewById(R.id.recycler_view);
        assertTwoAboveEachOther(plans.getChildAt(0), "Core with Anna", "Two Weeks of Morning Yoga");
        assertTwoAboveEachOther(plans.getChildAt(1), "Hip Opening Basics", "Back Care Week");
        // both columns whole within the list, the right one not cut at its edge
        Rect list = AppHost.wholly(plans);
        for (int column = 0; column < 2; column++) {
            assertTrue(list.contains(AppHost.wholly(plans.getChildAt(column))));
        }
        Finger.tap(change);
        assertTwoAboveEachOther(plans.getChildAt(0), "Evening Unwind", "Balance with Leo");
    }

    @Test
    public void aType7TwoRowModuleShowsTheSameWayWithoutShowOthers() throws Exception {
        twoRowType = "7";
        openMembersTab();
        View plans = ScreenWait.viewWithText("Plans to try");
        while (plans.findViewById(R.id.recycler_view) == null) {
            plans = (View) plans.getParent();
        }
        assertTwoAboveEachOther(((RecyclerView) plans.findViewById(R.id.recycler_view)).getChildAt(0), "Core with Anna", "Two Weeks of Morning Yoga");
        assertFalse(plans.findViewById(R.id.tv_change).isShown());
    }

    /** A column of a two-row module: its two plans one above the other, each name and length whole and readable on its cover. */
    private static void assertTwoAboveEachOther(View column, String top, String below) {
        assertEquals(top, ((TextView) column.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(below, ((TextView) column.findViewById(R.id.tv_name1)).getText().toString());
        Rect over = AppHost.wholly(column.findViewById(R.id.tv_level));
        Rect under = AppHost.wholly(column.findViewById(R.id.tv_name1));
        assertTrue(over + " over " + under, over.bottom <= under.top && over.left == under.left);
        for (int id : new int[] {R.id.tv_name, R.id.tv_level, R.id.tv_name1, R.id.tv_level1}) {
            TextView text = column.findViewById(id);
            assertTrue(text.getText() + " " + Finger.contrast(text), Finger.readable(text));
        }
    }

    @Test
    public void aFailedRequestShowsTheErrorAndRetryLoadsTheTab() throws Exception {
        failingPath = "svipProductList";
        openMembersTab();
        View members = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            members = fragment instanceof MembersFragment ? fragment.getView() : members;
        }
        View retry = members.findViewById(R.id.tv_empty_button);
        waitUntil(retry::isShown);
        assertTrue(retry.isShown());
        assertFalse(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Members' challenges"));

        failingPath = null;
        failureShown.countDown();
        retry.performClick();
        waitUntil(() -> AppHost.visibleTexts().contains("21-day core challenge"));
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("21-day core challenge"));
    }

    @Test
    public void aGuestTappingTheJoinImageThatLinksNowhereIsAskedToSignIn() throws Exception {
        vipTag = "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":{\"button\":{\"logo_cover\":\""
                + server.url("/join.png") + "\"}}}";
        openMembersTab();
        Finger.tap(AppHost.find("sdv_join_vip"));
        AppHost.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) instanceof LoginFragmentDialog);
    }

    @Test
    public void aGuestIsAskedToSignInForBadgesAndReachesTheSettings() throws Exception {
        openMainFrame();
        AppHost.find("rb_tab_personal").performClick();
        AppHost.idle();

        AppHost.find("cl_badge").performClick();
        AppHost.idle();
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        assertTrue(dialog instanceof LoginFragmentDialog);
        // With no earlier account, the dialog opens the full sign-in flow at once.
        assertEquals(LoginDisposeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((LoginFragmentDialog) dialog).dismiss();
        AppHost.idle();

        AppHost.find("cl_setting").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aGuestSignedInForBadgesIsBackOnTheMeTabUndimmedAndSignedIn() throws Exception {
        openMainFrame();
        Finger.tap(AppHost.find("rb_tab_personal"));
        Finger.tap(AppHost.find("cl_badge"));
        // the dialog starts the sign-in for its result: the empty host, then the sign-in page, the phone's, the password's
        Activity signIn = AppHost.follow(AppHost.follow(main));
        Finger.tap(AppHost.find("cb_user_case"));
        Finger.tap(AppHost.find("btn_phone"));
        Activity phone = AppHost.follow(signIn);
        Finger.tap(AppHost.find("tv_password_login"));
        Activity password = AppHost.follow(phone);
        ((TextView) AppHost.find("et_phone")).setText("13800000000");
        ((TextView) AppHost.find("et_password")).setText("secret1");
        Finger.tap(AppHost.find("cb_user_case"));
        Finger.tap(AppHost.find("next_step"));
        waitUntil(signIn::isFinishing);
        Activity top = password;
        while (top.isFinishing()) {
            top = AppHost.back(top);
        }

        // The result closed the dialog and its dim: the page's window is on top, and the page reads the user.
        assertEquals(main, top);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()));
        assertEquals(main.getWindow().getDecorView(), AppHost.windows().get(AppHost.windows().size() - 1));
        List<String> texts = waitForTexts();
        assertTrue(texts.toString(), texts.contains("Fans") && !texts.contains("Sign in to keep your practice records"));
        // the Members tab, first shown now, greets the signed-in user, not a guest
        Finger.tap(AppHost.find("rb_tab_members"));
        ScreenWait.forText(main.getString(R.string.you_don_t_have_a_member_yet));
        texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.you_don_t_have_a_member_yet)) && !texts.contains("Not signed in"));
    }

    @Test
    public void theMeTabsChallengeRowOpensTheChallengeOfAFreeTipWithNoInviteTip() throws Exception {
        String url = server.url("/challenge/index").toString();
        freeTip = "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":{\"challenge\":{\"title\":\"Spring challenge\",\"url\":\""
                + url + "\"}}}";
        openMainFrame();
        Finger.tap(AppHost.find("rb_tab_personal"));
        waitUntil(() -> AppHost.visibleTexts().contains("Spring challenge"));
        Finger.tap(AppHost.find("cl_challenge"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChallengeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));
    }

    @Test
    public void aGuestReachesThePhoneSignInFromTheMeTab() throws Exception {
        // No earlier sign-in (an earlier test of the run may have left one) to put on the main button.
        DataStore.getInstance().put("com.rendalor.cn.LoginRecordDialog.LoginRecord", null);
        openMainFrame();
        AppHost.find("rb_tab_personal").performClick();
        AppHost.idle();

        // The main button carries its word, and the other ways to sign in show as icons.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(main.getString(R.string.wechat_login)));
        for (String id : new String[] {"btn_common", "ib_phone", "ib_wechat", "ib_qq", "ib_weibo"}) {
            assertNotNull(id, AppHost.find(id));
        }
        AppHost.find("ib_phone").performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCopiedCodeTheServerTurnsDownLetsTheNextStartupPromptShow() throws Exception {
        // A copied exchange code that the server turns down, and a forced update that the last version check told of.
        couponAnswer = "{\"status\":1,\"error_code\":0,\"result\":{\"result\":\"0\"}}";
        ((ClipboardManager) AppHost.application().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "#A1B2C3"));
        CheckVersionBean update = new CheckVersionBean();
        update.version = "99.0";
        update.force = 1;
        update.desc = "Faster start";
        CheckVersionBean.saveAppUpdate(update);
        // the popups that earlier tests' main frames queued went with their process
        TaskManager.Companion.getInstance().clearAll();
        StartupDialogManager.dialogShowing = false;
        try {
            openMainFrame();
            waitUntil(() -> AppHost.find("tv_force_update") != null);
            assertNotNull(AppHost.visibleTexts().toString(), AppHost.find("tv_force_update"));
            assertTrue(AppHost.visibleTexts().contains("Faster start"));
        } finally {
            CheckVersionBean.saveAppUpdate(new CheckVersionBean());
            TaskManager.Companion.getInstance().clearAll();
            StartupDialogManager.dialogShowing = false;
        }
    }

    private List<String> openMembersTab() throws Exception {
        openMainFrame();
        AppHost.find("rb_tab_members").performClick();
        return waitForTexts();
    }

    private List<String> openMainFrame() throws Exception {
        Activity launcher = AppHost.start(null, null);
        // The privacy prompt's buttons carry their words.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(launcher.getString(R.string.agree)));
        AppHost.find("tv_submit").performClick();
        AppHost.idle();
        Activity login = AppHost.follow(AppHost.follow(launcher));
        AppHost.find("cb_user_case").performClick();
        AppHost.find("tv_look_around").performClick();
        AppHost.idle();
        main = (FrameworkActivity) AppHost.follow(login);
        return waitForTexts();
    }

    /** Waits (up to 30 s, as long as a loaded machine takes) until the answers of other threads have shown. */
    private static void waitUntil(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
    }

    /** The tab's requests answer on other threads and hand their results to the main looper. */
    private static List<String> waitForTexts() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        return AppHost.visibleTexts();
    }
}
