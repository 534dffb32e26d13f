package com.rendalor.h2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.live.LiveDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

/** A live's rating, as its detail page shows it when the live room reports more than four minutes watched. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EvaluateViewTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void twoStarsTappedBeforeTheTagsShowLeaveOneTagLayoutOfTheLastRating() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("session/detail", Backend.ok("{\"live_session_main_id\":\"51\",\"session_id\":\"61\",\"title\":\"Sunrise Flow\","
                + "\"live_status\":1,\"sub_status\":1,\"live_dur\":\"30 min\",\"session_main_type\":1,\"teacher\":{\"name\":\"Anna\"}}"));
        answers.put("pay/pay/getPaymentByAndroid", Backend.ok("{}"));
        answers.put("User/User/getUserProperties", Backend.ok("{}"));
        backend = new Backend(answers);
        Activity detail = AppHost.start(LiveDetailActivity.class.getName(), new Intent().putExtra("session_id", "61"));
        Backend.textsOnceShown("Sunrise Flow");
        // a reserved live that is on: the bottom button opens the live room, which reports the minutes watched
        Finger.tap(AppHost.find("tv_status"));
        ShadowActivity.IntentForResult room = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(102, room.requestCode);
        shadowOf(detail).receiveResult(room.intent, Activity.RESULT_OK, new Intent().putExtra("more_than_4_minute", true));
        Finger.frames(300);

        // two stars, then the tags after 900 ms: those of the last rating, once
        Finger.tap(AppHost.find("sdv_star2"));
        Finger.tap(AppHost.find("sdv_star5"));
        Finger.frames(1200);
        ViewGroup evaluate = detail.findViewById(R.id.evaluateView);
        assertEquals(1, evaluate.getChildCount());
        assertNotNull(evaluate.getChildAt(0).findViewById(R.id.tv_submit2));
    }
}
