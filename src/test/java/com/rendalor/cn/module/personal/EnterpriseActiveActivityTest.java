package com.rendalor.cn.module.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;

import java.util.Collections;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The redeem-code page: a code is sent when the user taps to redeem it, and only then; a gift's link opens what it names. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EnterpriseActiveActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aCodeIsSentOnItsTapAndNotWhenTheScreenPauses() throws Exception {
        backend = new Backend(Collections.emptyMap());
        ActivityController<EnterpriseActiveActivity> page = Robolectric.buildActivity(EnterpriseActiveActivity.class,
                new Intent().putExtra("id", "GIFT2024")).setup();
        // The user switches to another app and back before tapping.
        page.pause().resume();
        AppHost.idle();
        Finger.tap(AppHost.find("active_btn"));
        for (int i = 0; i < 100 && backend.request("couponcode/contrastCouponCode") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        Thread.sleep(300);
        AppHost.idle();

        int sent = 0;
        for (HttpUrl url : backend.requests) {
            sent += url.encodedPath().contains("couponcode/contrastCouponCode") ? 1 : 0;
        }
        assertEquals(backend.requests.toString(), 1, sent);
    }

    @Test
    public void aGiftCodesLinkOpensItsSession() throws Exception {
        backend = new Backend(Collections.singletonMap("couponcode/contrastCouponCode", Backend.ok("{\"coupon_type\":5,"
                + "\"content\":\"A session for you\",\"link_type\":2,\"link_title\":\"Your gift\",\"link_content\":\"77\"}")));
        Activity page = AppHost.start(EnterpriseActiveActivity.class.getName(), new Intent().putExtra("id", "GIFT2024"));
        Finger.tap(AppHost.find("active_btn"));
        Backend.textsOnceShown("Your gift");

        Finger.tap(AppHost.find("tv_submit"));
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(77, opened.getIntExtra(SessionDetailActivity.SESSION_ID, 0));
    }
}
