package com.rendalor.cn.module.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rendalor.cn.R;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.h2.util.UserUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    public void theEmojiPanelsDeleteKeyTakesTheTokenBeforeTheCaret() throws Exception {
        backend = new Backend(Collections.singletonMap("yogacircle/getPostDetail",
                Backend.ok("{\"postId\":\"55\",\"title\":\"Morning flow\",\"content\":\"Ten minutes\",\"username\":\"Ann Lee\"}")));
        // Signed in, with the keyboard's height known, as SoftInputUtil stores it once the soft keyboard has shown.
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        AppPrefs.putIntPref(AppHost.application(), "keyboard_height", 200);
        Activity post = AppHost.start(TopicDetailsActivity.class.getName(), new Intent().putExtra("postId", "55"));
        Backend.textsOnceShown("Ann Lee");

        // The emoji button, which shows beside the field while the soft keyboard is open.
        post.findViewById(R.id.add_emoji).performClick();
        for (int i = 0; i < 50 && AppHost.findShown("emojiGridView").isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        EditText reply = (EditText) AppHost.find("edit_reply_content");
        reply.setText("[yo:smile]x[yo:wave]");
        reply.setSelection(10);
        // The emoji page's last key is delete; the grid takes a tap as a click once the press has shown.
        GridView emojis = (GridView) AppHost.find("emojiGridView");
        Finger.tap(emojis.getChildAt(emojis.getCount() - 1 - emojis.getFirstVisiblePosition()));
        Finger.frames(500);

        assertEquals("x[yo:wave]", reply.getText().toString());
        AppHost.signOut();
        AppPrefs.putIntPref(AppHost.application(), "keyboard_height", 0);
    }

    @Test
    public void theEmojiPanelsDeleteKeyTakesALoneClosingBracket() throws Exception {
        backend = new Backend(Collections.singletonMap("yogacircle/getPostDetail",
                Backend.ok("{\"postId\":\"55\",\"title\":\"Morning flow\",\"content\":\"Ten minutes\",\"username\":\"Ann Lee\"}")));
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        AppPrefs.putIntPref(AppHost.application(), "keyboard_height", 200);
        Activity post = AppHost.start(TopicDetailsActivity.class.getName(), new Intent().putExtra("postId", "55"));
        Backend.textsOnceShown("Ann Lee");
        post.findViewById(R.id.add_emoji).performClick();
        for (int i = 0; i < 50 && AppHost.findShown("emojiGridView").isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // A "]" typed with no "[" before it, as in a list's "1]", is one character to delete.
        EditText reply = (EditText) AppHost.find("edit_reply_content");
        reply.setText("ok 1]");
        reply.setSelection(5);
        GridView emojis = (GridView) AppHost.find("emojiGridView");
        Finger.tap(emojis.getChildAt(emojis.getCount() - 1 - emojis.getFirstVisiblePosition()));
        Finger.frames(500);

        assertEquals("ok 1", reply.getText().toString());
        AppHost.signOut();
        AppPrefs.putIntPref(AppHost.application(), "keyboard_height", 0);
    }

    @Test
    public void aWebPostsOwnScriptGetsNoSessionId() throws Exception {
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        open(Backend.ok("{\"postId\":\"55\",\"username\":\"Ann Lee\",\"web_content_type\":1,\"web_content\":\"<p>Hi</p>\"}"));
        Backend.textsOnceShown("Ann Lee");

        WebView web = (WebView) AppHost.find("rootView").findViewById(R.id.htm_webview);
        assertEquals("", ((WebViewJavascriptBridge) shadowOf(web).getJavascriptInterface("Android")).mobileGetSid());
        AppHost.signOut();
    }

    @Test
    public void aReplysPointsGoToTheUsersTotal() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("yogacircle/getPostDetail", Backend.ok("{\"postId\":\"55\",\"title\":\"Morning flow\",\"username\":\"Ann Lee\"}"));
        answers.put("yogacircle/replyPost", Backend.ok("{\"points\":5}"));
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.points = 10;
        user.accountType = 1;
        UserUtil.getInstance().setUser(user);
        Activity post = AppHost.start(TopicDetailsActivity.class.getName(), new Intent().putExtra("postId", "55"));
        Backend.textsOnceShown("Ann Lee");

        ((EditText) AppHost.find("edit_reply_content")).setText("Lovely");
        // The page drops a send within half a second of the clock's start (CommonUtil.isDoubleClick).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        post.findViewById(R.id.send_reply).performClick();
        for (int i = 0; i < 100 && UserUtil.getCurrentUser().points == 10; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertEquals(15, UserUtil.getCurrentUser().points);
        assertEquals(1, UserUtil.getCurrentUser().accountType);
        AppHost.signOut();
    }

    @Test
    public void aDeletedPostSaysWhy() throws Exception {
        open("{\"status\":0,\"error_code\":556,\"error_desc\":\"This post was deleted\"}");

        List<String> texts = Backend.textsOnceShown("This post was deleted");
        assertTrue(texts.toString(), texts.contains("This post was deleted"));
    }
}
