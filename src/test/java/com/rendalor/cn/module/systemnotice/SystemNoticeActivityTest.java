package com.rendalor.cn.module.systemnotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rendalor.cn.R;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.topic.TopicDetailsActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The notices page: the backend's system notices are listed, and the newest reply heads the comment row; a reply or like row opens its post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    @Test
    public void aTapOnAReplyOrALikeRowsWordsOpensItsPost() throws Exception {
        Map<String, String> answers = new HashMap<>();
        String rows = "{\"less_count\":0,\"data_list\":[{\"id\":\"m1\",\"uid\":\"7\",\"username\":\"Ann\",\"logo\":\"\","
                + "\"action\":\"replied to you\",\"comment\":\"Well done\",\"postId\":\"p9\",\"post_title\":\"Morning flow\","
                + "\"messagetime\":1700000000},{\"id\":\"m2\",\"uid\":\"8\",\"username\":\"Bo\",\"logo\":\"\",\"action\":\"liked your post\","
                + "\"postId\":\"p8\",\"post_title\":\"Evening flow\",\"messagetime\":1690000000}]}";
        answers.put("notice/notice/commentList", Backend.ok(rows));
        answers.put("notice/notice/likeList", Backend.ok(rows.replace("\"m1\"", "\"l1\"").replace("\"m2\"", "\"l2\"")));
        backend = new Backend(answers);
        for (Class<? extends Activity> screen : Arrays.asList(CommentNoticeActivity.class, ThumbsNoticeActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity notices = controller.get();
            // the list's pull-down refresh starts itself a moment after the page opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Backend.textsOnceShown("Morning flow");
            // The row's words lie in its tap area, which a finger reaches on the 320x470 screen.
            View row = AppHost.find("ll_item");
            assertTrue(screen.getSimpleName(), row.findViewById(R.id.comment) != null && row.findViewById(R.id.name).isShown());
            row.performClick();
            Intent opened = shadowOf(notices).getNextStartedActivity();
            assertEquals(screen.getSimpleName(), TopicDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("p9", opened.getStringExtra("postId"));
            controller.pause().stop().destroy();
        }
    }
}
