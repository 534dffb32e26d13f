package com.rendalor.cn;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rendalor.h2.util.AppInitializer;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

/**
 * 应用入口：保存全局上下文，持有 Volley 请求队列
 */
public class Yoga extends Application {
    private static final String TAG = Yoga.class.getSimpleName();

    private static Yoga instance;

    /** 计划资源包正在解压时为 true，避免重复解压 */
    public static boolean isZiping = false;

    private RequestQueue mRequestQueue;

    private String default_board_id = "";

    /** 分享和打开的小程序版本：0 正式版，1 开发版，2 体验版 */
    private int miniProgramType = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        YogaApp.yoga = this;
        YogaApp.context = getApplicationContext();
        // Consent given on an earlier launch: start the SDKs now (a first launch does it on consent).
        if (PrivacyApiTransform.agreePrivacyPolicy()) {
            AppInitializer.init();
        }
    }

    public static Yoga getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /** 发帖时默认的话题板块 */
    public String getDefault_board_id() {
        return default_board_id;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    /** 神策上报之后的回调，记录事件名和属性 */
    public void onTrackEvent(String event, String properties) {
        Log.d(TAG, "track " + event + " " + properties);
    }
}
