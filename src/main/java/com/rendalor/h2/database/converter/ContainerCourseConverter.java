/*
 * Stores a list of container course beans as one JSON string and reads it back, using GsonUtil in
 * both directions.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.h2.model.ContainerListBean;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ContainerCourseConverter {
    public static String toJson(List<ContainerListBean.ContainerCourseBean> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<ContainerListBean.ContainerCourseBean> parseContainerCourses(String value) {
        // Null or empty text gives a new mutable empty list, so a null list saved through toJson
        // reads back as empty, not null.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<ContainerListBean.ContainerCourseBean>>() {
        }.getType());
    }
}
