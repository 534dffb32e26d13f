/*
 * Builds a OnekeyShare share request from a title, text, link and image, shapes the text for the
 * target platform, opens the share dialog, and reports the outcome to a caller's callback. Both
 * showShare overloads follow the same path: strip line breaks, fill the name and suffix
 * placeholders, cut the text to the platform's length limit, set the image and link fields, then
 * register a PlatformActionListener and call show. The listener turns each outcome into a Message
 * code and posts it through ShareSDK's UIHandler to this object's handleMessage, which maps it to
 * a ShareResult. One shared instance holds the callback of the most recent showShare call, so a
 * share still pending when another starts reports to the newer caller.
 */
package com.rendalor.cn.widget.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.OnekeyShare;
import com.rendalor.cn.components.onekeyshare.YogaShareUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.utils.Logger;

import java.util.HashMap;

/**
 * SDK 分享工具类
 */
public class SharedUtil implements Handler.Callback {
    private static final String tag = "SharedUtil";

    /**
     * These are the message codes the listener posts for success, error and cancel, and
     * handleMessage maps them back to ShareResult values, so the three must stay distinct.
     */
    final private static int MSG_SUCCESS_CALLBACK = 1;
    final private static int MSG_ERROR_CALLBACK = 2;
    final private static int MSG_CANCEL_CALLBACK = 3;

    /**
     * 名称占位符
     */
    public static final String PLACEHOLDER = "####";

    /**
     * 后缀占位符
     */
    public static final String SUFFIX_PLACEHOLDER = "@@@@";
    /**
     * Every showShare call sets this, and handleMessage reads it. Each new share overwrites it, so
     * only the latest caller hears about a result, and a null callback means results are dropped.
     */
    private ShareResultCallBack mShareResultCallBack;
    /**
     * This is the single instance returned by getSharedUtil. Results reach callers through its
     * callback field, so all callers share one callback slot.
     */
    private static SharedUtil mSharedUtil;

    private SharedUtil() {
    }

    /**
     * Creates the instance lazily on the first call. The second null check inside the lock stops
     * two threads that both saw null from each building an instance.
     */
    public static SharedUtil getSharedUtil() {
        if (mSharedUtil == null) {
            synchronized (SharedUtil.class) {
                if (mSharedUtil == null) {
                    mSharedUtil = new SharedUtil();
                }
            }
        }

        return mSharedUtil;
    }

