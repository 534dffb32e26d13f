/*
 * Serializable payment request data that Gson maps from snake_case JSON fields, including the
 * product list, purchase type, voucher id, third-party options and challenge URL. getThirdPart
 * never returns null, and isSelfControlChallenge reports whether the payment order type is 5.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.SVipSettingData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayInfo implements Serializable {
    public String muid;
    public int partner;
    @SerializedName("product_list")
    public String productList;
    @SerializedName("purchase_type")
    public int purchaseType;
    @SerializedName("user_voucher_id")
    public int userVoucherId;
    @SerializedName("third_part")
    public List<SVipSettingData.ThirdPart> thirdPart;
    @SerializedName("product_type")
    public String productType;

    @SerializedName("payment_order_type")
    public int paymentOrderType;

    @SerializedName("challenge_url")
    public String challengeUrl;

    @SerializedName("union_activity_id")
    public String unionActivityId;

    @SerializedName("product_id")
    public String productId;

    /**
     * Has no annotation, so Gson maps it by its own name; it defaults to false.
     */
    public boolean payResultAddress = false;


    public List<SVipSettingData.ThirdPart> getThirdPart() {
        if (thirdPart == null) {
            // Creates and keeps an empty list on first access so callers never see null.
            thirdPart = new ArrayList<>();
        }
        return thirdPart;
    }


    public boolean isSelfControlChallenge() {
        return paymentOrderType == 5;
    }
}
