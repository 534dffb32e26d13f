/*
 * Summarizes practice statistics for one period (day, week, month, year or all time) and turns
 * that period into a display label. getDateDescribe picks a label format from data_type and
 * converts the second-based timestamps to milliseconds. For the all-time case it reads the
 * member's creation time from MemberManager instead of the stored range.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.model.TopicInfo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PracticeCourse implements Serializable {

   public String data_type;//day:日，week:周，month:月，year:年，sum:全部
    public String data_type_des;//显示的数据
    public long start_time;//开始时间戳
    public long end_time;//结束时间戳
    public int practice_days;//实践天数
    public int practice_time;//练习总时长（分钟）
    public int calories;//练习总卡路里
    public int course_count;//总计开了多少节课
    public ArrayList<TopicInfo> topic_list;//话题列表
    public int isTrueSelect;//是否被选中
    public int isAllPractice;//标识当日没有练习数据的标识（0，有练习数据；1，没有练习数据）

    /**
     * Each instance owns its formatters, and the patterns print month and day without zero
     * padding, so "yyyy.M.d" shows a one-digit month as one digit.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);
    private SimpleDateFormat mYearMonthFormat = new SimpleDateFormat("yyyy.M", Locale.CHINA);
    private SimpleDateFormat mMonthDayFormat = new SimpleDateFormat("M.d", Locale.CHINA);
    private SimpleDateFormat mYear = new SimpleDateFormat("yyyy", Locale.CHINA);

    public static final String DAY = "day";
    public static final String WEEK = "week";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String ALL = "sum";

    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {

    }

    public String getDateDescribe() {
        if (data_type == null) {
            return "";
        }
        // A data_type value that matches no case falls through to the empty string returned at the
        // end.
        switch (data_type) {
            case PracticeCourse.YEAR:
                // The year label is taken from start_time, while the month and day labels use
                // end_time.
                return mYear.format(new Date(start_time * 1000L)) + "年度";
            case PracticeCourse.MONTH:
                return mYearMonthFormat.format(new Date(end_time * 1000L));
            // A week label repeats the year on the end date only when the two timestamps fall in
            // different years. Within one year it reads "yyyy.M.d-M.d"; across a year boundary it
            // reads "yyyy.M.d-yyyy.M.d".
            case PracticeCourse.WEEK:
                if (mYear.format(new Date(start_time * 1000)).equals(mYear.format(new Date(end_time * 1000)))) {
                    return mDateFormat.format(new Date(start_time * 1000)) + "-" + mMonthDayFormat.format(new Date(end_time * 1000));
                } else {
                    return mDateFormat.format(new Date(start_time * 1000)) + "-" + mDateFormat.format(new Date(end_time * 1000));
                }
            case PracticeCourse.DAY:
                return mDateFormat.format(new Date(end_time * 1000L));
            case PracticeCourse.ALL:
                return mDateFormat.format(new Date(MemberManager.getInstance().getCreateTime() * 1000L));
        }
        return "";
    }
}
