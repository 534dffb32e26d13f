package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The training camp page's highlights module (type 6): posts worth reading and the "more" link.
 */
public class GoodStuffBean implements Serializable {
    private String name;
    private ContentBean content;

    public String getName() {
        return name;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private List<HighlightBean> highlight;
        @SerializedName("more_link")
        private Link moreLink;

        public List<HighlightBean> getHighlight() {
            return highlight;
        }

        public Link getMoreLink() {
            return moreLink;
        }

        public static class HighlightBean implements Serializable {
            @SerializedName("post_id")
            private String postId;
            private String introduction;

            public String getPostId() {
                return postId;
            }

            public String getIntroduction() {
                return introduction;
            }

            private String title;
            private String image;
            private int order;
            // Set by the page when the module is laid out.
            private String moduleName;
            private int index;
            private boolean firstBean;
            private boolean lastBean;
            private Link moreLinkBean;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public int getOrder() {
                return order;
            }

            public String getModuleName() {
                return moduleName;
            }

            public void setModuleName(String moduleName) {
                this.moduleName = moduleName;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public boolean isFirstBean() {
                return firstBean;
            }

            public void setFirstBean(boolean firstBean) {
                this.firstBean = firstBean;
            }

            public boolean isLastBean() {
                return lastBean;
            }

            public void setLastBean(boolean lastBean) {
                this.lastBean = lastBean;
            }

            public Link getMoreLinkBean() {
                return moreLinkBean;
            }

            public void setMoreLinkBean(Link moreLinkBean) {
                this.moreLinkBean = moreLinkBean;
            }
        }
    }
}
