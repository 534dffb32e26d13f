/*
 * Serializable playback state: playing flag, progress, total and accumulated play time, a callback
 * string and a jump link.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {
    public boolean is_playing;//是否正在播放
    public long play_time;//播放进度
    public long total_time;//音频或视频总时长
    public long real_play_time;//累计播放时长
    public Link link;
    public String callback;

    /**
     * Non-static inner class, so it keeps a reference to its MediaBean.
     */
    public class Link implements Serializable {
        public int link_type;// 2：课程   21：有氧系列  3：系列  30：计划
        public String link_content;
        public String content;
    }
}
