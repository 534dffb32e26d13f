/*
 * Builds CoursePurchase objects from two course sources: a YogaPlanData bean for older courses and
 * a Plan for newer ones. Each converter passes the series type to the constructor so the mapping
 * methods work, then copies id, title, cover, share link, points cap and price.
 */
@file:JvmName("CoursePurchaseLevel")
@file:JvmMultifileClass

package com.rendalor.h2.model

import com.rendalor.cn.model.bean.YogaPlanData

//==========================================旧版所有课程： start==========================================
fun oldPlanToCoursePurchase(bean: YogaPlanData): CoursePurchase {
    val coursePurchase = CoursePurchase(bean.getmSeriesType()).apply {
        this.planId = bean.getProgramId()
        this.title = bean.getTitle()
        this.logoCover = bean.getLogo_cover()
        this.shareUrl = bean.getShareUrl()
        this.maxPayPoints = bean.max_pay_points
        this.price = bean.price
    }
    return coursePurchase
}
//==========================================旧版所有课程： end==========================================

//==========================================新版私课、KOL课程： start==========================================
fun planToCoursePurchase(bean: Plan): CoursePurchase {
    val coursePurchase = CoursePurchase(bean.seriesType).apply {
        this.planId = bean.programId
        this.title = bean.title
        // The cover comes from logoDetail, and share link, points cap and price come from the
        // nested shareInfo and kolPrice objects rather than from flat getters as in the old bean.
        this.logoCover = bean.logoDetail
        this.shareUrl = bean.shareInfo.shareUrl
        this.maxPayPoints = bean.kolPrice.maxPayPoints
        this.price = bean.kolPrice.price
    }
    return coursePurchase
}
//==========================================新版私课、KOL课程：end==========================================
