/*
 * Holds a purchasable product: a ProductInfo with pricing, duration, gift and display fields, plus
 * a list of payment types. ProductInfo turns its third-party entries into PayTypeDialog pay
 * options. Entries of type 3, 5 and 6 map to the options built by the three PayType factory
 * methods, and any other type is dropped. getThirdPartList swaps a null list for an empty one, so
 * this conversion never iterates null.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndividualProductBean implements Serializable {
    public ProductInfo product_info;
    public List<PaymentType> payment_type_list;

    /**
     * A non-static inner class, so each instance is tied to an enclosing IndividualProductBean.
     */
    public class ProductInfo implements Serializable {
        public String category_id;
        public String duration_type;
        public String duration_value;
        public String points;
        public String status;
        public String terminal_type;
        public int third_part_type;
        public String price;
        public String price_discount_text;
        public String tag;
        public String create_time;
        public String is_svip;
        public String product_id;
        public String gift_goods_title;
        public int gift_link_type;
        public String gift_link_content;
        public String gift_link_img;
        public String name;
        public String product_package_name;
        public String sort_order;
        public String update_time;
        public String ios_product_name;
        public String single_month_price;
        public String web_order_type;
        public String default_payment;
        /**
         * Gson fills this list from the JSON key third_part.
         */
        @SerializedName("third_part")
        public List<SVipSettingData.ThirdPart> thirdPartList;

        public int purchase_type;// 购买方式，2 为自动续费支付
        public String total_save;
        public String total_save_text;
        public int need_address;

        public boolean isAutoPay() {
            // Only purchase_type 2 counts as auto-renewal; any other value, including the default
            // 0, returns false.
            return purchase_type == 2;
        }

        public List<SVipSettingData.ThirdPart> getThirdPartList() {
            // Creates and stores an empty list on first call with null, so later calls return that
            // same list and anything a caller adds to it changes this object.
            if (thirdPartList == null) {
                thirdPartList = new ArrayList<>();
            }
            return thirdPartList;
        }

        public List<PayTypeDialog.PayType> createPayTypeList() {
            List<PayTypeDialog.PayType> payTypeList = new ArrayList<>();
            List<SVipSettingData.ThirdPart> thirdPartList = getThirdPartList();
            // The result follows the order of the third-party list; e.g. types [5, 9, 3] give two
            // options, first from createAlipayAltPay, then from createWeixinAltPay, while 9 has no
            // case and is skipped.
            for (SVipSettingData.ThirdPart thirdPart : thirdPartList) {
                // Nothing filters repeats, so a type listed twice gives two identical options.
                switch (thirdPart.type) {
                    case 3:
                        payTypeList.add(PayTypeDialog.PayType.createWeixinAltPay());
                        break;
                    case 5:
                        payTypeList.add(PayTypeDialog.PayType.createAlipayAltPay());
                        break;
                    case 6:
                        payTypeList.add(PayTypeDialog.PayType.createXiaomiAltPay());
                        break;
                }
            }
            return payTypeList;
        }
    }

    public static class PaymentType implements Serializable {
        public String id;
        public String name;
        public String description;
        public String partner;
        public String create_time;
        public String update_time;
    }
}
