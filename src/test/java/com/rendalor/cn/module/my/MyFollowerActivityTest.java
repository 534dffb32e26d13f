package com.rendalor.cn.module.my;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** My follows, as the personal page opens them: the users the backend lists, the first with the button to unfollow. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyFollowerActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        UserUtil.getInstance().setUser(null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words and the city measured as drawn
    public void listsTheUsersFollowed() throws Exception {
        openFollowing("["
                + "{\"userId\":21,\"username\":\"Ivy Sun\",\"logo\":\"\",\"gender\":2,\"provinceName\":\"Zhejiang\",\"cityName\":\"Hangzhou\",\"isFollow\":1},"
                + "{\"userId\":22,\"username\":\"Max Li\",\"logo\":\"\",\"gender\":1,\"provinceName\":\"Sichuan\",\"cityName\":\"Chengdu\",\"isFollow\":0}]");

        List<String> texts = Backend.textsOnceShown("Ivy Sun");
        assertTrue(texts.toString(), texts.contains("Ivy Sun") && texts.contains("Hangzhou") && texts.contains("Max Li"));
        assertTrue(texts.toString(), texts.contains(AppHost.application().getString(R.string.cancel)));
        // The place reads in whole words: the city on one line, wholly on the screen.
        TextView city = com.rendalor.h2.ui.ScreenWait.viewWithText("Hangzhou").findViewById(R.id.city);
        assertTrue(city.getLineCount() + " lines", city.getLineCount() == 1 && AppHost.wholly(city).width() > 0 && Finger.readable(city));
        // The page's title says what it lists.
        assertTrue(texts.toString(), texts.contains("Following"));
        // "Cancel" and "Follow" read on their buttons
        List<View> actions = AppHost.findShown("follow_action");
        assertTrue(actions.size() + " buttons", actions.size() == 2);
        for (View action : actions) {
            TextView word = (TextView) ((ViewGroup) action).getChildAt(0);
            assertTrue(word.getText() + " " + Finger.contrast(word), Finger.readable(word));
        }
    }

    @Test
    public void aUserWithNoPlaceStillGetsTheButtonToUnfollow() throws Exception {
        // A user who has set no place comes without provinceName and cityName.
        openFollowing("[{\"userId\":23,\"username\":\"Ann Wu\",\"logo\":\"\",\"gender\":2,\"isFollow\":1}]");

        List<String> texts = Backend.textsOnceShown("Ann Wu");
        assertTrue(texts.toString(), texts.contains(AppHost.application().getString(R.string.cancel)));
    }

    /** Opens the signed-in user's following list with the server's answer. */
    private void openFollowing(String answer) throws Exception {
        backend = new Backend(Collections.singletonMap("user/getSnsList", Backend.ok(answer)));
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        Intent intent = new Intent(AppHost.application(), MyFollowerActivity.class);
        intent.putExtra("mkey", "MyFollowerActivity");
        AppHost.start(MyFollowerActivity.class.getName(), intent);
    }
}
