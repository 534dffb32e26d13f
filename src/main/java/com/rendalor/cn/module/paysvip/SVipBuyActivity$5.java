/*
 * Gson TypeToken subclass that captures the generic type List<UserTypeInfo> for deserializing JSON
 * into that list.
 */
package com.rendalor.cn.module.paysvip;

import com.rendalor.cn.model.bean.UserTypeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class SVipBuyActivity$5 extends TypeToken<List<UserTypeInfo>> {
    final SVipBuyActivity activity;

    SVipBuyActivity$5(SVipBuyActivity activity) {
        this.activity = activity;
    }
}
