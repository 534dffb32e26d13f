/*
 * Converts a list of music tracks from an album into one JSON string and parses it back, using
 * GsonUtil both ways.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.MusicAlbum;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicConverter {
    public static String toJson(List<MusicAlbum.Music> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<MusicAlbum.Music> parseMusic(String value) {
        // Null or empty text yields a new mutable empty list, so null written by toJson comes back
        // as an empty list.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<MusicAlbum.Music>>() {
        }.getType());
    }
}
