// Stand-in for the old Youzan shop SDK's YouzanSDK (com.youzan.sdk; not served): registering the user goes to
// the shop's service, which is not reachable here, so the shop pages stay signed out.
package com.youzan.sdk;

import android.content.Context;

import com.youzan.sdk.web.plugin.YouzanBrowser;

public final class YouzanSDK {

    private YouzanSDK() {
    }

    public static void syncRegisterUser(YouzanBrowser browser, YouzanUser user) {
    }

    public static void userLogout(Context context) {
    }
}
