package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The training camp page's video module (type 2): one video with its cover, a bar image and a
 * link, and how it is shown (style 2 plays in place, on Wi-Fi by itself when autoPlay).
 */
public class CampVideoBean implements Serializable {
    private String name;
    private ContentBean content;

    public String getName() {
        return name;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private VideoBean video;
        private Link link;
        /** True until the video was first bound and started. */
        private boolean first = true;

        public VideoBean getVideo() {
            return video;
        }

        public Link getLink() {
            return link;
        }

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }
    }

    public static class VideoBean implements Serializable {
        @SerializedName("video_title")
        private String videoTitle;
        @SerializedName("video_cover_image")
        private String videoCoverImage;
        @SerializedName("video_link")
        private String videoLink;
        @SerializedName("bar_image")
        private String barImage;
        private int style = 2;
        @SerializedName("auto_play")
        private boolean autoPlay = true;
        /** The module's place in the page's list. */
        private int index;

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoCoverImage() {
            return videoCoverImage;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public String getBarImage() {
            return barImage;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
