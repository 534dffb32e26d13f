package com.rendalor.cn.module.systemnotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The notices page: the backend's system notices are listed, and the newest reply heads the comment row. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemNoticeActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theBackendsNoticesAreListed() throws Exception {
        backend = new Backend(Collections.singletonMap("notice/notice/index", Backend.ok("{"
                + "\"systemList\":{\"createtime\":1700000000,\"list\":[{\"id\":\"n1\",\"title\":\"Class moved\","
                + "\"content\":\"Tonight's class starts at eight\",\"messagetime\":1700000000,\"linktype\":0}]},"
                + "\"comment\":{\"username\":\"Ann\",\"action\":\"replied to you\",\"messagetime\":1700000000,\"unRead\":2}}")));

        AppHost.start(SystemNoticeActivity.class.getName(), null);
        List<String> texts = Backend.textsOnceShown("Class moved");

        assertTrue(texts.toString(), texts.contains("Class moved"));
        assertTrue(texts.contains("Tonight's class starts at eight"));
        assertTrue(texts.contains("Ann  replied to you"));
        assertTrue(texts.contains("2"));
        assertTrue(AppHost.find("tv_clear").isShown());
        assertTrue(texts.contains("Clear"));
        assertEquals("100", backend.request("notice/notice/index").queryParameter("size"));
    }
}
