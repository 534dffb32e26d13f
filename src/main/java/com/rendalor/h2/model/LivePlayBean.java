/*
 * Holds what the live player needs: session ids, status and times, the stream address, user
 * signature, chat group, topics and cast address. The frame config sits in a private field behind
 * a getter and setter. Its nested bean keeps every field private with accessors.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间bean
 */
public class LivePlayBean implements Serializable {

    @SerializedName("live_session_main_id")
    public String liveSessionMainId;
    @SerializedName("session_id")
    public String session_id;
    @SerializedName("live_status")
    public int liveStatus;
    @SerializedName("current_time")
    public long currentTime;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("pull_url")
    public String pullUrl;
    @SerializedName("user_sig")
    public String userSig;
    public String title;
    @SerializedName("group_id")
    public String groupId;
    @SerializedName("session_main_type")
    public int sessionMainType;//直播类型
    /**
     * An int here, while LiveDetailBean holds reservation_count as a String.
     */
    @SerializedName("reservation_count")
    public int reservationCount;
    @SerializedName("play_type")
    public int playType;
    @SerializedName("hot_topic")
    public List<TopicInfo> hotTopic;
    /**
     * Gson fills private fields directly through reflection, so the accessors below are not needed
     * for parsing.
     */
    @SerializedName("live_frame_config")
    private LiveFrameConfigBean liveFrameConfig;// 直播间框配置文件
    @SerializedName("cast_screen_url")
    public String castScreenUrl;// 投屏地址

    public LiveFrameConfigBean getLiveFrameConfig() {
        return liveFrameConfig;
    }

    public void setLiveFrameConfig(LiveFrameConfigBean liveFrameConfig) {
        this.liveFrameConfig = liveFrameConfig;
    }

    /**
     * 直播框配置Bean
     */
    public static class LiveFrameConfigBean implements Serializable {
        @SerializedName("frame_type")
        private int frameType;//直播框类型
        @SerializedName("frame_image")
        private String frameImage;// 直播框图片URL
        @SerializedName("frame_button_text")
        private String frameButtonText;// 直播框按钮文字
        //直播框按钮跳转地址
        private Link link;

        public int getFrameType() {
            return frameType;
        }

        public void setFrameType(int frameType) {
            this.frameType = frameType;
        }

        public String getFrameImage() {
            return frameImage;
        }

        public void setFrameImage(String frameImage) {
            this.frameImage = frameImage;
        }

        public String getFrameButtonText() {
            return frameButtonText;
        }

        public void setFrameButtonText(String frameButtonText) {
            this.frameButtonText = frameButtonText;
        }

        public Link getLink() {
            return link;
        }

        public void setLink(Link link) {
            this.link = link;
        }
    }
}
