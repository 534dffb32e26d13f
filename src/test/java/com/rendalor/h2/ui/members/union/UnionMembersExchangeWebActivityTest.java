package com.rendalor.h2.ui.members.union;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.model.UnionMembers;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The partner's claim page: its own links load in it, a link to a third site opens in the phone's browser. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UnionMembersExchangeWebActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aLinkToAThirdSiteOpensInTheBrowser() throws Exception {
        backend = new Backend(Collections.emptyMap());
        UnionMembers.RecordList record = new UnionMembers.RecordList();
        record.receiveUrl = "https://vip.partner.example/claim";
        record.redirectUrl = "https://vip.partner.example/done";
        Activity page = AppHost.start(UnionMembersExchangeWebActivity.class.getName(),
                new Intent().putExtra(UnionMembers.RecordList.class.getName(), record));
        WebView web = page.findViewById(R.id.web_view);
        shadowOf(page).getNextStartedActivity();

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://vip.partner.example/login");
        assertEquals("https://vip.partner.example/login", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example.org/");
        assertEquals("https://news.example.org/", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("https://vip.partner.example/login", shadowOf(web).getLastLoadedUrl());
    }
}
