package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A report of an advert shown outside the opening screen, kept until the server took it: the
 * advert's id, the kind of report and when it happened.
 */
public class NonOpenScreenReport implements Serializable {
    private String id;
    private String reportType;
    private long mSystemCurrentTimeMillis;

    public NonOpenScreenReport(String id, String reportType, long systemCurrentTimeMillis) {
        this.id = id;
        this.reportType = reportType;
        this.mSystemCurrentTimeMillis = systemCurrentTimeMillis;
    }

    public String getId() {
        return id;
    }

    public String getReportType() {
        return reportType;
    }

    public long getmSystemCurrentTimeMillis() {
        return mSystemCurrentTimeMillis;
    }
}
