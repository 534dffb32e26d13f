package com.rendalor.cn.module.course.yogaschool;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.List;

/** A bought camp's preparing page, as a camp's detail opens it: the days to the start, the start date and the order. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrainingCampPreparingTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theOrderScrollsOntoTheScreen() throws Exception {
        backend = new Backend(Collections.singletonMap("yogao2school/session/info", Backend.ok("{\"id\":301,"
                + "\"session_name\":\"Spring Camp\",\"count_down\":12,\"session_start_time\":1800000000,\"order_id\":\"A1001\"}")));
        YogaSchoolTransmitBean camp = new YogaSchoolTransmitBean();
        camp.id = "301";
        Activity page = AppHost.start(TrainingCampPreparingActivity.class.getName(),
                TrainingCampPreparingActivity.createIntent(AppHost.application(), camp, false));
        List<String> texts = Backend.textsOnceShown("Order number: A1001");
        assertTrue(texts.toString(), texts.contains("Order number: A1001") && texts.contains("2"));
        assertTrue(AppHost.find("tv_start_course").getGlobalVisibleRect(new Rect()));
        // The order info lies in the page's scroll view, which brings it onto the screen.
        View order = AppHost.find("tv_order_number");
        View parent = order;
        while (parent != null && parent.getId() != R.id.scrollView) {
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        assertTrue(parent != null && order.getHeight() > 0);
        order.requestRectangleOnScreen(new Rect(0, 0, order.getWidth(), order.getHeight()), true);
        AppHost.idle();
        assertTrue(order.getGlobalVisibleRect(new Rect()));
    }
}
