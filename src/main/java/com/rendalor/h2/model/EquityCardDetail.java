/*
 * Carries a purchasable equity product as read by Gson and turns it into payment inputs.
 * createPayTypeList chooses the payment options. Auto-pay products (purchase_type 2) map their
 * third_part entries to alternate pay types; other products get Alipay alone or WeChat plus
 * Alipay. payInfo and productInfo copy fields into the request and display objects, with sku_list
 * serialized back to JSON. readDetail and readPayment are UI state flags.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.google.gson.annotations.SerializedName;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EquityCardDetail implements Serializable {
    /**
     * Values of order_style tested by isKol and isTrain.
     */
    public static final int TRAIN_ORDER_STYLE = 2;
    public static final int KOL_ORDER_STYLE = 1;
    public boolean open_payment;
    public String id;
    public String test_version_id;
    public String detail_background_icon;
    public String list_background_icon;
    public String name;
    public String price;
    public String discount_text;
    public String original_price;
    public String package_des;
    public int discount;
    @SerializedName("purchase_type")
    public int purchaseType;
    public int order_style;
    public String unionActivityId;
    public List<Sku> sku_list;
    public List<DescImg> page_content;

    @SerializedName("third_part")
    public List<SVipSettingData.ThirdPart> thirdPart;

    //UI
    public boolean readDetail;
    public boolean readPayment;

    public boolean isEmpty() {
        return TextUtils.isEmpty(name);
    }

    public boolean isKol() {
        return order_style == KOL_ORDER_STYLE;
    }

    public boolean isTrain() {
        return order_style == TRAIN_ORDER_STYLE;
    }

    public boolean isAutoPay() {
        return purchaseType == 2;
    }

    /**
     * Lazily creates the list so the loop in createAutoPayTypeList never sees null.
     */
    public List<SVipSettingData.ThirdPart> getThirdPart() {
        if (thirdPart == null) {
            thirdPart = new ArrayList<>();
        }
        return thirdPart;
    }

    public List<PayTypeDialog.PayType> createPayTypeList(boolean onlyAliPay) {
        // Auto-pay takes precedence over onlyAliPay, and its list can be empty when no third_part
        // type matches.
        if (isAutoPay()) {
            return createAutoPayTypeList();
        }
        if (onlyAliPay) {
            List<PayTypeDialog.PayType> list = new ArrayList<>();
            list.add(PayTypeDialog.PayType.createAlipayPay());
            return list;
        }
        return createCommonPayTypeList();
    }

    private List<PayTypeDialog.PayType> createCommonPayTypeList() {
        List<PayTypeDialog.PayType> list = new ArrayList<>();
        list.add(PayTypeDialog.PayType.createWeixinPay());
        list.add(PayTypeDialog.PayType.createAlipayPay());
        return list;
    }

    private List<PayTypeDialog.PayType> createAutoPayTypeList() {
        List<PayTypeDialog.PayType> list = new ArrayList<>();
        // Type 3 maps to WeChat, 5 to Xiaomi and 6 to Alipay alternate payment; other types are
        // skipped, and the order follows third_part.
        for (SVipSettingData.ThirdPart thirdPart : getThirdPart()) {
            switch (thirdPart.type) {
                case 3:
                    list.add(PayTypeDialog.PayType.createWeixinAltPay());
                    break;
                case 5:
                    list.add(PayTypeDialog.PayType.createXiaomiAltPay());
                    break;
                case 6:
                    list.add(PayTypeDialog.PayType.createAlipayAltPay());
                    break;
            }
        }
        return list;
    }

    public PayInfo payInfo() {
        PayInfo info = new PayInfo();
        info.productId = id;
        info.paymentOrderType = getPaymentOrderType();
        // sku_list is sent as a JSON string, and the order type comes from getPaymentOrderType.
        info.productList = GsonUtil.toJson(sku_list);
        info.unionActivityId = unionActivityId;
        return info;
    }

    public ProductInfoBean.ProductInfo productInfo() {
        ProductInfoBean.ProductInfo productInfo = new ProductInfoBean.ProductInfo();
        productInfo.price = price;
        productInfo.originalPrice = original_price;
        productInfo.name = name;
        return productInfo;
    }

    /**
     * Order type and product type are both the constant 16 for every equity product.
     */
    public int getPaymentOrderType() {
        return 16;
    }

    public int getProductType() {
        return 16;
    }

    public boolean needDetailAddress() {
        return true;
    }

    /**
     * 商品内容
     */
    public class Sku implements Serializable {
        public int is_main;
        public String product_id;
        public String payment_order_type;
    }

    /**
     * 卡片描述图
     */
    public class DescImg implements Serializable {
        public String image;
        public float width;
        public float height;
    }
}
