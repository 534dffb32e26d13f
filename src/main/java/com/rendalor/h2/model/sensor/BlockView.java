/*
 * Records block-view analytics events in the same way clicks are recorded. A static factory builds
 * a fresh BlockView, sets only the keys named in the method, and passes it to
 * AnalyticsUtil.trackBlockView. The fields and their defaults mirror the click event, but the set
 * of factories differs: for example, views have pageBlockId and pageBlockInfoExtraFrame, while
 * clicks have variants that take just url. Instances are never reused, so one view report cannot
 * carry another's values.
 */
package com.rendalor.h2.model.sensor;

import com.rendalor.cn.utils.AnalyticsUtil;

public class BlockView {

    /**
     * Integer keys that no factory sets are reported as 0. For example, pageBlockId(2, 5, 9) sends
     * page 2, block 5 and id 9, with group and type both 0.
     */
    public int page, group, block, id, type;
    /**
     * Text keys default to "" rather than null. A null argument overwrites that default, because
     * the factories assign parameters without checking them.
     */
    public String info = "";
    public String extra = "";
    public String detail = "";
    public String frame = "";

    public String url = "";

    /**
     * Only the static factories can construct this type, so every instance is created, filled and
     * reported within one call.
     */
    private BlockView() {

    }

    /**
     * The minimal view event sets only page and block. Every other key keeps its default.
     */
    public static void pageBlock(int page, int block) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        sensorReport(viewBuilder);
    }

    public static void pageGroupBlock(int page, int group, int block) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.group = group;
        viewBuilder.block = block;
        sensorReport(viewBuilder);
    }

    /**
     * Group-based view with a link; id, type, detail and frame stay at their defaults.
     */
    public static void pageGroupBlockUrl(int page, int group, int block, String url) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.group = group;
        viewBuilder.block = block;
        viewBuilder.url = url;
        sensorReport(viewBuilder);
    }

    /**
     * Sets id without type, so type is reported as 0.
     */
    public static void pageBlockId(int page, int block, int id) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.id = id;
        sensorReport(viewBuilder);
    }

    /**
     * Carries id, type and url without group, so group is reported as 0.
     */
    public static void pageBlockIdTypeUrl(int page, int block, int id, int type, String url) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.id = id;
        viewBuilder.type = type;
        viewBuilder.url = url;
        sensorReport(viewBuilder);
    }

    public static void pageBlockDetailFrameId(int page, int block, String detail, String frame, int id) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.detail = detail;
        viewBuilder.frame = frame;
        viewBuilder.id = id;
        sensorReport(viewBuilder);
    }

    public static void pageBlockDetailId(int page, int block, String detail, int id) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.detail = detail;
        viewBuilder.id = id;
        sensorReport(viewBuilder);
    }

    /**
     * Group-based view with the two free-text keys, detail and frame. Id and type stay 0 and url
     * stays "".
     */
    public static void pageGroupBlockDetailFrame(int page, int group, int block, String detail, String frame) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.group = group;
        viewBuilder.block = block;
        viewBuilder.detail = detail;
        viewBuilder.frame = frame;
        sensorReport(viewBuilder);
    }

    public static void pageBlockFrameId(int page, int block, String frame, int id) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.frame = frame;
        viewBuilder.id = id;
        sensorReport(viewBuilder);
    }

    public static void pageGroupBlockFrameId(int page, int group, int block, String frame, int id) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.group = group;
        viewBuilder.block = block;
        viewBuilder.frame = frame;
        viewBuilder.id = id;
        sensorReport(viewBuilder);
    }

    public static void pageBlockDetail(int page, int block, String detail) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.detail = detail;
        sensorReport(viewBuilder);
    }

    /**
     * Info and extra are always set as a pair. Detail, frame, id, type and url keep their defaults
     * here.
     */
    public static void pageBlockInfoExtra(int page, int block, String info, String extra) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.info = info;
        viewBuilder.extra = extra;
        sensorReport(viewBuilder);
    }

    /**
     * The widest view factory sets every key except info and extra. The assignment order, with
     * block before group, has no effect because the object is reported only after all fields are
     * set.
     */
    public static void pageGroupBlockDetailFrameIdTypeUrl(int page, int group, int block, String detail, String frame, int id, int type, String url) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.group = group;
        viewBuilder.detail = detail;
        viewBuilder.frame = frame;
        viewBuilder.id = id;
        viewBuilder.type = type;
        viewBuilder.url = url;
        sensorReport(viewBuilder);
    }

    /**
     * Sends type without id, so the report pairs a real type with id 0.
     */
    public static void pageGroupBlockDetailType(int page, int group, int block, String detail, int type) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.group = group;
        viewBuilder.detail = detail;
        viewBuilder.type = type;
        sensorReport(viewBuilder);
    }

    /**
     * Drops id from the widest variant, so the report carries id 0 with a set url.
     */
    public static void pageGroupBlockDetailFrameTypeUrl(int page, int group, int block, String detail, String frame, int type, String url) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.group = group;
        viewBuilder.detail = detail;
        viewBuilder.frame = frame;
        viewBuilder.type = type;
        viewBuilder.url = url;
        sensorReport(viewBuilder);
    }

    /**
     * Drops url from the widest variant, so url stays "".
     */
    public static void pageGroupBlockDetailFrameIdType(int page, int group, int block, String detail, String frame, int id, int type) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.group = group;
        viewBuilder.detail = detail;
        viewBuilder.frame = frame;
        viewBuilder.id = id;
        viewBuilder.type = type;
        sensorReport(viewBuilder);
    }

    /**
     * The single hand-off point to AnalyticsUtil.trackBlockView for every factory in this type.
     */
    private static void sensorReport(BlockView viewBuilder) {
        AnalyticsUtil.trackBlockView(viewBuilder);
    }

    public static void pageBlockFrame(int page, int block, String frame) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.frame = frame;
        sensorReport(viewBuilder);
    }

    public static void pageBlockDetailFrame(int page, int block, String detail, String frame) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.detail = detail;
        viewBuilder.frame = frame;
        sensorReport(viewBuilder);
    }

    public static void pageBlockDetailFrameIdType(int page, int block, String detail, String frame, int id, int type) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.detail = detail;
        viewBuilder.frame = frame;
        viewBuilder.id = id;
        viewBuilder.type = type;
        sensorReport(viewBuilder);
    }

    /**
     * Adds detail to the info/extra pair. Frame stays "" and id stays 0.
     */
    public static void pageBlockInfoExtraDetail(int page, int block, String info, String extra, String detail) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.info = info;
        viewBuilder.extra = extra;
        viewBuilder.detail = detail;
        sensorReport(viewBuilder);
    }

    /**
     * Adds frame to the info/extra pair. The next two factories extend this step by step with id
     * and then type.
     */
    public static void pageBlockInfoExtraFrame(int page, int block, String info, String extra, String frame) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.info = info;
        viewBuilder.extra = extra;
        viewBuilder.frame = frame;
        sensorReport(viewBuilder);
    }

    public static void pageBlockInfoExtraFrameId(int page, int block, String info, String extra, String frame, int id) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.info = info;
        viewBuilder.extra = extra;
        viewBuilder.frame = frame;
        viewBuilder.id = id;
        sensorReport(viewBuilder);
    }

    /**
     * The widest info/extra view sets everything except group and url.
     */
    public static void pageBlockInfoExtraFrameIdType(int page, int block, String info, String extra, String frame, int id, int type) {
        BlockView viewBuilder = new BlockView();
        viewBuilder.page = page;
        viewBuilder.block = block;
        viewBuilder.info = info;
        viewBuilder.extra = extra;
        viewBuilder.frame = frame;
        viewBuilder.id = id;
        viewBuilder.type = type;
        sensorReport(viewBuilder);
    }
}
