/*
 * Groups the member tab's product, recommendation and banner data. The recommendation and banner
 * getters, and the banner list getter, lazily store and return empty objects, so they never return
 * null; sVipProductBean has no getter and may be null.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.VipRecommendBean;

import java.util.ArrayList;
import java.util.List;

public class MembersTab {
    public SVipProductBean sVipProductBean;
    public VipRecommendBean vipRecommendBean;

    public BannerForm bannerForm;

    public BannerForm getBannerForm() {
        if (bannerForm == null) {
            bannerForm = new BannerForm();
        }
        return bannerForm;
    }

    public VipRecommendBean getVipRecommendBean() {
        if (this.vipRecommendBean == null) {
            this.vipRecommendBean = new VipRecommendBean();
        }

        return vipRecommendBean;
    }

    public static class BannerForm {
        public List<Banner> list;

        public List<Banner> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }

}
