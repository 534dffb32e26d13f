/*
 * Lists share targets as short lowercase string values, with NONE for an unknown target. The
 * values are inlined into callers at compile time.
 */
package com.rendalor.cn.components.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {

    String WECHAT = "weixin_fri";

    String WECHAT_MOMENTS = "weixin_zone";

    String QQ = "qq";

    String SINA_WEIBO = "weibo";

    String RENDALOR = "rendalor";

    /**
     * 未知
     */
    String NONE = "none";
}
