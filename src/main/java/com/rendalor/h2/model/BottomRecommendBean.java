package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recommendation blocks under the practice feed: the hot activities (banners) and the course
 * recommendations with their coaches.
 */
public class BottomRecommendBean implements Serializable {

    /** Hot activities: a title over up to three banners. */
    public static class HotActivityBean implements Serializable {
        private String title;
        private List<Banner> list;

        public String getTitle() {
            return title;
        }

        public List<Banner> getList() {
            return list;
        }
    }

    /** Online (type 1) or offline course recommendations: banners of courses and a row of coaches. */
    public static class RecommendBean implements Serializable {
        private int type;
        private String title;
        @SerializedName("sub_title")
        private String subTitle;
        private List<ListBean> list;
        @SerializedName("coach_list")
        private List<CoachListBean> coachList;
        /** Whether the coach panel has not been laid out yet; not part of the answer. */
        private transient boolean first = true;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public List<ListBean> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public List<CoachListBean> getCoachList() {
            if (coachList == null) {
                coachList = new ArrayList<>();
            }
            return coachList;
        }

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        /** One recommended course: its banner, how many enrolled and where it leads. */
        public static class ListBean implements Serializable {
            private String image;
            @SerializedName("enroll_num")
            private int enrollNum;
            private Link link;

            public String getImage() {
                return image;
            }

            public int getEnrollNum() {
                return enrollNum;
            }

            public Link getLink() {
                return link;
            }
        }

        /** One coach head of the row, with the name and description its panel shows. */
        public static class CoachListBean implements Serializable {
            private String image;
            private String name;
            private String desc;
            private transient boolean first = true;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }
        }
    }
}
