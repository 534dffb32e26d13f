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

/** The actions screen shows its action list, which asks the server for the action library and lists all its types. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActListActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void asksForTheActionLibrary() throws Exception {
        backend = new Backend(Collections.singletonMap("actionlibrarycommon/actionlibrarylist",
                Backend.ok("[{\"type\":\"Standing\",\"list\":[{\"id\":3,\"title\":\"Tree Pose\"}]}]")));
        Activity actions = AppHost.start(ActListActivity.class.getName(), new Intent());
        for (int i = 0; i < 100 && backend.request("actionlibrarycommon/actionlibrarylist") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertNotNull(((ActListActivity) actions).getSupportFragmentManager().findFragmentById(com.rendalor.cn.R.id.fr_action_list));
        assertNotNull(backend.request("actionlibrarycommon/actionlibrarylist"));
        assertTrue(Backend.textsOnceShown("Tree Pose").contains("Tree Pose"));
    }
}
