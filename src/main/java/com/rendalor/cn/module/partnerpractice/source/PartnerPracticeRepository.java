/*
 * Sends a partner-practice history request as a PartnerPracticeHistoryTask queued on the shared
 * ProjTaskHandler, and turns the JSON reply into one Callback call. Gson parses the reply into
 * ResultInfo<PartnerPracticeHistory>. Status 1 reports the result, any other status reports
 * error_code and error_desc, and parse exceptions or connection errors report the exception.
 * Callbacks run on whichever thread the listener is called on.
 */
package com.rendalor.cn.module.partnerpractice.source;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.PartnerPracticeHistory;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.netrequest.PartnerPracticeHistoryTask;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

public class PartnerPracticeRepository implements PartnerPracticeSource{


    @Override
    public void getPracticeHistory(String team_order, String activity_id, int page, final Callback<PartnerPracticeHistory> callback) {
        PartnerPracticeHistoryTask task = new PartnerPracticeHistoryTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String responseInfo, long length) {
                // An empty or null reply calls no callback method at all, so the caller sees no
                // outcome.
                if (!TextUtils.isEmpty(responseInfo)) {
                    try {
                        ResultInfo<PartnerPracticeHistory> result = GsonUtil.parseJsonWithGson(
                                responseInfo, new TypeToken<ResultInfo<PartnerPracticeHistory>>() {
                                }.getType());

                        // Only status 1 counts as success; any other value goes to onFail.
                        if (result.status == 1) {
                            callback.onSuccess(result.result);
                        }else {
                            callback.onFail(result.error_code,result.error_desc);
                        }

                    } catch (Exception e) {
                        // Parse failures end here, and so does any exception thrown by onSuccess
                        // or onFail themselves, since they run inside the try.
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                callback.onError(e);
            }
        } , team_order,activity_id,page);
        // The request is only sent once the task is queued.
        ProjTaskHandler.getInstance().addTask(task);

    }
}
