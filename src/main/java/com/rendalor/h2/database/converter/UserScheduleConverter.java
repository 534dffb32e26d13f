/*
 * Converts a schedule's session list and its in-progress record to and from JSON, using GsonUtil.
 * The list reader gives an empty list and the object reader gives a default object, so neither
 * returns null on empty input.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.h2.model.UserScheduleData;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON converter for UserScheduleData fields
 * Handles: List<UserScheduleSession>, UnderWay
 */
public class UserScheduleConverter {

    public static String toJsonSessions(List<UserScheduleData.UserScheduleSession> value) {
        // Null stays null. parseUserSessions maps it back to an empty list.
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<UserScheduleData.UserScheduleSession> parseUserSessions(String value) {
        // Null or empty text yields a new mutable empty list.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<UserScheduleData.UserScheduleSession>>() {
        }.getType());
    }

    public static String toJsonUnderWay(UserScheduleData.UnderWay value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static UserScheduleData.UnderWay parseUnderWay(String value) {
        // Empty input yields a default-constructed UnderWay, so a null value saved earlier reads
        // back as an object with default fields, not null.
        if (TextUtils.isEmpty(value)) return new UserScheduleData.UnderWay();
        return GsonUtil.parseJson(value, UserScheduleData.UnderWay.class);
    }
}
