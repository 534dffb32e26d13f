/*
 * Converts a practice subject's list of practice sources to and from one JSON string, using
 * GsonUtil.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.h2.model.PracticeSubject;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PracticeSourceConverter {
    public static String toJson(List<PracticeSubject.PracticeSource> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<PracticeSubject.PracticeSource> parsePracticeSources(String value) {
        // Null or empty text yields a new mutable empty list, so a null list written as null reads
        // back as empty.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<PracticeSubject.PracticeSource>>() {
        }.getType());
    }
}
