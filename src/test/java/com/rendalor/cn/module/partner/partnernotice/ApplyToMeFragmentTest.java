package com.rendalor.cn.module.partner.partnernotice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Partner notices: the applications to join the user's partner team, as the backend lists them, a pending one
 * agreed to with its button; the second tab lists the user's own applications with their times.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyToMeFragmentTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    private void open() throws Exception {
        backend = new Backend(path -> {
            if (path.contains("getPartnerActivityApply") && path.contains("apply_action_type=8")) {
                return Backend.ok("[{\"id\":\"5\",\"username\":\"Ivy Sun\",\"comment\":\"Count me in\",\"createtime\":\"1700000000\"},"
                        + "{\"id\":\"6\",\"username\":\"Tom Li\",\"comment\":\"Hi\",\"createtime\":\"1700090000\"}]");
            }
            if (path.contains("getPartnerActivityApply")) {
                return Backend.ok("[{\"id\":\"1\",\"uid\":\"11\",\"username\":\"Mia Chen\",\"apply_status\":1,"
                        + "\"partner_activity_apply_id\":\"501\",\"comment\":\"Let me in\"},"
                        + "{\"id\":\"2\",\"uid\":\"12\",\"username\":\"Leo Wang\",\"apply_status\":2,\"comment\":\"Hello\"}]");
            }
            return path.contains("partner/index/partnerApply") ? Backend.ok("{\"result\":\"1\"}") : Backend.FAILURE;
        });
        AppHost.start(PartnerNoticeActivity.class.getName(), PartnerNoticeActivity.newIntent(AppHost.application()));
    }

    @Test
    public void aPendingApplicationIsAgreedTo() throws Exception {
        open();

        List<String> texts = Backend.textsOnceShown("Mia Chen");
        assertTrue(texts.toString(), texts.contains("Mia Chen") && texts.contains("Leo Wang") && texts.contains("Team notices"));
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("sv_tabs"));
        TextView agree = (TextView) AppHost.find("tv_apply_ok");
        assertTrue(agree.getGlobalVisibleRect(new Rect()) && agree.getText().length() > 0);

        agree.performClick();
        for (int i = 0; i < 100 && backend.request("partner/index/partnerApply") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertNotNull(backend.request("partner/index/partnerApply"));
    }

    @Test
    public void myApplicationsShowTheirTimesAsDates() throws Exception {
        open();
        ((ViewPager) AppHost.find("view_pager")).setCurrentItem(1, false);

        List<String> texts = Backend.textsOnceShown("Ivy Sun");
        assertTrue(texts.toString(), texts.contains("Ivy Sun"));
        // 1700000000 seconds is the 14th or 15th of November 2023, as the device's zone tells it.
        assertFalse(texts.toString(), texts.contains("1700000000"));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("2023-11-1")));
    }
}
