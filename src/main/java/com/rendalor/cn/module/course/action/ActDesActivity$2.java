/*
 * Handles the reply of a points request: it parses the JSON body, adds the awarded points to
 * UserManager's total and shows a toast on the activity. Failures and subscription events are
 * ignored.
 */
package com.rendalor.cn.module.course.action;

import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

@NBSInstrumented
final class ActDesActivity$2 extends HttpCallback {
    final ActDesActivity this$0;

    ActDesActivity$2(ActDesActivity actDesActivity) {
        this.this$0 = actDesActivity;
    }

    @Override
    public final void onSuccess(Object str) {
        try {
            JSONObject jSONObject = NBSJSONObjectInstrumentation.init((String) str);
            // Two checks must pass: the outer object needs integer status 1, and its "result"
            // string, parsed again as JSON, needs status "success".
            if (jSONObject != null && jSONObject.optInt("status") == 1) {
                JSONObject jSONObjectResult = NBSJSONObjectInstrumentation.init(jSONObject.optString("result"));
                String optString = jSONObject.optString("error_desc");
                if (jSONObjectResult.optString("status").equals("success")) {
                    int optInt = jSONObjectResult.optInt("points");
                    UserManager.getInstance();
                    UserManager.getInstance();
                    // With 100 stored and points 5, the new total is 105 and the toast shows "+5".
                    UserManager.setPoints(UserManager.getPoints() + optInt);
                    if (optInt > 0) {
                        CommonUtils.showPointsToast(this.this$0, optString, "+" + optInt);
                    } else {
                        // Zero or negative points still change the total but show only the
                        // error_desc text.
                        CommonUtils.showToast(this.this$0, optString);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a reply that is not a String, is printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFail(ApiException apiException) {
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable disposable) {
    }
}
