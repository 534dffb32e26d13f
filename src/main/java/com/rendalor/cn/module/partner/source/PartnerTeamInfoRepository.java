/*
 * Implements PartnerTeamInfoSource with four network calls that share one pattern: build a task
 * around a listener, queue it on ProjTaskHandler, and turn the reply into Callback calls. Each
 * listener ignores an empty or null reply, treats status 1 as success and passes error_code and
 * error_desc to onFail otherwise, while parse exceptions and connection errors both reach onError.
 * Replies are read with Gson into ResultInfo of the expected type; getPartnerTeamInfo first reads
 * status and the error fields with org.json and only then parses with Gson.
 */
package com.rendalor.cn.module.partner.source;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.ResultStringBean;
import com.rendalor.cn.model.bean.UpdateTeamInfo;
import com.rendalor.cn.netrequest.CreatePartnerRoleTask;
import com.rendalor.cn.netrequest.GetPartnerInfoTask;
import com.rendalor.cn.netrequest.JoinPartnerApplyTask;
import com.rendalor.cn.netrequest.UpdatePartnerTeamInfoTask;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class PartnerTeamInfoRepository implements PartnerTeamInfoSource {
    @Override
    public void getPartnerTeamInfo(String activityId, Callback<Partner> callback) {
        GetPartnerInfoTask task = new GetPartnerInfoTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long responseTimestamp) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The reply is parsed twice: this JSONObject supplies the status and, on
                        // failure, the error fields, while Gson below builds the typed list.
                        JSONObject mResponseJSONObject = new JSONObject(response);
                        int status = mResponseJSONObject.getInt("status");
                        if (status == 1) {
                            ResultInfo<List<Partner>> result = (ResultInfo<List<Partner>>) GsonUtil.parseJsonWithGson(response,
                                    new TypeToken<ResultInfo<List<Partner>>>() {
                                    }.getType());
                            if (result.status == 1) {
                                // Only the first team of the list is passed on; an empty list
                                // makes get(0) throw and a missing result a NullPointerException,
                                // both caught and sent to onError.
                                callback.onSuccess(result.result.get(0));
                            }
                        }else {
                            // getInt and getString throw if error_code or error_desc is absent,
                            // turning the failure into onError.
                            callback.onFail(mResponseJSONObject.getInt("error_code"), mResponseJSONObject.getString("error_desc"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception exception) {
                // A connection error skips all parsing and goes straight to onError, the same
                // method a malformed reply reaches.
                callback.onError(exception);
            }
        }, activityId);
        // Queueing hands the task to the handler; the callback is only invoked from the listener
        // above.
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    public void updatePartnerTeamInfo(LinkedHashMap<String, String> hashMap, Callback<UpdateTeamInfo> callback) {
        // The caller's map is sent as given; unlike createPartner in PartnerRepository, no
        // session, time or sign entries are added here.
        UpdatePartnerTeamInfoTask task=new UpdatePartnerTeamInfoTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long responseTimestamp) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The anonymous TypeToken subclass keeps ResultInfo<UpdateTeamInfo> as the
                        // runtime type so Gson can build the nested result object.
                        ResultInfo<UpdateTeamInfo> result = (ResultInfo<UpdateTeamInfo>) GsonUtil.parseJsonWithGson(response,
                                new TypeToken<ResultInfo<UpdateTeamInfo>>() {
                                }.getType());
                        if (result.status == 1) {
                            callback.onSuccess(result.result);
                        } else {
                            callback.onFail(result.error_code, result.error_desc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception exception) {
                callback.onError(exception);
            }
        },hashMap);
       ProjTaskHandler.getInstance().addTask(task);

    }

    @Override
    public void getPartnerRoleInfo(Callback<CreatePartnerRoleBean> callback) {
        // The task is built from the listener alone, so this request carries no arguments from the
        // caller.
        CreatePartnerRoleTask task = new CreatePartnerRoleTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long responseTimestamp) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        ResultInfo<CreatePartnerRoleBean> result = (ResultInfo<CreatePartnerRoleBean>) GsonUtil.parseJsonWithGson(response,
                                new TypeToken<ResultInfo<CreatePartnerRoleBean>>() {
                                }.getType());
                        if (result.status == 1) {
                            callback.onSuccess(result.result);
                        } else {
                            callback.onFail(result.error_code, result.error_desc);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e);

                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception exception) {
                callback.onError(exception);
            }
        });

        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    public void joinPartnerApply(String teamId, String activityId, String applyContent, Callback<ResultStringBean> callback) {
        // The three strings go to the task unchanged, in the order team, activity, then apply
        // content.
        JoinPartnerApplyTask task = new JoinPartnerApplyTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long responseTimestamp) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        ResultInfo<ResultStringBean> result = (ResultInfo<ResultStringBean>) GsonUtil.parseJsonWithGson(response,
                                new TypeToken<ResultInfo<ResultStringBean>>() {
                                }.getType());
                        if (result.status == 1) {
                            callback.onSuccess(result.result);
                        } else {
                            callback.onFail(result.error_code, result.error_desc);
                        }

                    } catch (Exception e) {
                        // This catch reports the exception to onError without printing its stack
                        // trace, unlike the other three methods.
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception exception) {
                callback.onError(exception);
            }
        },teamId,activityId,applyContent);
        ProjTaskHandler.getInstance().addTask(task);
    }
}
