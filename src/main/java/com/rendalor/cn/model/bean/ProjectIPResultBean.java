/*
 * Mirrors a nested configuration structure with public fields and no logic. config_list holds a
 * setup int, six IPAddressBean entries that each carry one ip string, and svr_address, whose data
 * object holds an ip and a port. Every object field is null until something assigns it.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ProjectIPResultBean implements Serializable {

    public ProjectIPConfigListBean config_list;

    public static class ProjectIPConfigListBean implements Serializable {
        public int setup;
        public IPAddressBean web_address_go;
        public IPAddressBean app_address_go;
        public IPAddressBean image_address_go;

        public IPAddressBean web_address;
        public IPAddressBean app_address;
        public IPAddressBean image_address;

        /**
         * The port is stored as a String, so turning it into a number is left to the caller.
         */
        public SVRAddress svr_address;

    }

    public static class SVRAddress implements Serializable {
        public Data data;
    }

    public static class Data implements Serializable {
        public String ip;
        public String port;
    }

    public static class IPAddressBean implements Serializable {
        public String ip;
    }

}
