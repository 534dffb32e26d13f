package com.rendalor.cn.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The TV code scanner: the app's event code opens its page; a code of another site opens nothing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TvQrcodeActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    private static Intent scanned(String code) {
        return new Intent().putExtra("result_type", 1).putExtra("result_string", code);
    }

    @Test
    public void onlyTheAppsEventCodeOpensItsPage() throws Exception {
        backend = new Backend(Collections.emptyMap());
        TvQrcodeActivity scanner = (TvQrcodeActivity) AppHost.start(TvQrcodeActivity.class.getName(), new Intent());
        shadowOf(scanner).getNextStartedActivity();

        scanner.onActivityResult(111, Activity.RESULT_OK, scanned("https://shop.example.org/h2/common/union_activity/#/?activity_id=615"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        scanner.onActivityResult(111, Activity.RESULT_OK, scanned(ApiUrls.getUnionActivityUrl()));
        assertEquals(WebBrowserActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }
}
