/*
 * Serves A/B test values from a JSON list kept in CacheStore under AbTestModelBean's class name.
 * loadModules parses that list once, and getModuleValues turns it into a map from moduleId to
 * defaultIndex text. Each getter reads its key from that map and falls back to a fixed value. Both
 * caches stay on the shared instance until reset() clears them, so newly cached data only takes
 * effect after a reset.
 */
package com.rendalor.h2.util;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.AbTestModelBean;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbTestManager {

    private ArrayList<AbTestModelBean> abTestList;
    private Map<String, String> moduleValues;

    private static AbTestManager instance;

    public static AbTestManager getInstance() {
        if (instance == null) {
            instance = new AbTestManager();
        }
        return instance;
    }

    /**
     * Builds a JSON object of the same three keys, holding the same fallback values the getters
     * use.
     */
    public static String getDefaultJson() {
        Map<String, String> map = new HashMap<>();
        map.put("intelligence_schedule", "2");
        map.put("payment_process", "1");
        map.put("session_pay_content_define", "1");
        return GsonUtil.toJson(map);
    }

    private List<AbTestModelBean> loadModules() {
        if (abTestList == null) {
            abTestList = GsonUtil.parseJson(CacheStore.getInstance().getString(AbTestModelBean.class.getName()), new TypeToken<ArrayList<AbTestModelBean>>() {
            }.getType());
        }
        return abTestList;
    }

    private Map<String, String> getModuleValues() {
        Map<String, String> values = moduleValues;
        if (values == null) {
            List<AbTestModelBean> modules = loadModules();
            // The map is stored even when parsing gave null, so an absent or unparsable cache
            // yields an empty map and is not parsed again until reset.
            moduleValues = new HashMap<>();
            if (modules != null) {
                for (AbTestModelBean abTestModelBean : modules) {
                    // The index is stored as text, e.g. defaultIndex 3 becomes "3".
                    moduleValues.put(abTestModelBean.getModuleId(), abTestModelBean.getDefaultIndex() + "");
                }
            }
            values = moduleValues;
        }
        return values;
    }

    /**
     * 智能练习计划
     */
    public String getIntelligenceSchedule() {
        Map<String, String> values = getModuleValues();
        String value = values.get("intelligence_schedule");
        if (TextUtils.isEmpty(value)) {
            value = "2";
        }
        return value;
    }

    /**
     * 付费流程
     */
    public String getPaymentProcess() {
        // Channel 100007 always gets "0", before any test value is read.
        if (CommonUtil.isChannel100007()) {
            return "0";
        }
        Map<String, String> values = getModuleValues();
        String value = values.get("payment_process");
        if (TextUtils.isEmpty(value)) {
            value = "1";
        }
        return value;
    }

    /**
     * 场次课程付费，固定返回1
     */
    public String getSessionPayContentDefine() {
        return "1";
    }

    public void reset() {
        abTestList = null;
        moduleValues = null;
    }
}
