/*
 * Holds one mutable, process-wide item limit that starts at 20.
 */
package com.rendalor.cn.dao;

public class LimitConfig {
    public static int maxItems = 20;
}
