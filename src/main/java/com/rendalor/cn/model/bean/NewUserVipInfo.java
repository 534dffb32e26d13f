/*
 * Keeps per-screen reminder data for the current user and picks one entry by a position code.
 * getUserVipRemindInfo loads the whole object from CacheStore under a key built from the uid, then
 * maps the position to one RemindInfo field. SESSION, PROGRAM and FREE_DETAIL never yield null,
 * because a missing entry is replaced by an empty RemindInfo. The other handled positions yield
 * null unless the entry has the text they check, and any other code yields null. RemindInfo's
 * helpers test which texts, images, links and product data are present.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUserVipInfo implements Serializable {

    /**
     * home, music and customize are not selected by any position in getUserVipRemindInfo, while
     * the remaining fields each match one position constant.
     */
    public RemindInfo home;
    public RemindInfo session;
    public RemindInfo program;
    public RemindInfo music;
    public RemindInfo customize;
    public RemindInfo nowSession;
    public RemindInfo nowProgram;
    public RemindInfo kolPopup;
    public RemindInfo memberTab;
    public RemindInfo kolDetail;
    public RemindInfo kolOrder;
    public RemindInfo freeDetail;

    /**
     * Pinning serialVersionUID keeps Java serialization from rejecting stored instances after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 7005094046818622829L;

    public static class RemindInfo implements Serializable{
        private static final long serialVersionUID = 125763473630009396L;

        /**
         * 权益转换类型
         * 0=不展示 1=非会员阴影（未归为主动/被动权益） 2=被动权益，非会员阴影，直接跳转 3=主动权益，非会员阴影，直接跳转 4=正在被动权益体验期的人
         * 5=过去有权益，现在不是会员的人（停留在154期） 6=过去有权益，现在不是会员的人（刷新至156期） 7=新用户，不享受权益--付费用户
         * 8=新用户， 享受换哦体验期间的人，停留在156期 9=新用户，享受过但是期限已过，停留在156期 10=老用户新用户都是权益续期，样式为主动权益形式（没提示）
         * 11=老用户，享受权益期限已过  12=老用户，享受权益期限以内
         */
        @SerializedName("equity_image_type")
        public int equityImageType;
        /**
         * 权益转换运营图
         */
        @SerializedName("guide_img")
        public String guideImg;

        /**
         * guideButtonImg counts as a button for available(), alongside guide_button.
         */
        @SerializedName("guide_button_img")
        public String guideButtonImg;

        /**
         * user_identity:
         * 非会员人群标识  1=过去购买过IOS  2=过去购买过IOS和过去有权益
         * 3=曾经是会员手机被换，过去有权益  4=只买过一次IOS  5=曾经买过IOS，过去因为被退费，所以享受过权益
         * 6=既没过去购买过IOS，又没有过去覆盖期，只在安卓平台操作过购买行为
         * 7=新用户，且从未在DY办理过权益操作 8 =未购买安卓、ios 或H5新登（h5/小程序 -》webuser）
         * 9=购买安卓、ios权益（不好界定当初是否被动还是主动） 10=本期新用户
         */
        @SerializedName("user_identity")
        public int userIdentity = -1;

        /**
         * hasLink and getLink read this field; remindLink is a separate field, and getRemindLink
         * never falls back to this one.
         */
        public Link link;

        /**
         * 提醒信息链接 无此字段使用link  兼容老数据
         */
        @SerializedName("remind_link")
        public Link remindLink;

        /**
         * 副提示文案（无法领取原因）
         */
        public String guide_content;
        /**
         * 按钮提示文案
         */
        public String guide_button;

        @SerializedName("product_info")
        public ProductInfo productInfo;

        /**
         * Both id and product_type must be non-empty, and TextUtils.isEmpty treats null and ""
         * alike.
         */
        public boolean hasProductInfo(){
            return productInfo != null && !TextUtils.isEmpty(productInfo.id) && !TextUtils.isEmpty(productInfo.product_type);
        }

        /**
         * A link_type of 0 counts the same as having no link.
         */
        public boolean hasLink(){
            return link != null && link.link_type != 0;
        }

        /**
         * True when either the button text or the button image is present; for example,
         * guide_button "" with a non-empty guideButtonImg still gives true.
         */
        public boolean available() {
            return !TextUtils.isEmpty(guide_button) || !TextUtils.isEmpty(guideButtonImg);
        }

        /**
         * Applies the same test to the reminder part, using guide_content or guideImg.
         */
        public boolean remindAvailable() {
            return !TextUtils.isEmpty(guide_content) || !TextUtils.isEmpty(guideImg);
        }


        /**
         * Creates and stores an empty Link on first use so callers can read or set fields without
         * a null check; hasLink sees this stored instance afterwards.
         */
        public Link getLink() {
            if (link == null) {
                link = new Link();
            }
            return link;
        }

        /**
         * Returns an empty Link when remindLink is absent, rather than the link field.
         */
        public Link getRemindLink() {
            if (remindLink == null) {
                remindLink = new Link();
            }
            return remindLink;
        }
    }

    public static class ProductInfo implements Serializable {
        private static final long serialVersionUID = 2237751656745844310L;
        public String id;
        public String product_type;
    }

    /**
     * 当前的位置：
     * 所有课程=1
     * 所有计划=2
     * KOL详情弹窗=11
     * KOL详情页=7
     * KOL详情页下单=8
     * 当前训练章节=9
     * 当前训练计划=10
     * 会员tab=12
     * 免费详情=14
     * 历史缓存查询，其他位置返回null
     * @param currentPosition
     *
     * @return
     */
    public static RemindInfo getUserVipRemindInfo(int currentPosition) {
        // The key appends the uid to a fixed prefix, so each user's data is cached separately; for
        // example, uid "100" reads "new_user_vip_info100".
        NewUserVipInfo newUserVipInfo = (NewUserVipInfo) CacheStore.getInstance()
                .getValue("new_user_vip_info" + UserUtil.getUid(), NewUserVipInfo.class);
        // With nothing cached, an empty object makes every field null, so the always-present
        // positions get a blank RemindInfo and the rest get null.
        if (newUserVipInfo == null) {
            newUserVipInfo  = new NewUserVipInfo();
        }
        if (currentPosition == SESSION) { //所有课程
            RemindInfo remindInfo;
            remindInfo = newUserVipInfo.session;
            if (remindInfo == null) {
                remindInfo = new RemindInfo();
                // Assigning the new entry only changes this object, and this method never writes
                // it back to CacheStore.
                newUserVipInfo.session = remindInfo;
            }
            return remindInfo;
        }
        if (currentPosition == PROGRAM) { //所有计划
            RemindInfo remindInfo;
            remindInfo = newUserVipInfo.program;
            if (remindInfo == null) {
                remindInfo = new RemindInfo();
                newUserVipInfo.program = remindInfo;
            }
            return remindInfo;
        }
        if (currentPosition == NOW_PROGRAM) { //当前训练计划
            RemindInfo remindInfo;
            remindInfo = newUserVipInfo.nowProgram;
            // An entry without guide_button text counts as no reminder and yields null.
            if (remindInfo == null || TextUtils.isEmpty(remindInfo.guide_button)) {//needRemind
                return null;
            }
            return newUserVipInfo.nowProgram;
        }
        if (currentPosition == NOW_SESSION) { //当前训练章节
            RemindInfo remindInfo = newUserVipInfo.nowSession;
            if (remindInfo == null || TextUtils.isEmpty(remindInfo.guide_button)) {//needRemind
                return null;
            }
            return newUserVipInfo.nowSession;
        }
        if (currentPosition == KOL_POPUP) { //KOL详情弹窗
            RemindInfo remindInfo = newUserVipInfo.kolPopup;
            if (remindInfo == null || TextUtils.isEmpty(remindInfo.guide_button)) {//needRemind
                return null;
            }
            return newUserVipInfo.kolPopup;
        }
        if (currentPosition == MEMBER_TAB) { //会员tab页
            RemindInfo remindInfo = newUserVipInfo.memberTab;
            if (remindInfo == null || TextUtils.isEmpty(remindInfo.guide_button)) {//needRemind
                return null;
            }
            return newUserVipInfo.memberTab;
        }
        if (currentPosition == KOL_DETAIL) { //KOL详情页
            RemindInfo remindInfo = newUserVipInfo.kolDetail;
            if (remindInfo == null || TextUtils.isEmpty(remindInfo.guide_button)) {//needRemind
                return null;
            }
            return newUserVipInfo.kolDetail;
        }
        if (currentPosition == KOL_ORDER) { //KOL详情页下单
            RemindInfo remindInfo = newUserVipInfo.kolOrder;
            // This position checks guide_content instead of guide_button, so an entry with only
            // button text yields null here.
            if (remindInfo == null || TextUtils.isEmpty(remindInfo.guide_content)) {
                return null;
            }
            return newUserVipInfo.kolOrder;
        }
        if(currentPosition == FREE_DETAIL){
            RemindInfo remindInfo;
            remindInfo = newUserVipInfo.freeDetail;
            if(remindInfo == null){
                remindInfo = new RemindInfo();
                newUserVipInfo.freeDetail = remindInfo;
            }
            return remindInfo;
        }
        // MUSIC, PERSONAL, CUSTOM and any unknown code reach this line.
        return null;
    }

    /**
     * Position codes passed to getUserVipRemindInfo; they match the values listed in its Javadoc.
     */
    public static final int SESSION = 1;
    public static final int PROGRAM = 2;
    public static final int MUSIC = 3;
    public static final int PERSONAL = 4;
    public static final int CUSTOM = 6;
    public static final int KOL_DETAIL= 7;
    public static final int KOL_ORDER= 8;
    public static final int NOW_SESSION = 9;
    public static final int NOW_PROGRAM = 10;
    public static final int KOL_POPUP = 11;
    public static final int MEMBER_TAB = 12;
    public static final int FREE_DETAIL = 14;

}
