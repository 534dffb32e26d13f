/*
 * Holds the parts of a VIP center header and flattens them into one list of recommend-source
 * wrappers for display. getData builds that list: the header itself comes first when a user card
 * is present, then one wrapper for each recommend entry.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.VipRecommendBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipCenterHeaderBean implements Serializable {
    public VipBigBanner mBigBanner;
    public ChallengeForNewUserBean mChallengeForNewUserBean;
    public UserCardInfo mUserCardInfo;
    public SVipProductBean mSVipProductBean;
    public VipRecommendBean mVipRecommendBean;
    public boolean mCanRefresh;

    /**
     * Builds a new list on each call and never returns null. Example: a user card plus three
     * recommend entries gives four items, the first wrapping this object. With no card and a null
     * or empty list, the result is empty.
     */
    public List<VipRecommendBean.VipRecommendSource> getData() {
        List<VipRecommendBean.VipRecommendSource> data = new ArrayList<>();
        if (mUserCardInfo != null) {
            VipRecommendBean.VipRecommendSource vipRecommendSource = new VipRecommendBean.VipRecommendSource();
            vipRecommendSource.object = this;
            data.add(vipRecommendSource);
        }

        if (mVipRecommendBean != null && mVipRecommendBean.list != null && !mVipRecommendBean.list.isEmpty()) {
            for (MembersData membersData : mVipRecommendBean.list) {
                VipRecommendBean.VipRecommendSource source = new VipRecommendBean.VipRecommendSource();
                source.object = membersData;
                data.add(source);
            }
        }
        return data;
    }
}
