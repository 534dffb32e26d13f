package com.rendalor.cn.module.course.play.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** The session player's progress bar as its controls' layout gives it: a tap on the bar seeks there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IntervalProgressBarTest {

    @Test
    public void aTapOnTheBarSeeksToThatPoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConstraintLayout controls = new ConstraintLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.view_session_control, controls, true);
        activity.setContentView(controls);
        AppHost.idle();
        IntervalProgressBar bar = controls.findViewById(R.id.interval_progress_bar);
        // as SessionControlView sets it up
        bar.setSeekEnable(true);
        List<String> seeks = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new IntervalProgressBar.OnSeekListener() {
            @Override
            public void onSeekTo(int intervalIndex, long progressRemain, String action) {
                seeks.add(action);
            }

            @Override
            public void onIntervalChanged(int intervalIndex) {
            }

            @Override
            public void onTouchEnd() {
            }
        });
        View window = bar.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        // three quarters along the bar, on the default 2,820,000 ms
        Finger.tap(bar, 0.75f, 0.5f);
        assertEquals(1, seeks.size());
        assertTrue(bar.getProgress() + "", Math.abs(bar.getProgress() - 2115000) < 50000);
    }
}
