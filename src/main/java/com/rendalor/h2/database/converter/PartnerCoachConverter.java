/*
 * Paired JSON writers and readers for a partner-recruit bean, a coach record, a list of plan
 * details and a list of lists of plan details. Single objects and lists follow different empty
 * rules: single objects round-trip null to null, while lists turn null into an empty list on read.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.CoachInfo;
import com.rendalor.cn.model.bean.PartnerRecruitBean;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON converter for Partner Coach fields
 * Handles: PartnerRecruitBean, CoachInfo, List<YogaPlanDetailData>, List<List<YogaPlanDetailData>>
 */
public class PartnerCoachConverter {

    public static String toJsonPartnerRecruit(PartnerRecruitBean value) {
        // A null bean is written as null. On read, parsePartnerRecruit turns null or empty text
        // back into null.
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static PartnerRecruitBean parsePartnerRecruit(String value) {
        // Returns null rather than a default object for null or empty text, so callers must check
        // the result.
        if (TextUtils.isEmpty(value)) return null;
        return GsonUtil.parseJson(value, PartnerRecruitBean.class);
    }

    public static String toJsonCoach(CoachInfo value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static CoachInfo parseCoach(String value) {
        // Same rule as parsePartnerRecruit: null or empty text gives null, not an empty CoachInfo.
        if (TextUtils.isEmpty(value)) return null;
        return GsonUtil.parseJson(value, CoachInfo.class);
    }

    public static String toJsonPlanDetails(List<YogaPlanDetailData> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<YogaPlanDetailData> parsePlanDetails(String value) {
        // Unlike the single-object readers above, an empty value gives a new mutable empty list,
        // not null.
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return GsonUtil.parseJson(value, new TypeToken<List<YogaPlanDetailData>>() {
        }.getType());
    }

    /**
     * Writes the nested lists as a JSON array of arrays, for example [[a,b],[c]] for two groups
     * holding two plans and one plan.
     */
    public static String toJsonPlanDetailLists(List<List<YogaPlanDetailData>> value) {
        return value == null ? null : GsonUtil.toJson(value);
    }

    public static List<List<YogaPlanDetailData>> parsePlanDetailLists(String value) {
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        // The full nested type is passed, so both the outer and the inner lists come back typed as
        // YogaPlanDetailData lists. An empty value gives an empty outer list.
        return GsonUtil.parseJson(value, new TypeToken<List<List<YogaPlanDetailData>>>() {
        }.getType());
    }
}
