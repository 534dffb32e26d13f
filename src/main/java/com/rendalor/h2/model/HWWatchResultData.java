/*
 * Carries the practice summary sent to a watch, nested under practiceComplete. setSendMessage
 * fills the totals and display flags and clears noFeedback. setNoFeedbackMessage only sets
 * noFeedback and leaves the other fields as they were.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class HWWatchResultData implements Serializable {

    public HWWatchCompleteData practiceComplete;


    public static class HWWatchCompleteData implements Serializable {
        public int actions;
        public int minutes;
        public int cal;
        public boolean isExit;
        public String title;
        public String subTitle;
        public boolean showActions;
        public boolean showCal;
        public boolean noFeedback;

        /**
         * The argument order differs from the field order: the two flags come before title and
         * subTitle, and isExit comes last.
         */
        public void setSendMessage(int actions, int minutes, int cal, boolean showActions, boolean showCal, String title, String subTitle, boolean isExit) {
            this.actions = actions;
            this.minutes = minutes;
            this.cal = cal;
            this.isExit = isExit;
            this.title = title;
            this.subTitle = subTitle;
            this.showActions = showActions;
            this.showCal = showCal;
            noFeedback = false;
        }

        public void setNoFeedbackMessage() {
            noFeedback = true;
        }
    }


}
