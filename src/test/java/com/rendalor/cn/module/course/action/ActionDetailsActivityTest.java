package com.rendalor.cn.module.course.action;

import static org.junit.Assert.assertEquals;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashMap;

/** A pose's detail page, opened as the action library opens it for a tapped pose, asks the server for that pose. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActionDetailsActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void asksForThePoseByItsId() throws Exception {
        backend = new Backend(new HashMap<>());
        AppHost.start(ActionDetailsActivity.class.getName(), ActionDetailsActivity.newIntent(AppHost.application(), "12", 1));
        for (int i = 0; i < 40 && backend.request("action_library/action/detail") == null; i++) Thread.sleep(50);
        assertEquals("12", backend.request("action_library/action/detail").queryParameter("action_library_id"));
    }
}
