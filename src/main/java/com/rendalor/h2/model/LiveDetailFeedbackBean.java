/*
 * Pairs a feedback type with a live sub status; the constants give 0 for feedback needed and 1 for
 * feedback given.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class LiveDetailFeedbackBean implements Serializable {

    public int type;
    public int subStatus;

    public LiveDetailFeedbackBean(int type, int subStatus) {
        this.type = type;
        this.subStatus = subStatus;
    }

    public static final int NEED_FEEDBACK = 0;
    public static final int HAS_FEEDBACK = 1;
}
