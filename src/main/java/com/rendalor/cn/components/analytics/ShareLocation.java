/*
 * Names the positions from which a share action starts, as lowercase string constants in an
 * annotation that has source retention and no elements.
 */
package com.rendalor.cn.components.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareLocation {
    /**
     * 预览页面分享
     */
    String TRAIL_ACTION_DETAIL = "trail_action_detail";
    /**
     * 通用分享插入位置
     */
    String GENERAL_SHARE_ICON = "general_share_icon";

    /**
     * operation_banner当前分享插入位置
     */
    String OPERATION_BANNER = "operation_banner";
}
