/*
 * Builds and launches a one-key share of a title, text, link and image to one of five platforms,
 * then relays the outcome to a caller's callback. getInstance hands out one shared instance.
 * dealYogaShare normalizes the inputs, fills the placeholders in the text per platform, trims it
 * to a length limit, picks the image source and shows the share UI. The platform listener turns
 * each result into a Message whose what code marks success, error or cancel. handleMessage maps
 * that code to a YogaShareResult for the callback stored by the latest dealYogaShare call.
 */
package com.rendalor.cn.components.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.IllegalFormatException;

/**
 * 单例模式编写的
 * 一键分享工具
 * */
public class YogaShareUtil implements Handler.Callback {
    /** 成功时的回调 */
    private static final int MSG_SUCCESS_CALLBACK = 1;
    /** 失败时的回调 */
    private static final int MSG_ERROR_CALLBACK = 2;
    /** 取消时的回调 */
    private static final int MSG_CANCEL_CALLBACK = 3;

    /**
     * 内容中的格式化占位符
     */
    public static final String PERCENT_PLACEHOLDER = "%s";

    /**
     * 其他常见的需要前缀点位符
     */
    public static final String PREFIX_PLACEHOLDER = "####";

    /**
     * 其他常见的需要后缀点位符
     */
    public static final String SUFFIX_PLACEHOLDER = "@@@@";

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static YogaShareUtil mShareUtil;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private YogaShareUtil() {

    }

    /** 分享结果的回调 */
    private YogaShareResultCallBack mYogaShareResultCallBack;

    /**
     * Creates the instance on the first call, checking for null again inside the class lock so two
     * threads that both pass the first check do not each construct one.
     */
    public static YogaShareUtil getInstance() {
        if (mShareUtil == null) {
            synchronized (YogaShareUtil.class) {
                if (mShareUtil == null) {
                    mShareUtil = new YogaShareUtil();
                }
            }
        }
        return mShareUtil;
    }

