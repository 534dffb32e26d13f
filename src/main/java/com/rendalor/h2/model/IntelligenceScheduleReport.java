/*
 * Holds the report text blocks for a practice summary, and each block has a title, content and
 * replacement values. Getters substitute empty objects for missing parts, so display code can
 * chain calls without null checks. getTitleSplit splits a title at each "x" and puts the matching
 * replacement value after each piece.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能排课report bean
 */
public class IntelligenceScheduleReport {

    public PracticeInfo practice_info;

    public static class Duration {
        public DescribeMessage top;
        public DescribeMessage center;
        public DescribeMessage bottom;

        /**
         * Creates and stores an empty message the first time, so later calls return the same
         * object.
         */
        public DescribeMessage getBottom() {
            if (bottom == null) {
                bottom = new DescribeMessage();
            }
            return bottom;
        }
    }

    public static class PracticeInfo {
        public Duration duration;
        public Duration calorie;
        @SerializedName("daily_duration")
        public Duration dailyDuration;
        @SerializedName("long_duration")
        public Duration longDuration;
        @SerializedName("time_interval")
        public Duration timeInterval;
        public Duration new_finished_session_text;

        /**
         * Same lazy creation as getBottom, kept in the field.
         */
        public Duration getFinishedSessionText() {
            if (new_finished_session_text == null) {
                new_finished_session_text = new Duration();
            }
            return new_finished_session_text;
        }
    }

    /**
     * When the field is null, returns a fresh PracticeInfo on every call without storing it, so
     * changes to the returned object are lost.
     */
    public PracticeInfo getPracticeInfo() {
        return practice_info == null ? new PracticeInfo() : practice_info;
    }

    public static class DescribeMessage {
        public String title;
        public String content;
        public String[] replace_content;

        /**
         * An empty array stands in for null, so callers can read the length directly.
         */
        public String[] getReplaceContent() {
            if (replace_content == null) {
                return new String[0];
            }
            return replace_content;
        }

        /**
         * An empty title or no replacements gives an empty list. For example, title "xkg" with
         * ["5"] splits to ["", "kg"] and returns ["", "5", "kg"]. Pieces beyond the replacement
         * count are added alone, and extra replacements are dropped.
         */
        public List<String> getTitleSplit() {
            List<String> list = new ArrayList<>();
            if (TextUtils.isEmpty(title)) {
                return list;
            }
            if (getReplaceContent().length <= 0) {
                return list;
            }
            // String.split treats "x" as a regex and drops trailing empty strings, so "x" alone
            // gives an empty array and "axbx" gives ["a", "b"].
            String[] split = title.split("x");
            // Covers a title made only of separators: with exactly one replacement, "x" yields
            // ["", value]; with more replacements the result stays empty.
            if (split.length == 0 && getReplaceContent().length == 1) {
                list.add("");
                list.add(getReplaceContent()[0]);
            }
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
                if (i < getReplaceContent().length) {
                    list.add(getReplaceContent()[i]);
                }
            }
            return list;
        }
    }

    public String process;
}
