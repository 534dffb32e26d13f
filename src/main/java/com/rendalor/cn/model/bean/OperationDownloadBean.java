/*
 * Serializable download tracking payload whose strings default to "" and ints to 0, so unset
 * fields are empty rather than null.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 下载 埋点
 */
public class OperationDownloadBean implements Serializable {


    /**
     * 1=拓展视频下载，2=音频下载，3=体式视频下载，4=离线拓展视频下载
     */
    public String action_type = "";
    /**
     * 不为VIP=0，为VIP=1
     */
    public String action_effect = "";
    public String action_name = "";
    public String action_id = "";
    /**
     * 练习次数
     */
    public int action_times = 0;
    public String teaching_way = "";
    public int action_vip_info = 0;
    /**
     * 用户此时下载了多少门vip课程
     */
    public int action_vip_limit = 0;
    /**
     * Pinning serialVersionUID keeps stored instances readable after compatible class changes.
     */
    private static final long serialVersionUID = -5627346630147958412L;
}
