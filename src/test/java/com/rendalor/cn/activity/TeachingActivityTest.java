package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The teaching page shows the banner of the session categories that the server sends above its two tabs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TeachingActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void showsTheCategoriesBanner() throws Exception {
        backend = new Backend(Collections.singletonMap("session/session/categoryList",
                Backend.ok("{\"banner_list\":[{\"content\":{\"id\":\"9\",\"link\":\"https://example.org/b.png\"}}]}")));
        // As the screens opened before this page do: the manager, whose Handler needs a Looper, is made on the main thread.
        ProjectManager.getInstance();
        Activity teaching = AppHost.start(TeachingActivity.class.getName(), new Intent());
        ViewGroup container = teaching.findViewById(R.id.container);
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertNotNull(backend.request("session/session/categoryList"));
        assertEquals(1, container.getChildCount());
    }
}
