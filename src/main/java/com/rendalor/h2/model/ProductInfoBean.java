/*
 * Holds product, payment and content data for a purchase screen and turns them into the payment
 * choices shown there. The getters replace missing parts with empty objects stored back into the
 * fields, so later reads see the same instance. createPayTypeList builds auto-pay options from the
 * pay info's third-party list, a single createXiaomiPay entry when temp is set, or options built
 * from the pay_type codes. Beans are cached per product type in CacheStore.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.kotlin.extensions.NumberExtensionsKt;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfoBean implements Serializable {
    @SerializedName("product_info")
    public ProductInfo productInfo;
    @SerializedName("pay_info")
    public PayInfo payInfo;
    @SerializedName("pay_type")
    public int[] payType;
    public PaymentProductContent content;

    public ProductInfo getProductInfo() {
        if (productInfo == null) {
            productInfo = new ProductInfo();
        }
        return productInfo;
    }

    public PayInfo getPayInfo() {
        if (payInfo == null) {
            payInfo = new PayInfo();
        }
        return payInfo;
    }

    public int[] getPayType() {
        if (payType == null) {
            payType = new int[0];
        }
        return payType;
    }

    /**
     * purchaseType 2 marks auto pay; a missing payInfo is first replaced by an empty PayInfo.
     */
    public boolean isAutoPay() {
        return getPayInfo().purchaseType == 2;
    }

    public List<PayTypeDialog.PayType> createPayTypeList() {
        return createPayTypeList(false);
    }

    /**
     * Auto pay takes priority over temp: when isAutoPay is true, temp is ignored.
     */
    public List<PayTypeDialog.PayType> createPayTypeList(boolean temp) {
        if (isAutoPay()) {
            return createAutoPayTypeList();
        } else if (temp) {
            List<PayTypeDialog.PayType> list = new ArrayList<>();
            list.add(PayTypeDialog.PayType.createXiaomiPay());
            return list;
        } else {
            return createCommonPayTypeList();
        }
    }

    /**
     * Codes 11, 12 and 132 add createAlipayPay, createWeixinPay and createXiaomiPay in array
     * order; unknown codes are skipped and repeated codes add another entry. When nothing matches,
     * including an empty array, the first two options are offered as defaults. Example: [12, 99]
     * gives only createWeixinPay.
     */
    private List<PayTypeDialog.PayType> createCommonPayTypeList() {
        List<PayTypeDialog.PayType> payTypes = new ArrayList<>();
        for (int payType : getPayType()) {
            switch (payType) {
                case 11:
                    payTypes.add(PayTypeDialog.PayType.createAlipayPay());
                    break;
                case 12:
                    payTypes.add(PayTypeDialog.PayType.createWeixinPay());
                    break;
                case 132:
                    payTypes.add(PayTypeDialog.PayType.createXiaomiPay());
                    break;
                default:
                    break;
            }
        }
        if (payTypes.isEmpty()) {
            payTypes.add(PayTypeDialog.PayType.createAlipayPay());
            payTypes.add(PayTypeDialog.PayType.createWeixinPay());
        }
        return payTypes;
    }

    /**
     * Maps third-party types 3, 5 and 6 to the Alt pay options. Unlike the common list there is no
     * default, so when nothing matches the result is empty.
     */
    private List<PayTypeDialog.PayType> createAutoPayTypeList() {
        List<PayTypeDialog.PayType> payTypes = new ArrayList<>();
        List<SVipSettingData.ThirdPart> thirdPartList = getPayInfo().getThirdPart();
        for (SVipSettingData.ThirdPart item : thirdPartList) {
            switch (item.type) {
                case 3:
                    payTypes.add(PayTypeDialog.PayType.createAlipayAltPay());
                    break;
                case 5:
                    payTypes.add(PayTypeDialog.PayType.createWeixinAltPay());
                    break;
                case 6:
                    payTypes.add(PayTypeDialog.PayType.createXiaomiAltPay());
                    break;
                default:
                    break;
            }
        }
        return payTypes;
    }

    public PaymentProductContent getContent() {
        if (content == null) {
            content = new PaymentProductContent();
        }
        return content;
    }

    public static class ProductInfo implements Serializable {
        public String name;
        @SerializedName("product_desc")
        public String productDesc;
        public String price;
        @SerializedName("original_price")
        public String originalPrice;
        @SerializedName("price_desc")
        public String priceDesc;

        /**
         * Hides the original price when it is empty, parses to 0, or equals price. Example:
         * originalPrice "99" with price "68" shows it, while "68" with "68" does not.
         */
        public boolean showOriginalPrice() {
            // 当原价和价格相同时不显示原价
            if (TextUtils.isEmpty(originalPrice)) {
                return false;
            }
            float origin = CommonUtil.parseFloatSafe(originalPrice);
            float price = CommonUtil.parseFloatSafe(this.price);
            return origin != 0 && origin != price;
        }

        /**
         * Returns originalPrice minus price, computed by CommonUtil.subtractFloat and formatted by
         * toDisplayString, only when the original is non-zero and higher. Example: 99 and 68 give
         * 31 formatted for display, while 60 and 68 give an empty string.
         */
        public String getDiffPrice() {
            if (TextUtils.isEmpty(originalPrice)) {
                return "";
            }
            float origin = CommonUtil.parseFloatSafe(originalPrice);
            float price = CommonUtil.parseFloatSafe(this.price);
            return origin == 0 || origin <= price ? "" : NumberExtensionsKt.toDisplayString(CommonUtil.subtractFloat(origin, price));
        }
    }

    /**
     * True only when both parts exist, partner is non-zero and the price parses to 100 or more. It
     * reads the fields directly, so no empty objects are created.
     */
    public boolean isHideAliPay() {
        return payInfo != null && productInfo != null && payInfo.partner != 0 && CommonUtil.parseFloatSafe(productInfo.price) >= 100;
    }

    /**
     * Requires both parts and a non-empty productId.
     */
    public boolean hasData() {
        return productInfo != null && payInfo != null && !TextUtils.isEmpty(payInfo.productId);
    }

    /**
     * The key joins the class name and productType with an underscore, so each product type has
     * its own cache slot and saving replaces the previous bean for that type.
     */
    public static void save(ProductInfoBean bean, int productType) {
        CacheStore.getInstance().putValue(ProductInfoBean.class.getName() + "_" + productType, bean);
    }

    /**
     * Never returns null: a cache miss gives a new empty bean, for which hasData returns false.
     */
    public static ProductInfoBean get(int productType) {
        ProductInfoBean productInfoBean = (ProductInfoBean) CacheStore.getInstance().getValue(ProductInfoBean.class.getName() + "_" + productType, ProductInfoBean.class);
        return productInfoBean == null ? new ProductInfoBean() : productInfoBean;
    }
}
