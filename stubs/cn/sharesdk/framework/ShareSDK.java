// Stand-in for ShareSDK's ShareSDK entry class (cn.sharesdk; not served): hands out the stand-in platforms
// by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    public static void initSDK(Context context, String appKey) {
    }

    public static void stopSDK(Context context) {
    }

    /** Whether a sign-in clears the web view's cookies first; no sign-in page is shown here. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** The platform of that name, one object a name, or null for a name that no platform has. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = create(name);
            if (platform != null) {
                PLATFORMS.put(name, platform);
            }
        }
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    private static Platform create(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
