package com.rendalor.cn.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.welcome.JumpActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A joined plan's alarm: plans refreshed today are gathered into one notification that opens the plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanAlermNotifyTest {

    private static void joined(int id, long updated) {
        YogaPlanData plan = new YogaPlanData();
        plan.setProgramId(id);
        plan.setStatus(1);
        plan.setUpdateTime(updated);
        Dao.getYogaPlanDao().insertOrUpdate(plan);
    }

    private static Intent alarm(Application app, String name, int id) {
        return new Intent("intent.action.program.before")
                .putExtra("info", name).putExtra("programId", id).putExtra("count", 3);
    }

    @Test
    public void todaysPlanAloneIsNotifiedAndOpensThePlan() {
        Application app = RuntimeEnvironment.getApplication();
        joined(5, System.currentTimeMillis() / 1000);
        joined(7, 86400L * 30);

        app.sendBroadcast(alarm(app, "Back care", 5));
        app.sendBroadcast(alarm(app, "Old plan", 7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(5);
        assertNotNull(shown);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(JumpActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra("id", 0));
        assertEquals(1, open.getIntExtra("f_type", 0));
        assertEquals(1, app.getSharedPreferences("noticeplan", 0).getInt("noticeplan5", 0));
    }
}
