/*
 * Implements the ability data source on the app's network task framework. Each method builds a
 * BaseNetJsonTask whose listener parses the JSON reply with Gson into a Wrapper and forwards its
 * result. The task also overrides the HTTP method and the parameter map. Each method then sets the
 * URL under the app base URL and queues the task on the shared ProjTaskHandler. Connection errors
 * go to the callback unchanged, and every call returns at once, with results arriving only through
 * the callback.
 */
package com.rendalor.cn.module.ability.source;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.Wrapper;
import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AbilityRepository implements AbilityDataSource {

    /**
     * One Gson instance serves all listeners of this repository.
     */
    private Gson mGson = new Gson();

    @Override
    public void getAbilityMeasureList(final Callback<List<AbilityForm.Ability>> callback) {
        BaseNetJsonTask task = new BaseNetJsonTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String jsonString, long requestCode) {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // Ability objects rather than untyped maps.
                Type type = new TypeToken<Wrapper<List<AbilityForm.Ability>>>() {
                }.getType();
                Wrapper<List<AbilityForm.Ability>> wrapper = mGson.fromJson(jsonString, type);
                // A missing result becomes an empty list, keeping onLoaded's non-null contract.
                callback.onLoaded(wrapper.result == null ? new ArrayList<AbilityForm.Ability>() : wrapper.result);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                callback.notAvailable(e);
            }
        }) {
            @Override
            public String getRequestMethod() {
                return "GET";
            }

            @Override
            public HashMap<String, String> getRequestNameParams() {
                // The parameters go into a LinkedHashMap to keep insertion order; it is returned
                // as the HashMap type the task expects.
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
                // The member session id is the only parameter of this request.
                linkedHashMap.put("sid", MemberManager.getInstance().getSid());
                return linkedHashMap;
            }
        };
        task.setUrl(ConstServer.getBaseAppUrl() + "/user/practice/userNoviceEvaluationHistory");
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    public void getAbilityResult(String abilityId, final Callback<AbilityForm.AbilityResult> callback) {
        BaseNetJsonTask task = new BaseNetJsonTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String jsonString, long requestCode) {
                Type type = new TypeToken<Wrapper<AbilityForm.AbilityResult>>() {
                }.getType();
                Wrapper<AbilityForm.AbilityResult> wrapper = mGson.fromJson(jsonString, type);
                // A missing result becomes a new AbilityResult with default fields, so the view
                // never receives null from here.
                callback.onLoaded(wrapper.result == null ? new AbilityForm.AbilityResult() : wrapper.result);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                callback.notAvailable(e);
            }
        }) {
            @Override
            public String getRequestMethod() {
                return "GET";
            }

            @Override
            public HashMap<String, String> getRequestNameParams() {
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("sid", MemberManager.getInstance().getSid());
                // Unlike the list request, this one also sends the user id and the evaluation id.
                linkedHashMap.put("api_user_id", MemberManager.getInstance().getUid());
                linkedHashMap.put("ability_evaluate_user_id", abilityId);
                return linkedHashMap;
            }
        };
        task.setUrl(ConstServer.getBaseAppUrl() + "/user/practice/userNoviceEvaluationHistoryDetail");
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    public void getAbilityRecommendData(String abilityId, final Callback<AbilityForm.RecommendResult> callback) {
        BaseNetJsonTask task = new BaseNetJsonTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String jsonString, long requestCode) {
                // The raw reply is logged as formatted JSON before parsing.
                Logger.json(jsonString);
                Type type = new TypeToken<Wrapper<AbilityForm.RecommendResult>>() {
                }.getType();
                Wrapper<AbilityForm.RecommendResult> wrapper = mGson.fromJson(jsonString, type);
                callback.onLoaded(wrapper.result == null ? new AbilityForm.RecommendResult() : wrapper.result);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                callback.notAvailable(e);
            }
        }) {
            @Override
            public String getRequestMethod() {
                return "GET";
            }

            @Override
            public HashMap<String, String> getRequestNameParams() {
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("sid", MemberManager.getInstance().getSid());
                linkedHashMap.put("deviceId", CommonUtil.getDeviceIds(Yoga.getInstance()));
                linkedHashMap.put("type", CommonUtil.getDeviceType(Yoga.getInstance()));
                linkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
                // The request time is sent in whole seconds, for example 12345 ms becomes "12".
                linkedHashMap.put("time", System.currentTimeMillis() / 1000 + "");
                linkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
                linkedHashMap.put("version", CommonUtil.getVersionName());
                linkedHashMap.put("ability_evaluate_user_id", abilityId);
                // The sign is computed from the map with every other entry already in place, so it
                // must be the last put; entries added after it would not be passed to that
                // computation.
                linkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkedHashMap));
                return linkedHashMap;
            }
        };
        task.setUrl(ConstServer.getBaseAppUrl() + "/recommend/Selfabilityevaluate/getRecommendList");
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    public void joinAbilityRecommend(final String programId, final String sessionId, final Callback<Object> callback) {
        BaseNetJsonTask task = new BaseNetJsonTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String jsonString, long requestCode) {
                // The raw Wrapper type leaves result untyped; its value is passed on as is, and
                // RecommendPresenter ignores it.
                Type type = new TypeToken<Wrapper>() {
                }.getType();
                Wrapper wrapper = mGson.fromJson(jsonString, type);
                callback.onLoaded(wrapper.result);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                callback.notAvailable(e);
            }
        }) {
            @Override
            public String getRequestMethod() {
                // Join is the only POST in this class; the other three requests are GETs.
                return "POST";
            }

            @Override
            public HashMap<String, String> getRequestNameParams() {
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("program_id", programId);
                // sessionId is the comma-terminated id list built by RecommendPresenter, such as
                // "7,9,".
                linkedHashMap.put("session_id", sessionId);
                linkedHashMap.put("sid", MemberManager.getInstance().getSid());

                linkedHashMap.put("deviceId", CommonUtil.getDeviceIds(Yoga.getInstance()));
                linkedHashMap.put("type", CommonUtil.getDeviceType(Yoga.getInstance()));
                linkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
                linkedHashMap.put("time", System.currentTimeMillis() / 1000 + "");
                linkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
                linkedHashMap.put("version", CommonUtil.getVersionName());
                // As in the recommendation request, the sign is added last, after the join ids and
                // device fields it is computed over.
                linkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkedHashMap));
                return linkedHashMap;
            }
        };
        task.setUrl(ConstServer.getBaseAppUrl() + "/session/iwanttotry");
        ProjTaskHandler.getInstance().addTask(task);
    }
}
