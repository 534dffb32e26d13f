package com.rendalor.cn.module.music.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The music screens follow playback: the manager's update broadcast reaches each screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackMusicUpdateUIReceiverTest {

    @Test
    public void theUpdateBroadcastReachesTheScreenAndNothingElseDoes() {
        Application app = RuntimeEnvironment.getApplication();
        int[] events = new int[1];
        BackMusicUpdateUIReceiver receiver = new BackMusicUpdateUIReceiver(() -> events[0]++);
        IntentFilter filter = new IntentFilter("back_music_update_ui_action");
        filter.addAction("com.notifications.intent.action.ButtonClick");
        app.registerReceiver(receiver, filter);

        app.sendBroadcast(new Intent("back_music_update_ui_action"));
        app.sendBroadcast(new Intent("com.notifications.intent.action.ButtonClick"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events[0]);

        app.unregisterReceiver(receiver);
        app.sendBroadcast(new Intent("back_music_update_ui_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events[0]);
    }
}
