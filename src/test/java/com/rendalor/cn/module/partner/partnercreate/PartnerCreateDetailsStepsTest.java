package com.rendalor.cn.module.partner.partnercreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.google.gson.Gson;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.ui.ScreenWait;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Creating a partner team opens on its first step, whose button the page reads to know the step and whose checks name the missing field; step two shows the tags it asks for. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PartnerCreateDetailsStepsTest {

    @Test
    public void stepOneAsksForTheTeamNameBeforeStepTwo() throws Exception {
        // The app of a user who agreed to the privacy policy (its image library set up), whichever test ran before.
        Backend backend = new Backend(Collections.emptyMap());
        try {
            Activity create = AppHost.start(PartnerCreateDetailsActivity.class.getName(), null);
            TextView next = (TextView) AppHost.find("tv_next_step");
            assertEquals(create.getString(R.string.next_step), next.getText().toString());
            assertNotNull(AppHost.find("ll_create_1"));
            assertNull(AppHost.find("ll_create_2"));

            next.performClick();
            AppHost.idle();
            assertEquals("Please enter a team name", ShadowToast.getTextOfLatestToast());
            assertNull(AppHost.find("ll_create_2"));

            // With a name typed in, the next check asks for the start time.
            AppHost.find("tv_team_name").performClick();
            AppHost.idle();
            ((TextView) AppHost.find("et_send_content")).setText("Dawn team");
            AppHost.find("tv_send").performClick();
            AppHost.idle();
            assertEquals("Dawn team", ((TextView) AppHost.find("tv_team_name")).getText().toString());
            Thread.sleep(1100);
            AppHost.find("tv_next_step").performClick();
            AppHost.idle();
            assertEquals("Please choose a start time", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.shutdown();
        }
    }

    @Test
    public void stepTwoAsksForTheTags() throws Exception {
        Backend backend = new Backend(Collections.singletonMap("Partner/index/checkPartnerTitle", Backend.ok("\"\"")));
        try {
            // The team's tags, as the partner page hands them on.
            CreatePartnerRoleBean role = new Gson().fromJson("{\"partner_tag_array\":["
                    + "{\"partner_tag_id\":3,\"partner_tag_name\":\"Morning\"},{\"partner_tag_id\":7,\"partner_tag_name\":\"Beginners\"}]}",
                    CreatePartnerRoleBean.class);
            Activity create = AppHost.start(PartnerCreateDetailsActivity.class.getName(),
                    PartnerCreateDetailsActivity.newIntent(AppHost.application(), role));
            // What the next step's button does once step one is filled in: the server accepts the team's name.
            Method checkTeamName = PartnerCreateDetailsActivity.class.getDeclaredMethod("checkTeamName");
            checkTeamName.setAccessible(true);
            checkTeamName.invoke(create);
            for (int i = 0; i < 100 && AppHost.find("ll_create_2") == null; i++) {
                Thread.sleep(50);
                AppHost.idle();
            }

            assertNull(AppHost.find("ll_create_1"));
            View tags = AppHost.find("tv_tag_view");
            assertNotNull(tags);
            assertTrue(tags.getGlobalVisibleRect(new Rect()));
            assertTrue(AppHost.visibleTexts().contains("Beginners"));
        } finally {
            backend.shutdown();
        }
    }

    @Test
    public void thePlanPickerOffersThePlansOfAnAnswerWithoutCategories() throws Exception {
        // The plans of the server's answer, which names no category_list.
        Backend backend = new Backend(Collections.singletonMap("session/session/all", Backend.ok("{\"programList\":["
                + "{\"programId\":41,\"title\":\"Dawn Flow\",\"series_type\":1,\"is_trial\":false},"
                + "{\"programId\":42,\"title\":\"Core Week\",\"series_type\":2,\"is_trial\":false}]}")));
        try {
            CreatePartnerRoleBean role = new Gson().fromJson("{\"create_info\":{\"start_time_min\":3,\"start_time_max\":10,"
                    + "\"create_info\":{\"member_number_min\":5,\"member_number_max\":10}}}", CreatePartnerRoleBean.class);
            AppHost.start(PartnerCreateDetailsActivity.class.getName(),
                    PartnerCreateDetailsActivity.newIntent(AppHost.application(), role));
            for (int i = 0; i < 100 && YogaDatabase.getInstance().userScheduleDao().getPlansByStatus(1, 2).isEmpty(); i++) {
                Thread.sleep(50);
                AppHost.idle();
            }
            // Then the answer reaches the page on the main thread.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                AppHost.idle();
            }

            AppHost.find("tv_plan_name").performClick();
            AppHost.idle();
            View ok = ScreenWait.viewWithText(AppHost.application().getString(android.R.string.ok));
            assertNotNull(ok);
            ok.performClick();
            AppHost.idle();
            assertEquals("Dawn Flow", ((TextView) AppHost.find("tv_plan_name")).getText().toString());
        } finally {
            backend.shutdown();
        }
    }
}
