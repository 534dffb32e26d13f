/*
 * Holds a yoga-school session detail from the server, a training camp or an RYT session, mapped by
 * Gson, with @SerializedName where JSON keys differ from field names. Besides its fields, it maps
 * session_type to department, product type and page name values. It picks the rebate share data
 * from user_enroll_status and decides from its own flag and the selected SKU whether a detailed
 * address is needed. The list getters create an empty list on first use.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;
import com.rendalor.h2.model.SessionPlayTimes;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class YogaSchoolDetailResultBean extends SessionPlayTimes implements Serializable {

    /**
     * Source-only and with no members, so it adds no check at compile or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionType {
    }

    public static final int TRAINING_CAMP = 1;
    public static final int RYT = 2;

    public String session_name;
    public int session_type;  //1-培训营 2-私教课程
    public long session_start_time;
    public int session_link_type;  //链接类型 0无链接 1站内链接 2外部链接 3 官方H5
    public String session_content;
    public String gift_desc;
    public String message;
    public int count_down;
    public int source_id;
    public int session_content_type;    //session content type ; 0-none 1-int 3-img
    public String image_phone;          //手机端大尺寸图片
    public String image;
    public String after_apply_image;    //报名成功后的二维码  用户通过微信支付或则零元课 直接返回的微信地址
    public int province_id;
    public int region_id;
    public long create_time;
    public String address;
    public long update_time;
    public int id;
    public String share_url;
    public String order_id;
    public boolean user_report;  //传教士模式 用户上课记录
    public String user_report_qr;
    /**
     * 用户上课记录进度
     */
    @SerializedName("user_report_stage")
    public UserReportStage userReportStage;

    @SerializedName("user_report_link")
    public Link link;

    @SerializedName("session_notice_list")
    public List<ReportPicture> sessionNoticeList;

    public SessionNotice session_notice_obj;

    public List<Buyer> buyer_list;

    public int addon_enroll_num; // 伪报名人数

    public String category_id;

    /**
     * 选中的套餐
     */
    public Sku select_sku;
    public List<Sku> sku_list;

    public String price;

    public String button_desc;

    public String short_video;

    /**
     * 活动值为2 预售为1 其他非预售园地0 特殊fill在detail跳转到h5 0-请填写活动数据
     */
    public int user_enroll_status;

    /**
     * 最大支付点数 -1（不通过点数支付）0（无点数） 100
     */
    public int max_pay_points;

    public int index_hidden;  //传教士模式 课程介绍后面是否展示课程列表  1 不展示 2 展示自定义排版

    /**
     * Separate from related_city, which holds the list that getRelated_city and
     * getRelatedCityString read.
     */
    public RelatedCity relatedCity;

    /**
     * 关联课程
     */
    private List<RelatedCity> related_city;

    public YogaSchoolPartnerInfo partner_info;

    public int list_index;
    public boolean cardShowBottom;
    /**
     * 用户是否还有体验机会，true为有 false为没有
     */
    public boolean has_valid_voucher;
    public YogaSchoolEquipmentInfoBean equipment_info;
    public String coach_name = "";
    public String action_price = "";
    /**
     * 0 线上 1线下
     */
    public int is_online = 0;
    @SerializedName("course_list")
    public List<CampDate> campDateList;
    public int need_detail_address;
    public int eval_need;//是否需要评估（1是 0否）
    public int eval_status;//评估状态（1已提交 0未提交）
    public int eval_score;//总得分
    public String eval_url;//评估结果地址
    public int eval_before_score;//评估给的分数
    public String action_effect = "";

    public int action_times = 0;//多少次

    //推荐相关
    public RebateInfo rebate_info;

    public boolean isNeedEval() {
        // Only exactly 1 counts; isHasEval uses the same rule for eval_status.
        return eval_need == 1;
    }

    public boolean isHasEval() {
        return eval_status == 1;
    }

    public List<RelatedCity> getRelated_city() {
        if(related_city == null) {
            related_city = new ArrayList<>();
        }
        return related_city;
    }

    public ArrayList<String> getRelatedCityString() {
        ArrayList<String> list = new ArrayList<>();
        // Names are copied in list order; a city with a null name adds null.
        for (RelatedCity relatedCity : getRelated_city()) {
            list.add(relatedCity.name);
        }
        return list;
    }

    public Pay getPayShare() {
        // Without rebate info there is no share data; status 2 picks pay_before, any other status
        // pay_after.
        if (rebate_info == null) {
            return null;
        }
        if (user_enroll_status == 2) {
            return rebate_info.pay_before;
        } else {
            return rebate_info.pay_after;
        }
    }

    public int getSession_type() {
        return session_type;
    }

    public void setSession_type(int session_type) {
        this.session_type = session_type;
    }

    public String sessionTypeToDepartmentType() {
        // Training camps give "O2_camp", RYT gives "offline_train", any other type gives "NONE".
        switch (getSession_type()) {
            case YogaSchoolDetailResultBean.TRAINING_CAMP:
                return "O2_camp";
            case YogaSchoolDetailResultBean.RYT:
                return "offline_train";
        }
        return "NONE";
    }

    public int sessionTypeToProductType() {
        // Training camp gives 1, RYT gives 3, any other type gives -999.
        switch (getSession_type()) {
            case YogaSchoolDetailResultBean.TRAINING_CAMP:
                return 1;
            case YogaSchoolDetailResultBean.RYT:
                return 3;
        }
        return -999;
    }

    public boolean needDetailAddress() {
        // Either the session's own flag equal to 1 or the selected SKU's flag is enough.
        return need_detail_address == 1 || skuNeedDetailAddress();
    }

    private boolean skuNeedDetailAddress() {
        // "sku_list": [] 这里sku返回可能没有或者本地做容错
        if (select_sku == null) {
            // With no SKU selected, only the session's own flag counts.
            return false;
        }
        return select_sku.need_detail_address;
    }

    private List<IntroductionVideo> introduction_video_list;

    public List<IntroductionVideo> getIntroduction_video_list() {
        if (introduction_video_list == null) {
            introduction_video_list = new ArrayList<>();
        }
        return introduction_video_list;
    }

    public boolean hasIntroductionVideoList() {
        // Unlike the getter, this never creates the list.
        return introduction_video_list != null && !introduction_video_list.isEmpty();
    }

    public String test_version_id = "-1";

    public String getPageName() {
        // Training camps give page "8"; every other type gives "100".
        return session_type == TRAINING_CAMP ? "8": "100";
    }

    public static class UserReportStage implements Serializable {
        @SerializedName("start_time")
        public long startTime;
        public long current;
        @SerializedName("end_time")
        public long endTime;
        public long finish;
    }

    public static class ReportPicture implements Serializable {
        public String image;
        public int width;
        public int height;
        public long size;
        @SerializedName("link_info")
        public Link link;
    }

    public static class SessionNotice implements Serializable {
        public String image;
        public int width;
        public int height;
        public long size;
    }

    public static class IntroductionVideo implements Serializable {
        public String introduction_video_name;
        public long introduction_video_time;
        public String introduction_video_url;
    }

    /**
     * Not static, so each Buyer holds a reference to its enclosing bean.
     */
    public class Buyer implements Serializable {
        public String logo;
        public String nickname;
        public String time;
    }

    public static class RebateInfo implements Serializable {
        /**
         * 预售
         */
        public Pay pay_before;
        /**
         * 非预售
         */
        public Pay pay_after;
    }

    public static class Pay implements Serializable {
        public long begin_time;
        public long end_time;
        public boolean is_permanently;
        public String share_icon; //分享icon
        public String share_image;//微信分享图
        public String money; //单个返点
    }

    public static class YogaSchoolPartnerTeamInfo implements Serializable {
        public int team_id;
    }

    public static class RelatedCity implements Serializable {
        public int city_code;
        public String name;
        public String name_pinyin;
        public String address;
        public String id;
    }

    public static class CampDate implements Serializable {
        @SerializedName("start_time")
        public long startTime;
        public int periods;
        @SerializedName("session_id")
        public String sessionId;
    }

    public static class YogaSchoolPartnerInfo implements Serializable {
        public YogaSchoolPartnerTeamInfo partner_team;
    }

    public static class YogaSchoolEquipmentInfoBean implements Serializable {
        public String image;
        public String link_url;
    }

    /**
     *  session_type == RYT 线下私教会筛选SKU值
     */
    public static class SkuValue implements Serializable {
        /**
         *  "product_id": "696",
         *  "sku_id": "66",
         *  "product_type": 6,
         *  "sku_type": 3,
         *  "payment_order_type": 19,
         *  "is_main": 1
         */
        public String product_id;
        public String sku_id;
        public String product_type;
        public String sku_type;
        public String payment_order_type;
        public String is_main;
    }

    public static class Sku implements Serializable {
        public String name;
        public String description;
        public String price;
        public String id;
        public String original_price;
        /**
         * 选择 入门课 后 是否需要规格 true需要 false不需要 例：{"need_detail_address":false}
         */
        public boolean need_detail_address;
        /**
         *  "sku_list_value": []
         */
        public List<SkuValue> sku_list_value;
    }
}
