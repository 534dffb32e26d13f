package com.rendalor.cn.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

/**
 * The README's run command (not a test: surefire runs it only when named):
 *
 *   mvn -q -o test -Dtest=AppRunner [-Dscreen=CLASS] [-Dextras=key=value,key=int:1,...]
 *       [-Dclick=ID,ID=TEXT,...] [-Dwait=SECONDS] [-Dbackend=http://127.0.0.1:8099]
 *
 * Starts the real Application from the manifest, then the launcher activity (or CLASS with the
 * extras), taps the views with the given R.id names one after the other, a finger at each one's centre (ID=TEXT types the text
 * into that field instead), following any activity that a click starts, and any that it starts in
 * turn, waiting up to ten seconds for a view to show and giving each click a second to take effect; lets the last screen run for the given
 * seconds (two unless told), and leaves target/run/screen.png and target/run/screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRunner {

    @Test
    public void run() throws Exception {
        AppHost.pointBackendAt(System.getProperty("backend", "http://127.0.0.1:8099"));
        // The host's StatFs knows no disk: it is told this machine's free space, so that a download has room.
        File cache = AppHost.application().getCacheDir();
        int blocks = (int) Math.min(Integer.MAX_VALUE, cache.getUsableSpace() >> 12);
        ShadowStatFs.registerStats(cache, blocks, blocks, blocks);
        Activity activity = AppHost.start(System.getProperty("screen"), extras(System.getProperty("extras", "")));
        for (String click : System.getProperty("click", "").split(",")) {
            if (click.isEmpty()) {
                continue;
            }
            String id = click.replaceFirst("=.*", "");
            View view = AppHost.find(id);
            // As a user waits for a screen to show what they tap: up to ten more seconds.
            for (int wait = 0; view == null && wait < 10; wait++) {
                activity = settle(activity, 10);
                view = AppHost.find(id);
            }
            if (view == null) {
                throw new IllegalStateException("no shown view with id " + id);
            }
            if (click.contains("=")) {
                ((TextView) view).setText(click.substring(id.length() + 1));
            } else {
                Finger.tap(view); // at its centre, through its window: the view on top there takes it
            }
            activity = settle(activity, 10);
        }
        activity = settle(activity, Integer.parseInt(System.getProperty("wait", "2")) * 10);
        File folder = new File("target/run");
        AppHost.record(activity, folder, "screen");
        System.out.println("screen: " + activity.getClass().getName() + " -> " + new File(folder, "screen.png").getAbsolutePath());
    }

    /**
     * Lets the app run for the given tenths of a second, as on a device: the requests answer on other threads and
     * hand their results to the main looper, whose clock moves on with the wait (media play, delayed posts run);
     * follows the activities that start meanwhile and returns the last, or the one below a finished one, which gets its result.
     */
    private static Activity settle(Activity activity, int tenths) throws Exception {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Activity next = AppHost.follow(activity); next != activity; next = AppHost.follow(activity)) {
                activity = next;
            }
            for (Activity below; activity.isFinishing() && (below = AppHost.back(activity)) != null; ) {
                activity = below;
            }
        }
        return activity;
    }

    /** key=value pairs, comma-separated; a value int:N, long:N or bool:B gives that type. */
    static Intent extras(String spec) {
        Intent intent = new Intent();
        for (String pair : spec.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("long:")) {
                intent.putExtra(key, Long.parseLong(value.substring(5)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }
}
