/*
 * JSON converters for topic fields. Four list types go through a new Gson instance on each call,
 * while PracticeInfo and Location go through GsonUtil. A value should be read with the reader
 * paired to the writer that stored it, because the two paths are configured separately. List
 * readers give an empty list for null or empty text, and object readers give a default-constructed
 * object.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.Location;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.TopicLink;
import com.rendalor.h2.model.TopicSubject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON converter for Topic fields
 * Handles: List<TopicSubject>, List<TopicLink>, List<FigureImage>, List<LinkModel>, PracticeInfo, Location
 */
public class TopicConverter {

    // ===================== List<TopicSubject> =====================

    public static String toJsonTopicSubjects(List<TopicSubject> value) {
        // A new default Gson is built on every call, so no state is shared between calls. Null
        // stays null instead of becoming "[]".
        return value == null ? null : new Gson().toJson(value);
    }

    public static List<TopicSubject> parseTopicSubjects(String value) {
        // Null or empty text returns a new mutable empty list before Gson is used.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic element type, so elements come back
        // as TopicSubject objects and not as generic maps.
        Type type = new TypeToken<List<TopicSubject>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    // ===================== List<TopicLink> =====================

    public static String toJsonTopicLinks(List<TopicLink> value) {
        return value == null ? null : new Gson().toJson(value);
    }

    public static List<TopicLink> parseTopicLinks(String value) {
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        Type type = new TypeToken<List<TopicLink>>() {
        }.getType();
        // Uses the same per-call Gson and TypeToken pattern as parseTopicSubjects, with TopicLink
        // as the element type.
        return new Gson().fromJson(value, type);
    }

    // ===================== List<FigureImage> =====================

    public static String toJsonFigureImages(List<Topic.FigureImage> value) {
        return value == null ? null : new Gson().toJson(value);
    }

    public static List<Topic.FigureImage> parseFigureImages(String value) {
        // Null or empty text gives an empty list, the same as the other list readers in this
        // class.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        Type type = new TypeToken<List<Topic.FigureImage>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    // ===================== List<LinkModel> =====================

    public static String toJsonLinkModels(List<LinkModel> value) {
        return value == null ? null : new Gson().toJson(value);
    }

    public static List<LinkModel> parseLinkModels(String value) {
        // Same empty rule. Elements are parsed as LinkModel through the captured list type.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        Type type = new TypeToken<List<LinkModel>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    // ===================== PracticeInfo =====================

    public static String toJsonPracticeInfo(HotTopicBean.PracticeInfo value) {
        // This pair and the Location pair use GsonUtil instead of a new Gson, unlike the list
        // pairs above.
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static HotTopicBean.PracticeInfo parsePracticeInfo(String value) {
        // Empty input gives a default-constructed PracticeInfo rather than null.
        if (TextUtils.isEmpty(value)) return new HotTopicBean.PracticeInfo();
        return GsonUtil.parseJson(value, HotTopicBean.PracticeInfo.class);
    }

    // ===================== Location =====================

    public static String toJsonLocation(Location value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static Location parseLocation(String value) {
        // Empty input gives a default-constructed Location, so callers always receive an object on
        // the empty path.
        if (TextUtils.isEmpty(value)) return new Location();
        return GsonUtil.parseJson(value, Location.class);
    }
}
