/*
 * Collects timing events for one HTTP call and reports slow POST calls. The constructor captures
 * device and app details once. putEvent then appends each named event with its timestamp and, when
 * a POST call ends, works out the time from request header start to call end. Calls slower than
 * 500 are logged and sent as JSON through HttpEventReporter.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.components.monitor.HttpEventReporter;
import com.rendalor.plugin.droidassist.LogTransform;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class HttpEvent {
    private String method;
    private String url;
    private String path;
    /**
     * Set when the object is created, not when events arrive.
     */
    private long log_time = System.currentTimeMillis();
    private String device_id;
    private String app_version;
    private String brand;
    private String os_version;
    private String model;
    /**
     * Event names paired with timestamps in arrival order; Tuple.getEventValue looks values up
     * here by name.
     */
    private List<Tuple> eventList;

    public HttpEvent(String method, String url, String path) {
        this.app_version = "9.10.0.2";
        this.device_id = CommonUtil.getDeviceId(YogaApp.getContext());
        this.brand = CommonUtil.getDeviceBrand();
        this.os_version = CommonUtil.getOsVersion();
        this.model = CommonUtil.getDeviceModel();
        this.method = method;
        this.url = url;
        this.path = path;
        this.eventList = new ArrayList<>();
    }

    /**
     * Expects events in call order, since the duration needs both requestHeadersStart and callEnd
     * to be recorded already.
     */
    public void putEvent(String event, long timeStamp) {
        // 仅在环境类型为3时记录
        if (3 != ApiUrls.getEnvType()) {
            return;
        }
        // Appended before the check below, so the callEnd being handled is part of the lookup.
        eventList.add(new Tuple(event, timeStamp));
        //计算请求耗时,并上报发生阻塞的请求
        if (TextUtils.equals("POST", method)
                && (TextUtils.equals(event, "callEnd")
                || TextUtils.equals(event, "callFailed"))) {
            // callEnd minus requestHeadersStart, for example 1600 - 1000 gives 600, which passes
            // the threshold below. On callFailed the value is only logged.
            long totalCostTime = Tuple.getEventValue(eventList, "callEnd") - Tuple.getEventValue(eventList, "requestHeadersStart");
            LogTransform.d("com.rendalor.h2.model.HttpEvent.putEvent(java.lang.String,long)", HttpEventReporter.tag, path + ":" + totalCostTime);
            if (TextUtils.equals(event, "callEnd") && totalCostTime > 500) {
                LogTransform.d("com.rendalor.h2.model.HttpEvent.putEvent(java.lang.String,long)", HttpEventReporter.tag, toString());
                // Gson serializes each field of this object, so the JSON keys are the snake_case
                // field names such as log_time and device_id.
                HttpEventReporter.send(GsonUtil.toJson(this), 4);
            }
        }
    }

    @Override
    public String toString() {
        return "\n{" +
                "path='" + path + '\'' +
                ", eventList=" + eventList.toString() +
                '}';
    }
}
