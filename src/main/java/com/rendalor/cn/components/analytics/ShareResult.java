/*
 * Codes a share outcome as an int: failure 0, success 1, cancel 2. The codes are held in a
 * source-retained annotation.
 */
package com.rendalor.cn.components.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareResult {
    /**
     * 分享失败
     */
    int FAILURE = 0;
    /**
     * 分享成功
     */
    int SUCCESS = 1;
    /**
     * 取消分享
     */
    int CANCEL = 2;
}
