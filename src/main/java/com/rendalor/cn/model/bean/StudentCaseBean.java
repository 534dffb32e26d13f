package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The training camp page's students' stories module (type 5): the stories and the "more" link.
 */
public class StudentCaseBean implements Serializable {
    private String name;
    private ContentBean content;

    public String getName() {
        return name;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        @SerializedName("case")
        private List<CaseBean> caseX;
        @SerializedName("more_link")
        private Link moreLink;

        public List<CaseBean> getCaseX() {
            return caseX;
        }

        public Link getMoreLink() {
            return moreLink;
        }

        public static class CaseBean implements Serializable {
            private String title;
            private String image;
            private Link link;
            // Set by the page when the module is laid out.
            private String moduleName;
            private int index;
            private boolean firstBean;
            private boolean lastBean;
            private Link moreLink;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public Link getLink() {
                return link;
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

            public Link getMoreLink() {
                return moreLink;
            }

            public void setMoreLink(Link moreLink) {
                this.moreLink = moreLink;
            }
        }
    }
}
