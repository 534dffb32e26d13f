package com.rendalor.cn.module.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Writing a post, as a signed-in user with a bound phone: the server's new post goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreateTopicActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theCreatedPostIsHandedBack() throws Exception {
        backend = new Backend(Collections.singletonMap("yogacircle/createPost",
                Backend.ok("{\"postId\":\"88\",\"content\":\"Evening stretch done\",\"username\":\"Ann Lee\"}")));
        // The user that the sign-in answer gives.
        UserUtil.getInstance().setUser(new Gson().fromJson(
                "{\"uid\":\"9\",\"sid\":\"s9\",\"username\":\"Ann Lee\",\"tp_list\":{\"1\":{\"bind_status\":true}}}", User.class));

        Activity create = AppHost.start(CreateTopicActivity.class.getName(), null);
        // The text field says what to write and spans the page; the send button carries its word.
        EditText content = (EditText) AppHost.find("post_content");
        assertTrue(content.getGlobalVisibleRect(new Rect()) && content.getHint().length() > 0);
        assertTrue(content.getWidth() > content.getRootView().getWidth() / 2);
        TextView send = (TextView) AppHost.find("tv_send");
        assertTrue(send.getGlobalVisibleRect(new Rect()) && send.getText().length() > 0);
        ((EditText) AppHost.find("post_content")).setText("Evening stretch done");
        AppHost.find("tv_send").performClick();
        for (int i = 0; i < 100 && !create.isFinishing(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Topic topic = shadowOf(create).getResultIntent().getParcelableExtra(Topic.class.getName());
        assertEquals("88", topic.postId);
    }
}
