/*
 * Collects everything the VIP center shows. getVipData and getRecommendData filter a module list
 * in place, attach the product or banner objects to the modules they keep, and set mHasSku and
 * mShowDefaultRecommend. hasRecommendPackage reads mHasSku, so it is only meaningful after one of
 * the filters has run.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.VipRecommendBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipCenterBean implements Serializable {
    private static final long serialVersionUID = -6497835431967792172L;

    public UserCardInfo mUserCardInfo;
    public SVipProductBean mSVipProductBean;
    public VipRecommendBean mVipRecommendBean;
    public ChallengeForNewUserBean mChallengeForNewUserBean;
    public String mModuleIds;
    public VipBigBanner mVipBigBanner;
    public boolean mHasSku;
    public boolean mShowDefaultRecommend;
    public boolean mCanRefresh;
    public String vipTabTitle;
    public String recommendTabTitle;

    /**
     * A missing card gives a fresh instance that is not stored, so changes to it are lost.
     */
    public UserCardInfo getUserCardInfo() {
        return mUserCardInfo != null ? mUserCardInfo : new UserCardInfo();
    }

    public boolean productVipAvailable() {
        return mSVipProductBean != null && mSVipProductBean.product_list != null
                && mSVipProductBean.product_list.showVipList != null
                && !mSVipProductBean.product_list.showVipList.isEmpty();
    }

    public boolean productRecommendAvailable() {
        return mSVipProductBean != null && mSVipProductBean.recommendPackage != null
                && mSVipProductBean.recommendPackage.list != null
                && !mSVipProductBean.recommendPackage.list.isEmpty();
    }

    /**
     * Unlike getUserCardInfo, the fallback instance is created and kept.
     */
    public VipRecommendBean getVipRecommendBean() {
        if (mVipRecommendBean == null) {
            mVipRecommendBean = new VipRecommendBean();
        }
        return mVipRecommendBean;
    }

    // module type 1 is the product module, 4 is the big banner
    public List<MembersData> getVipData(List<MembersData> array) {
        // Modules keep their input order and are changed in place, so the caller's objects gain
        // the attached product or banner.
        List<MembersData> temp = new ArrayList<>();
        for (MembersData membersData : array) {
            if (membersData.moduleType == 1) {
                if (!productVipAvailable()) {
                    continue;
                }
                membersData.product = mSVipProductBean;
                membersData.challenge = mChallengeForNewUserBean;
                // Set once any product module is kept, and never cleared in this class.
                mHasSku = true;
            } else if (membersData.moduleType == 4) {
                if (mVipBigBanner == null || !mVipBigBanner.hasData()) {
                    continue;
                }
                membersData.vipBigBanner = mVipBigBanner;
            } else {
                // Other module types decide for themselves through available().
                if (!membersData.available()) {
                    continue;
                }
            }
            temp.add(membersData);
        }
        return temp;
    }

    /**
     * Works like getVipData but checks the recommend package, attaches no challenge, and can stop
     * early. Example: modules [4, 1, 2] with a default recommend that has images return [4, 1],
     * and module 2 is never examined.
     */
    public List<MembersData> getRecommendData(List<MembersData> array) {
        List<MembersData> temp = new ArrayList<>();
        for (MembersData membersData : array) {
            if (membersData.moduleType == 1) {
                if (!productRecommendAvailable()) {
                    continue;
                }
                membersData.product = mSVipProductBean;
                mHasSku = true;

                // 默认课程兜底
                if (mSVipProductBean != null && mSVipProductBean.mDefaultRecommend != null && mSVipProductBean.mDefaultRecommend.hasImageList()) {
                    temp.add(membersData);
                    mShowDefaultRecommend = true;
                    // Returning here also skips the remaining modules and leaves
                    // mShowDefaultRecommend set for later readers.
                    return temp;
                }
            } else if (membersData.moduleType == 4) {
                if (mVipBigBanner == null || !mVipBigBanner.hasData()) {
                    continue;
                }
                membersData.vipBigBanner = mVipBigBanner;
            } else {
                if (!membersData.available()) {
                    continue;
                }
            }
            temp.add(membersData);
        }
        return temp;
    }

    /**
     * True only after a product module was kept and a default recommend exists.
     */
    public boolean hasRecommendPackage() {
        return mHasSku && mSVipProductBean != null && mSVipProductBean.mDefaultRecommend != null;
    }

    public boolean sVipProductAvailable() {
        return mSVipProductBean != null;
    }
}
