/*
 * Holds one recommended package as parsed by Gson from snake_case JSON keys, and derives display
 * and payment values from it. Several getters check the union-member activity first: getUnMemAct
 * treats an activity whose bottom area and deal list are both empty as missing. Tag text, original
 * price and images come from that activity when it counts, and otherwise from the package's own
 * fields. The lazy list getters store the empty list they create, so items added to the result are
 * kept, and payInfo copies the id, SKU list and activity id into a new payment request.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.h2.model.PayInfo;
import com.rendalor.h2.model.UnionMembers;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendPackageDetailBean implements Serializable {
    public String id;
    public String name;
    public float price;
    @SerializedName("sku_list")
    public String skuList;
    @SerializedName("un_mem_act")
    public UnionMembers unMemAct;
    @SerializedName("original_price")
    public float originalPrice;
    public DescBean desc;
    public int tag;
    /**
     * Read by isAutoPay, where only 2 counts as auto-renewing.
     */
    public int purchase_type;
    public boolean allow;
    @SerializedName("bottom_area")
    public List<UnionMembers.BottomArea> bottomArea;
    public boolean isFromDialog = false;
    @SerializedName("is_address")
    public boolean needAddress;
    @SerializedName("third_part")
    private List<SVipSettingData.ThirdPart> thirdPartList;
    @SerializedName("price_discount_text")
    public String priceDiscountText;
    @SerializedName("countdown_text")
    public String countdownText;
    @SerializedName("package_title")
    public String packageTitle;
    @SerializedName("package_des")
    public String packageDes;
    @SerializedName("auto_renew_desc")
    public String autoRenewDesc;

    /**
     * The result depends only on allow, and is 0 when allow is false.
     */
    public int getPayType(){
        return allow ? 132 : 0;
    }

    public boolean isAutoPay(){
        return purchase_type == 2;
    }

    public int getPaymentOrderType() {
        return 16;
    }

    /**
     * A null list from JSON is replaced once with an empty list stored in the field, so later
     * calls return the same list.
     */
    public List<SVipSettingData.ThirdPart> getThirdPartList() {
        if (thirdPartList == null) thirdPartList = new ArrayList<>();
        return thirdPartList;
    }

    /**
     * Maps each third-party entry's type code to a pay option in list order: 3, 5 and 6 each add
     * the option from the matching factory, and any other code is skipped. Duplicate codes add
     * duplicate options, and an empty or missing list gives an empty result.
     */
    public List<PayTypeDialog.PayType> createPayTypeList(){
        List<PayTypeDialog.PayType> payTypeList = new ArrayList<>();
        for (SVipSettingData.ThirdPart item : getThirdPartList()) {
            switch (item.type) {
                case 3:
                    payTypeList.add(PayTypeDialog.PayType.createWeixinAltPay());
                    break;
                case 5:
                    payTypeList.add(PayTypeDialog.PayType.createXiaomiAltPay());
                    break;
                case 6:
                    payTypeList.add(PayTypeDialog.PayType.createAlipayAltPay());
                    break;
                default:
                    break;
            }
        }
        return payTypeList;
    }

    public static class ImageBean implements Serializable {
        private static final long serialVersionUID = 5189586366269958720L;
        public String url;
        public int width;
        public int height;

    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing package bean.
     */
    public class DescBean implements Serializable {
        private static final long serialVersionUID = 722063622698520194L;

        @SerializedName("image_list")
        public List<ImageBean> imageList;

        @SerializedName("app_title")
        public String appTitle;
        @SerializedName("app_subtitle")
        public String appSubtitle;

        public List<ImageBean> getImageList() {
            if (imageList == null) imageList = new ArrayList<>();
            return imageList;
        }

    }

    /**
     * Returns null both when no activity was sent and when both of its lists are empty, so callers
     * that test for null never see an empty activity.
     */
    public UnionMembers getUnMemAct() {
        if (unMemAct == null) return null;
        if (unMemAct.getBottomArea().isEmpty() && unMemAct.getDealList().isEmpty()) return null;
        return unMemAct;
    }

    public List<UnionMembers.BottomArea> getBottomArea() {
        if (bottomArea == null) bottomArea = new ArrayList<>();
        return bottomArea;
    }

    /**
     * Example: an activity with tagText "A" returns "A"; with no counting activity or an empty
     * tagText, priceDiscountText is returned, which may be null.
     */
    public String getTagText() {
        if (getUnMemAct() != null && !TextUtils.isEmpty(getUnMemAct().tagText)) {
            return getUnMemAct().tagText;
        }
        return priceDiscountText;
    }

    /**
     * An activity originPrice of 0 or less falls back to the package's own originalPrice.
     */
    public float getOriginalPrice() {
        return getUnMemAct() != null && getUnMemAct().originPrice > 0 ? getUnMemAct().originPrice : originalPrice;
    }

    /**
     * Only desc is checked here, while getImageList prefers the activity's images when the
     * activity counts.
     */
    public boolean hasImageList() {
        return desc != null && !desc.getImageList().isEmpty();
    }

    /**
     * Builds a new list on each call, so changes to it are not kept. When the activity counts, its
     * images are used even if there are none, and desc is not consulted.
     */
    public List<ImageBean> getImageList() {
        List<ImageBean> imageList = new ArrayList<>();
        if (getUnMemAct() != null) {
            imageList.addAll(getUnMemAct().getImageList());
        } else if (desc != null) {
            imageList.addAll(desc.getImageList());
        }
        return imageList;
    }

    /**
     * Returns "" only when desc is missing; a present desc can still give null.
     */
    public String getAppTitle() {
        if (desc != null) {
            return desc.appTitle;
        }
        return "";
    }

    public String getAppSubtitle() {
        if (desc != null) {
            return desc.appSubtitle;
        }
        return "";
    }

    public PayInfo payInfo() {
        PayInfo payInfo = new PayInfo();
        payInfo.productId = id;
        payInfo.paymentOrderType = getPaymentOrderType();
        payInfo.productList = skuList;
        // Set to true on every request built here.
        payInfo.payResultAddress = true;
        // Null when getUnMemAct finds no activity or treats it as empty.
        payInfo.unionActivityId = getUnMemAct() == null ? null : getUnMemAct().activityId;
        return payInfo;
    }
}
