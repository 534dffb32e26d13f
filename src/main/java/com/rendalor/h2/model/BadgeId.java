/*
 * Maps the five badge keys declared here to badge ids, picking one of two id sets by the area type
 * that ApiUrls reports. Callers pass a key constant to getBadgeId; area type 1 gets the first set
 * and every other area type gets the second.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.components.yogahttp.ApiUrls;

import java.io.Serializable;

/**
 * 徽章id
 */
public class BadgeId implements Serializable {

    /**
     * Keys 1 to 5 are only lookup keys for getBadgeId, not the badge ids it returns.
     */
    public static final int EDIT_INFO_BADGE = 1;//完善信息徽章
    public static final int GET_8_BADGE = 2;
    public static final int PLASTERER_YM_BADGE = 3;
    public static final int CLASSMATE_YM_BADGE = 4;
    public static final int YOGA_PEOPLE_BADGE = 5;

    /**
     * 通过key-->id，区域类型为1时使用另一组id
     *
     * @param key key
     * @return 徽章id
     */
    public static int getBadgeId(int key) {
        switch (key) {
            case EDIT_INFO_BADGE://完善信息徽章
                // Area type is read again on each call, so key 1 gives 117 when it is 1 and 81 for
                // any other value.
                if (ApiUrls.getAreaType() == 1) {
                    return 117;
                } else {
                    return 81;
                }
            case GET_8_BADGE:
                if (ApiUrls.getAreaType() == 1) {
                    return 118;
                } else {
                    return 83;
                }
            case PLASTERER_YM_BADGE:
                if (ApiUrls.getAreaType() == 1) {
                    return 149;
                } else {
                    return 92;
                }
            case CLASSMATE_YM_BADGE:
                if (ApiUrls.getAreaType() == 1) {
                    return 150;
                } else {
                    return 93;
                }
            case YOGA_PEOPLE_BADGE:
                if (ApiUrls.getAreaType() == 1) {
                    return 151;
                } else {
                    return 94;
                }
        }
        // Any key outside 1 to 5 matches no case and yields 0.
        return 0;
    }

}
