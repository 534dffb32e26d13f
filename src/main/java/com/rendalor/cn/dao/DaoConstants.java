package com.rendalor.cn.dao;

/**
 * Values that the parsers write into the download table.
 */
public class DaoConstants {
    /** The download row's class for a unit of a user's schedule. */
    public static final String TYPE_SCHEDULE = "schedule";
}
