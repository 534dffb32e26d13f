/*
 * CallBackProxy typed from CommonCustomApiResult<String> to String, which passes the given
 * CallBack to its base and keeps the host only as a field, adding no behavior of its own.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.func.CommonCustomApiResult;

final class YogaSchoolPlanDetailActivity$8 extends CallBackProxy<CommonCustomApiResult<String>, String> {
    final YogaSchoolPlanDetailActivity activity;

    YogaSchoolPlanDetailActivity$8(YogaSchoolPlanDetailActivity activity, CallBack callBack) {
        super(callBack);
        this.activity = activity;
    }
}
