/*
 * Wraps a list of Banner items and never returns null from its getter.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeachingBannerBean implements Serializable{

    private List<Banner> mBannerList;

    public TeachingBannerBean(List<Banner> bannerList) {
        this.mBannerList = bannerList;
    }

    public List<Banner> getBannerList() {
        // When the list is null, a new empty ArrayList is returned on each call and not stored, so
        // items added to it do not reach the bean.
        return null == mBannerList ? new ArrayList<Banner>() : mBannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.mBannerList = bannerList;
    }
}
