/*
 * Holds the question and answer labels for a feedback prompt, the page style and the chosen
 * option.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class FeedbackBean implements Serializable {
    public int pageType;//0 星级打分 1表情问卷
    public String question;
    public String bad;
    public String mid;
    public String good;
    public String notGood;
    public String notBad;
    public int select;

    public FeedbackBean(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Needs at least six strings, ordered as the question followed by five labels. Shorter or null
     * arrays leave the labels null and select at 0. pageType is set to 0 in either case.
     */
    public FeedbackBean(String[] questions) {
        if (questions != null && questions.length > 5) {
            this.question = questions[0];
            this.bad = questions[1];
            this.mid = questions[2];
            this.good = questions[3];
            this.notGood = questions[4];
            this.notBad = questions[5];
            this.select = -2;
        }
        this.pageType = 0;
    }
}
