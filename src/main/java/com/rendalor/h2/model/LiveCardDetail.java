/*
 * Describes one purchasable live room card with its prices, display texts, expiry and product
 * details. resetTime turns the server countdown in seconds into remaining milliseconds after a
 * local elapsed time. The constants give the code values for the auto-renew options.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.SVipSettingData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveCardDetail implements Serializable {

    public String id;
    public String price;// 总价格
    @SerializedName("single_price")
    public String singlePrice;// 单价
    @SerializedName("original_price")
    public String originalPrice;// 原价
    public String desc;// 描述
    @SerializedName("icon_text")
    public String iconText;// 右上角的文字
    @SerializedName("sub_price_text")
    public String mSubPriceText;//扣费文案
    @SerializedName("expire_time")
    public long expireTime;//订单过期时间
    /**
     * These defaults apply when the JSON omits the keys, since the implicit no-arg constructor
     * runs first.
     */
    @SerializedName("purchase_type")
    public int purchaseType = 1;
    @SerializedName("is_lineation")
    public int mIsLineation = 2;
    @SerializedName("discount_text")
    public String discountText;//价格折扣描述
    /**
     * Set by resetTime in milliseconds and clamped at 0.
     */
    public long resultTime;// 剩余过期时间
    @SerializedName("surplus_countdown_time")
    public int surplusCountdownTime;//剩余过期时间（秒）
    @SerializedName("product_name")
    public String productName;// 产品名称
    @SerializedName("subscribe_description")
    public String subscribeDescription;// 产品描述
    @SerializedName("third_part")
    public List<SVipSettingData.ThirdPart> thirdPartList;


    /**
     * Converts seconds to milliseconds and subtracts diff. 90 s with diff 30000 gives 60000, and
     * diff 120000 gives 0. Multiplying by 1000L widens to long first, so large counts do not
     * overflow int.
     */
    public void resetTime(long diff) {
        long result = surplusCountdownTime * 1000L - diff;
        resultTime = result < 0 ? 0 : result;
    }

    /**
     * 等于1时支持小米自动续费
     */
    public static final int XIAOMI_AUTO_PAY_LIVE = 1;
    /**
     * 等于3时支持微信代扣自动续费
     */
    public static final int WECHAT_AUTO_PAY_LIVE = 3;
    /**
     * 等于4时支持支付宝代扣自动续费
     */
    public static final int ALI_AUTO_PAY_LIVE = 4;
}
