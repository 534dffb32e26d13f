/*
 * Serializable holder for one share target's name, plus a factory that turns a list type into an
 * ordered list of targets. Types 0 to 4 give fixed lists in the order shown in the sheet; any
 * other type yields an empty list.
 */
package com.rendalor.cn.components.onekeyshare;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.utils.SharePlatformBase;
import com.rendalor.cn.utils.SharePlatformBase2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareListBean implements Serializable {

    /**
     * Compared with equals against SDK platform NAME constants and app tags in ShareAdapter and
     * OneKeyShareDialog.
     */
    public String platformName;

    public ShareListBean(String name) {
        platformName = name;
    }

    /**
     * A new list is built on every call, so callers may change it. For example, type 3 yields five
     * items, which the dialog lays out as a five-column grid.
     */
    public static List<ShareListBean> getShareListByType(int shareType) {
        List<ShareListBean> shareList = new ArrayList<>();
        switch (shareType) {
            case 0:
                shareList.add(new ShareListBean(WechatMoments.NAME));
                shareList.add(new ShareListBean(Wechat.NAME));
                break;
            case 1:
                shareList.add(new ShareListBean(WechatMoments.NAME));
                shareList.add(new ShareListBean(Wechat.NAME));
                shareList.add(new ShareListBean(SinaWeibo.NAME));
                shareList.add(new ShareListBean(QQ.NAME));
                break;
            // Type 2 is also the type for which the dialog shares per-platform content instead of
            // the default content.
            case 2:
                shareList.add(new ShareListBean(WechatMoments.NAME));
                shareList.add(new ShareListBean(Wechat.NAME));
                shareList.add(new ShareListBean(SinaWeibo.NAME));
                shareList.add(new ShareListBean(QQ.NAME));
                shareList.add(new ShareListBean(SharePlatformBase2.platformTag));
                break;
            case 3:
                shareList.add(new ShareListBean(WechatMoments.NAME));
                shareList.add(new ShareListBean(Wechat.NAME));
                shareList.add(new ShareListBean(SharePlatformBase.NAME));
                shareList.add(new ShareListBean(SinaWeibo.NAME));
                shareList.add(new ShareListBean(QQ.NAME));
                break;
            case 4: //只展示微信和微博
                shareList.add(new ShareListBean(Wechat.NAME));
                shareList.add(new ShareListBean(SinaWeibo.NAME));
                break;
        }
        return shareList;
    }
}
