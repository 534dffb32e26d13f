/*
 * Starts the QAPM performance SDK with the application, a fixed key, the app version and the
 * channel, begins a scene named SCENE_ALL, and later attaches a user id. Each SDK call sits inside
 * a catch of Throwable that only prints the error.
 */
package com.rendalor.cn.qapm;

import android.app.Application;

import com.tencent.qapmsdk.QAPM;

public class YogaQapm {
    private static final String APP_KEY_ID = "YOUR_QAPM_APP_KEY";

    public static void init(Application application, String version, String channel) {
        try {
            QAPM.setProperty(201, application);
            QAPM.setProperty(101, APP_KEY_ID);
            QAPM.setProperty(105, 4);
            QAPM.setProperty(103, version);
            QAPM.setProperty(104, channel);
            //切换采集项
            QAPM.beginScene("SCENE_ALL", 511);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //设置用户id
    public static void associatedUser(String UserId) {
        try {
            QAPM.setProperty(102, UserId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
