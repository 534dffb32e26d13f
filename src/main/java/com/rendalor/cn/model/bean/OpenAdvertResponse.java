package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The opening screen's adverts (the first is shown): picture or video, how long, whether and when
 * it can be skipped, and where a tap leads.
 */
public class OpenAdvertResponse implements Serializable {
    private int status;
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private int id;
        private String title;
        private String image;
        /** 1 a picture, 2 a video. */
        private int ads_type;
        /** Seconds on screen. */
        private int duration;
        private int is_skip;
        /** Seconds before the skip button shows. */
        private int skip_btn_show_time;
        /** The jump type of the target. */
        private int sourceType;
        private ContentBean content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getAds_type() {
            return ads_type;
        }

        public int getDuration() {
            return duration;
        }

        public int getIs_skip() {
            return is_skip;
        }

        public int getSkip_btn_show_time() {
            return skip_btn_show_time;
        }

        public int getSourceType() {
            return sourceType;
        }

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean implements Serializable {
            private String id;
            private String link;
            /** Addresses to report to when the advert is shown, and when it is tapped. */
            private ArrayList<String> imgtracking;
            private ArrayList<String> thclurls;

            public String getId() {
                return id;
            }

            public String getLink() {
                return link;
            }

            public ArrayList<String> getImgtracking() {
                return imgtracking;
            }

            public ArrayList<String> getThclurls() {
                return thclurls;
            }
        }
    }
}
