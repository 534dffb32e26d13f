package com.rendalor.cn.module.my;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The friends a team's invite picks from, as the partner pages open them: each row's name and place in whole words. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyFriendActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        UserUtil.getInstance().setUser(null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the city measured as drawn
    public void listsTheFriendsWithTheirPlaces() throws Exception {
        backend = new Backend(Collections.singletonMap("user/getSnsList", Backend.ok("["
                + "{\"userId\":31,\"username\":\"Lily Zhang\",\"auth\":1,\"logo\":\"\",\"gender\":2,\"provinceName\":\"Guangdong\",\"cityName\":\"Shenzhen\"},"
                + "{\"userId\":32,\"username\":\"Bo Chen\",\"logo\":\"\",\"gender\":1,\"provinceName\":\"Zhejiang\",\"cityName\":\"Hangzhou\"}]")));
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        AppHost.start(MyFriendActivity.class.getName(),
                MyFriendActivity.newIntent(AppHost.application(), "MyFriendActivity", "1001", "Team One", "7"));

        List<String> texts = Backend.textsOnceShown("Lily Zhang");
        assertTrue(texts.toString(), texts.contains("Bo Chen") && texts.contains("Guangdong"));
        TextView city = ScreenWait.viewWithText("Shenzhen").findViewById(R.id.city);
        assertTrue(city.getLineCount() + " lines", city.getLineCount() == 1 && AppHost.wholly(city).width() > 0);
    }
}
