package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The training camp page's teachers module (type 3): its title, the teachers and the page that
 * introduces online training.
 */
public class CampMasterTeachBean implements Serializable {
    private String name;
    private List<ContentBean> content;
    @SerializedName("intro_info")
    private TeacherWithYouBean.IntroInfo introInfo;

    public String getName() {
        return name;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public TeacherWithYouBean.IntroInfo getIntroInfo() {
        return introInfo;
    }

    public static class ContentBean implements Serializable {
        private String name;
        private String avatar;
        private String introduction;
        private int order;
        private Link link;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getOrder() {
            return order;
        }

        public Link getLink() {
            return link;
        }
    }
}
