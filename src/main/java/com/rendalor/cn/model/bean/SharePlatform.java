/*
 * Pairs a share platform with the outcome code of a share action and an extra flag.
 */
package com.rendalor.cn.model.bean;

import cn.sharesdk.framework.Platform;

/**
 * Description : 分享视图辅助实体类
 */
public class SharePlatform {
    public Platform platform;
    public int action;// 分享结果
    public boolean flag;

    /**
     * The two-argument form sets flag to false.
     */
    public SharePlatform(Platform platform, int action) {
        this(platform, action, false);
    }

    public SharePlatform(Platform platform, int action, boolean flag) {
        this.platform = platform;
        this.action = action;
        this.flag = flag;
    }

    /**
     * Only action code 1 counts as success; every other code is treated as failure.
     */
    public boolean isSuccess() {
        return action == 1;
    }
}
