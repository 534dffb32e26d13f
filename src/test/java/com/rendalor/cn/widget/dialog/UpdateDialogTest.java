package com.rendalor.cn.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.Finger;
import com.rendalor.h2.startup.FrescoStartTask;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The new-version prompt: a forced update leaves no way to decline; an offered one can be declined or taken. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Before
    public void startImages() {
        // The start task that the app runs before any screen shows a Fresco view.
        new FrescoStartTask("fresco").execute();
    }

    private static UpdateDialog show(Activity host, int type, String[] taken) {
        UpdateDialog dialog = new UpdateDialog(host);
        dialog.setUpdateUrl("https://example.org/yoga-7.2.apk");
        dialog.setVersionInfo("7.2", "Faster start");
        dialog.setUpdateType(type);
        dialog.setUpdateListener(url -> taken[0] = url);
        dialog.show();
        return dialog;
    }

    @Test
    public void aForcedUpdateOffersOnlyTheUpdate() {
        Activity host = Robolectric.setupActivity(Activity.class);
        String[] taken = new String[1];
        UpdateDialog dialog = show(host, 1, taken);

        assertFalse(dialog.findViewById(R.id.tv_cancel_update).isShown());
        assertTrue(dialog.findViewById(R.id.tv_force_update).isShown());
        assertEquals("Faster start", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_force_update).performClick();
        assertEquals("https://example.org/yoga-7.2.apk", taken[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOfferedUpdateCanBeDeclined() {
        Activity host = Robolectric.setupActivity(Activity.class);
        String[] taken = new String[1];
        UpdateDialog dialog = show(host, 2, taken);

        assertTrue(dialog.findViewById(R.id.tv_update).isShown());
        assertFalse(dialog.findViewById(R.id.tv_force_update).isShown());
        // Cancel reads on the dialog's white.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Finger.readable(dialog.findViewById(R.id.tv_cancel_update)));
        dialog.findViewById(R.id.tv_cancel_update).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertEquals(null, taken[0]);
    }
}
