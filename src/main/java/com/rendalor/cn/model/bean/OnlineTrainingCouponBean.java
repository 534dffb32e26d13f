/*
 * Coupon task state that is saved to and read from CacheStore under the class's fully qualified
 * name.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.utils.CacheStore;

/**
 * 优惠券任务
 */
public class OnlineTrainingCouponBean {
    /**
     * 用户状态1表示无抽奖活动，2表示任务1，3表示任务2，4表示任务3，5任务可以领取，6任务已完成
     */
    public int user_status;
    public ActivityInfo activity_info;

    public class ActivityInfo {
        public String id;
        public String create_time;
        public String update_time;
        public String status;
        public String name;
        public String image;
        public String gift_id;
    }

    /**
     * The key holds no uid, unlike NewUserVipInfo's, so the same entry is read whatever UserUtil's
     * uid is.
     */
    public static OnlineTrainingCouponBean get() {
        return (OnlineTrainingCouponBean) CacheStore.getInstance()
                .getValue(OnlineTrainingCouponBean.class.getName(), OnlineTrainingCouponBean.class);
    }

    public void save() {
        CacheStore.getInstance().putValue(OnlineTrainingCouponBean.class.getName(), this);
    }
}
