/*
 * Serializable module wrapper that pairs title texts and a module type with one VipBigBanner;
 * hasData defers to the banner's own check.
 */
package com.rendalor.cn.model.bean.recommend;

import com.rendalor.h2.model.VipBigBanner;

import java.io.Serializable;

public class RecommendBanner implements Serializable {
    public String app_title;
    public String app_subtitle;
    public VipBigBanner mVipBigBanner;
    public int module_type ;

    public boolean hasData(){
        return mVipBigBanner != null && mVipBigBanner.hasData();
    }

    public VipBigBanner.BigBanner getData(){
        // With no VipBigBanner attached, it returns a new empty BigBanner built through a fresh
        // outer VipBigBanner, because BigBanner is an inner class.
        return mVipBigBanner == null ? new VipBigBanner().new BigBanner() : mVipBigBanner.getBanner();
    }
}
