/*
 * Callback proxy that forwards to the given CallBack, with CommonCustomApiResult<String> as the
 * response type and String as the result, and keeps the activity.
 */
package com.rendalor.cn.module.course.action;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.func.CommonCustomApiResult;

final class ActDesActivity$3 extends CallBackProxy<CommonCustomApiResult<String>, String> {
    final ActDesActivity this$0;

    ActDesActivity$3(ActDesActivity actDesActivity, CallBack callBack) {
        super(callBack);
        this.this$0 = actDesActivity;
    }
}
