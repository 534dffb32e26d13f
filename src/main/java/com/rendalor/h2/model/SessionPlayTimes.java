package com.rendalor.h2.model;

/**
 * How many times the user has played a session, as the server counts it.
 */
public class SessionPlayTimes {
    public int play_time;
}
