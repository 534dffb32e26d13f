package com.rendalor.cn.module.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A post's page: the post asked for by its id shows its writer; a deleted post says why. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopicDetailsActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    private void open(String detail) throws Exception {
        backend = new Backend(Collections.singletonMap("yogacircle/getPostDetail", detail));
        AppHost.start(TopicDetailsActivity.class.getName(), new Intent().putExtra("postId", "55"));
    }

    @Test
    public void thePostShowsItsWriter() throws Exception {
        open(Backend.ok("{\"postId\":\"55\",\"title\":\"Morning flow\",\"content\":\"Ten minutes\","
                + "\"username\":\"Ann Lee\",\"liked\":37}"));

        List<String> texts = Backend.textsOnceShown("Ann Lee");
        assertTrue(texts.toString(), texts.contains("Ann Lee"));
        assertEquals("55", backend.request("yogacircle/getPostDetail").queryParameter("postId"));
    }

    @Test
    public void aDeletedPostSaysWhy() throws Exception {
        open("{\"status\":0,\"error_code\":556,\"error_desc\":\"This post was deleted\"}");

        List<String> texts = Backend.textsOnceShown("This post was deleted");
        assertTrue(texts.toString(), texts.contains("This post was deleted"));
    }
}
