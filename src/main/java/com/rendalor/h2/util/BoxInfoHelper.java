package com.rendalor.h2.util;

import android.app.Activity;

import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;

public class BoxInfoHelper {

    /** Jumps to the content that the box links to. */
    public static void open(Activity activity, BoxInfo boxInfo) {
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = boxInfo.sourceType;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = boxInfo.getContent().id;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = boxInfo.getContent().link;
        yogaJumpBean.mYogaJumpContent.mTopicInfoList = boxInfo.getContent().topic_list;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = boxInfo.getContent().need_login;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        if (!"-1".equals(boxInfo.test_version_id)) {
            yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(boxInfo.test_version_id);
        }
        YogaJumpHelper.jump(activity, yogaJumpBean, 0, false);
    }
}
