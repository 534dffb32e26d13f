package com.rendalor.cn.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DebouncedClickSpanTest {

    private int clicks;

    @Test
    public void answersOneTapASecond() {
        DebouncedClickSpan span = new DebouncedClickSpan(0xFF00FF00) {
            @Override
            public void onDebouncedClick() {
                clicks++;
            }
        };
        View widget = new View(RuntimeEnvironment.getApplication());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(5, TimeUnit.SECONDS);
        span.onClick(widget);
        span.onClick(widget);
        assertEquals(1, clicks);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        span.onClick(widget);
        assertEquals(2, clicks);
    }
}
