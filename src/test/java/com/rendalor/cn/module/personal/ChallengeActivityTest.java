package com.rendalor.cn.module.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The challenge page: its own links load in it, a link to another site opens in the phone's browser. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChallengeActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() throws Exception {
        backend = new Backend(Collections.emptyMap());
        String own = ApiUrls.getWebUrl() + "h2/challenge.html?id=302";
        Activity page = AppHost.start(ChallengeActivity.class.getName(),
                new Intent().putExtra("url", ApiUrls.getWebUrl() + "h2/challenge.html?id=301"));
        WebView web = page.findViewById(R.id.webView);
        shadowOf(page).getNextStartedActivity();

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example.org/item");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("https://shop.example.org/item", started.getDataString());
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
    }
}
