package com.rendalor.h2.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The notebook's first guide step: a hole set after the guide is on screen shows at once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotebookGuideFirstViewTest {

    @Test
    public void movingTheHoleOfALaidOutGuideRedrawsIt() {
        Activity host = Robolectric.setupActivity(Activity.class);
        NotebookGuideFirstView guide = new NotebookGuideFirstView(host);
        guide.setHole(20, 40, 200, 80, 8);
        host.setContentView(guide);
        shadowOf(host.getMainLooper()).idle();
        guide.draw(new Canvas(Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(guide).clearWasInvalidated();

        guide.setHole(20, 200, 200, 80, 8);
        assertTrue(shadowOf(guide).wasInvalidated());
    }
}
