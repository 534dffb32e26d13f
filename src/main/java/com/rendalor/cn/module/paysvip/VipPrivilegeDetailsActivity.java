package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.module.webbrowser.WebBrowserActivity;

/**
 * The VIP privilege page: the web browser page at the privilege address, opened from the VIP
 * center's menu and header.
 */
public class VipPrivilegeDetailsActivity extends WebBrowserActivity {

    public static Intent newIntent(Context context, String url) {
        return WebBrowserActivity.newIntent(context, url).setClass(context, VipPrivilegeDetailsActivity.class);
    }

    public static Intent createIntent(Context context, String url) {
        return newIntent(context, url);
    }
}
