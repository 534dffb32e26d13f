/*
 * Plain data holder for one practice category entry: a count and its display text, a description,
 * a name, an image string, a sort order and a category id. Every field starts at 0 or an empty
 * string, so a getter returns null only if a setter stored null. Each accessor reads or writes a
 * single field, with no validation and no side effects.
 */
package com.rendalor.cn.moudles.sessiontab;

public class AllCategoryBean {
    private static final String TAG = "AllCategoryBean";

    private int mPracticeCount = 0;
    private String mPracticeCountText = "";
    private String mPracticeDesc = "";
    private String mPracticeName = "";
    /**
     * Images are kept as one string; this class neither splits nor parses it.
     */
    private String mPracticeImages = "";
    private int mPracticeOrder = 0;
    private int mCategoryId = 0;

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
}
