/*
 * Builds ShareSDK share parameters from loose strings, adapts the text to the target platform,
 * starts the share and reports the outcome as a SharePlatform pushed into an RxJava Subject. share
 * only forwards to shareContent, while shareWithParams skips the building step for callers that
 * already hold parameters. Each share call sets a new listener on the given Platform instance
 * before calling share, so it replaces any earlier listener on that instance. The remaining
 * helpers map a platform or its display name to a short code string, and turn a result's action
 * code into a toast.
 */
package com.rendalor.cn.components.onekeyshare;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.utils.SharePlatformBase2;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.MobUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.regex.Matcher;

/**
 *
 * <p>分享</p>
 */
public class ShareHelper {

    /**
     * 分享
     * @param platform  要分享的平台
     * @param title 标题
     * @param content 内容
     * @param imageUrl 图片地址
     * @param url  分享的url
     * @param imagePath 本地图片地址
     * @param consumer onNext的参数 1 是成功  0是失败  2 是取消
     */
    public static void share(Platform platform,String title, String content, String imageUrl,
                                    String url, String imagePath, Subject<SharePlatform> consumer){
        // Forwards with the exposure flag fixed to false.
        shareContent(platform,title, content, imageUrl,url, imagePath,false, consumer);
    }

    /**
     * 分享
     * @param platform  要分享的平台
     * @param title 标题
     * @param content 内容
     * @param imageUrl 图片地址
     * @param url  分享的url
     * @param imagePath 本地图片地址
     * @param exposureShare 随分享结果一起回传的标记
     * @param consumer onNext的参数 1 是成功  0是失败  2 是取消
     */
    public static void shareContent(Platform platform,String title, String content, String imageUrl,
                                    String url, String imagePath, boolean exposureShare, Subject<SharePlatform> consumer) {
        // A null or not-installed platform returns silently, so the consumer never receives any
        // result for this call.
        if (platform == null) {
            return;
        }
        if (!MobUtil.checkPlatformInstalled(platform)) {
            return;
        }
        // Null inputs become empty strings, because the contains, replace and length calls below
        // would throw a NullPointerException on null.
        title = title == null ? "" : title;
        content = content == null ? "" : content;
        imageUrl = imageUrl == null ? "" : imageUrl;
        url = url == null ? "" : url;
        imagePath = imagePath == null ? "" : imagePath;

        String text = "";
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setUrl(url);
        shareParams.setImagePath(imagePath);
        shareParams.setImageUrl(imageUrl);
        // Line breaks are removed so the text stays on one line.
        content = content.replaceAll("\r", "").replaceAll("\n", "");
        // String.format fills %s with the description; if the template breaks format rules it
        // throws, for example "%s and %s" is missing a second argument, and then only the first %s
        // is replaced literally; quoteReplacement keeps any $ or backslash in the description from
        // being read as a group reference.
        if (content.contains("%s")) {
            String desc = YogaApp.getYoga().getString(R.string.daily_yoga_desc);
            try {
                content = String.format(content, desc);
            } catch (IllegalFormatException e) {
                content = content.replaceFirst("%s", Matcher.quoteReplacement(desc));
            }
        }
        // Only the first "####" and the first "@@@@" are replaced; any later ones stay in the
        // text.
        if (content.contains("####")) {
            content = content.replaceFirst("####", YogaApp.getYoga().getString(R.string.daily_yoga_desc));
        }
        if (content.contains("@@@@")) {
            content = content.replaceFirst("@@@@", "");
        }
        // For Moments the truncated text also overwrites the title set above.
        if (platform instanceof WechatMoments) {
            ToastUtil.showToast(R.string.cn_share_wechat_moment_doing);
            text = truncateText(content, 120);
            shareParams.setTitle(text);
        } else if (platform instanceof Wechat) {
            ToastUtil.showToast(R.string.cn_share_wechat_doing);
            text = truncateText(content, 120);
        } else if (platform instanceof SinaWeibo) {
            ToastUtil.showToast(R.string.cn_share_sina_doing);
            // Every copy of the url is cut from the content and one copy is appended, so the text
            // ends with the url exactly once. The url field falls back to the client config url
            // only when the url is not found in the stripped content and neither image is given;
            // text has already been built at that point, so the fallback url is not in it.
            if (content.contains(url)) {
                content = content.replace(url, "");
            }
            text = content + url;
            if (!content.contains(url) && TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
                url = TextUtils.isEmpty(url) ? ApiUrls.clientConfigUrl : url;
                shareParams.setUrl(url);
            }
        } else if (platform instanceof QQ) {
            ToastUtil.showToast(R.string.cn_share_qq_doing);
            text = truncateText(content, 120);
        }
        shareParams.setText(text);
        // Uses ShareSDK's type codes: 1 text, 2 image, 4 webpage. Because && binds tighter than
        // ||, a remote imageUrl alone gives 2, while a local path counts only if the file exists.
        // A non-empty url then overrides both. Example: imageUrl "", a missing local file and url
        // "" leave 1.
        int shareType = 1;
        if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            shareType = 2;
        }
        if (!TextUtils.isEmpty(url)) {
            shareType = 4;
        }
        shareParams.setShareType(shareType);
        // Each callback maps to an action code and passes on the exposure flag; when the consumer
        // is null, the result is dropped.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(consumer != null){
                    consumer.onNext(new SharePlatform(platform,1,exposureShare));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if(consumer != null){
                    consumer.onNext(new SharePlatform(platform,0,exposureShare));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(consumer != null){
                    consumer.onNext(new SharePlatform(platform,2,exposureShare));
                }
            }
        });
        platform.share(shareParams);
    }

    /**
     * 使用已构建好的分享参数进行分享
     * @param platform 要分享的平台
     * @param shareParams 分享参数
     * @param consumer onNext的参数 1 是成功  0是失败  2 是取消
     */
    public static void shareWithParams(Platform platform,Platform.ShareParams shareParams, Subject<SharePlatform> consumer){
        // Unlike shareContent, the parameters are used as given: no null replacement, text
        // cleanup, truncation or progress toast, and the results carry no exposure flag.
        if(platform == null || shareParams == null){
            return;
        }
        if (!MobUtil.checkPlatformInstalled(platform)) {
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(consumer != null){
                    consumer.onNext(new SharePlatform(platform,1));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if(consumer != null){
                    consumer.onNext(new SharePlatform(platform,0));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(consumer != null){
                    consumer.onNext(new SharePlatform(platform,2));
                }
            }
        });
        platform.share(shareParams);
    }


    /**
     * Cuts by UTF-16 char count, and content must not be null. Example: a 130-char string with
     * limit 120 keeps chars 0 to 119, and a 50-char string comes back unchanged.
     */
    public static String truncateText(String content, int maxLimit) {
        return content.length() > maxLimit ? content.substring(0, maxLimit) : content;
    }

    /***
     * 获取平台对应的标识
     */
    public static String getPlatformCode(Platform platform) {
        // The first matching instanceof wins, so a class that extends more than one of these types
        // gets the earlier code.
        if (platform instanceof QQ) {
            return "qq";
        } else if (platform instanceof Wechat) {
            return "weixin_fri";
        } else if (platform instanceof WechatMoments) {
            return "weixin_zone";
        } else if (platform instanceof SinaWeibo) {
            return "weibo";
        } else if (platform instanceof SharePlatformBase2) {
            return "rendalor";
        } else {
            return "none";
        }
    }
    /***
     * 根据平台名称获取标识
     */
    public static String getPlatformCodeByName(Context context,String name) {
        // Names are compared with the current locale's string resources, so a name in another
        // language gives "none".
        if(context == null || name == null){
            return  "none";
        }

        if (name.equals(context.getResources().getString(R.string.share_sina))) {
            return "weibo";
        } else if (name.equals(context.getResources().getString(R.string.share_wenxinfriends))) {
            return "weixin_fri";
        } else if (name.equals(context.getResources().getString(R.string.share_weixinyuan))) {
            return "weixin_zone";
        } else if (name.equals(context.getResources().getString(R.string.share_qq))) {
            return "qq";
        } else {
            return "none";
        }

    }


    /**
     * Returns a handler to subscribe to the Subject passed to the share methods, so each result
     * shows its toast.
     */
    public static Consumer<SharePlatform> resultConsumer() {
        return platform -> showShareToast(platform);
    }

    /**
     * Declared to throw Exception to match the signature of RxJava's Consumer.accept; any action
     * code other than 0, 1 or 2 shows no toast.
     */
    private static void showShareToast(SharePlatform platform) throws Exception {
        if(platform == null){
          return;
        }
        switch (platform.action) {
            case 1:
                ToastUtil.showToast(R.string.share_suc);
                break;
            case 0:
                ToastUtil.showToast(R.string.share_faild);
                break;
            case 2:
                ToastUtil.showToast(R.string.share_cancel);
                break;
        }
    }

    /**
     * Same mapping as showShareToast, but without a checked exception, so it can be called
     * directly.
     */
    public static void showShareResult(SharePlatform platform) {
        if(platform == null){
            return;
        }
        switch (platform.action) {
            case 1:
                ToastUtil.showToast(R.string.share_suc);
                break;
            case 0:
                ToastUtil.showToast(R.string.share_faild);
                break;
            case 2:
                ToastUtil.showToast(R.string.share_cancel);
                break;
        }
    }
}
