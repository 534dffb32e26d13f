/*
 * Serializable bundle of one session's details, with report and practice flags, evaluation state,
 * notices, camp dates and intro videos, plus int constants for the course kind.
 */
package com.rendalor.cn.model.bean;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class YogaSchoolTransmitBean implements Serializable {
    /**
     * Values for the course kind. The Type annotation limits annotated ints to these five at
     * compile time, but session_type itself is not annotated.
     */
    public static final int
            TRAINING_CAMP = 1,//特训营
            RYT = 2,//RYT
            KOL = 3,
            ELECTIVE_COURSE = 4,
            COMBINED_SALE = 5;
    public String id;
    public long session_start_time;
    public boolean from_practice;
    public boolean user_report;
    public String mEquimentUrl;
    public String mEquipmentImage;
    public int session_type;
    public Link link;
    /**
     * message starts as empty text and test_version_id as "-1", not null.
     */
    public String message = "";
    public YogaSchoolDetailResultBean.RebateInfo rebate_info;
    public String image;
    public String test_version_id = "-1";
    public String order_id;
    public String share_url;
    public int eval_need;
    public int eval_status;
    public String user_report_qr;
    public String eval_url;
    public int eval_score;
    public int eval_before_score;
    public YogaSchoolDetailResultBean.SessionNotice session_notice_obj;
    public List<YogaSchoolDetailResultBean.CampDate> campDateList;
    public int count_down;
    public List<YogaSchoolDetailResultBean.ReportPicture> sessionNoticeList;
    public List<YogaSchoolDetailResultBean.IntroductionVideo> introduction_video_list;
    public YogaSchoolDetailResultBean.UserReportStage userReportStage;
    public String session_name;

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean hasIntroductionVideoList() {
        return introduction_video_list != null && !introduction_video_list.isEmpty();
    }

    /**
     * Both eval checks treat exactly 1 as true, and any other value, including the default 0, as
     * false.
     */
    public boolean isNeedEval() {
        return eval_need == 1;
    }

    public boolean isHasEval() {
        return eval_status == 1;
    }

    @IntDef({TRAINING_CAMP, RYT, KOL, ELECTIVE_COURSE, COMBINED_SALE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
