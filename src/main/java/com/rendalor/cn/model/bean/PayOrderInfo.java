/*
 * Holds a payment order as parsed from JSON, with nested product, user, membership, coupon,
 * linked-course and camp banner data. Plain public fields use their own names as JSON keys, while
 * the @SerializedName fields map differently named keys such as un_mem_act and
 * camp_experience_session. Every nested type implements Serializable, so a whole order can go
 * through Java serialization. getUnMemAct fills in an empty UnionMembers on first access, so
 * callers always get a non-null value.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.h2.model.UnionMembers;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayOrderInfo implements Serializable {

    private static final long serialVersionUID = 5087062985789802587L;

    public ProductInfo productinfo;
    public UserInfo userinfo;
    public String order_id;
    public String id;
    public String partner;
    public String price;
    public long create_time;
    public String update_time;
    public String status_desc;
    public String user_receiving_information_id;
    public String express_number;
    public String payment_type;
    public String platform_type;
    public String extra_pay_days;
    public String is_control;//1  表示开启补零功能
    public int order_type;
    public String web_product_main_activity_id;
    public String product_package_name;//产品包名称
    public List<CouponInfo> order_total_list;//优惠券列表
    @SerializedName("un_mem_act")
    public UnionMembers unMemAct;
    /**
     * CampExperienceSessionBean implements Serializable so that an order with this field set can
     * be Java-serialized.
     */
    @SerializedName("camp_experience_session")
    public CampExperienceSessionBean experienceSessionBean;

    public CampExperienceSessionBean getExperienceSessionBean() {
        return experienceSessionBean;
    }

    public int renew_type;

    /**
     * Creates an empty UnionMembers when the JSON had no un_mem_act and stores it in the field.
     * Every call therefore returns a non-null object, and later calls share that same instance.
     * The stored default is also carried along if the order is serialized afterwards.
     */
    public UnionMembers getUnMemAct() {
        if (unMemAct == null) {
            unMemAct = new UnionMembers();
        }
        return unMemAct;
    }

    public static class ProductInfo implements Serializable {

        private static final long serialVersionUID = 1329602303695968714L;
        public int gift_link_type;
        public String gift_link_content;
        public String gift_link_img;
        public int need_address; //是否需要地址

    }

    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = 942331910262434397L;
        /**
         * Each Info entry holds one membership record, with its own level, start and end time and
         * remaining days.
         */
        public ArrayList<Info> user_type_info;
        public int member_level;    //0=非会员, 1=会员, 2=逾期会员
        public int userType;    //0=非会员, 1=连续会员， 2=暂定会员
        public String uid;
        public String endTime;
        public String nickName;
    }

    public static class Info implements Serializable {
        private static final long serialVersionUID = 1160638865841497291L;
        public String id;
        public String uid;
        public String name;
        public long end_time;
        public String start_time;
        public String remainder_days;
        public int member_level;// 	一级状态 0=非会员, 1=会员, 2=逾期会员, 3=游客 4=身份未过期即将过期 5=身份未过期不用即将过期
    }

    public static class CouponInfo implements Serializable {
        private static final long serialVersionUID = 4604629157464382186L;
        public String sort_order;
        public String title;
        public String code;
        public String value;
        public String order_id;
    }

    public AssociationProgram association_program;

    /**
     * Session and program lists linked to this order; Gson leaves either list null when its key is
     * missing from the response.
     */
    public static class AssociationProgram implements Serializable {

        private static final long serialVersionUID = 8331009906186525269L;
        //关联的session 解锁列表
        public List<YogaTeachingResultBean.TeachingCategorySessionBean> sessionList;
        //关联的program 解锁列表
        public List<YogaTeachingResultBean.TeachingCategoryPlanBean> programList;
    }

    public static class CampExperienceSessionBean implements Serializable {

        private String title;
        @SerializedName("sub_title")
        private String subTitle;
        @SerializedName("image_phone")
        private String imagePhone;
        @SerializedName("image_pad")
        private String imagePad;
        private Link link;
        private int status;//当status为1时就显示banner 当status为0时就不显示banner
        @SerializedName("user_group_id")
        private int userGroupId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getImagePhone() {
            return imagePhone;
        }

        public void setImagePhone(String imagePhone) {
            this.imagePhone = imagePhone;
        }

        public String getImagePad() {
            return imagePad;
        }

        public void setImagePad(String imagePad) {
            this.imagePad = imagePad;
        }

        public Link getLink() {
            return link;
        }

        public void setLink(Link link) {
            this.link = link;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserGroupId() {
            return userGroupId;
        }

        public void setUserGroupId(int userGroupId) {
            this.userGroupId = userGroupId;
        }
    }
}
