package com.rendalor.cn.module.paysvip;

import com.rendalor.cn.model.bean.UserTypeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The anonymous subclass keeps the generic type List<UserTypeInfo> at runtime so Gson can parse
 * the list.
 */
final class PayInfoActivity$6 extends TypeToken<List<UserTypeInfo>> {
    final PayInfoActivity activity;

    PayInfoActivity$6(PayInfoActivity activity) {
        this.activity = activity;
    }
}
