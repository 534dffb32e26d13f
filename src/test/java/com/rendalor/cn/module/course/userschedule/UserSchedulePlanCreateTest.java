package com.rendalor.cn.module.course.userschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Creating a schedule from the sessions that the user chose, with uses left: the schedule is uploaded,
 * and the page then shows the schedule that the server made of it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserSchedulePlanCreateTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theCreatedScheduleShows() throws Exception {
        backend = new Backend(path -> path.contains("session/schedule/uploadSchedule")
                ? Backend.ok("{\"user_schedule_id\":\"12\"}")
                : path.contains("session/schedule/getUserScheduleDetail")
                ? Backend.ok("{\"id\":12,\"name\":\"Evening Week\",\"user_schedule_template_day\":7,\"session_count\":1,"
                        + "\"sessions\":[[{\"session_id\":3,\"title\":\"Stretch\"}]]}")
                : Backend.FAILURE);
        // A signed-in user, and the uses left that the server's schedule data gave.
        UserUtil.getInstance().setUser(new Gson().fromJson("{\"uid\":\"9\",\"sid\":\"s9\"}", User.class));
        UserScheduleData cached = new UserScheduleData();
        cached.permission = new Permission();
        cached.permission.remain_num = 3;
        YogaDatabase.getInstance().noticeMessageDao().insert(cached);

        Session session = new Gson().fromJson("{\"title\":\"Stretch\",\"intensity\":[{}]}", Session.class);
        session.sessionId = 3;
        ArrayList<Session> chosen = new ArrayList<>();
        chosen.add(session);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openUserSchedulePlanDetail(host, 4, chosen, 1, 0, 63, true);
        AppHost.follow(host);
        ((EditText) AppHost.find("et_plan_title")).setText("My Week");
        AppHost.find("tv_join_plan").performClick();
        List<String> texts = Backend.textsOnceShown("Evening Week");

        assertTrue(texts.toString(), texts.contains("Evening Week"));
        // The page fetched the schedule that the upload made.
        assertEquals("12", backend.request("getUserScheduleDetail").queryParameter("user_schedule_id"));
    }
}
