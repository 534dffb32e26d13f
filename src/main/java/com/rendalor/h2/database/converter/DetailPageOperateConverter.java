/*
 * Saves one detail-page operate bean as JSON and restores it. Unlike most converters here, its
 * methods are instance methods.
 */
package com.rendalor.h2.database.converter;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.DetailPageOperateBean;
import com.evvavo.http.utils.GsonUtil;

/**
 * 详情页面运营位的数据库转换器
 */
public class DetailPageOperateConverter {

    public String toJson(DetailPageOperateBean bean) {
        // Null is written as an empty string, and parseDetailPageOperate maps empty text back to
        // null, so a null bean survives the round trip.
        if (bean == null) return "";
        return GsonUtil.toJson(bean);
    }

    public DetailPageOperateBean parseDetailPageOperate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return GsonUtil.parseJson(value, DetailPageOperateBean.class);
        }
    }
}
