/*
 * Holds a summary of new content with value-based equals and hashCode. It stores totals, a latest
 * request time and two lists of SessionNewNoticeSpecialBean entries. equals compares the three
 * totals and both lists. latest_request_time is left out of equals and hashCode, so two results
 * that differ only in that time compare equal. List equality follows List.equals, which relies on
 * the entry class's own equals over id, content_type and series_type.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionNewNoticeResultBean implements Serializable {

    private static final String TAG = SessionNewNoticeResultBean.class.getSimpleName();

    private static final long serialVersionUID = -1941411532703127302L;

    public int total_count = 0; 				// 程序+单节课总计数量
    public int total_count_program = 0; 		// 程序总计数量
    public int total_count_session = 0; 		// 单节课总计数量

    public long latest_request_time = 0; 	// 最新请求时间

    public ArrayList<SessionNewNoticeSpecialBean> program_list; // 计划更新
    public ArrayList<SessionNewNoticeSpecialBean> session_list; // 课程更新

    public static class SessionNewNoticeSpecialBean implements Serializable {

        private static final String TAG = SessionNewNoticeSpecialBean.class.getSimpleName();
        private static final long serialVersionUID = -1101170210824578009L;

        public int id = 0; 				// 程序ID
        public int content_type = 0; 	// 0-未知,1-类别,2-课程,3-单元
        public int series_type = 0;

        /**
         * Uses instanceof, so a subclass instance can be equal to a plain one when the three int
         * fields match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SessionNewNoticeSpecialBean)) {
                return false;
            }
            SessionNewNoticeSpecialBean bean = (SessionNewNoticeSpecialBean) o;
            return id == bean.id && content_type == bean.content_type
                    && series_type == bean.series_type;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination of the same three fields that equals uses. For
            // example, id 5, content_type 2 and series_type 0 give (5*31+2)*31+0 = 4867.
            int result = id;
            result = 31 * result + content_type;
            result = 31 * result + series_type;
            return result;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Any exception thrown while comparing is printed and treated as not equal.
        try {
            if (!(o instanceof SessionNewNoticeResultBean)) {
                return false;
            }
            SessionNewNoticeResultBean bean = (SessionNewNoticeResultBean) o;
            // The totals are compared first, so the list comparisons only run when all three
            // counts match.
            if (total_count != bean.total_count) {
                return false;
            }
            if (total_count_program != bean.total_count_program) {
                return false;
            }
            if (total_count_session != bean.total_count_session) {
                return false;
            }
            // The lists are compared with List.equals. SessionNewNoticeSpecialBean elements
            // match when their id, content_type and series_type are equal.
            if (program_list != null ? !program_list.equals(bean.program_list)
                    : bean.program_list != null) {
                return false;
            }
            // session_list follows the same rule as program_list: null matches only null, an empty
            // list does not equal null, and the same entries in a different order are unequal.
            if (session_list != null ? !session_list.equals(bean.session_list)
                    : bean.session_list != null) {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same lists and totals that equals compares, so equal objects hash alike. A
        // null list contributes 0 while an empty ArrayList contributes 1, which fits equals
        // treating them as different.
        int result = program_list != null ? program_list.hashCode() : 0;
        result = 31 * result + (session_list != null ? session_list.hashCode() : 0);
        result = 31 * result + total_count;
        result = 31 * result + total_count_program;
        result = 31 * result + total_count_session;
        return result;
    }
}
