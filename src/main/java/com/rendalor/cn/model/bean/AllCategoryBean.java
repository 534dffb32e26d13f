/*
 * Mutable holder for one practice category: a count and its display text, a description, a name,
 * an image string, a sort order, a category id and a selection state. Each value has a
 * getter/setter pair and there is no other logic.
 */
package com.rendalor.cn.model.bean;

public class AllCategoryBean {
    /**
     * The string fields start as "", so a fresh bean returns empty strings rather than null unless
     * a setter stores null.
     */
    private int mPracticeCount = 0;
    private String mPracticeCountText = "";
    private String mPracticeDesc = "";
    private String mPracticeName = "";
    private String mPracticeImages = "";
    /**
     * Order and id start at 0, so a bean that was never set looks the same as one whose real value
     * is 0.
     */
    private int mPracticeOrder = 0;
    private int mCategoryId = 0;

    //分类标签选中状态
    private int mSelectedType = 1;

    private static final String TAG = "AllCategoryBean";

    public int getmPracticeCount() {
        return mPracticeCount;
    }

    public void setmPracticeCount(int mPracticeCount) {
        this.mPracticeCount = mPracticeCount;
    }

    public String getmPracticeCountText() {
        return mPracticeCountText;
    }

    public void setmPracticeCountText(String mPracticeCountText) {
        this.mPracticeCountText = mPracticeCountText;
    }

    public String getmPracticeDesc() {
        return mPracticeDesc;
    }

    public void setmPracticeDesc(String mPracticeDesc) {
        this.mPracticeDesc = mPracticeDesc;
    }

    public String getmPracticeName() {
        return mPracticeName;
    }

    public void setmPracticeName(String mPracticeName) {
        this.mPracticeName = mPracticeName;
    }

    public String getmPracticeImages() {
        return mPracticeImages;
    }

    public void setmPracticeImages(String mPracticeImages) {
        this.mPracticeImages = mPracticeImages;
    }

    public int getmPracticeOrder() {
        return mPracticeOrder;
    }

    public void setmPracticeOrder(int mPracticeOrder) {
        this.mPracticeOrder = mPracticeOrder;
    }

    public int getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    /**
     * Starts at 1, not 0; callers define what each value means.
     */
    public int getmSelectedType() {
        return mSelectedType;
    }

    public void setmSelectedType(int mSelectedType) {
        this.mSelectedType = mSelectedType;
    }
}
