// Stand-in for the Qiyu customer-service SDK's Unicorn entry class (com.qiyukf.unicorn; not served). The
// service is not reachable here: the SDK never counts as initialised, so the app adds no chat page.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public final class Unicorn {

    private Unicorn() {
    }

    public static boolean config(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        return false;
    }

    public static void initSdk() {
    }

    public static boolean isInit() {
        return false;
    }

    public static void clearCache() {
    }

    public static void logout() {
    }

    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup container) {
        return new ServiceMessageFragment();
    }
}
