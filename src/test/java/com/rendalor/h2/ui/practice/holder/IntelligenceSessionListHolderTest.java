package com.rendalor.h2.ui.practice.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.UserCalendarDateBean;
import com.rendalor.h2.model.UserCalendarDateInfoBean;
import com.rendalor.h2.model.UserCalendarForm;
import com.rendalor.h2.ui.course.play.SessionPlayActivity;
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetAb5SkuPayActivity;
import com.rendalor.h2.util.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The calendar day's smart schedule sessions: a tap plays an open one in its schedule, and a locked one opens the pay page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IntelligenceSessionListHolderTest {

    @Test
    public void aSessionPlaysInItsScheduleAndALockedOneOpensThePayPage() {
        // As the launcher does once the user has agreed to the privacy policy.
        AppHost.application();
        AppInitializer.init();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(home);
        home.setContentView(list);
        UserCalendarForm form = new UserCalendarForm(new UserCalendarDateBean());
        form.setUserCalendarDateInfoBean(new Gson().fromJson("{\"intelligence\":{\"user_schedule_id\":\"8\",\"page_from\":3,"
                + "\"session_list\":{\"yesterday_done\":true,\"sessions\":["
                + "{\"session_id\":11,\"title\":\"Gentle Flow\",\"intensity\":[{\"duration\":10,\"display_duration\":10}]},"
                + "{\"session_id\":12,\"title\":\"Power Core\",\"resource_level\":true,\"intensity\":[{\"duration\":20,\"display_duration\":20}]}]}}}",
                UserCalendarDateInfoBean.class));
        new IntelligenceSessionListHolder(list, home).bindForm(form);
        AppHost.idle();

        Finger.tap(list.getChildAt(0));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(SessionPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("8", ((CoursePlay) play.getSerializableExtra(CoursePlay.class.getName())).getIntelligenceId());

        Finger.tap(list.getChildAt(1));
        assertEquals(PerfectTargetAb5SkuPayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
