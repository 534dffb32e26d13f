/*
 * Response holder for address config: result.config_list holds image, web and app addresses, each
 * an object with one ip string, plus an int setup.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ProjectIPBean implements Serializable {
    private static final String TAG = "ProjectIPBean";
    public int status;
    public int error_code;
    public String error_desc;
    public ProjectIPResultBean result;

    public static class ProjectIPResultBean implements Serializable{
        /**
         * Read as result.config_list.app_address.ip, with a null check at each level, since every
         * object stays null until set.
         */
        public ProjectIPConfigListBean config_list;
    }

    public static class ProjectIPConfigListBean implements Serializable{
        public IPAddressBean image_address;
        public IPAddressBean web_address;
        public IPAddressBean app_address;
        public int setup;
    }

    public static class IPAddressBean implements Serializable{
        public String ip;
    }
}
