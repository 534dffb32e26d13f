package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 个性化设置，更新当前工会信息
 */
public class UpdateTeamInfo implements Serializable {
    /**
     * The server sends status as a string, not a number.
     */
    public String status;//状态说明 status 为字符串
}