    /**
     * 分享
     *
     * @param context               上下文对象
     * @param shareWay              分享类型
     * @param shareTitle            分享标题
     * @param shareContent          分享显示的内容
     * @param shareTitleUrl         分享的 url
     * @param shareImgLocalUrl      分享图片的路径
     * @param shareImg              分享的图片
     * @param shareResultCallBack   分享回调接口
     */
    public void showShare(Context context, String shareWay, String shareTitle,
                          String shareContent, String shareTitleUrl,
                          String shareImgLocalUrl,
                          Bitmap shareImg,
                          ShareResultCallBack shareResultCallBack) {
        CommonUtil.log(1, "log_imgyou", shareImgLocalUrl);
        // A fresh OnekeyShare is built on each call, so settings from an earlier share never carry
        // over. Only the callback field is shared between calls.
        OnekeyShare oks = new OnekeyShare();
        mShareResultCallBack = shareResultCallBack;
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        // title标题：微信、QQ（新浪微博不需要标题）
        oks.setTitle(shareTitle);
        //wx与moment去除链接后，字数限制到120
        int mUrlLength = shareTitleUrl.length();
        // This is the default text limit for every platform except Weibo, which computes its own
        // limit. shareTitleUrl and shareContent must not be null, because length and replace are
        // called on them without a check.
        int currentNum = 120;
        // Removes Windows, then carriage-return, then newline breaks, so "a\r\nb\rc\nd" becomes
        // "abcd" before any placeholder or length work.
        shareContent = shareContent.replace("\r\n", "");
        String shareDesc = shareContent.replaceAll("\r", "");
        shareDesc = shareDesc.replaceAll("\n", "");
        String str = "";
        // With no platform name, nothing platform-specific is set and str stays empty, so the
        // dialog gets no platform and an empty text.
        if (shareWay == null || shareWay.equals("")) {

        } else if (shareWay.equals(WechatMoments.NAME)) {
            CommonUtil.showToast(context, "正在分享至微信朋友圈");
            //微信朋友圈
            oks.setPlatform(WechatMoments.NAME);
            // shareDesc is used as a format pattern; a text that is no valid pattern (another "%")
            // gets the value put in place of each "%s" instead.
            if (shareDesc.contains("%s")) {
                shareDesc = YogaShareUtil.formatShareContent(shareDesc, context.getResources().getString(R.string.daily_yoga_desc));
            }
            // Only the first "####" is replaced. A second one stays in the text and counts toward
            // the 120-character limit.
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "每日瑜伽");
            }
            //去掉后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "");
            }
            // Cuts the text to its first 120 characters: a 150-character text keeps characters 0
            // to 119, while a 90-character text passes whole. Because the test is >=, a text of
            // exactly 120 characters goes through substring but comes out unchanged.
            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum);
            } else {
                str = shareDesc;
            }
            oks.setTitle(shareTitle);
            oks.setTitleUrl(shareTitleUrl);
            oks.setSite(context.getString(R.string.app_name));
            oks.setSiteUrl(shareTitleUrl);
            oks.setImageUrl(shareImgLocalUrl);
            // Replaces the title set earlier, so for Moments the cut description becomes the
            // title. shareTitle survives only in the comment and venue fields.
            oks.setTitle(str);
            // The bitmap is used only when no image path is given, so a non-empty shareImgLocalUrl
            // always wins over shareImg.
            if (TextUtils.isEmpty(shareImgLocalUrl) && shareImg != null) {
                oks.setBitmapToShare(shareImg);
            }
        } else if (shareWay.equals(Wechat.NAME)) {
            CommonUtil.showToast(context, "正在分享至微信" );

            //微信好友
            oks.setPlatform(Wechat.NAME);
            if (shareDesc.contains("%s")) {
                shareDesc = YogaShareUtil.formatShareContent(shareDesc, context.getResources().getString(R.string.daily_yoga_desc));
            }
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "每日瑜伽");
            }
            //去掉后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "");
            }
            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum);
            } else {
                str = shareDesc;
            }
            oks.setTitleUrl(shareTitleUrl);
            oks.setSiteUrl(shareTitleUrl);
            oks.setTitle(shareTitle);
            // Wechat friends get shareTitle as the title and the cut description as the text. The
            // shared setText after the branches sets the same value again.
            oks.setText(str);
            oks.setImageUrl(shareImgLocalUrl);
            if (TextUtils.isEmpty(shareImgLocalUrl) && shareImg != null) {
                oks.setBitmapToShare(shareImg);
            }
        } else if (shareWay.equals(SinaWeibo.NAME)) {
            CommonUtil.showToast(context, "正在分享至新浪微博");
            //新浪微博,新浪微博不需要标题
            oks.setPlatform(SinaWeibo.NAME);
            // Weibo fills the format and name placeholders with the account mention instead of the
            // app name. It also turns the suffix placeholder into a topic tag instead of removing
            // it.
            if (shareDesc.contains("%s")) {
                shareDesc = YogaShareUtil.formatShareContent(shareDesc, "@ShareAccount ");
            }
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "@ShareAccount ");
            }
            //替换后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "#ShareTopic#");
            }
            // 微博总字数限制为140，链接拼在末尾
            currentNum = 140 - mUrlLength;
            // The URL is appended to the text, so the description may use only what is left of 140
            // characters. With a 30-character URL the limit is 110, and a 150-character text
            // becomes its first 110 characters plus the URL, 140 in total. The URL must be at most
            // 140 characters long, otherwise the limit is negative and substring throws.
            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum) + shareTitleUrl;
            } else {
                str = shareDesc + shareTitleUrl;
            }
            // Weibo sets no image URL or path, so only a supplied bitmap is attached.
            if (shareImg != null) {
                oks.setBitmapToShare(shareImg);
            }
        } else if (shareWay.equals(QQ.NAME)) {
            CommonUtil.showToast(context, "正在分享至QQ");
            //QQ好友
            oks.setPlatform(QQ.NAME);
            // In this overload QQ skips the "%s" formatting, so a "%s" in the text is shared
            // literally. The other overload does format it.
            oks.setTitleUrl(shareTitleUrl);
            oks.setSiteUrl(shareTitleUrl);
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "每日瑜伽");
            }

            //去掉后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "");
            }
            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum);
            } else {
                str = shareDesc;
            }
            oks.setTitleUrl(shareTitleUrl);
            oks.setSiteUrl(shareTitleUrl);
            oks.setTitle(shareTitle);
            // For QQ and QZone, a non-empty image path is passed both as the local path and as the
            // URL. The bitmap is attached only when the path is empty.
            if (TextUtils.isEmpty(shareImgLocalUrl)) {
                if (shareImg != null) {
                    oks.setBitmapToShare(shareImg);
                }
            } else {
                oks.setImagePath(shareImgLocalUrl);
                oks.setImageUrl(shareImgLocalUrl);
            }
        } else if (shareWay.equals(QZone.NAME)) {
            CommonUtil.showToast(context, "正在分享至QQ空间");
            //QZone去除后缀
            oks.setPlatform(QZone.NAME);
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "每日瑜伽");
            }

            //去掉后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "");
            }
            oks.setTitleUrl(shareTitleUrl);
            oks.setSiteUrl(shareTitleUrl);
            oks.setTitle(shareTitle);

            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum);
            } else {
                str = shareDesc;
            }

            if (TextUtils.isEmpty(shareImgLocalUrl)) {
                if (shareImg != null) {
                    oks.setBitmapToShare(shareImg);
                }
            } else {
                oks.setImagePath(shareImgLocalUrl);
                oks.setImageUrl(shareImgLocalUrl);
            }
        }
        Logger.d(tag, "shareContent " + str);
        oks.setText(str);
        // Every platform except QZone also gets the link as the share URL. QZone relies on the
        // title URL and site URL set in its branch.
        if (!QZone.NAME.equals(shareWay)) {
            oks.setUrl(shareTitleUrl);
        }
        // The file path is left empty, so no local file is attached.
        oks.setFilePath("");
        oks.setComment(shareTitle);
        oks.setSite(context.getString(R.string.app_name));
        oks.setVenueName(shareTitle);
        oks.setVenueDescription(shareTitle);
        //经纬度
        oks.setLatitude(23.056082f);
        // Together with the latitude above, these fixed coordinates are sent with every share
        // regardless of the user's location.
        oks.setLongitude(113.385711f);
        // 是否直接分享（true则直接分享，false则显示分享编辑页面）
        oks.setSilent(false);
        oks.setShareFromQQAuthSupport(false);
        //以对话框形式显示
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Each listener method only posts a message code. The result reaches mShareResultCallBack
        // later through handleMessage, so the listener never touches the callback directly.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Builds a new Message with only its what field set. UIHandler delivers it to
                // handleMessage because this instance is passed as the callback.
                Message msg = new Message();
                msg.what = MSG_ERROR_CALLBACK;
                UIHandler.sendMessage(msg, SharedUtil.this);
                Log.e("CALLBACK", "2");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Message msg = new Message();
                msg.what = MSG_SUCCESS_CALLBACK;
                UIHandler.sendMessage(msg, SharedUtil.this);
                Log.e("CALLBACK", "1");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_CALLBACK;
                UIHandler.sendMessage(msg, SharedUtil.this);
                Log.e("CALLBACK", "3");
            }
        });
        //分享的主方法
        oks.show(context);
    }

    /**
     * In this variant the image is a path or URL string and no bitmap is given. shareImgLocalUrl
     * comes before shareTitleUrl here, the reverse of the other overload, so swapped arguments
     * still compile but misroute the link and image. Title, title URL, site and site URL are set
     * before the branch, so every platform receives them.
     */
    public void showShare(Context context, String shareWay, String shareTitle, String shareContent,
                          String shareImgLocalUrl, String shareTitleUrl, ShareResultCallBack shareResultCallBack) {
        OnekeyShare oks = new OnekeyShare();
        mShareResultCallBack = shareResultCallBack;

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        // title标题
        oks.setTitle(shareTitle);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareTitleUrl);
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(shareTitleUrl);

        //wx与moment去除链接后，字数限制到120
        int mUrlLength = shareTitleUrl.length();
        // Uses the same 120-character default limit and line-break stripping as the other
        // overload. shareTitleUrl and shareContent must not be null.
        int currentNum = 120;
        shareContent = shareContent.replace("\r\n", "");
        String shareDesc = shareContent.replaceAll("\r", "");
        shareDesc = shareDesc.replaceAll("\n", "");
        String str = "";
        if (shareWay == null || shareWay.equals("")) {

        } else if (shareWay.equals(WechatMoments.NAME)) {
            CommonUtil.showToast(context, "正在分享至微信朋友圈");
            //微信朋友圈
            oks.setPlatform(WechatMoments.NAME);
            if (shareDesc.contains("%s")) {
                shareDesc = YogaShareUtil.formatShareContent(shareDesc, context.getResources().getString(R.string.daily_yoga_desc));
            }
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "每日瑜伽");
            }
            //去掉后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "");
            }
            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum);
            } else {
                str = shareDesc;
            }
            // For Moments, the cut description replaces the title set above. The other branches
            // keep shareTitle as the title.
            oks.setTitle(str);
        } else if (shareWay.equals(Wechat.NAME)) {
            CommonUtil.showToast(context, "正在分享至微信");
            //微信好友
            oks.setPlatform(Wechat.NAME);
            if (shareDesc.contains("%s")) {
                shareDesc = YogaShareUtil.formatShareContent(shareDesc, context.getResources().getString(R.string.daily_yoga_desc));
            }
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "每日瑜伽");
            }
            //去掉后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "");
            }
            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum);
            } else {
                str = shareDesc;
            }
        } else if (shareWay.equals(SinaWeibo.NAME)) {
            CommonUtil.showToast(context, "正在分享至新浪微博");
            //新浪微博,新浪微博不需要标题
            oks.setPlatform(SinaWeibo.NAME);
            if (shareDesc.contains("%s")) {
                shareDesc = YogaShareUtil.formatShareContent(shareDesc, "@ShareAccount ");
            }
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "@ShareAccount ");
            }
            //替换后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "#ShareTopic#");
            }
            // 微博总字数限制为140，链接拼在末尾
            currentNum = 140 - mUrlLength;
            // Applies the same budget as the other overload: 140 minus the URL length, with the
            // URL appended. A URL longer than 140 characters makes the limit negative and
            // substring throws.
            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum) + shareTitleUrl;
            } else {
                str = shareDesc + shareTitleUrl;
            }
        } else if (shareWay.equals(QQ.NAME)) {
            CommonUtil.showToast(context, "正在分享至QQ");
            //QQ好友
            oks.setPlatform(QQ.NAME);
            // Unlike the other overload, QQ here fills "%s" with the app description before
            // replacing the name placeholder.
            if (shareDesc.contains("%s")) {
                shareDesc = YogaShareUtil.formatShareContent(shareDesc, context.getResources().getString(R.string.daily_yoga_desc));
            }
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "每日瑜伽");
            }

            //去掉后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "");
            }
            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum);
            } else {
                str = shareDesc;
            }
        } else if (shareWay.equals(QZone.NAME)) {
            CommonUtil.showToast(context, "正在分享至QQ空间");
            //QZone去除后缀
            oks.setPlatform(QZone.NAME);
            if (shareDesc.contains("%s")) {
                shareDesc = YogaShareUtil.formatShareContent(shareDesc, context.getResources().getString(R.string.daily_yoga_desc));
            }
            if (shareDesc.contains(PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(PLACEHOLDER, "每日瑜伽");
            }
            //去掉后缀
            if (shareDesc.contains(SUFFIX_PLACEHOLDER)) {
                shareDesc = shareDesc.replaceFirst(SUFFIX_PLACEHOLDER, "");
            }

            if (shareDesc.length() >= currentNum) {
                str = shareDesc.substring(0, currentNum);
            } else {
                str = shareDesc;
            }
        }
        // str is empty when shareWay was null or empty, since no branch ran. Below,
        // shareImgLocalUrl must not be null, because startsWith is called on it directly. Anything
        // without an http or https prefix, file URLs included, is passed as a local path.
        oks.setText(str);
        /**
         * 网络图片（http://、https://开头）用imageUrl，
         * 其余按本地图片用imagePath
         */
        if (shareImgLocalUrl.startsWith("http://") || shareImgLocalUrl.startsWith("https://")) {
            if (QZone.NAME.equals(shareWay)) {
                oks.setImageUrl(shareImgLocalUrl);
            } else if (Wechat.NAME.equals(shareWay) || WechatMoments.NAME.equals(shareWay)) {//微信分享gif图片时换成默认图片
                // For Wechat and Moments, an image URL that ends in "gif" after trimming spaces is
                // swapped for a fixed default image URL. The check looks only at the suffix, so
                // both "x.gif" and "xgif" match.
                String urlEnd = shareImgLocalUrl.trim();
                if (urlEnd.endsWith("gif")) {
                    shareImgLocalUrl = "http://images.example/share/default.png";
                    oks.setImageUrl(shareImgLocalUrl);
                } else {
                    oks.setImageUrl(shareImgLocalUrl);
                }
            } else {
                oks.setImageUrl(shareImgLocalUrl);
            }
        } else if (shareImgLocalUrl.startsWith("file://")) {
            oks.setImagePath(shareImgLocalUrl);
        } else {
            oks.setImagePath(shareImgLocalUrl);
        }

        // Unlike the other overload, the link is set as the URL for every platform, QZone
        // included.
        oks.setUrl(shareTitleUrl);
        // filePath是待分享应用程序的本地路径
        oks.setFilePath("");
        oks.setComment(shareTitle);
        oks.setVenueName(shareTitle);
        oks.setVenueDescription(shareTitle);
        //经纬度
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385711f);
        // 是否直接分享（true则直接分享，false则显示分享编辑页面）
        oks.setSilent(false);
        oks.setShareFromQQAuthSupport(false);
        //以对话框形式显示
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Message msg = new Message();
                msg.what = MSG_ERROR_CALLBACK;
                UIHandler.sendMessage(msg, SharedUtil.this);
                Log.e("MSG_ERROR_CALLBACK", "2");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Message msg = new Message();
                msg.what = MSG_SUCCESS_CALLBACK;
                UIHandler.sendMessage(msg, SharedUtil.this);
                Log.e("MSG_SUCCESS_CALLBACK", "1");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_CALLBACK;
                UIHandler.sendMessage(msg, SharedUtil.this);
                Log.e("MSG_CANCEL_CALLBACK", "3");
            }
        });

        //分享的主方法
        oks.show(context);
    }

    /**
     * Runs when UIHandler delivers a posted code and maps success, error and cancel to ShareResult
     * values on the stored callback. With no callback, or an unknown code, nothing happens.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (mShareResultCallBack != null) {
            switch (msg.what) {
                case MSG_SUCCESS_CALLBACK: {
                    Log.e("MSG_SUCCESS_CALLBACK", "1");
                    mShareResultCallBack.handleShareResult(ShareResult.COMPLETE);
                    break;
                }
                case MSG_ERROR_CALLBACK: {
                    Log.e("MSG_ERROR_CALLBACK", "2");
                    mShareResultCallBack.handleShareResult(ShareResult.ERROR);
                    break;
                }
                case MSG_CANCEL_CALLBACK: {
                    Log.e("MSG_CANCEL_CALLBACK", "3");
                    mShareResultCallBack.handleShareResult(ShareResult.CANCEL);
                    break;
                }
            }
        }
        // Returning false tells the Handler the message was not fully handled, so the Handler's
        // own handleMessage may also run.
        return false;
    }
}
