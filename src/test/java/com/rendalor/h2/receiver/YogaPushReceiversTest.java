package com.rendalor.h2.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.module.welcome.JumpActivity;
import com.rendalor.h2.ui.course.plan.YogaPlanActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/** A tapped push, broadcast as its SDK delivers it to the manifest's receivers, opens its screen through JumpActivity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YogaPushReceiversTest {

    @Test
    public void aTappedPushOfEachServiceOpensItsScreen() {
        Application app = AppHost.application();

        Intent web = opened(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "News")
                .putExtra(JPushInterface.EXTRA_ALERT, "{\"message_type\":\"2\",\"id\":\"5\",\"link_url\":\"https://example.invalid/news\"}"));
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.invalid/news", web.getStringExtra("instructor_url"));

        // Huawei hands the push's fields as a JSON array: type, id, ..., message_type at 6
        Intent plan = opened(app, new Intent(PushReceiver.ACTION_CLICK)
                .putExtra("pushMsg", "[\"3\",\"7\",\"\",\"\",\"\",\"\",\"6\"]"));
        assertEquals(YogaPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(7, plan.getIntExtra("id", 0));

        Intent session = opened(app, new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .putExtra("message_type", "6").putExtra("type", "2").putExtra("id", "9"));
        assertEquals(SessionDetailActivity.class.getName(), session.getComponent().getClassName());

        // A JPush notification whose content is not the push's JSON still opens JumpActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "News").putExtra(JPushInterface.EXTRA_ALERT, "Good morning"));
        AppHost.idle();
        assertEquals(JumpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sends the SDK's broadcast, follows the JumpActivity that the receiver starts, returns what that opens. */
    private static Intent opened(Application app, Intent broadcast) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap apart from the last jump
        app.sendBroadcast(broadcast.setPackage(app.getPackageName()));
        AppHost.idle();
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(JumpActivity.class.getName(), jump.getComponent().getClassName());
        Activity jumpActivity = Robolectric.buildActivity(JumpActivity.class, jump).setup().get();
        AppHost.idle();
        return shadowOf(jumpActivity).getNextStartedActivity();
    }
}
