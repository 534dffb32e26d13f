package com.rendalor.h2.ui.user.yobi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.model.YobiExchangeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** After a course is bought with yobi: what was unlocked and for how long, and the start button closes the page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YobiExchangeSuccessActivityTest {

    @Test
    public void showsTheUnlockedCourseAndStartCloses() throws Exception {
        YobiExchangeResult result = new YobiExchangeResult();
        result.specification = "Hip Opening Plan";
        result.duration_text = "Valid for 30 days";
        Activity activity = AppHost.start(YobiExchangeSuccessActivity.class.getName(),
                new Intent().putExtra(YobiExchangeResult.class.getName(), result));

        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Hip Opening Plan已解锁"));
        assertTrue(AppHost.visibleTexts().contains("Valid for 30 days"));
        AppHost.find("btn_start").performClick();
        AppHost.idle();
        assertTrue(activity.isFinishing());
    }
}
