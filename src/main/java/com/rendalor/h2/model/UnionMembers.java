package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A union-membership offer bought with a VIP product: the partner memberships it carries (bottom
 * area), its agreements and, once bought, the claim records of each partner membership.
 */
public class UnionMembers implements Serializable {
    @SerializedName("activity_id")
    public String activityId;
    @SerializedName("activity_name")
    public String activityName;
    public String title;
    @SerializedName("tag_text")
    public String tagText;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("current_time")
    public long currentTime;
    @SerializedName("bottom_area")
    public List<BottomArea> bottomArea;
    @SerializedName("deal_list")
    public List<Agreement> dealList;
    @SerializedName("record_list")
    public List<RecordList> recordList;
    @SerializedName("origin_price")
    public float originPrice;
    @SerializedName("image_list")
    public List<RecommendPackageDetailBean.ImageBean> imageList;

    public List<BottomArea> getBottomArea() {
        return bottomArea == null ? new ArrayList<>() : bottomArea;
    }

    public List<Agreement> getDealList() {
        return dealList == null ? new ArrayList<>() : dealList;
    }

    public List<RecommendPackageDetailBean.ImageBean> getImageList() {
        return imageList == null ? new ArrayList<>() : imageList;
    }

    public List<RecordList> getRecordList() {
        return recordList == null ? new ArrayList<>() : recordList;
    }

    /** More partners than the two-column layout holds. */
    public boolean isMultiple() {
        return getBottomArea().size() > 2;
    }

    /** The same offer: both absent, or the same activity. */
    public static boolean equals(UnionMembers one, UnionMembers two) {
        if (one == null || two == null) {
            return one == two;
        }
        return TextUtils.equals(one.activityId, two.activityId);
    }

    public static class BottomArea implements Serializable {
        public String desc;
        @SerializedName("sub_title")
        public String subTitle;
        public String logo;
    }

    public static class Agreement implements Serializable {
        @SerializedName("deal_name")
        public String dealName;
        @SerializedName("deal_url")
        public String dealUrl;
    }

    public static class RecordList implements Serializable {
        public String orderId;
        public long currentTime;
        public String receiveStatusTips;
        @SerializedName("partner_name")
        public String partnerName;
        @SerializedName("partner_logo")
        public String partnerLogo;
        @SerializedName("partner_product_id")
        public String partnerProductId;
        @SerializedName("product_name")
        public String productName;
        @SerializedName("product_desc")
        public List<String> productDesc;
        /** 1: received. */
        @SerializedName("receive_result")
        public int receiveResult;
        @SerializedName("receive_mobile")
        public String receiveMobile;
        /** 2: claimed in the app with one key; else through receiveUrl. */
        @SerializedName("receive_type")
        public int receiveType;
        @SerializedName("receive_url")
        public String receiveUrl;
        @SerializedName("redirect_url")
        public String redirectUrl;
        @SerializedName("partner_param_keys")
        public List<String> partnerParamKeys;
        /** Seconds; 0 means no time limit. */
        @SerializedName("valid_time")
        public long validTime;

        public boolean canGetInApp() {
            return receiveType == 2;
        }

        public List<String> getPartnerParamKeys() {
            return partnerParamKeys == null ? new ArrayList<>() : partnerParamKeys;
        }

        public String getProductDescStr() {
            return productDesc == null ? "" : TextUtils.join("\n", productDesc);
        }

        /** How long is left to claim it, or "" when there is no limit. */
        public String getOffsetDay() {
            if (validTime <= 0) {
                return "";
            }
            long days = Math.max(0, (validTime - currentTime + 86399) / 86400);
            return String.format("领取有效期还剩%d天", days);
        }
    }
}
