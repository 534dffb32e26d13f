/*
 * Models a badge category whose numeric status, 1 to 4, drives the predicates and the choice of
 * image. Locked categories show the gray image, preferring the local file from BadgeImageManager
 * over the URL, while the other known statuses use the linked BadgeInfo's image. equals compares
 * these resolved image URLs.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.h2.util.BadgeImageManager;

import java.io.Serializable;

/**
 * 勋章集合Model
 *
 */

public class BadgeCategoryInfo implements Serializable {

    public String category_name;
    public String category_id;
    public int obtain_badge_num;
    public String category_desc;
    public String unlock_desc;
    public Link unlock_config;
    private static final int LOCK = 1;
    private static final int DOING = 2;
    private static final int UNLOCK = 3;
    private static final int FINISHED = 4;
    /**
     * Values outside 1 to 4 match no predicate, so getBadgeImageUrl returns "".
     */
    public int status;//1 未解锁 2 进行中 3 已解锁 4 已完成
    public String gray_image_url;
    public String high_light_image_url;
    public String gray_image_name;
    public String high_light_image_name;
    public boolean is_local;

    public BadgeInfo badge_info;

    /**
     * 是否上锁
     */
    public boolean isLock() {
        return status == LOCK;
    }

    /**
     * 是否进行中
     */
    public boolean isDoing() {
        return status == DOING;
    }
    /**
     * 是否解锁
     */
    public boolean isUnlock() {
        return status == UNLOCK;
    }

    /**
     * 是否完成
     */
    public boolean isFinished() {
        return status == FINISHED;
    }
    /**
     * 上锁时取灰色图，其余已知状态取勋章子类的图片地址
     */
    public String getBadgeImageUrl(){
        if(isLock()){
            return getGrayImg();
        }else if(isDoing() || isUnlock() || isFinished()){
            return getBadgeInfo().getImageUrl();
        }else{
            return "";
        }
    }

    public BadgeInfo getBadgeInfo(){
        // Returns a fresh BadgeInfo without storing it, so each call on a null field gives a new
        // object.
        return badge_info == null ? new BadgeInfo() : badge_info;
    }

    public String getGrayImg(){
        final String graySplash = BadgeImageManager.getBadgeImagePath(gray_image_name);
        // The local file path is used when the manager returns one; otherwise the server URL.
        return TextUtils.isEmpty(graySplash) ? gray_image_url : graySplash;
    }

    @Override
    public boolean equals(Object obj) {
        // Two categories are equal when their resolved image URLs match, whatever their ids or
        // names.
        if(obj instanceof BadgeCategoryInfo){
            BadgeCategoryInfo model = (BadgeCategoryInfo) obj;
            return model.getBadgeImageUrl().equals(this.getBadgeImageUrl());
        }
        return false;
    }
}
