/*
 * Pairs an item position with an expanded flag in one Serializable value; both fields are public
 * and set by the constructor.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * ==============================================================================
 * <p/>
 * 计划展开课程的数据类
 * <p/>
 * ==============================================================================
 */
public class PlanSessionExpand implements Serializable {

    /**
     * No range check is made, so any int, including a negative one, is stored as given.
     */
    public int mItemPosition = 0;
    public boolean mItemExpand = false;

    public PlanSessionExpand(int itemPosition, boolean itemExpand) {
        this.mItemPosition = itemPosition;
        this.mItemExpand = itemExpand;
    }
}
