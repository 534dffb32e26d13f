/*
 * Serializable module that pairs title texts and a module type with a VIP product bean and a
 * new-user challenge bean.
 */
package com.rendalor.cn.model.bean.recommend;

import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.SVipProductBean;

import java.io.Serializable;

public class RecommendVipSku implements Serializable {
    public String app_title;
    public String app_subtitle;
    public int module_type;

    public SVipProductBean product;
    public ChallengeForNewUserBean challenge;

    public boolean hasData() {
        // Returns false as soon as product, product_list or showVipList is null, so a partly
        // filled response reads as no data instead of throwing.
        return product != null && product.product_list != null && product.product_list.showVipList != null && product.product_list.showVipList.size() > 0;
    }

    public boolean hasRecommend() {
        // Applies the same null-chain check to the recommended package list.
        return product != null && product.recommendPackage != null && product.recommendPackage.list != null && product.recommendPackage.list.size() > 0;
    }
}
