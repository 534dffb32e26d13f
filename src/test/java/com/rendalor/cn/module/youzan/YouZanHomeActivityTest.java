package com.rendalor.cn.module.youzan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The shop's home: its page shows the shop address it is given, in the shop's web view. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YouZanHomeActivityTest {

    @Test
    public void showsTheGivenShopPage() throws Exception {
        String page = "https://shop.example/v2/showcase/homepage?alias=test";
        Activity home = AppHost.start(YouZanHomeActivity.class.getName(), new Intent().putExtra("you_zan_url", page));

        WebView browser = home.findViewById(R.id.yz_webview);

        assertEquals(page, shadowOf(browser).getLastLoadedUrl());
    }
}
