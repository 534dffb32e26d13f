/*
 * Serializable jump description built from a Link and handed to YogaJumpHelper. createYogaJumpBean
 * copies the link type into the source type and the link content into both the content id and the
 * content link. It also copies the title, topic list, path and deep link. The two jump overloads
 * differ only in what they pass on: the short form passes source type 0 and false, the long form
 * the caller's type and true.
 */
package com.rendalor.cn.model.bean;

import android.content.Context;

import com.rendalor.cn.user.YogaJumpHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class YogaJumpBean implements Serializable {

    private static final long serialVersionUID = 5689319005093808495L;

    public int mYogaJumpSourceType;

    public YogaJumpContent mYogaJumpContent;

    public int fromSourceType;//来源类型

    public static class YogaJumpContent implements Serializable {

        private static final long serialVersionUID = -3481461300824257847L;
        public String mYogaJumpContentId = "";
        public String mYogaJumpContentLink = "";
        public Object mYogaJumpExtra;
        public int mYogaJumpContentNeedLogin = 0;
        public String mYogaJumpConetntTitle = "";
        public int mYogaJumpContentVipSourceType = 0;
        public int mYogaJumpContentVipSourceId = 0;
        public int mYogaAdvertId = 0;
        public int mIsNeedUserInfo = 0;
        public ArrayList<HotTopicListResultBean> mTopicInfoList;
        public String path;
        public String mDeepLink;
    }

    /**
     * Every YogaJumpContent field not set here keeps its initializer; e.g. the login and VIP
     * source fields stay 0 and the id strings start as "". fromSourceType on the bean is left at
     * 0.
     */
    private static YogaJumpBean createYogaJumpBean(Link link) {
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        // The content object must exist before the field writes below, which dereference it.
        yogaJumpBean.mYogaJumpContent = new YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = link.link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = link.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = link.link_title;
        yogaJumpBean.mYogaJumpContent.mTopicInfoList = link.topic_list;
        yogaJumpBean.mYogaJumpContent.path  = link.path;
        yogaJumpBean.mYogaJumpContent.mDeepLink = link.deepLink;
        return yogaJumpBean;
    }

    public static void jump(Context context, Link link) {
        // A null link returns at once, so no bean is built and nothing reaches the helper.
        if (link == null) return;
        YogaJumpHelper.jump(context, createYogaJumpBean(link),0,false);
    }
    public static void jump(Context context, Link link,int fromSourceType) {
        if (link == null) return;
        YogaJumpHelper.jump(context, createYogaJumpBean(link),fromSourceType,true);
    }
}
