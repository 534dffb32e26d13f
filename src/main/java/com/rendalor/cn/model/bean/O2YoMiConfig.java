/*
 * Serializable config holding a notice string and a list of channel entries, each a channel_type
 * string with a description; it has no logic.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class O2YoMiConfig  implements Serializable {
    /**
     *  yomi配置文案
     */
    public String yomi_notice;

    public List<ChannelType> channel_type_list;

    public class ChannelType implements Serializable {
        /**
         * 渠道类型
         */
        public String channel_type;
        /**
         * 渠道描述
         */
        public String desc;
    }
}
