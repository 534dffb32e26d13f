package com.rendalor.cn.module.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The practice share page, as the practice web page opens it: a tab for each period, the chosen period's figures. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PracticeCourseShareActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        UserUtil.getInstance().setUser(null);
        YogaDatabase.getInstance().trainingListDao().deleteAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the labels measured as drawn
    public void theWebPagesPracticeOpensWithItsPeriods() throws Exception {
        backend = new Backend(Collections.emptyMap());
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.nickName = "Lin";
        UserUtil.getInstance().setUser(user);
        String periods = "["
                + period("day", "Today", 0, 25, 120) + "," + period("week", "This week", 1, 90, 430) + ","
                + period("month", "This month", 0, 300, 1500) + "," + period("year", "This year", 0, 900, 4200) + ","
                + period("sum", "All", 0, 1200, 5600) + "]";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        new WebViewJavascriptBridge(page).share_content("{\"type\":\"practice_data\",\"data\":" + JSONObject.quote(periods) + "}");
        Activity share = AppHost.follow(page);

        assertEquals(PracticeCourseShareActivity.class, share.getClass());
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Today") && texts.contains("All"));
        assertTrue(texts.toString(), texts.contains("430") && texts.contains("90"));
        // The title and the share icons lie whole on the screen, and a period's tab turns its page.
        for (int id : new int[]{R.id.toolbar, R.id.iv_share_rendalor, R.id.iv_share_wechat, R.id.iv_share_qq}) {
            Rect shown = new Rect();
            View view = share.findViewById(id);
            assertTrue(String.valueOf(view), view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }
        // Each period's tab shows its whole label ("This month" among them), wholly on the screen, readable chosen (the week) or not.
        for (int id : new int[]{R.id.rb_day, R.id.rb_week, R.id.rb_month, R.id.rb_year, R.id.rb_all}) {
            android.widget.TextView tab = share.findViewById(id);
            assertTrue(tab.getText() + " in " + tab.getHeight(), tab.getLayout().getHeight() + tab.getTotalPaddingTop()
                    + tab.getTotalPaddingBottom() <= tab.getHeight() && tab.getLayout().getWidth() <= tab.getWidth());
            AppHost.wholly(tab);
            assertTrue(tab.getText().toString(), Finger.readable(tab));
        }
        share.findViewById(R.id.rb_all).performClick();
        assertEquals(4, ((ViewPager) share.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static String period(String type, String name, int chosen, int minutes, int calories) {
        return "{\"data_type\":\"" + type + "\",\"data_type_des\":\"" + name + "\",\"start_time\":1700000000,"
                + "\"end_time\":1700600000,\"practice_days\":3,\"practice_time\":" + minutes + ",\"calories\":" + calories
                + ",\"course_count\":4,\"isTrueSelect\":" + chosen + "}";
    }
}
