package com.rendalor.cn.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The README's run command (not a test: surefire runs it only when named):
 *
 *   mvn -q -o test -Dtest=AppRunner [-Dscreen=CLASS] [-Dextras=key=value,key=int:1,...]
 *       [-Dclick=ID,...] [-Dbackend=http://127.0.0.1:8099]
 *
 * Starts the real Application from the manifest, then the launcher activity (or CLASS with the
 * extras), clicks the views with the given R.id names one after the other (following any activity
 * that a click starts, and any that it starts in turn; an ID=TEXT entry types TEXT into that field), lets the last screen's requests answer for
 * two seconds, and leaves target/run/screen.png and target/run/screen.txt.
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
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            String[] typed = id.split("=", 2);
            View view = AppHost.find(typed[0]);
            if (view == null) {
                throw new IllegalStateException("no shown view with id " + typed[0]);
            }
            if (typed.length == 2) {
                ((TextView) view).setText(typed[1]);
            } else {
                view.performClick();
            }
            AppHost.idle();
            for (Activity next = AppHost.follow(activity); next != activity; next = AppHost.follow(activity)) {
                activity = next;
            }
        }
        // The requests of the shown screen answer on other threads and hand their results to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        File folder = new File("target/run");
        AppHost.record(activity, folder, "screen");
        System.out.println("screen: " + activity.getClass().getName() + " -> " + new File(folder, "screen.png").getAbsolutePath());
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
