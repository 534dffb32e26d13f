/*
 * Implements PartnerDataSource by wrapping each request in a network task whose listener turns the
 * JSON reply into Callback calls, then queueing that task on ProjTaskHandler. Callbacks are only
 * invoked from the listener, never from the methods themselves. A reply status of 1 means success,
 * any other status goes to onFail, and exceptions go to onError. getPlanListData also stores the
 * plans it lists in partnerPlans, which getPartnerPlans exposes.
 */
package com.rendalor.cn.module.partner.source;

import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.netrequest.CreatePartnerTask;
import com.rendalor.cn.netrequest.GetAllCategoryPracticeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PartnerRepository implements PartnerDataSource{

    private String imgPath="";
    // The plans of the last getPlanListData answer, in the order of its three lists.
    private ArrayList<YogaPlanData> partnerPlans = new ArrayList<>();

    /**
     * Returns the field itself, not a copy; getPlanListData swaps in a new list on each successful
     * load, so a reference taken earlier keeps the older plans.
     */
    public ArrayList<YogaPlanData> getPartnerPlans() {
        return partnerPlans;
    }

    @Override
    public void createPartner(LinkedHashMap<String, String> hashMap, Callback<PartnerInfo> callback) {
        // The caller's map is changed in place, and these puts overwrite any same keys it already
        // held.
        hashMap.put("sid", MemberManager.getInstance().getSid());
        hashMap.put("uid", MemberManager.getInstance().getUid());
        hashMap.put("channels", ConstServer.CHANNELSVALUE);
        hashMap.put("type", CommonUtil.getDeviceType(Yoga.getInstance()));
        hashMap.put("version", CommonUtil.getVersionName());
        // Seconds since the epoch as text: 12345678 ms becomes "12345" because integer division
        // drops the remainder.
        hashMap.put("time", (System.currentTimeMillis() / 1000) + "");
        hashMap.put("timezone", CommonUtil.getTimeZoneText());
        // Sign is put last, so the map it is computed from already holds every other parameter.
        hashMap.put("sign", CommonUtil.post4linkedHashMap2String(hashMap));

        CreatePartnerTask task = new CreatePartnerTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long responseTimestamp) {
                // An empty or null reply falls through without calling any callback method.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The anonymous TypeToken keeps ResultInfo<PartnerInfo> as the runtime
                        // type so Gson can build the nested result; parse or cast failures reach
                        // onError.
                        ResultInfo<PartnerInfo> result = (ResultInfo<PartnerInfo>) GsonUtil.parseJsonWithGson(response,
                                new TypeToken<ResultInfo<PartnerInfo>>() {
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
        }, hashMap);
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    public void getPlanListData(Callback<HashMap<Integer, ArrayList<String>>> callback) {
        GetAllCategoryPracticeTask mGetAllCategoryPracticeTask = new GetAllCategoryPracticeTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask mProjProtocolTask, String mResponseArg1,
                                                        long mResponseArg2) {
                        // There is no empty-reply check here; an empty reply makes the JSONObject
                        // constructor throw, which reaches onError.
                        try {
                            JSONObject mResponseJSONObject = new JSONObject(mResponseArg1);
                            if (mResponseJSONObject != null) {
                                int status = mResponseJSONObject.getInt("status");
                                if (status == 1) {
                                    // A missing result gives an empty string from optString, and
                                    // parsing it throws a JSONException.
                                    JSONObject mResultJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                                    Object mObject = mResultJSONObject.opt("programList");
                                    ArrayList<YogaPlanData> mYogaPlanList = YogaPlanData.parseYogaPlanDataDatas(mObject);

                                    HashMap<Integer, ArrayList<String>> data = new HashMap<>();
                                    ArrayList<String> planList = new ArrayList<>();
                                    ArrayList<String> partnerMinDays = new ArrayList<>();
                                    ArrayList<String> partnerMaxDays = new ArrayList<>();
                                    // Replaced before the loop so it holds exactly the plans added
                                    // below, in the same order.
                                    partnerPlans = new ArrayList<>();
                                    // Index i of planList, partnerMinDays, partnerMaxDays and
                                    // partnerPlans describes one plan: a members-only plan titled
                                    // Flow with 21 sessions and a done-days maximum of 30 adds
                                    // "Flow 会员 21天", "21" and "30".
                                    for (YogaPlanData ypd : mYogaPlanList) {
                                        if (ypd.getmSeriesType() == 1) {//只取系列类型为1的计划
                                            if (ypd.getIsVip() == 1) {//是会员专属课
                                                planList.add(ypd.getTitle() + " 会员 " + ypd.getmSessionCount() + "天");
                                            } else {
                                                planList.add(ypd.getTitle() + " " + ypd.getmSessionCount() + "天");
                                            }
                                            partnerMinDays.add(ypd.getmSessionCount()+"");
                                            partnerMaxDays.add(ypd.getDone_days_max()+"");
                                            partnerPlans.add(ypd);
                                        }
                                    }
                                    // Keys 0, 1 and 2 carry labels, session counts and done-days
                                    // maxima; empty lists are still sent, so a reply with no
                                    // series-type 1 plan reaches onSuccess.
                                    data.put(0, planList);
                                    data.put(1, partnerMinDays);
                                    data.put(2, partnerMaxDays);
                                    callback.onSuccess(data);
                                } else {
                                    // getString throws if error_desc is absent, turning the
                                    // failure into onError instead of onFail.
                                    callback.onFail(mResponseJSONObject.getInt("error_code"), mResponseJSONObject.getString("error_desc"));
                                }
                            }
                        } catch (Exception mJSONException) {
                            callback.onError(mJSONException);
                        }
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask mProjProtocolTask, Exception mExceptionArg1) {
                        callback.onError(mExceptionArg1);
                    }
                }, "0");
        ProjTaskHandler.getInstance().addTask(mGetAllCategoryPracticeTask);
    }
}
