/*
 * Records block-click analytics events by building a fresh BlockClick through one of many static
 * factory methods and passing it to AnalyticsUtil.trackBlockClick. Each factory's name lists the
 * fields it sets, in parameter order, and every field it does not take keeps its default. A caller
 * picks the factory that matches the keys it has. The object carries no state between calls, so
 * calls can come in any order. Some fields exist only to be sent, and only the factories ever
 * write them.
 */
package com.rendalor.h2.model.sensor;

import com.rendalor.cn.utils.AnalyticsUtil;

public class BlockClick {

    /**
     * Integer keys default to 0, so any key a factory does not take is sent as 0. For example,
     * pageBlock(3, 7) reports page 3 and block 7, with group, id and type all 0.
     */
    public int page, group, block, id, type;
    /**
     * String keys start as empty strings rather than null, so unset text fields go out as "". A
     * caller that passes null for a String parameter replaces that default with null.
     */
    public String info = "";
    public String extra = "";
    public String detail = "";
    public String frame = "";

    /**
     * Only the factories whose names end in Url assign this field; every other event carries the
     * empty default.
     */
    public String url = "";

    /**
     * The private constructor means only the static factories below can create instances. Each
     * call builds a new object, so no value from one report can leak into the next.
     */
    private BlockClick() {

    }

