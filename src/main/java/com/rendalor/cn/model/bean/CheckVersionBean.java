/*
 * Describes an app update offered by the server and decides whether to offer it. The version
 * checks split both versions on dots and compare numeric segments against
 * CommonUtil.getAppVersionName(). isAvailable builds on the instance check and adds the force and
 * prompt rules, using a per-version counter kept through PersistenceUtils. The bean itself is
 * cached through CacheStore under one fixed key.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.PersistenceUtils;

import java.io.Serializable;

public class CheckVersionBean implements Serializable {
    private static final String VERSION_UPDATE = "version_update";
    //force:1,强更,2选更
    public String title, desc, version, link;
    /**
     * window_prompt_status : 1
     * 强制更新时直接弹出升级框无关此字段
     * 选更时：
     * 值为1(弹出升级框)、2(未弹出升级框)、3(无网络，可视作未弹出)，
     * 根据规则，在这个3种状态上衍生展现结果。
     */
    public int window_prompt_status;
    public int force;

    /**
     * 初始化时的回调
     * 强更一直显示，选更一直显示一次
     */
    public boolean isNeedUpdate() {
        String localVersion = CommonUtil.getAppVersionName();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        if (version.equals(localVersion)) {
            return false;
        }
        // Compares segment by segment up to the shorter length. Server 1.10 against local 1.9
        // gives 1=1, then 10>9, so true. Server 1.2.3 against local 1.2 ties on both shared
        // segments and wins by length. If either version lacks a dot, the method falls through to
        // false.
        if (version.contains(".") && localVersion.contains(".")) {
            String[] netV = version.split("\\.");
            String[] localV = localVersion.split("\\.");
            int min = localV.length >= netV.length ? netV.length : localV.length;
            for (int i = 0; i < min; i++) {
                if (CommonUtil.parseIntSafe(netV[i]) < CommonUtil.parseIntSafe(localV[i])) {
                    return false;
                } else if (CommonUtil.parseIntSafe(netV[i]) > CommonUtil.parseIntSafe(localV[i])) {
                    return true;
                }
            }
            if (netV.length > localV.length) {//v1.2>v1
                return true;
            }
        }
        return false;
    }

    /**
     * 设置界面进行手动检测
     * 强更一直显示，选更点击一次显示一次
     */
    public static boolean isNeedUpdate(String v) {
        String localVersion = CommonUtil.getAppVersionName();
        if (TextUtils.isEmpty(v)) {
            return false;
        }
        if (v.equals(localVersion)) {
            return false;
        }
        // Same comparison as the instance method, but on a version string passed in by the caller.
        if (v.contains(".") && localVersion.contains(".")) {
            String[] netV = v.split("\\.");
            String[] localV = localVersion.split("\\.");
            int min = localV.length >= netV.length ? netV.length : localV.length;
            for (int i = 0; i < min; i++) {
                if (CommonUtil.parseIntSafe(netV[i]) < CommonUtil.parseIntSafe(localV[i])) {
                    return false;
                } else if (CommonUtil.parseIntSafe(netV[i]) > CommonUtil.parseIntSafe(localV[i])) {
                    return true;
                }
            }
            if (netV.length > localV.length) {//v1.2.3>v1.2
                return true;
            }
        }
        return false;
    }

    /**
     * 灰度升级逻辑
     */
    public static boolean isGrayUpdate(String v) {
        String localVersion = CommonUtil.getAppVersionName();
        if (TextUtils.isEmpty(v)) {
            return false;
        }
        if (v.equals(localVersion)) {
            return false;
        }
        if (v.contains(".") && localVersion.contains(".")) {
            String[] netV = v.split("\\.");
            String[] localV = localVersion.split("\\.");
            if (netV.length > 3 && localV.length > 3 &&
                    netV[0].equals(localV[0]) && netV[1].equals(localV[1]) &&
                    netV[2].equals(localV[2])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要弹窗，逻辑控制，实时运算
     */
    public boolean isAvailable() {
        if (!isNeedUpdate()) {
            return false;
        }
        if (force == 1) {//强更
            return true;
        }
        if (force == 2) {//选更
            // An optional update is counted only when the server marks the prompt status as 1.
            // Statuses 2 and 3 return false without touching the counter.
            if (window_prompt_status != 1) {
                return false;
            }
            // The stored count starts at 1 and rises by one per call, and odd counts show the
            // dialog. So counts 1, 3 and 5 prompt, while 2, 4 and 6 do not. From 7 onward nothing
            // is written and false is returned, giving at most three prompts per version string.
            int dialogTimes = PersistenceUtils.getInt3("show_version_update_dialog_times" + version, 1);
            if (dialogTimes >= 7) {
                return false;
            }
            boolean newAdd = dialogTimes % 2 == 1;//第奇数次获取弹窗
            dialogTimes++;
            PersistenceUtils.putInt("show_version_update_dialog_times" + version, dialogTimes);
            return newAdd && window_prompt_status == 1;
        }
        return false;
    }

    public static CheckVersionBean getAppUpdate() {
        return (CheckVersionBean) CacheStore.getInstance().getValue(VERSION_UPDATE, CheckVersionBean.class);
    }

    public static void saveAppUpdate(CheckVersionBean upgrade) {
        CacheStore.getInstance().putValue(VERSION_UPDATE, upgrade);
    }
}
