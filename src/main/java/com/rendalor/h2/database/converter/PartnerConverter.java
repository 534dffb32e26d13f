/*
 * JSON converters for a partner's tag list, source-info list and team-member list. Each writer
 * pairs with the reader below it.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTag;
import com.rendalor.cn.model.bean.PartnerTeamMemberBean;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PartnerConverter {

    public static String toJsonPartnerTags(List<PartnerTag> value) {
        // Null is written as an empty string rather than null. The matching reader turns that back
        // into an empty list.
        return value == null ? "" : GsonUtil.toJson(value);
    }

    public static List<PartnerTag> parsePartnerTags(String value) {
        // Null or empty text gives a new mutable empty list, otherwise GsonUtil parses it with the
        // full generic list type.
        return TextUtils.isEmpty(value) ? new ArrayList<>() : GsonUtil.parseJson(value, new TypeToken<List<PartnerTag>>() {
        }.getType());
    }

    public static String toJsonSourceInfos(List<Partner.SourceInfo> value) {
        // Same rule as toJsonPartnerTags: null becomes an empty string.
        return value == null ? "" : GsonUtil.toJson(value);
    }

    public static List<Partner.SourceInfo> parseSourceInfos(String value) {
        return TextUtils.isEmpty(value) ? new ArrayList<>() : GsonUtil.parseJson(value, new TypeToken<List<Partner.SourceInfo>>() {
        }.getType());
    }

    public static String toJsonTeamMembers(List<PartnerTeamMemberBean> value) {
        return value == null ? "" : GsonUtil.toJson(value);
    }

    public static List<PartnerTeamMemberBean> parseTeamMembers(String value) {
        // An empty value gives a mutable empty list, so a null list saved by toJsonTeamMembers
        // reads back as empty.
        return TextUtils.isEmpty(value) ? new ArrayList<>() : GsonUtil.parseJson(value, new TypeToken<List<PartnerTeamMemberBean>>() {
        }.getType());
    }
}