    /**
     * The smallest event: only page and block are set, and every other field stays at its default.
     */
    public static void pageBlock(int page, int block) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        sensorReport(clickBuilder);
    }

    /**
     * Adds a group key between page and block. It is the only key beyond pageBlock's two, so id
     * and type stay 0.
     */
    public static void pageGroupBlock(int page, int group, int block) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.group = group;
        clickBuilder.block = block;
        sensorReport(clickBuilder);
    }

    public static void pageBlockFrame(int page, int block, String frame) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.frame = frame;
        sensorReport(clickBuilder);
    }

    /**
     * The group is assigned after block here, unlike in pageGroupBlock. This order is harmless,
     * because nothing is read until sensorReport runs.
     */
    public static void pageGroupBlockUrl(int page, int group, int block, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.group = group;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    /**
     * Sets two integer keys together. Passing 0 for id or type gives the same payload as a factory
     * that omits that key.
     */
    public static void pageBlockIdType(int page, int block, int id, int type) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.id = id;
        clickBuilder.type = type;
        sensorReport(clickBuilder);
    }

    public static void pageBlockIdTypeUrl(int page, int block, int id, int type, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.id = id;
        clickBuilder.type = type;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    public static void pageBlockFrameId(int page, int block, String frame, int id) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        sensorReport(clickBuilder);
    }

    public static void pageGroupBlockFrameId(int page, int group, int block, String frame, int id) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.group = group;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        sensorReport(clickBuilder);
    }

    /**
     * Sets both free-text keys, detail and frame, alongside id. Info, extra and url stay empty.
     */
    public static void pageBlockDetailFrameId(int page, int block, String detail, String frame, int id) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.detail = detail;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        sensorReport(clickBuilder);
    }

    public static void pageBlockDetailFrameIdType(int page, int block, String detail, String frame, int id, int type) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.detail = detail;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        clickBuilder.type = type;
        sensorReport(clickBuilder);
    }

    public static void pageBlockDetailId(int page, int block, String detail, int id) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.detail = detail;
        clickBuilder.id = id;
        sensorReport(clickBuilder);
    }

    public static void pageBlockDetailIdType(int page, int block, String detail, int id, int type) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.detail = detail;
        clickBuilder.id = id;
        clickBuilder.type = type;
        sensorReport(clickBuilder);
    }

    public static void pageBlockDetail(int page, int block, String detail) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.detail = detail;
        sensorReport(clickBuilder);
    }

    /**
     * Info and extra are set as a pair here and in every other factory that takes them. Detail and
     * frame stay empty unless a longer variant is used.
     */
    public static void pageBlockInfoExtra(int page, int block, String info, String extra) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.info = info;
        clickBuilder.extra = extra;
        sensorReport(clickBuilder);
    }

    public static void pageGroupBlockDetailType(int page, int group, int block, String detail, int type) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.group = group;
        clickBuilder.detail = detail;
        clickBuilder.type = type;
        sensorReport(clickBuilder);
    }

    /**
     * The widest group-based factory sets every key except info and extra. The two variants that
     * follow each drop one key from it: id falls back to 0, or url falls back to "".
     */
    public static void pageGroupBlockDetailFrameIdTypeUrl(int page, int group, int block, String detail, String frame, int id, int type, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.group = group;
        clickBuilder.detail = detail;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        clickBuilder.type = type;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    /**
     * Same as the previous factory minus id, so the report carries id 0 while type and url are
     * set.
     */
    public static void pageGroupBlockDetailFrameTypeUrl(int page, int group, int block, String detail, String frame, int type, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.group = group;
        clickBuilder.detail = detail;
        clickBuilder.frame = frame;
        clickBuilder.type = type;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    /**
     * Same as the widest group-based factory minus url, so url stays "".
     */
    public static void pageGroupBlockDetailFrameIdType(int page, int group, int block, String detail, String frame, int id, int type) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.group = group;
        clickBuilder.detail = detail;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        clickBuilder.type = type;
        sensorReport(clickBuilder);
    }

    public static void pageGroupBlockDetailFrame(int page, int group, int block, String detail, String frame) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.group = group;
        clickBuilder.block = block;
        clickBuilder.detail = detail;
        clickBuilder.frame = frame;
        sensorReport(clickBuilder);
    }

    /**
     * Every factory ends here and hands its fully populated object to
     * AnalyticsUtil.trackBlockClick. Because all assignments come before this call, the order of
     * assignments inside a factory does not affect what is reported.
     */
    private static void sensorReport(BlockClick clickBuilder) {
        AnalyticsUtil.trackBlockClick(clickBuilder);
    }

    /**
     * Sends only page, block and url. Use this when a click carries a link but no item identity.
     */
    public static void pageBlockUrl(int page, int block, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    public static void pageBlockDetailFrame(int page, int block, String detail, String frame) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.detail = detail;
        clickBuilder.frame = frame;
        sensorReport(clickBuilder);
    }

    public static void pageBlockDetailIdTypeUrl(int page, int block, String detail, int id, int type, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.detail = detail;
        clickBuilder.id = id;
        clickBuilder.type = type;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    /**
     * The only factory whose id parameter is a long, so callers holding a long identifier can use
     * it directly. The value is stored in the int field.
     */
    public static void pageBlockFrameIdTypeUrl(int page, int block, String frame, long id, int type, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.frame = frame;
        // A narrowing cast keeps the low 32 bits. So 42L stays 42, but 4294967297L becomes 1 and
        // 2147483648L becomes -2147483648.
        clickBuilder.id = (int) id;
        clickBuilder.type = type;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    /**
     * Adds detail on top of info and extra. Frame, id, type and url keep their defaults.
     */
    public static void pageBlockInfoExtraDetail(int page, int block, String info, String extra, String detail) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.info = info;
        clickBuilder.extra = extra;
        clickBuilder.detail = detail;
        sensorReport(clickBuilder);
    }

    public static void pageBlockInfoExtraUrl(int page, int block, String info, String extra, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.info = info;
        clickBuilder.extra = extra;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    public static void pageBlockInfoExtraDetailUrl(int page, int block, String info, String extra, String detail, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.info = info;
        clickBuilder.extra = extra;
        clickBuilder.detail = detail;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }

    /**
     * Combines the info/extra pair with frame and id. The next two factories extend this one with
     * type or url.
     */
    public static void pageBlockInfoExtraFrameId(int page, int block, String info, String extra, String frame, int id) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.info = info;
        clickBuilder.extra = extra;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        sensorReport(clickBuilder);
    }

    public static void pageBlockInfoExtraFrameIdType(int page, int block, String info, String extra, String frame, int id, int type) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.info = info;
        clickBuilder.extra = extra;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        clickBuilder.type = type;
        sensorReport(clickBuilder);
    }

    /**
     * Sets url but not type, so type is reported as 0 alongside a non-empty url.
     */
    public static void pageBlockInfoExtraFrameIdUrl(int page, int block, String info, String extra, String frame, int id, String url) {
        BlockClick clickBuilder = new BlockClick();
        clickBuilder.page = page;
        clickBuilder.block = block;
        clickBuilder.info = info;
        clickBuilder.extra = extra;
        clickBuilder.frame = frame;
        clickBuilder.id = id;
        clickBuilder.url = url;
        sensorReport(clickBuilder);
    }
}
