package com.rendalor.cn.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The recommended-users list shows the users that the server recommends to follow. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecommentListActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void showsTheRecommendedUsers() throws Exception {
        backend = new Backend(Collections.singletonMap("Yogaparadise/index/getRecommendFollowList",
                Backend.ok("[{\"userId\":5,\"username\":\"Lotus Mei\",\"provinceName\":\"Yunnan\",\"cityName\":\"Dali\","
                        + "\"isFollow\":0,\"member_level\":1}]")));
        Activity list = AppHost.start(RecommentListActivity.class.getName(), new Intent());
        for (int i = 0; i < 100 && !AppHost.visibleTexts().contains("Lotus Mei"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertTrue(AppHost.visibleTexts().contains("Lotus Mei"));
        assertNotNull(backend.request("Yogaparadise/index/getRecommendFollowList"));
    }
}
