/*
 * Serializable profile of a body-fat account with a nested weight target. checkStand compares
 * edited values against the stored ones and reports through an optional listener whether anything
 * changed.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.module.health.account.HealthAccountUpdateActivity;

import java.io.Serializable;

public class BodyFatUserInfo implements Serializable {
    public int id;
    public int is_main;
    public long uid;
    public String image_url;
    public String account_name;
    public int height;
    public int gender;
    public String body_info_id;
    public int is_active;
    public long birth_date;

    public Target target;

    /**
     * Set through setListener and not part of any comparison; it may stay null, and then
     * checkStand only returns its result.
     */
    private HealthAccountUpdateActivity.StatusChangeListener mListener;

    public void setListener(HealthAccountUpdateActivity.StatusChangeListener listener) {
        mListener = listener;
    }

    /**
     * Returns true and calls changeStatus(false) only when image, birth date, name, height and
     * gender all match. The first mismatch, checked in that order, calls changeStatus(true) and
     * returns false. image_url and account_name on this object must be non-null, while null
     * arguments simply count as changed.
     */
    public boolean checkStand(String image, long birth, String name, int height, int gender) {
        if (!image_url.equals(image)) {
            if (mListener != null)
                mListener.changeStatus(true);
            return false;
        }
        if (birth_date!=birth) {
            if (mListener != null)
                mListener.changeStatus(true);
            return false;
        }
        if (!account_name.equals(name)) {
            if (mListener != null)
                mListener.changeStatus(true);
            return false;
        }
        if (this.height!=height) {
            if (mListener != null)
                mListener.changeStatus(true);
            return false;
        }
        if (this.gender!=gender) {
            if (mListener != null)
                mListener.changeStatus(true);
            return false;
        }
        if (mListener != null)
            mListener.changeStatus(false);
        return true;
    }

    public class Target implements Serializable {
        public double end_weight;
        public long target_end_time;
        public double start_weight;
        public long target_start_time;
        public String remaining_days;

    }
}
