package com.rendalor.h2.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher's way into sign-in: the one-key login page, with the caller's choices. */
@RunWith(RobolectricTestRunner.class)
public class LoginDisposeInterfaceTest {

    @Test
    public void theLauncherHandsItsChoicesToTheOneKeyLoginPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoginDisposeInterface.createLauncher(activity)
                .setInviteeRegister(true)
                .setCloseIconHidden(Boolean.TRUE)
                .setSource("first_open")
                .setRequestCode(7)
                .launch();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(LoginDisposeActivity.class.getName(), started.intent.getComponent().getClassName());
        LoginDisposeInterface.Builder builder = (LoginDisposeInterface.Builder)
                started.intent.getSerializableExtra(LoginDisposeInterface.Builder.class.getName());
        assertTrue(builder.inviteeRegister);
        assertTrue(builder.closeIconHidden);
        assertEquals("first_open", builder.sourcePage);
    }

    @Test
    public void withoutARequestCodeThePageIsStartedForNoResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoginDisposeInterface.createLauncher(activity).launch();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(-1, started.requestCode);
        assertEquals(LoginDisposeActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void oneKeyLoginIsOfferedOnlyOnceTheSdkInitialised() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoginDisposeInterface.start(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // The carrier's SDK can't be reached here, so its init fails and one-key login stays off.
        assertFalse(LoginActivity.isOneTapAvailable(activity));
    }
}
