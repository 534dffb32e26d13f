package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The top area of the membership page: a title, a subtitle and the row of benefits.
 */
public class TopAreaBean implements Serializable {
    private String title;
    private String sub_title;
    private List<BenefitListBean> benefit_list;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public List<BenefitListBean> getBenefitList() {
        return benefit_list;
    }

    /** True when there is a title or at least one benefit to show. */
    public boolean isNotNull() {
        return !TextUtils.isEmpty(title) || (benefit_list != null && !benefit_list.isEmpty());
    }

    public static class BenefitListBean implements Serializable {
        private String name;
        private String icon_url;
        private Link link;

        public BenefitListBean() {
        }

        public BenefitListBean(String iconUrl, String name, Link link) {
            this.icon_url = iconUrl;
            this.name = name;
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return icon_url;
        }

        public Link getLink() {
            return link;
        }
    }
}
