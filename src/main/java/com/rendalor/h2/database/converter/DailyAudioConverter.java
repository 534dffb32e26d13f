/*
 * Turns a list of daily audio items into a single JSON string and back again, one string per list.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.h2.model.DailyAudio;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyAudioConverter {
    public static String toJson(List<DailyAudio> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<DailyAudio> parseDailyAudios(String value) {
        // Null or empty input gives a fresh mutable empty list, so callers never get null for a
        // missing value.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<DailyAudio>>() {
        }.getType());
    }
}
