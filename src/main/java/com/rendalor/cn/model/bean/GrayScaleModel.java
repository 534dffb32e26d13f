/*
 * Describes a gray-release update (version, notes, install flag, download URL) and persists it. It
 * saves and loads the single cached instance through CacheStore, keyed by this class's name.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.utils.CacheStore;

import java.io.Serializable;

/**
 * 灰度发布实体
 */
public class GrayScaleModel implements Serializable {
    public String id;
    public String version;  //最新版本号
    public String desc;     //更新说明
    /**
     * Per the existing note, 1 means installable and 0 means not.
     */
    public int can_install; //是否可以安装 1-可安装 0-不可安装
    public String download_url; //灰度发布包下载路径
    public int points;


    /**
     * An update counts as available only when version is non-empty; null or "" means none.
     */
    public boolean available() {
        return !TextUtils.isEmpty(version);
    }

    /**
     * Overwrites the one cached entry, since the key is always this class's fully qualified name.
     */
    public static void save(GrayScaleModel grayScaleModel) {
        CacheStore.getInstance().putValue(GrayScaleModel.class.getName(), grayScaleModel);
    }

    /**
     * Reads back whatever save stored under the same key, cast to GrayScaleModel.
     */
    public static GrayScaleModel get() {
        return (GrayScaleModel) CacheStore.getInstance().getValue(GrayScaleModel.class.getName(), GrayScaleModel.class);
    }
}
