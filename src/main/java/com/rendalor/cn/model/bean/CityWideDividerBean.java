/*
 * Describes a divider row with three int codes: divider type, a more flag and a source kind.
 * IntDef has SOURCE retention and the fields and setters are unannotated, so any int is accepted
 * at runtime.
 */
package com.rendalor.cn.model.bean;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CityWideDividerBean implements Serializable{

    /**
     * Groups share values: STUDIO and NO are 0; CITY_WIDE, YES and SESSION are 1; ACT and CHOOSEN
     * are 2, so an int means something only within its own group.
     */
    public static final int STUDIO = 0;
    public static final int CITY_WIDE = 1;
    public static final int NO = 0;
    public static final int YES = 1;
    public static final int SESSION = 1;
    public static final int ACT = 2;
    public static final int CHOOSEN = 2;
    public static final int TOPIC = 3;

    @IntDef({STUDIO,CITY_WIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CITY_WIDE_TYPE{

    }

    @IntDef({NO,YES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IS_MORE{

    }

    @IntDef({SESSION,ACT,CHOOSEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROM_TYPE{

    }


    private int mDividerType = STUDIO;

    private int mIsMore = NO;

    /**
     * Both constructors overwrite the other two defaults; this SESSION default survives only with
     * the two-argument constructor.
     */
    private int mFromType = SESSION;

    public CityWideDividerBean(int mDividerType, int mIsMore) {
        this.mDividerType = mDividerType;
        this.mIsMore = mIsMore;
    }

    public CityWideDividerBean(int mDividerType, int mIsMore, int mFromType) {
        this.mDividerType = mDividerType;
        this.mIsMore = mIsMore;
        this.mFromType = mFromType;
    }

    public int getDividerType() {
        return mDividerType;
    }

    public void setDividerType(int dividerType) {
        this.mDividerType = dividerType;
    }

    public int getIsMore() {
        return mIsMore;
    }

    public void setIsMore(int isMore) {
        this.mIsMore = isMore;
    }

    public int getFromType() {
        return mFromType;
    }

    public void setFromType(int fromType) {
        this.mFromType = fromType;
    }
}
