/*
 * Callback proxy that wraps another callback. Replies arrive as a CommonCustomApiResult of String,
 * and the wrapped callback receives the String. It also keeps a reference to the detail activity.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.func.CommonCustomApiResult;

final class YogaSchoolDetailActivity$7 extends CallBackProxy<CommonCustomApiResult<String>, String> {
    final YogaSchoolDetailActivity activity;

    YogaSchoolDetailActivity$7(YogaSchoolDetailActivity activity, CallBack callback) {
        super(callback);
        this.activity = activity;
    }
}
