package com.rendalor.cn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.rendalor.cn.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The start: the manifest's Application, as the program itself is started by its host. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    @Test
    public void theManifestsApplicationIsTheOneTheCodeReaches() {
        Application app = AppHost.application();

        assertTrue(app instanceof Yoga);
        assertSame(app, Yoga.getInstance());
        assertSame(app, YogaApp.getYoga());
        assertSame(app, YogaApp.getContext());
    }

    @Test
    public void pendingRequestsAreCancelledByTheirTag() {
        Yoga yoga = (Yoga) AppHost.application();
        Request<String> mine = new StringRequest("http://127.0.0.1:1/a", response -> { }, error -> { });
        Request<String> other = new StringRequest("http://127.0.0.1:1/b", response -> { }, error -> { });
        yoga.addToRequestQueue(mine, "bindMobile");
        yoga.addToRequestQueue(other, "");

        yoga.cancelPendingRequests("bindMobile");

        assertTrue(mine.isCanceled());
        assertFalse(other.isCanceled());
    }
}
