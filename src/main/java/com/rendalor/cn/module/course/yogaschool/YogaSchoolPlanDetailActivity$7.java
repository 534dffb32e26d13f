/*
 * HttpCallback that reads a points reward reply as raw JSON text. It acts only when the top-level
 * status is 1 and result.status is "success". It then adds any positive result.points to the
 * stored user points and shows a tip on the host with error_desc as its text. Failures and
 * subscription events are ignored.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.text.TextUtils;

import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;

import org.json.JSONObject;

// 处理积分奖励的返回结果
@NBSInstrumented
class YogaSchoolPlanDetailActivity$7 extends HttpCallback {
    final YogaSchoolPlanDetailActivity activity;
    final int actionType;

    YogaSchoolPlanDetailActivity$7(YogaSchoolPlanDetailActivity activity) {
        super();
        this.activity = activity;
        // Fixed to 4, so the case 4 branch below always runs.
        this.actionType = 4;
    }

    @Override
    public void onSuccess(Object body) {
        String json = (String) body;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            if (jsonObject != null) {
                // optInt yields 0 when status is missing, and that fails the check below.
                int status = jsonObject.optInt("status");
                String errorMsg = jsonObject.optString("error_desc");
                JSONObject resultObj = jsonObject.optJSONObject("result");
                if (resultObj == null) {
                    return;
                }
                String state = resultObj.optString("status");
                // For example, {"status":1,"result":{"status":"success","points":5}} adds 5 to the
                // user's points and shows a "+5" points tip. With points 0 only a plain tip with
                // error_desc appears.
                if (status != 1 || TextUtils.isEmpty(state) || !state.equals("success")) {
                    return;
                }
                int points = resultObj.optInt("points");
                if (points > 0) {
                    UserManager.getInstance();
                    UserManager userManager = UserManager.getInstance();
                    userManager.setPoints(userManager.getPoints() + points);
                }

                switch (actionType) {
                    case 4:
                        if (points > 0) {
                            CommonUtils.showPointsTip(this.activity, errorMsg, "+" + points);
                        } else {
                            CommonUtils.showTip(this.activity, errorMsg);
                        }
                    default:
                        break;
                }
            }
        } catch (Exception exc) {
            // A parse error is only printed; no tip is shown and no points are added.
            exc.printStackTrace();
        }
    }

    @Override
    public void onFail(ApiException data) {

    }

    @Override
    public void doOnSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {

    }
}
