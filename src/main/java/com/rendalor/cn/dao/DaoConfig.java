package com.rendalor.cn.dao;

/**
 * Paging of the list requests.
 */
public class DaoConfig {
    /** Items asked for per page. */
    public static final int PAGE_SIZE = 20;
}
