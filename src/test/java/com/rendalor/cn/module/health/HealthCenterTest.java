package com.rendalor.cn.module.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.module.health.account.HealthAccountAddSecondActivity;
import com.rendalor.cn.module.health.account.HealthAccountVisitantActivity;
import com.rendalor.cn.module.health.history.HealthHistoryActivity;
import com.rendalor.cn.module.health.report.DeepnessReportActivity;
import com.rendalor.cn.module.health.scale.ScaleBindingActivity;
import com.rendalor.cn.module.health.scale.ScaleScanActivity;
import com.rendalor.cn.module.health.target.HealthTargetFirstActivity;
import com.rendalor.cn.module.health.target.HealthTargetSecondActivity;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.UploadHealthDataDao;
import com.rendalor.h2.util.UserUtil;
import com.yolanda.health.qnblesdk.out.BleSdkClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The health module's screens for a signed-in user, each opened with the intent the app builds for
 * it, after the launcher's privacy consent (which sets up the HTTP client and Fresco). The backend
 * answers from stubs/server-data, as the stand-in server does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HealthCenterTest {

    // One server for the class: the app reads the backend's address once, when its settings load.
    private static final MockWebServer server = new MockWebServer();
    /** The requests of the test, as the backend got them: path, then body. */
    private static final List<String> sent = new CopyOnWriteArrayList<>();
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                sent.add(request.getPath() + " " + request.getBody().readUtf8());
                File file = new File("stubs/server-data" + request.getPath().replaceAll("\\?.*", "") + ".json");
                try {
                    return new MockResponse().setBody(file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                            : "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
        AppHost.pointBackendAt(server.url("").toString().replaceAll("/$", ""));
    }

    @Before
    public void setUp() throws Exception {
        AppHost.pointBackendAt(server.url("").toString().replaceAll("/$", ""));
        sent.clear();
        context = AppHost.application();
        com.rendalor.h2.components.datastore.DataStore.getInstance().getMmkv().clearAll();
        // Signed in as the sign-in pages leave it: the user with its uid and session id.
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        AppHost.start(null, null);
        AppHost.find("tv_submit").performClick();
        AppHost.idle();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private List<String> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(type, intent).setup();
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
            Thread.sleep(150);
        }
        List<View> windows = AppHost.windows();
        return texts(windows.get(windows.size() - 1), new java.util.ArrayList<>());
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.isShown() && view instanceof android.widget.TextView) {
            into.add(((android.widget.TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    /** The shown TextView under the view with the given text, or null. */
    private static TextView shownText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view.isShown() && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws the shown ruler, which tells its page the value under its pointer, and reads the page's text. */
    private static String drawRulerAndRead(String textId) {
        View ruler = AppHost.find("ruler");
        ruler.draw(new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888)));
        return ((TextView) AppHost.findShown(textId).get(0)).getText().toString();
    }

    @Test
    public void theHealthCentreShowsTheLatestMeasurementFromTheServer() throws Exception {
        List<String> texts = open(HealthCenterActivity.createIntent(context));
        for (String figure : new String[]{"58.6", "24.3%", "21.5", "86.0", "1310"}) {
            assertTrue(figure + " in " + texts, texts.contains(figure));
        }
        // The title and back, the weight and score, the body shape and the start button lie whole on the
        // 320x470 screen, and a grid cell shows its value with its unit.
        for (String id : new String[]{"iv_menu_back", "tv_menu_title", "tv_score", "tv_weight", "tv_bodily_form", "tv_start_scale"}) {
            AppHost.wholly(AppHost.find(id));
        }
        AppHost.wholly(shownText(AppHost.find("recycler_view"), "41.2"));
        AppHost.wholly(shownText(AppHost.find("recycler_view"), "kg"));
        // The curve row (a curve of two points) opens the history.
        while (shadowOf(AppHost.application()).getNextStartedActivity() != null) {
            // activities started before the click
        }
        ((RecyclerView) AppHost.find("recycler_view")).scrollToPosition(1);
        AppHost.idle();
        AppHost.find("cl_history").performClick();
        assertEquals(HealthHistoryActivity.class.getName(),
                shadowOf(AppHost.application()).getNextStartedActivity().getComponent().getClassName());
        // The target row shows the target's figures in its card, and its edit row opens the target's pages.
        ((RecyclerView) AppHost.find("recycler_view")).scrollToPosition(2);
        AppHost.idle();
        AppHost.wholly(shownText(AppHost.find("cl_weight_set"), context.getString(R.string.target_weight_edit)));
        AppHost.wholly(shownText(AppHost.find("cl_target"), "Target: 55.0 kg"));
        AppHost.find("cl_weight_set").performClick();
        assertEquals(HealthTargetFirstActivity.class.getName(),
                shadowOf(AppHost.application()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWeighingNotYetSentIsSyncedWithTheBirthdayOfTheCentresUser() throws Exception {
        // A weighing of the server's body 7 that the phone could not send yet.
        UploadHealthDataBean waiting = new UploadHealthDataBean();
        waiting.body_info_id = 7;
        waiting.measure_time = 1765670400;
        waiting.weight = 58.2;
        UploadHealthDataDao uploads = YogaDatabase.getInstance().userDao();
        uploads.deleteByUserId("1001");
        uploads.insert(waiting);
        try {
            List<String> texts = open(HealthCenterActivity.createIntent(context));
            // The centre offers to sync it, and the sync sends the birthday of the user that the server gave.
            assertTrue(texts.toString(), texts.contains(String.format(context.getString(R.string.synchronization_health_data_desc), 1)));
            Finger.tap(AppHost.find("tv_synchronization"));
            for (int i = 0; i < 20 && sent.stream().noneMatch(request -> request.startsWith("/api/user/body_fat/record/upload ")); i++) {
                AppHost.idle();
                Thread.sleep(100);
            }
            String upload = sent.stream().filter(request -> request.startsWith("/api/user/body_fat/record/upload ")).findFirst().orElse("");
            assertTrue(upload, upload.contains("birthday=631152000"));
        } finally {
            uploads.deleteByUserId("1001");
        }
    }

    @Test
    public void aRecommendedPlanTellsHowManyPeoplePractisedIt() throws Exception {
        YogaTeachingResultBean.TeachingCategoryPlanBean plan = new YogaTeachingResultBean.TeachingCategoryPlanBean();
        plan.series_type = 1;
        plan.downloads = 1234;
        plan.calorie = 56;
        List<String> texts = open(HealthRecommendPlanActivity.createIntent(context, new java.util.ArrayList<>(List.of(plan)), null));
        assertTrue(texts.toString(), texts.contains("1234" + context.getString(R.string.exercise_persons_item)));
    }

    @Test
    public void theScaleBindingPageLoadsTheUsersPageWithItsBackOnScreen() throws Exception {
        BindingDeviceActivity binding = Robolectric.buildActivity(BindingDeviceActivity.class,
                BindingDeviceActivity.createIntent(context)).setup().get();
        AppHost.idle();
        // The scale page of the web host, for this user; its back icon lies whole on the screen and closes it.
        String url = shadowOf(binding.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("/h2/bodyFatSaid/index.html?app=1&uid=1001&sid=sid-1001"));
        AppHost.wholly(binding.getBackIcon());
        binding.getBackIcon().performClick();
        assertTrue(binding.isFinishing());
    }

    @Test
    public void theHistoryListsTheMeasurementsOfTheServer() throws Exception {
        List<String> texts = open(HealthHistoryActivity.getStartIntent(context));
        assertTrue(texts.toString(), texts.contains("58.6") && texts.contains("86"));
        // Each number is labelled.
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.score)) && texts.contains(context.getString(R.string.bmi))
                && texts.contains(context.getString(R.string.health_weight_kg_label)) && texts.contains(context.getString(R.string.tzl)));
    }

    @Test
    public void theTargetScreensShowHowMuchWeightIsLeftToLose() throws Exception {
        // As the health centre opens it: the current weight, then the target weight.
        List<String> texts = open(HealthTargetFirstActivity.createIntent(context, "58.6", "55.0"));
        // Its ruler, drawn as the screen shows it, stands at the target weight, and the next page's at one week.
        assertEquals("55.0", drawRulerAndRead("tv_weight_select"));
        assertTrue(texts.toString(), texts.contains("3.6") && texts.contains("55.0"));
        assertTrue(texts.toString(), texts.contains("Current weight 58.6KG; lose weight by (kg):"));
        assertTrue(texts.toString(), texts.contains("Next"));
        AppHost.wholly(AppHost.find("tv_next_step"));
        // The next page's confirm dialog tells the same amount, labels its figures and words its buttons.
        while (shadowOf(AppHost.application()).getNextStartedActivity() != null) {
            // activities started before the click
        }
        AppHost.find("tv_next_step").performClick();
        open(shadowOf(AppHost.application()).getNextStartedActivity());
        assertEquals("1", drawRulerAndRead("tv_time_select"));
        AppHost.find("tv_next_step").performClick();
        AppHost.idle();
        List<View> windows = AppHost.windows();
        texts = texts(windows.get(windows.size() - 1), new java.util.ArrayList<>());
        assertTrue(texts.toString(), texts.contains("3.6") && texts.contains("Target weight (kg)")
                && texts.contains("Cancel") && texts.contains("Submit"));
        AppHost.wholly(AppHost.find("tv_submit"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the chips read as the screen draws them
    public void theReportShowsTheServersCurveOfTheFirstIndex() throws Exception {
        List<String> texts = open(DeepnessReportActivity.newIntentByBodyInfoId(context, 7));
        assertTrue(texts.toString(), texts.contains("Weight") && texts.contains("Unit: kg"));
        // The pages (the evaluation and index lists) get the screen below the tabs, whose words show whole.
        assertTrue(AppHost.find("view_pager").getHeight() > 0);
        for (String tab : new String[]{"Health analysis", "Trend chart"}) {
            TextView word = shownText(AppHost.find("psts_tab"), tab);
            AppHost.wholly(word);
            assertTrue(tab, word.getPaint().measureText(tab) <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight());
        }
        // The history curve's page: its period tabs, arrows and curve on the screen.
        ((androidx.viewpager.widget.ViewPager) AppHost.find("view_pager")).setCurrentItem(1, false);
        AppHost.idle();
        for (String id : new String[]{"tv_day", "tv_month", "tv_quarter", "tv_half_year", "iv_left", "iv_right", "curve_chart"}) {
            AppHost.wholly(AppHost.find(id));
            assertTrue(id, !id.startsWith("tv_") || Finger.readable(AppHost.find(id)));
        }
        // The index chips above them, the first one selected, read as the screen draws them.
        RecyclerView chips = (RecyclerView) AppHost.find("recycler_view");
        assertTrue(chips.getChildCount() > 1);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.tv_name);
            assertTrue(chip.getText() + " " + Finger.contrast(chip), Finger.readable(chip));
        }
        // Opened on a measurement, the evaluation list lays out its head and, below it, its worded delete row.
        open(DeepnessReportActivity.newIntentByMeasureTime(context, 1765584000L));
        AppHost.wholly(shownText(AppHost.find("view_pager"), "Delete this record"));
        // The shown range ends today (its timestamps are in seconds).
        String today = new java.text.SimpleDateFormat("yyyy.M.d").format(new java.util.Date());
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith(today)));
    }

    @Test
    public void theTrendChartsScaleStandsLevelWithItsPoints() throws Exception {
        open(DeepnessReportActivity.newIntentByBodyInfoId(context, 7));
        ((androidx.viewpager.widget.ViewPager) AppHost.find("view_pager")).setCurrentItem(1, false);
        AppHost.idle();
        // The server's weights 59.2 and 58.6 are points of 59 and 58; the scale's labels of those values
        // (drawn before the value over the last point) are centred level with them.
        View chart = AppHost.find("curve_chart");
        Map<String, Float> labels = new HashMap<>();
        List<Float> points = new java.util.ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                android.graphics.Rect bounds = new android.graphics.Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                labels.putIfAbsent(text, y - bounds.height() / 2);
            }

            @Override
            public void drawCircle(float x, float y, float radius, android.graphics.Paint paint) {
                points.add(y);
            }
        });
        for (String value : new String[]{"58", "59"}) {
            assertTrue(value + " at " + labels.get(value) + ", points at " + points,
                    labels.containsKey(value) && points.stream().anyMatch(y -> Math.abs(y - labels.get(value)) <= 1));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Next read as the screen draws it
    public void theAccountListShowsTheScaleAccounts() throws Exception {
        List<String> texts = open(HealthUserListActivity.createIntent(context));
        assertTrue(texts.toString(), texts.contains("Lin") && texts.contains("Mei"));
        // The add button says so, and the main account's edit button shows its image.
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.health_add_account)));
        AppHost.wholly(AppHost.find("tv_add_acount"));
        AppHost.wholly(AppHost.find("iv_edit"));
        assertNotNull(((android.widget.ImageView) AppHost.find("iv_edit")).getDrawable());
        // For a user whose phone is bound, Add account opens its first page: the avatar's placeholder and the gender
        // images show, the nickname field is wide and says what it takes, and the worded Next takes a finger (no
        // avatar chosen yet: it asks for one).
        UserUtil.getCurrentUser().mobile = "13800000000";
        while (shadowOf(AppHost.application()).getNextStartedActivity() != null) {
            // activities started before the tap
        }
        Finger.tap(AppHost.find("tv_add_acount"));
        open(shadowOf(AppHost.application()).getNextStartedActivity());
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) AppHost.find("sdv_avatar")).getHierarchy().hasPlaceholderImage());
        for (String id : new String[]{"sdv_avatar", "iv_female", "iv_male", "tv_female", "tv_male"}) {
            AppHost.wholly(AppHost.find(id));
        }
        assertNotNull(((android.widget.ImageView) AppHost.find("iv_female")).getDrawable());
        assertNotNull(((android.widget.ImageView) AppHost.find("iv_male")).getDrawable());
        TextView nickname = (TextView) AppHost.find("et_nickname");
        assertTrue(nickname.getHint().length() > 0 && nickname.getWidth() > AppHost.wholly(AppHost.find("tv_next_step")).width() / 2);
        assertEquals(context.getString(R.string.next_step), ((TextView) AppHost.find("tv_next_step")).getText().toString());
        assertTrue(Finger.readable(AppHost.find("tv_next_step")));
        Finger.tap(AppHost.find("tv_next_step"));
        assertTrue(ShadowToast.showedToast("请选择头像"));
        // A finger on the avatar opens the photo sheet across the screen's foot: its two choices, each whole on one
        // line, then Cancel; choosing the album opens the picture picker.
        shadowOf(AppHost.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Finger.tap(AppHost.find("sdv_avatar"));
        TextView photo = (TextView) com.rendalor.h2.ui.ScreenWait.viewWithText(context.getString(R.string.take_photos));
        TextView album = (TextView) com.rendalor.h2.ui.ScreenWait.viewWithText(context.getString(R.string.from_the_album_to_choose));
        android.graphics.Rect cancel = AppHost.wholly(AppHost.find("btn_cancel"));
        assertTrue(photo.getLineCount() == 1 && album.getLineCount() == 1 && !album.isAllCaps());
        assertTrue(cancel.toString(), AppHost.wholly(photo).bottom <= AppHost.wholly(album).top && AppHost.wholly(album).bottom <= cancel.top
                && AppHost.wholly(album).width() > photo.getRootView().getResources().getDisplayMetrics().widthPixels * 9 / 10);
        Finger.tap(album);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(AppHost.application()).getNextStartedActivity().getAction());
    }

    @Test
    public void measuringWithoutTheScaleSdksLicenceShowsNoScan() throws Exception {
        // The scale SDK is never initialised here (its app id and init file are the vendor's
        // licence), so discovery is refused and the scanning wave does not show.
        BodyFatUserInfo info = new BodyFatUserInfo();
        info.body_info_id = "7";
        info.height = 165;
        info.birth_date = 631152000;
        open(ScaleScanActivity.createIntent(context, info));
        assertNull(AppHost.find("circle_wave"));
        assertNotNull(AppHost.find("iv_icon"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel turns and Next reads as the screen draws them
    public void bindingTakesTheBirthdayOnTheWheelsAndTheHeightUnderTheRuler() throws Exception {
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.gender = 1;
        user.height = 165;
        UserUtil.getInstance().setUser(user);
        Activity binding = Robolectric.buildActivity(BindingInfoActivity.class, BindingInfoActivity.createIntent(context)).setup().get();
        String birthday = dragUpAndRead("year");
        assertTrue(Finger.readablePressedOrNot(AppHost.find("tv_next_step")));
        // The page takes its next step only 1.5 s after it shows (on the clock of the app's code).
        Thread.sleep(1600);
        Finger.tap(AppHost.find("tv_next_step"));
        AppHost.idle();
        // The height page's ruler, drawn as the screen shows it, gives the height under its pointer to
        // the binding's data, which the page shows and saves.
        View ruler = binding.findViewById(R.id.ruler);
        ruler.draw(new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("165", ((TextView) binding.findViewById(R.id.tv_stature)).getText().toString());
        // With location granted, the second next step (the button takes one tap a second) saves the binding's
        // data for the scale search that it opens.
        shadowOf(AppHost.application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Thread.sleep(1100);
        Finger.tap(AppHost.find("tv_next_step"));
        assertEquals(ScaleBindingActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
        String saved = AppPrefs.getStringFromFile(context, "bind_user_info", "1001", "");
        assertTrue(saved, saved.contains("\"height\":165") && saved.contains("\"birth_date\":" + CommonUtil.parseDayToMillis(birthday) / 1000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel turns and Next reads as the screen draws them
    public void aVisitorAddedFromTheAccountsIsSentOnceWithTheBirthdayOnTheWheels() throws Exception {
        // A user whose phone is bound adds a visitor from the account list.
        UserUtil.getCurrentUser().mobile = "13800000000";
        Activity accounts = Robolectric.buildActivity(HealthUserListActivity.class, HealthUserListActivity.createIntent(context)).setup().get();
        com.rendalor.h2.ui.ScreenWait.forText("Mei");
        Finger.tap(AppHost.find("view2"));
        Activity page = AppHost.follow(accounts);
        Thread.sleep(1600); // the page takes its next step only 1.5 s after it shows
        String birthday = dragUpAndRead("month");
        assertTrue(Finger.readablePressedOrNot(AppHost.find("tv_next_step")));
        // Next leads to the height, whose Next sends the visitor once location is granted.
        shadowOf(AppHost.application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Finger.tap(AppHost.find("tv_next_step"));
        Thread.sleep(1100);
        Finger.tap(AppHost.find("tv_next_step"));
        assertEquals(CommonUtil.parseDayToMillis(birthday) / 1000, birthDateSent());
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppHost.idle();
            page = AppHost.follow(page);
        }
        assertEquals(1, sent.stream().filter(request -> request.startsWith("/api/user/body_fat/add ")).count());
        // One scan page: one back leaves it, past the closed form, for the account list.
        assertEquals(ScaleScanActivity.class, page.getClass());
        page.onBackPressed();
        assertEquals(accounts, AppHost.back(AppHost.back(page)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel turns and Next reads as the screen draws them
    public void anAddedAccountIsSentWithTheBirthdayOnTheWheels() throws Exception {
        // As Add account's first page opens it, with the avatar, nickname and gender chosen there.
        open(HealthAccountAddSecondActivity.createIntent(context, "https://img.example/avatar.png", "Ann", 2));
        String birthday = dragUpAndRead("day");
        assertTrue(Finger.readablePressedOrNot(AppHost.find("tv_next_step")));
        shadowOf(AppHost.application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Finger.tap(AppHost.find("tv_next_step"));
        assertEquals(CommonUtil.parseDayToMillis(birthday) / 1000, birthDateSent());
    }

    /**
     * A finger drags the date's wheel of that id up by 60 dp, holds still and lifts, as the screen draws it; returns
     * the date that the page then shows, which the drag changed.
     */
    private static String dragUpAndRead(String wheelId) {
        String before = ((TextView) AppHost.find("tv_birthday")).getText().toString();
        View wheel = AppHost.find(wheelId);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        float y = at[1] + wheel.getHeight() / 2f;
        float distance = 60 * wheel.getResources().getDisplayMetrics().density;
        View window = wheel.getRootView();
        Finger.move(window, new float[][]{{0, x, y, MotionEvent.ACTION_DOWN}, {250, x, y - distance / 2, MotionEvent.ACTION_MOVE},
                {500, x, y - distance, MotionEvent.ACTION_MOVE}, {1000, x, y - distance, MotionEvent.ACTION_MOVE},
                {1000, x, y - distance, MotionEvent.ACTION_UP}});
        Finger.drawFrames(window, 30, 20);
        String after = ((TextView) AppHost.find("tv_birthday")).getText().toString();
        assertNotEquals(before, after);
        return after;
    }

    /** The birth date (in seconds) of the account that the page sent to the backend, once sent. */
    private static long birthDateSent() throws Exception {
        for (int i = 0; i < 50; i++) {
            for (String request : sent) {
                Matcher account = Pattern.compile("^/api/user/body_fat/add .*birth_date=(\\d+)").matcher(request);
                if (account.find()) {
                    return Long.parseLong(account.group(1));
                }
            }
            AppHost.idle();
            Thread.sleep(100);
        }
        throw new AssertionError("no account sent: " + sent);
    }

    /** Behind the licence, on a phone with Bluetooth LE on and location granted; returns the phone's adapter. */
    private BluetoothAdapter behindTheLicence() throws Exception {
        // A phone with Bluetooth LE switched on and location granted.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        shadowOf(AppHost.application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Behind the licence: the scale SDK initialised with this test's own config for this package, whose scale
        // tells the weight, BMI, body fat (index types 1-3) and body shape (type 10).
        File licence = File.createTempFile("scale-licence", ".txt");
        Files.write(licence.toPath(), ("{\"app_id\":\"test-app\",\"package_name_array\":\"" + context.getPackageName()
                + "\",\"models\":[{\"model\":\"QN-S3\",\"internal_model\":\"0B0A\",\"method\":4,"
                + "\"body_index_flag\":519}]}").getBytes(StandardCharsets.UTF_8));
        List<Integer> codes = new CopyOnWriteArrayList<>();
        BleSdkClient.getInstance(context).initSdk("test-app", licence.getPath(), (code, msg) -> codes.add(code));
        for (int i = 0; i < 50 && !codes.contains(0); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        return adapter;
    }

    /** A 165 cm account weighing the given weight (in 10 g) on the scale that the binding page saved for this user. */
    private void weigh(BluetoothAdapter adapter, int weight) throws Exception {
        AppPrefs.putStringInFile(context, "user_binding_device", "1001", "[{\"mac\":\"C1:02:03:04:05:06\"}]");
        BodyFatUserInfo info = new BodyFatUserInfo();
        info.body_info_id = "7";
        info.height = 165;
        info.birth_date = 631152000;
        Activity scan = Robolectric.buildActivity(ScaleScanActivity.class, ScaleScanActivity.createIntent(context, info)).setup().get();
        runStartedServices();
        // The wave takes the top of the page, and Connect waits for an error.
        assertTrue(AppHost.wholly(AppHost.find("circle_wave")).height() > AppHost.application().getResources().getDisplayMetrics().density * 200);
        assertNull(AppHost.find("tv_connect"));

        // The scale advertises (found, then connected through the broadcast service), then the steady weight.
        advertise(adapter, 0, 0, 0x00);
        runStartedServices();
        advertise(adapter, weight, 500, 0x00);
        advertise(adapter, weight, 500, 0x01);
        // The score shows with its label.
        assertEquals(context.getString(R.string.score), ((TextView) AppHost.find("tv_score")).getText().toString());
        AppHost.wholly(AppHost.find("tv_score"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.follow(scan);
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
            Thread.sleep(150);
        }
    }

    @Test
    public void aWeighingBehindTheLicenceShowsItsBmiInTheHealthCentre() throws Exception {
        weigh(behindTheLicence(), 5900);
        // 59 kg over 1.65 m squared
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("21.7"));
        // Her fat (18.5 %) is standard and her muscle (41.3 %) high: the shape that the health centre names so.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(context.getString(R.string.bodily_bzjr)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text measured as the screen draws it
    public void aWeighingFarFromTheLastAsksWhoseItIsInWordsThatCanBeRead() throws Exception {
        // 65 kg, 6.4 kg above the last measurement (58.6), which the health centre keeps when it shows it: the
        // panel asks whether it is the user's.
        open(HealthCenterActivity.createIntent(context));
        // kept on the disk's thread once shown
        for (int i = 0; i < 100 && com.rendalor.h2.database.YogaDatabase.getInstance().dailyAudioGroupDao()
                .find(com.rendalor.cn.user.MemberManager.getInstance().getUserId(), 7) == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        weigh(behindTheLicence(), 6500);
        com.rendalor.cn.module.Backend.textsOnceShown(context.getString(R.string.weight_is_me));
        TextView isMe = (TextView) AppHost.find("tv_is_me");
        TextView notMe = (TextView) AppHost.find("tv_not_me");
        assertEquals(context.getString(R.string.weight_is_me), isMe.getText().toString());
        assertEquals(context.getString(R.string.weight_not_me), notMe.getText().toString());
        assertTrue(isMe.getWidth() >= isMe.getPaint().measureText(isMe.getText().toString()));
        assertTrue(notMe.getWidth() >= notMe.getPaint().measureText(notMe.getText().toString()));
        AppHost.wholly(isMe);
        AppHost.wholly(notMe);
        // The panel's question is written dark on the panel's own light ground, not on the dark strip.
        View panel = AppHost.find("weight_abnormal_fragment");
        TextView question = (TextView) AppHost.find("tv_abnormal_result");
        assertTrue(question.getText().length() > 0);
        int ground = ((android.graphics.drawable.ColorDrawable) ((View) question.getParent()).getBackground()).getColor();
        assertTrue(panel.isShown() && android.graphics.Color.luminance(ground) - android.graphics.Color.luminance(question.getCurrentTextColor()) > 0.5f);
        // "It's me" keeps the measurement and closes the panel.
        isMe.performClick();
        AppHost.idle();
        assertNull(AppHost.find("weight_abnormal_fragment"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScaleFoundOnTheBindingPageShowsItsImageWhichATapConnects() throws Exception {
        BluetoothAdapter adapter = behindTheLicence();
        Robolectric.buildActivity(ScaleBindingActivity.class, ScaleBindingActivity.getStartIntent(context)).setup();
        runStartedServices();
        advertise(adapter, 0, 0, 0x00);
        // The one scale found: its image and name on the screen, the prompt to tap it.
        android.widget.ImageView scale = (android.widget.ImageView) AppHost.find("iv_scales");
        assertNotNull(scale.getDrawable());
        AppHost.wholly(scale);
        AppHost.wholly(AppHost.find("tv_scale_name"));
        assertEquals(context.getString(R.string.please_click_fat), ((TextView) AppHost.find("tv_desc_1")).getText().toString());
        scale.performClick();
        runStartedServices();
        AppHost.idle();
        assertEquals(context.getString(R.string.please_keep_stand_on_fat), ((TextView) AppHost.find("tv_desc_1")).getText().toString());
        // When the scale's service reports a connect error, the worded Reconnect shows whole, and a tap waits again.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.dravanex.ble.BROADCAST_ERROR").putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 1105));
        AppHost.idle();
        TextView reconnect = (TextView) AppHost.find("tv_connect");
        assertEquals(context.getString(R.string.reconnect), reconnect.getText().toString());
        AppHost.wholly(reconnect);
        reconnect.performClick();
        AppHost.idle();
        assertNull(AppHost.find("tv_connect"));
        assertEquals(context.getString(R.string.please_keep_stand_on_fat), ((TextView) AppHost.find("tv_desc_1")).getText().toString());
    }

    /** Runs the services that the app started (the scanner, the scale's measuring service), as the system would. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        Intent next;
        while ((next = shadowOf(AppHost.application()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> service = services.get(type.getName());
            if (service == null) {
                service = Robolectric.buildService(type, next).create();
                services.put(type.getName(), service);
            }
            service.withIntent(next).startCommand(0, services.size());
            AppHost.idle();
        }
    }

    /** A "QN-S3" advertisement as the radio hands it to the scan: weight in 10 g, resistance, flags (bit 0 steady). */
    private static void advertise(BluetoothAdapter adapter, int weight, int resistance, int flags) {
        byte[] bytes = {0x02, 0x01, 0x06, 0x06, 0x09, 'Q', 'N', '-', 'S', '3', 0x14, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                7, (byte) (weight >> 8), (byte) weight, (byte) (resistance >> 8), (byte) resistance, (byte) flags,
                (byte) 0x85, 0x10, 0, 0, 0, 0, 0, 0x0A, 0x0B, 0, 0};
        ScanResult result = new ScanResult(adapter.getRemoteDevice("C1:02:03:04:05:06"), ScanRecord.parseFromBytes(bytes), -60, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        AppHost.idle();
    }

    @After
    public void leaveTheScaleSdkUninitialised() throws Exception {
        // The services that this test ran stop, as the system stops them, so that their receivers on the
        // app's local broadcasts (one for the process) do not measure the next test's scale.
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        // The SDK's state is static: the next test starts without a licence again.
        Field initialized = BleSdkClient.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }
}