    /**
     * 执行分享
     * */
    public void dealYogaShare(Context mContext, String mPlatform, String mShareTitle, String mShareContent, String mShareAdavar, String mShareLink, Bitmap mLocalShareBitmap, YogaShareResultCallBack mYogaShareResultCallBack) {
        // Without a context no toast, resource or share UI can be used, so the call ends here and
        // the callback is neither stored nor invoked.
        if (mContext == null) {
            return;
        }

        /** 分享的标题 */
        if (TextUtils.isEmpty(mShareTitle)) {
            // Empty or null inputs become "" so the later length(), contains(), replaceFirst() and
            // startsWith() calls cannot throw on null.
            mShareTitle = "";
        }

        /** 分享的文本内容 */
        if (TextUtils.isEmpty(mShareContent)) {
            mShareContent = "";
        }

        /** 分享的头像图片地址 */
        if (TextUtils.isEmpty(mShareAdavar)) {
            mShareAdavar = "";
        }

        /** 分享的Wap页地址 */
        if (TextUtils.isEmpty(mShareLink)) {
            mShareLink = "";
        }

        OnekeyShare mOnekeyShare = new OnekeyShare();

        // The callback lives in a field of the shared instance, so a later call replaces it; any
        // result still pending from an earlier share is then delivered to the newer callback.
        this.mYogaShareResultCallBack = mYogaShareResultCallBack;

        mOnekeyShare.setSilent(false);

        //关闭sso授权
        mOnekeyShare.disableSSOWhenAuthorize();

        /** title标题 */
        mOnekeyShare.setTitle(mShareTitle);

        /** titleUrl是标题的网络链接 */
        mOnekeyShare.setTitleUrl(mShareLink);

        /** site是分享此内容的网站名称 */
        mOnekeyShare.setSite(mContext.getString(R.string.app_name));

        /** siteUrl是分享此内容的网站地址 */
        mOnekeyShare.setSiteUrl(mShareLink);

        /** url即分享的链接（网页的链接地址) */
        mOnekeyShare.setUrl(mShareLink);

        /** 文件路径 */
        mOnekeyShare.setFilePath("");

        /** 我对此分享的评论 */
        mOnekeyShare.setComment(mShareTitle);

        /** 分享此内容的场景名称 */
        mOnekeyShare.setVenueName(mShareTitle);

        /** 分享此内容的场景描述 */
        mOnekeyShare.setVenueDescription(mShareTitle);

        /** 新浪分享的Wap链接长度 */
        int mShareLinkLength = mShareLink.length();

        /** 分享内容前120字 */
        int mShareContentDefaultLength = 120;

        // Line breaks are removed before any length limit is applied, so they never use up the
        // character budget.
        mShareContent = mShareContent.replaceAll("\r", "").replaceAll("\n", "");
        String mFinalShareContent = "";
        // With no platform name nothing is shown at all. A name that matches none of the five
        // branches still gets the share UI, but with empty text and no platform set.
        if (!TextUtils.isEmpty(mPlatform)) {
            // Moments also puts the trimmed text into the title, overriding the title set above.
            if (mPlatform.equals(WechatMoments.NAME)) {
                CommonUtil.showToast(mContext, mContext.getResources().getString(R.string.cn_share_wechat_moment_doing));
                //微信朋友圈
                mOnekeyShare.setPlatform(WechatMoments.NAME);

                // Placeholders are handled in a fixed order: %s first, then the first ####, then
                // the first @@@@.
                if (mShareContent.contains(PERCENT_PLACEHOLDER)) {
                    mShareContent = formatShareContent(mShareContent, mContext.getResources().getString(R.string.daily_yoga_desc));
                }

                if (mShareContent.contains(PREFIX_PLACEHOLDER)) {
                    // replaceFirst swaps only the first occurrence, so any later #### stays in the
                    // text.
                    mShareContent = mShareContent.replaceFirst(PREFIX_PLACEHOLDER, mContext.getResources().getString(R.string.daily_yoga_desc));
                }

                if (mShareContent.contains(SUFFIX_PLACEHOLDER)) {
                    // The suffix marker is simply removed here; only the Weibo branch replaces it
                    // with a tag.
                    mShareContent = mShareContent.replaceFirst(SUFFIX_PLACEHOLDER, "");
                }

                // Caps the text at 120 characters: a 150-character text keeps characters 0 to 119,
                // while a 90-character text is kept whole.
                if (mShareContent.length() >= mShareContentDefaultLength) {
                    mFinalShareContent = mShareContent.substring(0, mShareContentDefaultLength);
                } else {
                    mFinalShareContent = mShareContent;
                }

                /** 微信朋友圈的分享需要设置Title */
                mOnekeyShare.setTitle(mFinalShareContent);
            } else if (mPlatform.equals(Wechat.NAME)) {
                // Friends chat follows the Moments steps, except that the title keeps the caller's
                // value.
                CommonUtil.showToast(mContext, mContext.getResources().getString(R.string.cn_share_wechat_doing));
                //微信好友
                mOnekeyShare.setPlatform(Wechat.NAME);

                if (mShareContent.contains(PERCENT_PLACEHOLDER)) {
                    mShareContent = formatShareContent(mShareContent, mContext.getResources().getString(R.string.daily_yoga_desc));
                }

                if (mShareContent.contains(PREFIX_PLACEHOLDER)) {
                    mShareContent = mShareContent.replaceFirst(PREFIX_PLACEHOLDER, mContext.getResources().getString(R.string.daily_yoga_desc));
                }

                if (mShareContent.contains(SUFFIX_PLACEHOLDER)) {
                    mShareContent = mShareContent.replaceFirst(SUFFIX_PLACEHOLDER, "");
                }

                if (mShareContent.length() >= mShareContentDefaultLength) {
                    mFinalShareContent = mShareContent.substring(0, mShareContentDefaultLength);
                } else {
                    mFinalShareContent = mShareContent;
                }
            } else if (mPlatform.equals(SinaWeibo.NAME)) {
                // Weibo fills the placeholders with a mention and a hashtag instead of the app
                // description, and overrides the url set above.
                CommonUtil.showToast(mContext, mContext.getResources().getString(R.string.cn_share_sina_doing));
                mOnekeyShare.setPlatform(SinaWeibo.NAME);
                mOnekeyShare.setUrl("http://share-site.example/");

                if (mShareContent.contains(PERCENT_PLACEHOLDER)) {
                    mShareContent = formatShareContent(mShareContent, "@ExampleStudio ");
                }

                if (mShareContent.contains(PREFIX_PLACEHOLDER)) {
                    mShareContent = mShareContent.replaceFirst(PREFIX_PLACEHOLDER, "@ExampleStudio ");
                }

                if (mShareContent.contains(SUFFIX_PLACEHOLDER)) {
                    mShareContent = mShareContent.replaceFirst(SUFFIX_PLACEHOLDER, "#ExampleStudio#");
                }

                /** 新浪微博内容最多140字，需留出链接长度 */
                mShareContentDefaultLength = 140 - mShareLinkLength;

                // The budget is 140 minus the link length, because the link is appended after the
                // text. With a 40-character link the text is cut to 100 characters and the result
                // is 140. A link of 140 or more characters leaves the budget at zero or below, and
                // the text stays empty.
                if (mShareContentDefaultLength > 0) {
                    if (mShareContent.length() >= mShareContentDefaultLength) {
                        mFinalShareContent = mShareContent.substring(0, mShareContentDefaultLength) + mShareLink;
                    } else {
                        mFinalShareContent = mShareContent + mShareLink;
                    }
                }
            } else if (mPlatform.equals(QQ.NAME)) {
                // QQ and QZone use the same fill steps and 120-character cap as the two WeChat
                // branches.
                CommonUtil.showToast(mContext, mContext.getResources().getString(R.string.cn_share_qq_doing));
                //QQ好友
                mOnekeyShare.setPlatform(QQ.NAME);

                if (mShareContent.contains(PERCENT_PLACEHOLDER)) {
                    mShareContent = formatShareContent(mShareContent, mContext.getResources().getString(R.string.daily_yoga_desc));
                }

                if (mShareContent.contains(PREFIX_PLACEHOLDER)) {
                    mShareContent = mShareContent.replaceFirst(PREFIX_PLACEHOLDER, mContext.getResources().getString(R.string.daily_yoga_desc));
                }

                if (mShareContent.contains(SUFFIX_PLACEHOLDER)) {
                    mShareContent = mShareContent.replaceFirst(SUFFIX_PLACEHOLDER, "");
                }

                if (mShareContent.length() >= mShareContentDefaultLength) {
                    mFinalShareContent = mShareContent.substring(0, mShareContentDefaultLength);
                } else {
                    mFinalShareContent = mShareContent;
                }
            } else if (mPlatform.equals(QZone.NAME)) {
                CommonUtil.showToast(mContext, mContext.getResources().getString(R.string.cn_share_qqzone_doing));
                //QQ空间
                mOnekeyShare.setPlatform(QZone.NAME);

                if (mShareContent.contains(PERCENT_PLACEHOLDER)) {
                    mShareContent = formatShareContent(mShareContent, mContext.getResources().getString(R.string.daily_yoga_desc));
                }

                if (mShareContent.contains(PREFIX_PLACEHOLDER)) {
                    mShareContent = mShareContent.replaceFirst(PREFIX_PLACEHOLDER, mContext.getResources().getString(R.string.daily_yoga_desc));
                }

                if (mShareContent.contains(SUFFIX_PLACEHOLDER)) {
                    mShareContent = mShareContent.replaceFirst(SUFFIX_PLACEHOLDER, "");
                }

                if (mShareContent.length() >= mShareContentDefaultLength) {
                    mFinalShareContent = mShareContent.substring(0, mShareContentDefaultLength);
                } else {
                    mFinalShareContent = mShareContent;
                }
            }

            // Whichever branch ran, the assembled text is set here; it stays "" when no branch
            // matched.
            mOnekeyShare.setText(mFinalShareContent);

            // With no image address, a supplied bitmap is used if there is one. Otherwise the
            // address decides: an http or https address is passed as a remote URL and anything
            // else as a local file path, and the bitmap is ignored.
            if (TextUtils.isEmpty(mShareAdavar)) {
                //没有图片地址
                if (mLocalShareBitmap != null) {
                    //本地头像不为空
                    mOnekeyShare.setBitmapToShare(mLocalShareBitmap);
                }
            } else {
                //有图片地址：网络地址用url，否则按本地路径
                if (mShareAdavar.startsWith("http://") || mShareAdavar.startsWith("https://")) {
                    mOnekeyShare.setImageUrl(mShareAdavar);
                } else {
                    mOnekeyShare.setImagePath(mShareAdavar);
                }
            }

            //分享结果的回调
            mOnekeyShare.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    // Only success carries the platform name in obj; the error and cancel messages
                    // leave obj null, so the callback gets a null platform for those.
                    Message mCompleteMessage = Message.obtain();
                    mCompleteMessage.what = MSG_SUCCESS_CALLBACK;
                    mCompleteMessage.obj = platform.getName();
                    // The callback is not called here; UIHandler hands the message to this
                    // instance's handleMessage, which does the mapping.
                    UIHandler.sendMessage(mCompleteMessage, YogaShareUtil.this);
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    Message mErrorMessage = Message.obtain();
                    mErrorMessage.what = MSG_ERROR_CALLBACK;
                    UIHandler.sendMessage(mErrorMessage, YogaShareUtil.this);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Message mCancelMessage = new Message();
                    mCancelMessage.what=MSG_CANCEL_CALLBACK;
                    UIHandler.sendMessage(mCancelMessage, YogaShareUtil.this);
                }
            });

            // Opens the share UI; results arrive later through the listener above.
            mOnekeyShare.show(mContext);
        }
    }

    /** Fills each %s with value; a text that is no valid format pattern (another "%") gets it by plain replacement. */
    public static String formatShareContent(String content, String value) {
        try {
            // Example: "%s is 100%" makes format throw on the trailing %, and "%s and %s" throws
            // for lack of a second argument. In both cases the fallback replace fills every %s and
            // leaves other % signs as they are.
            return String.format(content, value);
        } catch (IllegalFormatException e) {
            return content.replace(PERCENT_PLACEHOLDER, value);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // With no stored callback the message is dropped.
            if (mYogaShareResultCallBack != null) {
                // A non-String obj would throw ClassCastException, which the catch below prints
                // instead of letting it escape.
                String mSharePlatform = (String) msg.obj;
                switch (msg.what) {
                    case MSG_SUCCESS_CALLBACK: {
                        //成功
                        mYogaShareResultCallBack.handleYogaShareResult(YogaShareResult.COMPLETE, mSharePlatform);
                        break;
                    }
                    case MSG_ERROR_CALLBACK: {
                        //失败
                        mYogaShareResultCallBack.handleYogaShareResult(YogaShareResult.ERROR, mSharePlatform);
                        break;
                    }
                    case MSG_CANCEL_CALLBACK: {
                        //取消
                        mYogaShareResultCallBack.handleYogaShareResult(YogaShareResult.CANCEL, mSharePlatform);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the Handler that the message was not consumed, so the Handler's
        // own handleMessage also runs.
        return false;
    }
}
