package com.rendalor.h2.model;

import java.io.Serializable;

/**
 * How many times the user has played a session, as the server counts it: the answer of
 * user/practice/getUserPracticeTimes, and part of yogao2school/session/info's answer
 * (YogaSchoolDetailResultBean), which the players read as this.
 */
public class SessionPlayTimes implements Serializable {
    public int play_time;
}
