/*
 * JSON converters for user fields: a list of user types and two maps keyed by integer. Each uses a
 * new Gson instance per call. Null is written as null. On read, null or empty text becomes an
 * immutable empty list or a new mutable empty map.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON converter for User fields
 * Handles: List<UserTypeInfo>, Map<Integer, Account>, Map<Integer, BindWechatOrPhone>
 */
public class UserConverter {

    // ===================== List<UserTypeInfo> =====================

    public static String toJsonUserTypes(List<UserTypeInfo> value) {
        // Null stays null. parseUserTypes then reads it back as an empty list.
        return value == null ? null : new Gson().toJson(value);
    }

    public static List<UserTypeInfo> parseUserTypes(String value) {
        // Collections.emptyList() is immutable, so calling add on this result throws, unlike the
        // ArrayList returned by the other converters. Parsed JSON goes through Gson instead.
        if (TextUtils.isEmpty(value)) return Collections.emptyList();
        Type type = new TypeToken<List<UserTypeInfo>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    // ===================== Map<Integer, Account> =====================

    public static String toJsonAccounts(Map<Integer, User.Account> value) {
        // Gson writes integer map keys as JSON strings, so a map holding key 1 is stored as
        // {"1":{...}}.
        return value == null ? null : new Gson().toJson(value);
    }

    public static Map<Integer, User.Account> parseAccounts(String value) {
        if (TextUtils.isEmpty(value)) return new HashMap<>();
        Type type = new TypeToken<Map<Integer, User.Account>>() {
        }.getType();
        // The Integer key type in the TypeToken makes Gson turn the string keys back into
        // integers. For example, "1" is read back as the key 1.
        return new Gson().fromJson(value, type);
    }

    // ===================== Map<Integer, BindWechatOrPhone> =====================

    public static String toJsonBindings(Map<Integer, User.BindWechatOrPhone> value) {
        return value == null ? null : new Gson().toJson(value);
    }

    public static Map<Integer, User.BindWechatOrPhone> parseBindings(String value) {
        // A new mutable HashMap is returned for null or empty text.
        if (TextUtils.isEmpty(value)) return new HashMap<>();
        Type type = new TypeToken<Map<Integer, User.BindWechatOrPhone>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }
}
