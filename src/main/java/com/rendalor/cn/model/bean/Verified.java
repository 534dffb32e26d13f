package com.rendalor.cn.model.bean;

/**
 * Result of the real-person identity check.
 */
public class Verified {
    /**
     * 是否通过实人认证
     */
    public boolean passed;
    /**
     * 实人认证需要的bizNo 三方认证id
     */
    public String biz_no;
    /**
     * h5 URL 备用链接
     */
    public String auth_url;
}
