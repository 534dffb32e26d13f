/*
 * Callback for the province/city lookup request. On success it clears the address text and parses
 * the response. When the activity's city or area post code is longer than five digits, it stores
 * the returned province and city ids and shows the address text that addressHelper builds with "-"
 * separators. Loading is shown on subscribe and hidden on both success and failure, and a failure
 * also clears the address text.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.rendalor.cn.components.http.HttpCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvavo.http.exception.ApiException;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

//获取省市信息的回调
@NBSInstrumented
final class YogaSchoolUserInfoActivity$3 extends HttpCallback {
    final YogaSchoolUserInfoActivity activity;

    YogaSchoolUserInfoActivity$3(YogaSchoolUserInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        String msg = (String) result;
        activity.showLoading(false);
        // The address text is cleared first, so it stays empty whenever the response is unusable
        // or the post codes are too short.
        if (activity.addressView != null) {
            activity.addressView.setText("");
        }
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(msg);
            if (json != null) {
                //省份id
                String provinceId = json.optString("province");
                // Both codes are turned into decimal strings, and the ids are stored only if one
                // of them is longer than five characters. For example, 110100 passes and 1101 does
                // not.
                String cityPostCode = activity.cityPostCode + "";
                String directly = activity.areaPostCode + "";
                if (cityPostCode.length() > 5 || directly.length() > 5) {
                    //城市id
                    String cityId = json.optString("city");
                    activity.provinceId = provinceId;
                    activity.cityId = cityId;
                    if (activity.addressView != null) {
                        // areaId is not set from this response, so the text is built from the new
                        // province and city ids plus whatever areaId the activity already held.
                        String provincePicker = activity.addressHelper.getAddressText(activity.provinceId, activity
                                .cityId, activity.areaId, "-");
                        activity.addressView.setText(provincePicker);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFail(ApiException e) {
        activity.showLoading(false);
        // On failure the address is left blank, and the stored ids are not touched.
        if (activity.addressView != null) {
            activity.addressView.setText("");
        }
    }

    @Override
    public final void doOnSubscribe(Disposable disposable) {
        activity.showLoading(true);
    }
}
