/*
 * Holds a question title and its answer options, and each option carries a select flag.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取智能排课问题bean
 */
public class IntelligenceScheduleQuestion implements Serializable {

    public String question_title;
    public List<Question> question_list;

    public class Question implements Serializable {
        public String question_level_id;
        public String option_text;
        /**
         * Stays false unless the JSON sets it, since the field initializer runs before parsing.
         */
        public boolean select = false;
    }
}
