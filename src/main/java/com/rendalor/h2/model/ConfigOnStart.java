/*
 * Holds the start-up configuration for report categories, contact entries and user notices, stored
 * in CacheStore under the class name. get returns the cached copy or, when there is none, a
 * default that Gson parses from embedded JSON, so callers always get an object. Lookups tolerate
 * missing data: getReportPost and getAbort create and store empty values, getAbortConfig returns
 * an empty entry for an unknown type, and getTips returns an empty string when there are no
 * notices.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.utils.CacheStore;
import com.google.gson.annotations.SerializedName;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfigOnStart {
    /**
     * These strings match the type values of the abort entries in the default JSON and are meant
     * as arguments to getAbortConfig.
     */
    public static final String REPORT_PHONE="report_phone";
    public static final String REPORT_EMAIL="report_email";
    public static final String OFFICIAL_EMAIL="official_email";
    public static final String BUSINESS_EMAIL="business_email";

    @SerializedName("report_post")
    public ReportComplaints reportPost;//举报相关
    public List<AbortConfig>abort;//对外联系方式
    public List<AbortConfig> user_page;//用户须知

    public ReportComplaints getReportPost() {
        // The created object is stored in the field, so later calls and direct field reads return
        // the same instance.
        if (reportPost == null){
            reportPost = new ReportComplaints();
        }
        return reportPost;
    }

    public List<AbortConfig> getAbort() {
        if (abort == null){
            abort = new ArrayList<>();
        }
        return abort;
    }

    public AbortConfig getAbortConfig(String type){
        // Linear scan through getAbort, so a missing list is replaced by an empty one first; with
        // duplicate types the first entry wins.
        List<AbortConfig> abortConfigList =  getAbort();
        for (AbortConfig config: abortConfigList){
            // TextUtils.equals treats two nulls as equal, so a null type argument matches an entry
            // whose type is null.
            if (TextUtils.equals(config.type, type)){
                return config;
            }
        }
        // Returns a new entry with all fields null instead of null, so callers must check its
        // content before showing it.
        return new AbortConfig();
    }


    static public class AbortConfig {
        public String title;
        public String content;
        public String type;//official_email-官方邮箱，business_email-商务合作,report_email-举报邮箱,report_phone-举报电话;
    }

    static public void save(ConfigOnStart start) {
        // No null check, unlike ClientConfig.save; the key is the class name that get reads.
        CacheStore.getInstance().putValue(ConfigOnStart.class.getName(), start);
    }

    static public ConfigOnStart get() {
        ConfigOnStart r = CacheStore.getInstance().getValue(ConfigOnStart.class.getName(), ConfigOnStart.class);
        return r == null ? createDefault() : r;
    }



    public static String getTips() {
        ConfigOnStart o = ConfigOnStart.get();
        // Only the first user_page entry is used; a missing or empty list, or a null first entry,
        // returns "".
        if(o.user_page!=null&&!o.user_page.isEmpty()){
            AbortConfig config = o.user_page.get(0);
            if(config!=null){
                return config.content;
            }
        }
        return "";
    }


    private static ConfigOnStart createDefault() {
        // Parsed again on each get while the cache is empty; this default has no user_page, so
        // getTips returns "" until a cached config supplies notices.
        return GsonUtil.parseJson("{\n" +
                "\"report_post\": {\n" +
                "\"type_enu\": [\n" +
                "{\n" +
                "\"type\": 1,\n" +
                "\"name\": \"色情低俗\"\n" +
                "},\n" +
                "{\n" +
                "\"type\": 2,\n" +
                "\"name\": \"政治敏感\"\n" +
                "},\n" +
                "{\n" +
                "\"type\": 3,\n" +
                "\"name\": \"广告营销\"\n" +
                "},\n" +
                "{\n" +
                "\"type\": 4,\n" +
                "\"name\": \"涉恐内容\"\n" +
                "},\n" +
                "{\n" +
                "\"type\": 5,\n" +
                "\"name\": \"侵权\"\n" +
                "},\n" +
                "{\n" +
                "\"type\": 6,\n" +
                "\"name\": \"违法犯罪\"\n" +
                "},\n" +
                "{\n" +
                "\"type\": 7,\n" +
                "\"name\": \"其他\"\n" +
                "}\n" +
                "],\n" +
                "\"phone\": \"400-000-0000\",\n" +
                "\"email\": \"customerservice@fitapp.example\"\n" +
                "},\n" +
                "\"abort\": [\n" +
                "{\n" +
                "\"title\": \"官方邮箱\",\n" +
                "\"content\": \"support@fitapp.example\",\n" +
                "\"type\": \"official_email\"\n" +
                "},\n" +
                "{\n" +
                "\"title\": \"商务合作\",\n" +
                "\"content\": \"partners@fitapp.example\",\n" +
                "\"type\": \"business_email\"\n" +
                "},\n" +
                "{\n" +
                "\"title\": \"举报邮箱\",\n" +
                "\"content\": \"customerservice@fitapp.example\",\n" +
                "\"type\": \"report_email\"\n" +
                "},\n" +
                "{\n" +
                "\"title\": \"举报电话\",\n" +
                "\"content\": \"400-000-0000\",\n" +
                "\"type\": \"report_phone\"\n" +
                "}\n" +
                "]\n" +
                "}", ConfigOnStart.class);
    }

}
