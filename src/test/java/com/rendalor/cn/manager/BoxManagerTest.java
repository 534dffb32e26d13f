package com.rendalor.cn.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A banner's or an advert's jump, as the server describes it. */
@RunWith(RobolectricTestRunner.class)
public class BoxManagerTest {

    @Test
    public void anOuterLinkGetsTheSidOnlyOnTheAppsOwnHosts() throws Exception {
        Backend backend = new Backend(Collections.emptyMap());
        MemberManager.getInstance().setSid("s1001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String outside = open(from, "https://example.invalid/page");
        String own = open(from, ApiUrls.getWebUrl() + "page");
        backend.shutdown();
        assertTrue(outside, outside.startsWith("https://example.invalid/page?") && !outside.contains("s1001"));
        assertTrue(own, own.contains("sid=s1001"));
    }

    private static String open(Activity from, String link) {
        YogaJumpBean bean = new YogaJumpBean();
        bean.mYogaJumpSourceType = 1;
        bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        bean.mYogaJumpContent.mYogaJumpContentLink = link;
        BoxManager.getInstance().doJump(from, bean, 0, false);
        return shadowOf(from).getNextStartedActivity().getDataString();
    }
}
