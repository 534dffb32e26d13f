/*
 * Groups several small Serializable holder types nested in MyPracticeBean, which itself has no
 * fields. Bottom, Default and SelectSession carry no data, so an instance conveys only its class.
 * Sync holds a count, DividerHeader holds a title, and DividerFooter holds an int position that is
 * restricted at source level to the FOOTER_POSITION constants.
 */
package com.rendalor.cn.model.bean;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 我的练习数据类
 */
public class MyPracticeBean implements Serializable {

    /**
     * 底部视图
     */
    public static class Bottom implements Serializable {

    }

    /**
     * 默认展示内容
     */
    public static class Default implements Serializable {
    }

    /**
     * 同步数据
     */
    public static class Sync implements Serializable {
        /**
         * Public field, so besides the constructor any code holding the instance can reassign it.
         */
        public int mCount = 0;   //需要同步的数量

        public Sync(int count) {
            this.mCount = count;
        }
    }

    /**
     * 分割行的尾视图
     */
    public static class DividerFooter implements Serializable {
        /**
         * Annotated with FOOTER_POSITION so lint flags ints outside the declared constants;
         * nothing checks the value at run time.
         */
        @FOOTER_POSITION
        private int mFooterPosition = 0;    //区分位置

        public DividerFooter(@FOOTER_POSITION int footerPosition) {
            this.mFooterPosition = footerPosition;
        }

        public int getFooterPosition() {
            return mFooterPosition;
        }

        public void setFooterPosition(@FOOTER_POSITION int footerPosition) {
            this.mFooterPosition = footerPosition;
        }

        /**
         * SOURCE retention keeps this annotation out of class files and only guides lint, so at
         * run time the constructor and setter store any int unchanged, for example 9.
         */
        @IntDef({JOINED_CHALLENGE, ONLINE_TRAIN, KOL, ELECTIVE, PLAN, SESSION, RYT})
        @Retention(RetentionPolicy.SOURCE)
        public @interface FOOTER_POSITION {

        }

        //已参加瑜伽挑战
        public static final int JOINED_CHALLENGE = 0;
        //在线训练
        public static final int ONLINE_TRAIN = 1;
        //课程标签
        public static final int KOL = 2;
        //瑜伽课程库
        public static final int ELECTIVE = 3;
        //瑜伽计划
        public static final int PLAN = 4;
        //个性化训练
        public static final int SESSION = 5;
        //Ryt证书
        public static final int RYT = 6;
    }

    /**
     * 分割行的头视图
     */
    public static class DividerHeader implements Serializable {
        /**
         * Public field, replaced by the constructor argument, which may be null.
         */
        public String mTitle = "";    //标题

        public DividerHeader(String title) {
            this.mTitle = title;
        }
    }

    /**
     * 已选择的课程
     */
    public static class SelectSession implements Serializable {
    }

}
