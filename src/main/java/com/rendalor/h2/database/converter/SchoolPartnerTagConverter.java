/*
 * Stores a list of school partner tags as one JSON string and parses it back, using GsonUtil.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.SchoolSession;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolPartnerTagConverter {

    public static String toJson(List<SchoolSession.SchoolPartnerTag> value) {
        // Null is written as an empty string, not null. parseSchoolPartnerTags reads that back as
        // an empty list.
        return value == null ? "" : GsonUtil.toJson(value);
    }

    public static List<SchoolSession.SchoolPartnerTag> parseSchoolPartnerTags(String value) {
        // Returns a new mutable empty list for null or empty text.
        return TextUtils.isEmpty(value) ? new ArrayList<>() : GsonUtil.parseJson(value, new TypeToken<List<SchoolSession.SchoolPartnerTag>>() {
        }.getType());
    }

}
