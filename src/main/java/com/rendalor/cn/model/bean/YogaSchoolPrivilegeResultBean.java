/*
 * Holds a purchase price breakdown: a list of rows keyed by code, a list of disabled rows and the
 * user's wallet. getPrivilege looks up one row by code, and for the points row it copies the
 * discount into the yobi fields. The two getDisplayList overloads turn total_list into the rows
 * shown at checkout. They drop summary rows, move the points and voucher rows toward the end and
 * supply "not used" placeholder rows when those are absent. They can also append a reminder card,
 * and they flag the final row as last.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.h2.model.CoursePurchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class YogaSchoolPrivilegeResultBean implements Serializable {
    /**
     * The upper-case constants are values matched against PrivilegeBean.code, while
     * NOT_USE_VOUCHER and NOT_USE_YOBI are value_content texts that mark a row as unused for
     * isUseVoucher and isUseYobi.
     */
    public static final String MEMBER_CARD = "MEMBER_CARD";
    public static final String NOT_USE_VOUCHER = "不使用优惠券";
    public static final String NOT_USE_YOBI = "不使用";
    public static final String POINTS = "POINTS";
    public static final String REPURCHASED = "REPURCHASED";
    public static final String SUB_TOTAL = "SUB_TOTAL";
    public static final String TOTAL = "TOTAL";
    public static final String VOUCHER = "VOUCHER";
    public static final String WALLET = "WALLET";
    public ArrayList<PrivilegeBean> disabled_total_list;
    public ArrayList<PrivilegeBean> total_list;
    public Wallet user_wallet;

    /**
     * Linear scan that returns the first row whose code equals key, or null; key must be non-null
     * because equals is called on it. For POINTS it mutates the found row: yobi_value gets the
     * discount, and yobi_value_content gets value_content with every "-¥" removed, so "-¥5.00"
     * becomes "5.00", while a null value_content yields empty text.
     */
    public PrivilegeBean getPrivilege(String key) {
        Iterator<PrivilegeBean> it = getTotal_list().iterator();
        while (it.hasNext()) {
            PrivilegeBean bean = it.next();
            if (key.equals(bean.code)) {
                if (POINTS.equals(key)) {
                    bean.yobi_value = bean.purchase_discounts_value;
                    bean.yobi_value_content = bean.value_content != null ? bean.value_content.replace("-¥", "") : "";
                }
                return bean;
            }
        }
        return null;
    }

    /**
     * Replaces a null total_list with an empty list so iteration needs no null check; the live
     * field is returned, so changes to it change this bean.
     */
    public List<PrivilegeBean> getTotal_list() {
        ArrayList<PrivilegeBean> arrayList = this.total_list;
        if (arrayList == null) {
            this.total_list = new ArrayList<>();
        }
        return this.total_list;
    }

    /**
     * The yobiBean and voucherBean arguments are placeholders used when the server list lacks a
     * points or voucher row, and they are modified in place; the CoursePurchase overload below
     * repeats these steps and differs only in how series type is read.
     */
    public List<PrivilegeBean> getDisplayList(YogaPlanData session, PrivilegeBean yobiBean, PrivilegeBean voucherBean) {
        List<PrivilegeBean> result = new ArrayList<>();
        PrivilegeBean yobi = null;
        PrivilegeBean voucher = null;
        Iterator<PrivilegeBean> it = getTotal_list().iterator();
        while (it.hasNext()) {
            PrivilegeBean bean = it.next();
            // SUB_TOTAL, TOTAL, MEMBER_CARD and WALLET rows are left out, and every other code,
            // including null, is kept.
            if (!"SUB_TOTAL".equals(bean.code) && !"TOTAL".equals(bean.code) && !"MEMBER_CARD".equals(bean.code) && !"WALLET".equals(bean.code)) {
                result.add(bean);
            }
            // If several rows share a code, the last one seen is used.
            if ("POINTS".equals(bean.code)) {
                yobi = bean;
            }
            if ("VOUCHER".equals(bean.code)) {
                voucher = bean;
            }
        }
        // Each swap moves the found row into the last slot, so the voucher row always ends up
        // last. Example: [POINTS, A, VOUCHER, B] becomes [B, A, VOUCHER, POINTS] after the first
        // swap and then [B, A, POINTS, VOUCHER].
        if (yobi != null) {
            Collections.swap(result, result.size() - 1, result.indexOf(yobi));
        }
        if (voucher != null) {
            Collections.swap(result, result.size() - 1, result.indexOf(voucher));
        }
        // The placeholder goes just before an existing voucher row, so the voucher stays last.
        if (yobiBean != null && yobi == null) {
            yobiBean.value_content = "不使用";
            yobiBean.purchase_discounts_value = "0";
            if (voucher == null) {
                result.add(yobiBean);
            } else {
                result.add(result.size() - 1, yobiBean);
            }
        }
        // A missing voucher row is replaced by the placeholder marked unused with a zero discount
        // and appended at the end.
        if (voucherBean != null && voucher == null) {
            voucherBean.value_content = NOT_USE_VOUCHER;
            voucherBean.purchase_discounts_value = "0";
            result.add(voucherBean);
        }
        // The reminder card is added only when series type is 2 and a reminder exists for the
        // value 8. It carries just the guide text as its title and is flagged kolCard.
        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(8);
        if (session != null && session.series_type == 2 && remindInfo != null) {
            PrivilegeBean bean2 = new PrivilegeBean();
            bean2.kolCard = true;
            bean2.title = remindInfo.guide_content;
            result.add(bean2);
        }
        // Only the final row gets last set to true. Rows are the beans taken from total_list, not
        // copies, so earlier rows keep any last value already on them.
        if (!result.isEmpty()) {
            result.get(result.size() - 1).last = true;
        }
        return result;
    }

    public List<PrivilegeBean> getDisplayList(CoursePurchase session, PrivilegeBean yobiBean, PrivilegeBean voucherBean) {
        List<PrivilegeBean> result = new ArrayList<>();
        PrivilegeBean yobi = null;
        PrivilegeBean voucher = null;
        Iterator<PrivilegeBean> it = getTotal_list().iterator();
        while (it.hasNext()) {
            PrivilegeBean bean = it.next();
            if (!"SUB_TOTAL".equals(bean.code) && !"TOTAL".equals(bean.code) && !"MEMBER_CARD".equals(bean.code) && !"WALLET".equals(bean.code)) {
                result.add(bean);
            }
            if ("POINTS".equals(bean.code)) {
                yobi = bean;
            }
            if ("VOUCHER".equals(bean.code)) {
                voucher = bean;
            }
        }
        if (yobi != null) {
            Collections.swap(result, result.size() - 1, result.indexOf(yobi));
        }
        if (voucher != null) {
            Collections.swap(result, result.size() - 1, result.indexOf(voucher));
        }
        if (yobiBean != null && yobi == null) {
            yobiBean.value_content = "不使用";
            yobiBean.purchase_discounts_value = "0";
            if (voucher == null) {
                result.add(yobiBean);
            } else {
                result.add(result.size() - 1, yobiBean);
            }
        }
        if (voucherBean != null && voucher == null) {
            voucherBean.value_content = NOT_USE_VOUCHER;
            voucherBean.purchase_discounts_value = "0";
            result.add(voucherBean);
        }
        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(8);
        if (session != null && session.getSeriesType() == 2 && remindInfo != null) {
            PrivilegeBean bean2 = new PrivilegeBean();
            bean2.kolCard = true;
            bean2.title = remindInfo.guide_content;
            result.add(bean2);
        }
        if (!result.isEmpty()) {
            result.get(result.size() - 1).last = true;
        }
        return result;
    }

    /**
     * One breakdown row. The yobi fields are filled only by getPrivilege for POINTS, and kolCard
     * and last are set by getDisplayList.
     */
    public static class PrivilegeBean implements Serializable, Cloneable {
        public String code;
        public String content;
        public boolean kolCard;
        public boolean last;
        public int link_product_id;
        public int link_type;
        public int member_level;
        public String purchase_discounts_value;
        public int sort_order;
        public String title;
        public String value;
        public String value_content;
        public String yobi_value;
        public String yobi_value_content;

        public boolean isYobi() {
            return YogaSchoolPrivilegeResultBean.POINTS.equals(this.code);
        }

        public boolean isPepurchased() {
            return YogaSchoolPrivilegeResultBean.REPURCHASED.equals(this.code);
        }

        public boolean isVoucher() {
            return YogaSchoolPrivilegeResultBean.VOUCHER.equals(this.code);
        }

        /**
         * Unused means value_content exactly equals the marker text, so a null value_content
         * counts as used; isUseVoucher works the same way.
         */
        public boolean isUseYobi() {
            return !YogaSchoolPrivilegeResultBean.NOT_USE_YOBI.equals(this.value_content);
        }

        public boolean isUseVoucher() {
            return !YogaSchoolPrivilegeResultBean.NOT_USE_VOUCHER.equals(this.value_content);
        }

        /**
         * Returns empty text for null and replaces every '-' with a Chinese character.
         * getDisplayList writes the field directly and does not pass through this getter.
         */
        public String getValue_content() {
            String str = this.value_content;
            return str == null ? "" : str.replace("-", "减");
        }

        public void setValue_content(String value_content) {
            this.value_content = value_content;
        }

        /**
         * Object.clone gives a shallow copy, so the string fields are shared with the source; the
         * fallback returns a blank row.
         */
        @Override
        public PrivilegeBean clone() {
            try {
                return (PrivilegeBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new PrivilegeBean();
            }
        }
    }
}
