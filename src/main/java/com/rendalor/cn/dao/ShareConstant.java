/*
 * Source-retained annotation grouping ten int share-type codes, 0 to 9. It is dropped at compile
 * time.
 */
package com.rendalor.cn.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareConstant {
    int DEFAULT = 0;
    int HEALTH_CENTER = 1;
    int PRACTICE_HISTORY = 2;
    int TOPIC_DETAIL = 3;
    int SESSION_PLAN_DETAIL = 4;
    int YOGASAMAS_DETAIL = 5;
    int KOL_DETAIL = 6;
    int PRACTICE_COMPLETE = 7;
    int PARTNER_TEAM = 8;
    int ONLINE_TRAIN = 9;
}
