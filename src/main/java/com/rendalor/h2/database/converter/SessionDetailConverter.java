/*
 * Paired JSON writers and readers for the detail fields of a session: intensities, equipment,
 * link, permission, actions and gist descriptions. Every writer turns null into null. Each reader
 * turns null or empty text into a non-null default: an empty list for list fields, or a newly
 * built object for LinkModel and Permission. As a result, a field saved as null never reads back
 * as null.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.h2.model.Action;
import com.rendalor.h2.model.GistDesc;
import com.rendalor.h2.model.Permission;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON converter for Session detail fields
 * Handles: List<Intensity>, List<EquipmentBean>, LinkModel, Permission, List<Action>, List<GistDesc>
 */
public class SessionDetailConverter {

    // ===================== List<Intensity> =====================

    public static String toJsonIntensities(List<Session.Intensity> value) {
        // Null is kept as null. parseIntensities then maps it to an empty list.
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<Session.Intensity> parseIntensities(String value) {
        // A new mutable ArrayList is returned for null or empty text, so callers can add to it.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<Session.Intensity>>() {
        }.getType());
    }

    // ===================== List<EquipmentBean> =====================

    public static String toJsonEquipment(List<EquipmentBean> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<EquipmentBean> parseEquipment(String value) {
        // Same empty rule as parseIntensities.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<EquipmentBean>>() {
        }.getType());
    }

    // ===================== LinkModel =====================

    public static String toJsonLink(LinkModel value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static LinkModel parseLink(String value) {
        // Unlike MiscJsonConverter.parseLink, empty input gives a default-constructed LinkModel
        // instead of going to the parser.
        if (TextUtils.isEmpty(value)) return new LinkModel();
        return GsonUtil.parseJson(value, LinkModel.class);
    }

    // ===================== Permission =====================

    public static String toJsonPermission(Permission value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static Permission parsePermission(String value) {
        // Null or empty text yields a default-constructed Permission, so a permission saved as
        // null comes back as an object with default field values.
        if (TextUtils.isEmpty(value)) return new Permission();
        return GsonUtil.parseJson(value, Permission.class);
    }

    // ===================== List<Action> =====================

    public static String toJsonActions(List<Action> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<Action> parseActions(String value) {
        // Same empty rule as the other list readers here: a new mutable empty list.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<Action>>() {
        }.getType());
    }

    // ===================== List<GistDesc> =====================

    public static String toJsonGistDescs(List<GistDesc> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<GistDesc> parseGistDescs(String value) {
        // Same empty rule as the other list readers here.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<GistDesc>>() {
        }.getType());
    }
}
