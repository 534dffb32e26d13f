package com.rendalor.cn.module.webbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's signed web pages, for a signed-in user: their addresses, and the answer to a page's pay call. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivitySignedPagesTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(Collections.emptyMap());
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        backend.shutdown();
    }

    @Test
    public void theWalletPagesAddressCarriesTheSid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityRouter.openSignedWebPageWithCallback(activity, 0);

        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("instructor_url");
        assertTrue(url, url.startsWith(ApiUrls.getYoCoinUrl() + "sid=s1001&time="));
    }

    @Test
    public void anAppPageOpensSignedIn() {
        WebBrowserActivity page = open(ApiUrls.getH2PageUrl("index.html"));

        String loaded = shadowOf((WebView) page.findViewById(R.id.htm_webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("&uid=1001&sid=s1001&"));
    }

    @Test
    public void aPagesPayCallIsAnsweredWithAnObject() {
        WebBrowserActivity page = open(ApiUrls.getH2PageUrl("index.html"));
        page.setPendingCallback("{\"callback\":\"onPay\"}");

        page.onRetain(null, null, 12);

        String loaded = shadowOf((WebView) page.findViewById(R.id.htm_webview)).getLastLoadedUrl();
        assertEquals("javascript:onPay(\"{'sid':'s1001','payStatus':'2'}\")", loaded);
    }

    @Test
    public void aTappedWebLinkLoadsAndOnlyATelLinkDials() throws Exception {
        WebBrowserActivity page = open(ApiUrls.getH2PageUrl("index.html"));
        WebView webView = page.findViewById(R.id.htm_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // a phone's browser opens web links, yet a web link is no deep link: it loads in the page
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter webLinks = new IntentFilter(Intent.ACTION_VIEW);
        webLinks.addCategory(Intent.CATEGORY_DEFAULT);
        webLinks.addDataScheme("https");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, webLinks);

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/a.html"));
        assertNull(shadowOf(page).getNextStartedActivity());
        client.shouldOverrideUrlLoading(webView, WebView.SCHEME_TEL + "10086");
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
    }

    private static WebBrowserActivity open(String url) {
        Intent intent = new Intent().putExtra("instructor_url", url);
        return Robolectric.buildActivity(WebBrowserActivity.class, intent.setClassName(
                "com.rendalor.cn", WebBrowserActivity.class.getName())).setup().get();
    }
}
