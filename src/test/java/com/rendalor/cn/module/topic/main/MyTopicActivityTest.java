package com.rendalor.cn.module.topic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.util.UserUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Me > My posts: the user's posts, the private one marked as such. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyTopicActivityTest {

    private ScreenBackend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        backend.stop();
    }

    @Test
    public void onlyThePrivatePostIsMarkedPrivate() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/user/notebook/info", "{\"nick_name\":\"Lin\",\"join_status\":0}")
                .answer("/620/yogacircle/getPostsListByType", "["
                        + "{\"postId\":\"41\",\"content\":\"Quiet evening flow\",\"username\":\"Lin\",\"userId\":\"1001\",\"public_status\":2,"
                        + "\"user_level_info\":{\"user_level\":2}},"
                        + "{\"postId\":\"40\",\"content\":\"Morning sun salutes\",\"username\":\"Lin\",\"userId\":\"1001\",\"public_status\":1,"
                        + "\"user_level_info\":{\"user_level\":2}}]")
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);

        AppHost.start(MyTopicActivity.class.getName(), null);
        List<String> texts = Backend.textsOnceShown("Morning sun salutes");
        assertTrue(texts.toString(), texts.contains("Quiet evening flow") && texts.contains("Morning sun salutes"));
        // No row of one's own posts offers the favourites' private layer; the private post alone says it is private.
        assertFalse(texts.toString(), texts.contains(AppHost.application().getString(R.string.topic_private_tip))
                || texts.contains(AppHost.application().getString(R.string.topic_cancel_collect)));
        List<View> marks = AppHost.findShown("tv_private_status");
        assertEquals(1, marks.size());
        TextView mark = (TextView) marks.get(0);
        AppHost.wholly(mark);
        assertEquals(AppHost.application().getString(R.string.the_private), mark.getText().toString());
        assertEquals("Quiet evening flow", ((TextView) ((View) mark.getParent()).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void thePostsShowWhenTheNotebookInfoFails() throws Exception {
        // No answer for the notebook's info: the backend answers it with the envelope's failure.
        backend = new ScreenBackend()
                .answer("/620/yogacircle/getPostsListByType", "["
                        + "{\"postId\":\"40\",\"content\":\"Morning sun salutes\",\"username\":\"Lin\",\"userId\":\"1001\",\"public_status\":1,"
                        + "\"user_level_info\":{\"user_level\":2}}]")
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);

        AppHost.start(MyTopicActivity.class.getName(), null);
        List<String> texts = Backend.textsOnceShown("Morning sun salutes");
        assertTrue(texts.toString(), texts.contains("Morning sun salutes"));
    }
}
