package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older activity page opens on its page, and a link from it to another site leaves for the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void thePageStaysOpenOnItsAddressAndSendsOtherSitesToTheBrowser() throws Exception {
        backend = new Backend(Collections.emptyMap());
        String page = ApiUrls.getH2PageUrl("index.html");
        Intent intent = new Intent().putExtra("instructor_url", page)
                .setClassName("com.rendalor.cn", WebBrowserActivity.class.getName());
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.htm_webview);

        assertFalse(browser.isFinishing());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(page + "?app=1&sid="));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://shop.example.org/item"));
        assertEquals("https://shop.example.org/item", shadowOf(browser).getNextStartedActivity().getDataString());
    }
}
