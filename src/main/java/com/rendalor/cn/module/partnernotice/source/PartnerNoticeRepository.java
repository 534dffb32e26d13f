/*
 * Turns the two partner notice requests into network tasks, queues them on the shared
 * ProjTaskHandler and reports each reply through the caller's callback. Each listener parses the
 * JSON body into a ResultInfo with Gson. It calls onSuccess with result when status is 1 and calls
 * onFail with the server's error code and description otherwise, while parse failures and
 * connection errors go to onError. Both methods return as soon as the task is queued, so the
 * callbacks arrive later.
 */
package com.rendalor.cn.module.partnernotice.source;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.module.partner.source.PartnerTeamInfoSource;
import com.rendalor.cn.netrequest.GetPartnerNoticeTask;
import com.rendalor.cn.netrequest.PartnerApplyTask;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.lang.reflect.Type;
import java.util.List;

public class PartnerNoticeRepository implements PartnerNoticeSource {

    @Override
    public void getPartnerNotice(String pageType, int page, final Callback<List<PartnerApplyNotice>> callback) {
        GetPartnerNoticeTask partnerTeamInfoTask = new GetPartnerNoticeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask protocolTask, String json, long time) {
                // An empty or null body triggers no callback at all, so the caller hears nothing
                // back for that request.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // The anonymous TypeToken subclass keeps the full generic type at run
                        // time, which Gson needs in order to build the nested list.
                        Type type = new TypeToken<ResultInfo<List<PartnerApplyNotice>>>() {
                        }.getType();
                        ResultInfo<List<PartnerApplyNotice>> response = (ResultInfo<List<PartnerApplyNotice>>) GsonUtil.parseJsonWithGson(json, type);
                        // For example, a body with status 1 yields onSuccess(result), while status
                        // 0 with error_code and error_desc yields onFail with those two fields.
                        if (response.status == 1) {
                            callback.onSuccess(response.result);
                        } else {
                            callback.onFail(response.error_code, response.error_desc);
                        }
                    } catch (Exception e) {
                        // The try block also covers the callback calls above, so an exception
                        // thrown inside onSuccess or onFail is reported again as onError.
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask protocolTask, Exception e) {
                callback.onError(e);
            }

        }, pageType, page);
        // Only the task is queued here; the request runs when ProjTaskHandler executes it.
        ProjTaskHandler.getInstance().addTask(partnerTeamInfoTask);
    }

    @Override
    public void applyPartner(String userId, String applyType, String applyContent, final PartnerTeamInfoSource.Callback<ApplyPartnerBean> callback) {
        // Parses and dispatches the reply the same way as getPartnerNotice, with
        // ResultInfo<ApplyPartnerBean> as the target type.
        PartnerApplyTask partnerApplyTask = new PartnerApplyTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask protocolTask, String json, long time) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Type type = new TypeToken<ResultInfo<ApplyPartnerBean>>() {
                        }.getType();
                        ResultInfo<ApplyPartnerBean> response = (ResultInfo<ApplyPartnerBean>) GsonUtil.parseJsonWithGson(json, type);
                        if (response.status == 1) {
                            callback.onSuccess(response.result);
                        } else {
                            callback.onFail(response.error_code, response.error_desc);
                        }
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask protocolTask, Exception e) {
                callback.onError(e);
            }

        }, userId, applyType, applyContent);
        ProjTaskHandler.getInstance().addTask(partnerApplyTask);

    }
}
