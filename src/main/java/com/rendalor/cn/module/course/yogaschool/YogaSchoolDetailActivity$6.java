/*
 * Handles the reply to a share report by parsing the body as JSON. When the outer status is 1 and
 * the nested result reports success, it adds the awarded points to the user's coin balance and
 * shows a toast. Parsing errors are caught and only printed, and request failures are ignored.
 */
package com.rendalor.cn.module.course.yogaschool;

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
final class YogaSchoolDetailActivity$6 extends HttpCallback<String> {
    final YogaSchoolDetailActivity detailActivity;

    YogaSchoolDetailActivity$6(YogaSchoolDetailActivity detailActivity) {
        super();
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(result);
            if (object != null && object.optInt("status") == 1) {
                // The result field is itself a JSON string, so it is parsed a second time.
                JSONObject rp = NBSJSONObjectInstrumentation.init(object.optString("result"));
                if (rp.optString("status").equals("success")) {
                    int points = rp.optInt("points");
                    // The balance is updated before the sign check, so zero adds nothing and a
                    // negative value lowers it. For example, a balance of 5 coins with points 3
                    // becomes 8.
                    UserManager.getInstance().setCoins(UserManager.getInstance().getCoins() + points);
                    // A positive award shows a message that includes the amount and passes "+"
                    // plus the points as a second argument. Zero or less shows the plain message.
                    if (points > 0) {
                        CommonUtils.showToast(this.detailActivity, "分享瑜乐学院课程成功, +" + points + "瑜币!", "+" + points);
                    } else {
                        CommonUtils.showToast(this.detailActivity, "分享瑜乐学院课程成功!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFail(ApiException e) {
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
    }
}
