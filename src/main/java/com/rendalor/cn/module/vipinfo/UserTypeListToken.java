/*
 * Gson TypeToken subclass that keeps the List<UserTypeInfo> type argument at runtime, so JSON can
 * be parsed into that list.
 */
package com.rendalor.cn.module.vipinfo;

import com.rendalor.cn.model.bean.UserTypeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class UserTypeListToken extends TypeToken<List<UserTypeInfo>> {
    final VipInfoActivity activity;

    UserTypeListToken(VipInfoActivity activity) {
        this.activity = activity;
    }
}
