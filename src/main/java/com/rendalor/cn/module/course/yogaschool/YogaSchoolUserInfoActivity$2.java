/*
 * Callback for the request that submits the user's details to subscribe to a plan. doOnSubscribe
 * shows loading, and onFail hides it and toasts the error message. onSuccess hides loading and
 * then acts on the activity's subscribeType. Type 0 toasts success and finishes with RESULT_OK.
 * Type 1 returns the entered name, phone, WeChat id, region ids and address details, plus
 * member_id from the response JSON, in the result intent. Any other type only hides loading.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvavo.http.exception.ApiException;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * 提交用户信息订阅计划的回调
 */
@NBSInstrumented
final class YogaSchoolUserInfoActivity$2 extends HttpCallback {
    final YogaSchoolUserInfoActivity activity;

    YogaSchoolUserInfoActivity$2(YogaSchoolUserInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // This cast sits outside the try, so a result that is not a String is not caught by the
        // catch below.
        String data = (String) result;
        try {
            activity.showLoading(false);
            if (activity.subscribeType == 0) {
                CommonUtils.showToast(activity, R.string.cn_yoga_school_subscripe_success_text);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (activity.subscribeType == 1) {
                // If any of these four views is null, finish still runs but no result intent is
                // set on this path.
                if (activity.nameInput != null && activity.phoneInput != null && activity.weixinInput != null &&
                        activity.addressView != null) {
                    Intent intent = new Intent();
                    intent.putExtra("user_name", activity.nameInput.getText
                            ().toString().trim());
                    intent.putExtra("user_phone", activity.phoneInput.getText
                            ().toString().trim());
                    intent.putExtra("user_weixin", activity.weixinInput.getText
                            ().toString().trim());
                    intent.putExtra("user_province_id", activity
                            .provinceId);
                    intent.putExtra("user_city_id", activity.cityId);
                    intent.putExtra("user_area_id", activity.areaId);
                    // If the response fails to parse, control jumps to the catch, which skips both
                    // setResult and finish. The screen then stays open with loading already
                    // hidden.
                    JSONObject dataObject = NBSJSONObjectInstrumentation.init(data);
                    intent.putExtra("session_member_id", dataObject
                            .optString("member_id"));
                    intent.putExtra("user_address_details", activity
                            .addressDetailInput.getText().toString().trim());
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFail(ApiException e) {
        activity.showLoading(false);
        CommonUtils.showToast(activity, e.getMessage());
    }

    @Override
    public final void doOnSubscribe(Disposable disposable) {
        activity.showLoading(true);
    }
}
