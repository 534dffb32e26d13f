/*
 * Serializable checkout model whose line items are VipCoupon entries keyed by a code string,
 * alongside voucher and wallet data. getTotal_list creates the list on demand, and both lookup and
 * display building read through it. getDisplayList drops the subtotal, total and wallet rows,
 * moves the voucher row last, and flags the first and last rows for layout.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VipOrderCheckout implements Serializable {


    public ArrayList<VipCoupon> total_list;
    public ArrayList<VipCoupon> disabled_total_list;
    public String user_voucher_id;
    public int user_voucher_status;
    public Wallet user_wallet;


    /**
     * Linear scan that returns the first entry whose code equals the argument, or null. The
     * argument must be non-null, since equals is called on it.
     */
    public VipCoupon getPrivilege(String code) {
        for (VipCoupon vipCoupon : getTotal_list()) {
            if (code.equals(vipCoupon.code)) return vipCoupon;
        }
        return null;
    }

    public List<VipCoupon> getTotal_list() {
        if (total_list == null) total_list = new ArrayList<>();
        return total_list;
    }

    public List<VipCoupon> getDisplayList(VipCoupon voucher, boolean noLast) {
        List<VipCoupon> list = new ArrayList<>();
        VipCoupon lastCoupon = null;
        for (VipCoupon vipCoupon : getTotal_list()) {
            // Rows coded SUB_TOTAL, TOTAL or WALLET are left out and every other row is kept in
            // order. When several rows are VOUCHER, the last one seen is remembered.
            if (!"SUB_TOTAL".equals(vipCoupon.code) && !"TOTAL".equals(vipCoupon.code)  && !"WALLET".equals(vipCoupon.code)) list.add(vipCoupon);
            if ("VOUCHER".equals(vipCoupon.code)) lastCoupon = vipCoupon;
        }

        //优惠券放到最后
        if (lastCoupon != null) Collections.swap(list, list.size() - 1, list.indexOf(lastCoupon));
        // The swap just above exchanges the voucher with whatever row is last, so [V, A, B]
        // becomes [B, A, V]. With no voucher row, the caller's voucher object itself is relabelled
        // as unused with a zero discount and appended.
        if (voucher != null && lastCoupon == null) {
            voucher.value_content = "不使用优惠券";
            voucher.purchase_discounts_value = "0";
            list.add(voucher);
        }
        // The first row gets top spacing only when noLast is false, and the final row, voucher or
        // not, is flagged last.
        if (!list.isEmpty()) {
            list.get(0).showTopSpace = !noLast;
            list.get(list.size() - 1).last = true;
        }
        return list;
    }

    public static class VipCoupon implements Serializable, Cloneable {

        public String title;
        public String value;
        /**
         * Private, so reads go through getValue_content, which turns null into "" and each "-"
         * into "减"; e.g. "-10" reads as "减10".
         */
        private String value_content;

        public String content;
        public String sort_order;
        public String code;
        public String link_type;
        public String member_level;
        public String link_product_id;
        public String purchase_discounts_value;


        public boolean showTopSpace;
        public boolean last;

        public boolean isVoucher() {
            return "VOUCHER".equals(code);
        }

        public boolean isUseVoucher() {
            // Compares the raw field, not the getter, against the label getDisplayList writes for
            // an unused voucher. A null value counts as used.
            return !"不使用优惠券".equals(value_content);
        }

        public String getValue_content() {
            return value_content == null ? "" : value_content.replace("-", "减");
        }

        public void setValue_content(String value_content) {
            this.value_content = value_content;
        }

        @Override
        public VipCoupon clone() {
            try {
                return (VipCoupon) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new VipCoupon();
            }
        }
    }
}
