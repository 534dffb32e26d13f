/*
 * Pairs of to-JSON and parse methods for string arrays, string lists and a single LinkModel. Each
 * pair shares one JSON layout through GsonUtil.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.LinkModel;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON converter for various field types
 * Handles: String[], List<String>, LinkModel
 */
public class MiscJsonConverter {

    // ===================== String[] =====================

    public static String toJsonStringArray(String[] value) {
        // Null stays null here, and parseStringArray then maps null back to an empty array rather
        // than null.
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static String[] parseStringArray(String value) {
        // A zero-length array is returned for null or empty text, so callers can loop over the
        // result without a null check.
        if (TextUtils.isEmpty(value)) return new String[0];
        return GsonUtil.parseJson(value, new TypeToken<String[]>() {
        }.getType());
    }

    // ===================== List<String> =====================

    public static String toJsonStringList(List<String> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<String> parseStringList(String value) {
        // Same empty rule as the array form, but it returns a new mutable ArrayList.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<String>>() {
        }.getType());
    }

    // ===================== LinkModel =====================

    public static String toJsonLink(LinkModel value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static LinkModel parseLink(String value) {
        // There is no empty check in this parse method, so null or empty input is handled entirely
        // by GsonUtil.parseJson.
        return GsonUtil.parseJson(value, LinkModel.class);
    }
}
