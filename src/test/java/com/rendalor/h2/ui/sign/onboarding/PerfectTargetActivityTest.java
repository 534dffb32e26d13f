package com.rendalor.h2.ui.sign.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.ui.course.session.TaskManager;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/** The new user's goal step (its grid laid out as on a device): the server's goals show, a chosen goal is saved and the page gives way to the main frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PerfectTargetActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/newuserguide/tags", "{\"ab\":1,\"tags\":[]}")
                .answer("/620/user/practice/getNoviceTags",
                        "{\"aim_collect\":{\"tags\":[{\"id\":\"3\",\"name\":\"Lose weight\"},{\"id\":\"4\",\"name\":\"Sleep better\"}]}}")
                .answer("/620/user/user/setTagOnRegister", "{\"hasJoin\":false}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        UserUtil.getInstance().setUser(null);
    }

    @Test
    public void aNewUsersChosenGoalIsSavedAndThePageGivesWayToTheMainFrame() throws Exception {
        // A user who has just signed up reaches the main frame, which opens the goal step (StartupDialogManager's
        // first startup popup): group 1, with no close button.
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.isRegister = true;
        UserUtil.getInstance().setUser(user);
        // the popups that earlier tests' main frames queued went with their process
        TaskManager.Companion.getInstance().clearAll();
        Activity main = AppHost.start(FrameworkActivity.class.getName(), null);
        // the queue opens it once its popups are in: idle until it starts, as a user waits
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline && shadowOf(main).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Activity page = AppHost.follow(main);
        assertEquals(PerfectTargetActivity.class, page.getClass());
        ScreenWait.forText("Lose weight");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Sleep better"));
        // the question above the cards, and what to do
        assertTrue(AppHost.visibleTexts().contains(page.getString(R.string.perfect_target_title)));
        assertTrue(AppHost.visibleTexts().contains(page.getString(R.string.perfect_target_tips)));
        assertNull(AppHost.find("iv_close"));
        // a goal's name reads on one line of its cell, beside neither its picture nor its check
        TextView name = AppHost.find("fl_fragment").findViewById(R.id.tv_name);
        assertEquals(name.getText().toString(), 1, name.getLineCount());
        Button confirm = (Button) AppHost.find("btn_confirm");
        assertTrue(!confirm.isEnabled() && confirm.getText().length() > 0);
        AppHost.find("item_layout").performClick();
        assertTrue(confirm.getText().toString(), confirm.isEnabled() && confirm.getText().toString().contains("(1"));
        AppHost.find("btn_confirm").performClick();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(backend.paths.toString(), backend.paths.contains("/620/user/user/setTagOnRegister"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void theFifthGroupsGenderOptionsReadAndATapMovesOn() throws Exception {
        backend.answer("/620/user/newuserguide/tags", "{\"ab\":5,\"tags\":[]}");
        Activity page = AppHost.start(PerfectTargetActivity.class.getName(), PerfectTargetActivity.createAbIntent(AppHost.application(), 2));
        String female = AppHost.application().getString(R.string.female);
        ScreenWait.forText(female);
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(AppHost.application().getString(R.string.male)));
        // the word sits in its option, which a finger reaches
        View women = ScreenWait.viewWithText(female);
        assertEquals(R.id.ll_option_women, women.getId());
        assertTrue(women.getWidth() > 0 && women.getHeight() > 0);
        women.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, ((ViewPager) AppHost.find("view_pager")).getCurrentItem());
        // group 2 may leave the page by its close button, drawn over the page's top corner
        AppHost.find("iv_close").performClick();
        assertTrue(page.isFinishing());
    }
}
