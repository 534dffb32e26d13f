/*
 * Describes one purchasable membership SKU parsed by Gson, with helpers that derive what the
 * purchase flow needs. Prices come from total_info entries keyed by code, and pay options from
 * third_part entries. payInfo packs the product id and union activity into a request object.
 * getUnMemAct treats an activity with no content as absent, and getTagText, payInfo and
 * SVipProductBean.isSame all go through it, so an empty activity behaves like none.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.h2.model.PayInfo;
import com.rendalor.h2.model.UnionMembers;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SVipSettingData implements Serializable{
    /**
     * Values of ThirdPart.type that createPayTypeList turns into pay options; AUTO_PAY equals the
     * purchase_type value that isAutoPay tests.
     */
    public static final int ALIPAY_AUTO_PAY = 6; //支付宝自动续费
    public static final int XM_AUTO_PAY = 5; //小米自动续费
    public static final int WECHAT_AUTO_PAY = 3; //微信自动续费
    public static final int AUTO_PAY = 2;//自动续费

    public String product_id;
    public String category_id;
    public String price;
    public String sku_label_color;
    public String sku_bg_color;
    public String sku_describe;
    public String name;
    public String status;
    public String create_time;
    public String update_time;
    /**
     * 1 marks the selected SKU and 0 the others; SVipProductBean sets and reads it.
     */
    public int tag;
    /**
     * isAutoPay treats 2 as auto-renew; SVipProductBean keeps SKUs with 1 for subscribed users and
     * as the style 2 fallback.
     */
    public int purchase_type;
    /**
     * 3 or 4 makes isAndroidType true, which the style 2 auto-renew filter requires.
     */
    public int third_part_type;
    @SerializedName("third_part")
    private List<ThirdPart> thirdPartList;
    public int payType = -1;
    public int need_address;
    public TotalInfo total_info;
    public String countdown_text;
    public String single_month_price;
    public int gift_link_type;
    public String gift_link_content;
    public String gift_link_img;
    public String gift_goods_title;
    public String subscribe_text;
    /**
     * 商品价格描述
     */
    @SerializedName("price_desc")
    public String priceDesc;
    /**
     * 商品原价
     */
    @SerializedName("origin_price")
    public float originPrice;

    @SerializedName("price_discount_text")
    public String priceDiscountText;
    /**
     * The result depends only on the allow field declared near the end of the class.
     */
    public int getPayType() {
        if (allow) {
            return 132;
        }
        return 0;
    }

    @SerializedName("un_mem_act")
    public UnionMembers unMemAct;
    /**
     * Returns null when there is no activity and also when its bottom area and deal list are both
     * empty; content in either one keeps it.
     */
    public UnionMembers getUnMemAct() {
        if (unMemAct == null){
            return null;
        }
        if (unMemAct.getBottomArea().isEmpty() && unMemAct.getDealList().isEmpty()){
            return null;
        }
        return unMemAct;
    }

    /**
     * The union activity's tag text takes priority; otherwise returns the discount text, which may
     * itself be null.
     */
    public String getTagText() {
        if (getUnMemAct() != null && !TextUtils.isEmpty(getUnMemAct().tagText)){
            return getUnMemAct().tagText;
        }
        return priceDiscountText;
    }


    public float getOriginalPrice() {
        return originPrice;
    }

    /**
     * Scans every entry and keeps the value of the last one with code TOTAL; returns 0 when there
     * is no total info or no such entry. For example, [TOTAL 30, VOUCHER 5] gives 30.
     */
    public float getCurrentPrice() {
        float value = 0f;
        if (total_info != null && total_info.total_list != null) {
            for (TotalPrice totalPrice : total_info.total_list) {
                if ("TOTAL".equals(totalPrice.code)) {
                    value = totalPrice.value;
                }
            }
        }
        return value;
    }

    //是否包含代金券
    public boolean isVoucher() {
        // True as soon as any entry has code VOUCHER, whatever its value; [TOTAL 30, VOUCHER 5]
        // gives true.
        boolean isVoucher = false;
        if (total_info != null && total_info.total_list != null) {
            for (TotalPrice totalPrice : total_info.total_list) {
                if ("VOUCHER".equals(totalPrice.code)) {
                    isVoucher = true;
                    break;
                }
            }
        }
        return isVoucher;
    }

    public boolean isAndroidType(){
        return third_part_type == 3 || third_part_type == 4;
    }

    public boolean isAutoPay() {
        return purchase_type == 2;
    }

    /**
     * Creates the list on first access so callers can iterate without a null check.
     */
    public List<ThirdPart> getThirdPartList(){
        if (thirdPartList == null){
            thirdPartList = new ArrayList<>();
        }
        return thirdPartList;
    }

    /**
     * Follows the order of the third_part entries; types other than 3, 5 and 6 add nothing, and a
     * repeated type adds a repeated option.
     */
    public List<PayTypeDialog.PayType> createPayTypeList(){
        List<PayTypeDialog.PayType> payTypes = new ArrayList<>();
        for (SVipSettingData.ThirdPart part : getThirdPartList()) {
            switch (part.type) {
                case SVipSettingData.XM_AUTO_PAY:
                    payTypes.add(PayTypeDialog.PayType.createXiaomiAltPay());
                    break;
                case SVipSettingData.WECHAT_AUTO_PAY:
                    payTypes.add(PayTypeDialog.PayType.createWeixinAltPay());
                    break;
                case SVipSettingData.ALIPAY_AUTO_PAY:
                    payTypes.add(PayTypeDialog.PayType.createAlipayAltPay());
                    break;
            }
        }
        return payTypes;
    }

    /**
     * Builds a request for a single main product. productList is a one-element JSON array string
     * holding product_id, product_type "2", payment_order_type 1 and is_main "1". unionActivityId
     * stays null when getUnMemAct filters the activity out.
     */
    public PayInfo payInfo() {
        PayInfo info = new PayInfo();
        info.productId = product_id;
        info.paymentOrderType = 1;
        JSONArray array = new JSONArray();
        JSONObjectProxy proxy = new JSONObjectProxy();
        proxy.put("product_id", product_id);
        proxy.put("product_type", String.valueOf(2));
        proxy.put("payment_order_type", info.paymentOrderType);
        proxy.put("is_main", "1");
        array.put(proxy);
        info.productList = array.toString();
        info.unionActivityId = getUnMemAct() == null ? null : getUnMemAct().activityId;
        return info;
    }

    /**
     * Price breakdown; total_list may be null, and getCurrentPrice and isVoucher then fall back to
     * 0 and false.
     */
    public static class TotalInfo implements Serializable {

        public String user_voucher_id;
        public ArrayList<TotalPrice> total_list;

    }

    public static class TotalPrice implements Serializable {

        /**
         * getCurrentPrice reads this for code TOTAL, and SVipProductBean.isSame compares it
         * position by position.
         */
        public float value;
        /**
         * 费用key
         */
        public String code;
        public String id;
        public String order_id;
        public String title;
        public String content;
        public String create_time;
        public String update_time;
    }

    public static class ThirdPart implements Serializable{
      public String product_id;
      /**
       * Matched against WECHAT_AUTO_PAY, XM_AUTO_PAY and ALIPAY_AUTO_PAY in createPayTypeList.
       */
      public int type;
    }

    /**
     * The only field getPayType reads.
     */
    public boolean allow;
    public String points;
    public boolean quickPay;
    public boolean useVoucher;
    public VipCenterNewActivity.VipCenterExtra vipCenterExtra;//vip中心额外信息
    public boolean isFromDialog = false;

}
