package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.CheckVersionBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.setting.AboutSettingFragment;
import com.rendalor.cn.module.setting.SettingActivity;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.work.WorkScheduler;
import com.rendalor.h2.model.worker.WorkRunnable;
import com.rendalor.h2.util.AppInitializer;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The settings screen's "about" row opens the settings pages on the about page alone, with the version. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingClassifyActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The backend has no data: every request gets the envelope's failure.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
            }
        });
        server.start();
        ApiUrls.o2oBaseUrl = server.url("").toString().replaceAll("/$", "");
        // As the launcher does once the user has agreed to the privacy policy.
        AppInitializer.init();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aboutRowOpensTheAboutPageOnly() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_setting_about).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingClassifyActivity.class.getName(), next.getComponent().getClassName());

        SettingClassifyActivity pages = Robolectric.buildActivity(SettingClassifyActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(pages.getString(R.string.setting_about), ((TextView) pages.findViewById(R.id.titleName)).getText().toString());
        int[] ids = {R.id.fragment_account, R.id.fragment_notification, R.id.fragment_privacy, R.id.fragment_about};
        for (int id : ids) {
            Fragment page = pages.getSupportFragmentManager().findFragmentById(id);
            assertEquals(id == R.id.fragment_about, !page.isHidden());
        }
        assertTrue(pages.getSupportFragmentManager().findFragmentById(R.id.fragment_about) instanceof AboutSettingFragment);
        // It shows the app's version (the manifest's versionName).
        String version = ((TextView) pages.findViewById(R.id.tv_update)).getText().toString();
        assertTrue(version, version.startsWith("V9.10.0.2"));
        assertTrue(Finger.readablePressedOrNot(pages.findViewById(R.id.tv_update)));

        pages.findViewById(R.id.back).performClick();
        assertTrue(pages.isFinishing());
    }

    @Test
    public void aKnownUpdateShowsOnTheAboutPageAsAReadableButton() {
        CheckVersionBean update = new CheckVersionBean();
        update.version = "99.0";
        CheckVersionBean.saveAppUpdate(update);
        SettingClassifyActivity pages = Robolectric.buildActivity(SettingClassifyActivity.class,
                new Intent().putExtra("fragmentintent", 4)).setup().get();
        ShadowLooper.idleMainLooper();
        TextView button = pages.findViewById(R.id.tv_update);
        assertTrue(button.getText().toString().endsWith("V99.0"));
        assertTrue(Finger.readablePressedOrNot(button));
    }

    @Test
    public void theNotificationPageSetsTheDailyPracticeReminderUp() throws Exception {
        // Signed in, with no practice reminder set up yet.
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        DataStore.getInstance().put(WorkRunnable.class.getName(), null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_user_setting_notification).performClick();
        ShadowLooper.idleMainLooper();
        SettingClassifyActivity pages = Robolectric.buildActivity(SettingClassifyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The page shows the reminder on (its default, in the evening), and WorkManager holds its work.
        assertTrue(pages.findViewById(R.id.cb_exercise_notice).isSelected());
        // Each check box says what it turns on, and has the size of its row.
        for (int id : new int[]{R.id.cb_exercise_notice, R.id.cb_system_notice, R.id.cb_comment_notice, R.id.cb_reply_notice,
                R.id.cb_praise_notice, R.id.cb_together_notice, R.id.cb_voice_notice, R.id.cb_vibrate_notice}) {
            TextView box = pages.findViewById(id);
            assertTrue(box.getText().length() > 0 && box.getWidth() > box.getPaint().measureText(box.getText().toString()) && box.getHeight() > 0);
        }
        List<WorkInfo> reminders = WorkManager.getInstance(pages).getWorkInfosForUniqueWork(WorkScheduler.TAG_PRACTICE_WORK).get();
        assertEquals(reminders.toString(), WorkInfo.State.ENQUEUED, reminders.get(0).getState());
    }
}
