package com.rendalor.cn.module.course.userschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.TextView;

import com.rendalor.cn.R;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.List;

/** Making one's own schedule, opened as its introduction opens it: the templates that the server sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserScheduleTemplateTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void showsTheTemplatesThatTheServerSends() throws Exception {
        backend = new Backend(Collections.singletonMap("session/schedule/template", Backend.ok(
                "[{\"user_schedule_template_id\":3,\"min_days\":3,\"max_days\":7,\"name\":\"Weekday Mornings\",\"description\":\"Five short sessions\"}]")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openUserScheduleTemplate(host, 1, 0, 60, true);
        Activity templates = AppHost.follow(host);
        assertTrue(templates instanceof UserScheduleTemplateActivity);
        List<String> texts = Backend.textsOnceShown("Weekday Mornings");
        assertTrue(texts.toString(), texts.contains("Weekday Mornings"));
        // Next stands worded on the screen below the templates.
        TextView next = (TextView) AppHost.find("tv_template_next");
        assertEquals(templates.getString(R.string.next_step), next.getText().toString());
        assertTrue(next.getWidth() > 0 && next.getHeight() > 0 && next.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theSessionPickersMySessionTabSaysWhenNoSessionIsAdded() throws Exception {
        backend = new Backend(Collections.singletonMap("session/session/all", Backend.ok("{\"category_list\":{}}")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openUserScheduleSelectSession(host, 0, 1, true);
        AppHost.follow(host);
        String empty = host.getString(R.string.cn_no_add_session_default_text);
        List<String> texts = Backend.textsOnceShown(empty);
        assertTrue(texts.toString(), texts.contains(empty));
        AppHost.wholly(ScreenWait.viewWithText(empty));
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("psts_select_session"));
    }
}
