package com.rendalor.h2.ui.practice.intelligenceschedule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.model.IntelligenceSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The schedule's confirmation page: a day of more than three sessions makes its list tall enough for them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VerifyIntelligenceScheduleActivityTest {

    @Test
    public void aDayOfFourSessionsGrowsTheList() throws Exception {
        IntelligenceSchedule schedule = new Gson().fromJson("{\"goal\":\"Lose weight\",\"max_session_count\":4,"
                + "\"practice_time_list\":[{\"practice_day_type\":\"1\",\"text\":\"Today\"}],\"schedule\":["
                + "{\"day_type\":1,\"session_list\":[{\"title\":\"Gentle Flow\"},{\"title\":\"Core\"},{\"title\":\"Hips\"},{\"title\":\"Calm\"}]},"
                + "{\"day_type\":1,\"session_list\":[{\"title\":\"Gentle Flow\"}]}]}", IntelligenceSchedule.class);
        Activity verify = AppHost.start(VerifyIntelligenceScheduleActivity.class.getName(),
                VerifyIntelligenceScheduleActivity.createIntent(AppHost.application(), schedule));

        // four sessions of 40dp each, and the day's 54dp of title and spacing
        float density = verify.getResources().getDisplayMetrics().density;
        assertEquals(Math.round((4 * 40 + 54) * density), verify.findViewById(R.id.recycler_view).getLayoutParams().height);
    }
}
