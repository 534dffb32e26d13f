package com.rendalor.cn.module.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A post's page: the post asked for by its id shows its writer and the reply bar; a deleted post says why. */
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
        // The post's writer, title and text lie on the screen above the reply bar, whose field and like button show
        // (the emoji panel closed).
        for (String id : new String[] {"yulequan_uname", "yulequan_title", "yulequan_content", "edit_reply_content", "thumbView", "iv_collection"}) {
            assertTrue(id, AppHost.find(id).getGlobalVisibleRect(new Rect()));
        }
        assertTrue(AppHost.find("edit_reply_content").getWidth() > AppHost.find("rootView").getWidth() / 4);
        // As the keyboard opens the page grows shorter: the send button shows, with its word.
        View page = AppHost.find("rootView");
        page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(page.getHeight() / 2, View.MeasureSpec.EXACTLY));
        TextView send = (TextView) page.findViewById(R.id.send_reply);
        assertTrue(send.getVisibility() == View.VISIBLE && send.getMeasuredWidth() > 0 && send.getText().length() > 0);
    }

    @Test
    public void aDeletedPostSaysWhy() throws Exception {
        open("{\"status\":0,\"error_code\":556,\"error_desc\":\"This post was deleted\"}");

        List<String> texts = Backend.textsOnceShown("This post was deleted");
        assertTrue(texts.toString(), texts.contains("This post was deleted"));
    }
}
