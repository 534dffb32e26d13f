package com.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The oldest in-app browser: another site's page gets no session id, and a link from an app page to another site leaves for the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    private static final String SHOP = "https://shop.example.org/home";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(Collections.emptyMap());
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void anotherSitesPageOpensWithoutTheSessionId() {
        assertEquals(SHOP, shadowOf(webView(open(SHOP))).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        WebBrowserActivity page = open(ApiUrls.getH2PageUrl("index.html"));

        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), SHOP + "/item"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(SHOP + "/item", opened.getDataString());
    }

    private static WebView webView(WebBrowserActivity page) {
        return page.findViewById(R.id.htm_webview);
    }

    private static WebBrowserActivity open(String url) {
        Intent intent = new Intent().putExtra("instructor_url", url);
        return Robolectric.buildActivity(WebBrowserActivity.class, intent.setClassName(
                "com.rendalor.cn", WebBrowserActivity.class.getName())).setup().get();
    }
}
