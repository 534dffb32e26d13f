/*
 * Serializable snapshot of an insertion-ordered string-to-string map, tagged with a type number
 * and a millisecond timestamp. The full constructor sets all three; the empty one leaves the map
 * null and both numbers 0.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ProjectCacheBean implements Serializable {
    public LinkedHashMap<String, String> mLinkedHashMap;
    public long mCurrentSystemTimeMillis;
    //进行区分，做业务判断
    public int mProjectCacheType;

    public ProjectCacheBean() {
    }

    public ProjectCacheBean(int projectCacheType, LinkedHashMap<String, String> linkedHashMap, long currentSystemTimeMillis) {
        this.mProjectCacheType = projectCacheType;
        this.mLinkedHashMap = linkedHashMap;
        this.mCurrentSystemTimeMillis = currentSystemTimeMillis;
    }
}
