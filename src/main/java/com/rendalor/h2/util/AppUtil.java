/*
 * Static helpers used across the app: list and fragment type checks, date and number formatting,
 * notification builder setup with Android 8 channels, colour alpha, sp-to-pixel conversion, a
 * device model check, signature hashing and URL decoration. Most work only on their arguments; the
 * notification, signature and URL helpers read app state through YogaApp, MemberManager,
 * CommonUtil and ApiUrls. getSignatureMd5 relies on getSignature and produces a colon-separated
 * hex hash that is cached in a static field after the first success. buildUrl uses isAppHost to
 * decide whether appendCommonParams adds the session and device query parameters.
 */
package com.rendalor.h2.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;

/**
 * 应用工具类
 *
 * 常用方法：
 * - SDK 版本判断
 * - 字符串处理
 * - 类型检查
 * - 时间格式化
 */
public class AppUtil {

    /**
     * Holds the last successful signature hash; it stays null after failures, so the next call
     * tries again.
     */
    private static String sCachedSignMd5;

    /**
     * 判断对象是否为指定元素类型的List
     *
     * @param obj 待检查对象
     * @param elementClass 元素类型
     * @return 是否为List<T>
     */
    public static <T> boolean isListOf(Object obj, Class<T> elementClass) {
        if (obj == null || elementClass == null) {
            return false;
        }

        if (obj instanceof List) {
            List<?> list = (List<?>) obj;
            if (list.isEmpty()) {
                return false;
            }
            // Only the first element is checked, so a list whose first item matches passes even if
            // later items are other types; an empty list gives false.
            return elementClass.isInstance(list.get(0));
        }
        return false;
    }

    /**
     * 在FragmentManager中查找指定类型的Fragment
     *
     * @param fragmentManager FragmentManager
     * @param fragmentClass Fragment类型
     * @return 找到的Fragment，未找到返回null
     */
    public static <T> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        if (fragmentManager == null || fragmentClass == null) {
            return null;
        }

        if (fragmentManager.getFragments() == null) {
            return null;
        }

        // Returns the first fragment in the manager's list that is an instance of the class,
        // subclasses included; later matches are ignored.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment fragment = fragmentManager.getFragments().get(i);
            if (fragmentClass.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * 获取当前日期（年-月-日，月份从0开始）
     *
     * @return 日期字符串
     */
    public static String today() {
        return formatDate(Calendar.getInstance());
    }

    /**
     * 格式化日期
     *
     * @param calendar 日历对象
     * @return 日期字符串（年-月-日，月份从0开始）
     */
    public static String formatDate(Calendar calendar) {
        if (calendar == null) return "";
        // Fields are neither padded nor shifted: MONTH is Calendar's zero-based value, so January
        // gives 0, and single-digit days stay one digit.
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 创建通知Builder，适配Android 8.0渠道
     *
     * @param notificationManager NotificationManager
     * @param channelId 渠道ID
     * @param channelName 渠道名称
     * @param isSilent 是否静音
     * @return NotificationCompat.Builder
     */
    public static NotificationCompat.Builder createNotification(NotificationManager notificationManager,
                                                                String channelId, String channelName, boolean isSilent) {
        if (notificationManager == null) {
            return null;
        }
        NotificationCompat.Builder builder;
        // From API 26 a channel with the given id is created and registered before use; silent
        // channels get low importance, others default importance plus a green light and a badge.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(YogaApp.getYoga(), channelId);
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    isSilent ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if (!isSilent) {
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(true);
            }
            notificationManager.createNotificationChannel(channel);
        } else {
            // Below API 26 the builder is made without a channel id, and channelId and channelName
            // are unused.
            builder = new NotificationCompat.Builder(YogaApp.getYoga());
        }

        // API 21 and up get the alpha launcher icon; older releases get the full one.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.ic_launcher_alpha);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        return builder;
    }

    /**
     * 获取资源中的float值
     *
     * @param context Context
     * @param id 资源ID
     * @return float值
     */
    public static float getFloatRes(Context context, int id) {
        if (context == null) {
            // A null context yields 0 instead of throwing.
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        // The final true resolves references, so a resource that points to another float resource
        // yields the target's value.
        context.getResources().getValue(id, typedValue,true);
        return typedValue.getFloat();
    }

    /**
     * 设置颜色透明度
     *
     * @param color 颜色
     * @param alpha 透明度（0-1）
     * @return 新颜色值
     */
    public static int withAlpha(int color, @FloatRange(from = 0f, to = 1f) float alpha) {
        // The fraction is truncated, then clamped to 0–255: 0.5 gives 127, and 1.2 gives 306,
        // which is clamped to 255.
        int alphaInt = (int) (alpha * 255);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        alphaInt = Math.min(255, alphaInt);
        alphaInt = Math.max(0, alphaInt);
        // The input colour's own alpha byte is discarded: colour 0xFF336699 with alpha 0.5 gives
        // 0x7F336699.
        return (alphaInt << 24) | r << 16 | g << 8 | b;
    }

    /**
     * 判断当前设备是否可用
     * 仅在 Android 5.1（API 22）上检查机型，返回 false 表示当前设备为黑名单机型
     */
    public static boolean isBlockedDevice() {
        // Any API level other than 22 returns true with no model check; on API 22 the result is
        // false only when the model equals one of the listed names, ignoring case.
        if (Build.VERSION.SDK_INT != 22) {
            return true;
        }
        String currentDeviceModel = CommonUtil.getDeviceModel();
        return !(sameModel(currentDeviceModel, "VIVO V3MAX A")
                || sameModel(currentDeviceModel, "OPPO R9 PLUSM A")
                || sameModel(currentDeviceModel, "VIVO Y31A")
                || sameModel(currentDeviceModel, "OPPO R9M")
                || sameModel(currentDeviceModel, "VIVO X7")
                || sameModel(currentDeviceModel, "OPPO R9TM")
                || sameModel(currentDeviceModel, "VIVO X7PLUS")
                || sameModel(currentDeviceModel, "VIVO V3")
                || sameModel(currentDeviceModel, "OPPO A59M")
                || sameModel(currentDeviceModel, "OPPO A59S")
                || sameModel(currentDeviceModel, "OPPO R7PLUSM"));
    }

    private static boolean sameModel(String model, String blacklistModel) {
        // A null on either side, or a length difference, counts as no match before the
        // case-insensitive compare.
        if (model == null || blacklistModel == null || model.length() != blacklistModel.length()) {
            return false;
        }
        return model.equalsIgnoreCase(blacklistModel);
    }

    /**
     * 格式化数字（整数不显示小数点）
     *
     * @param num 数字
     * @return 格式化后的字符串
     */
    public static String formatNumber(double num) {
        // Casting truncates toward zero: 3.0 gives "3" and 3.5 gives "3.5"; values beyond int
        // range such as 1e10 cast to Integer.MAX_VALUE, fail the equality and print as "1.0E10".
        int numInt = (int) num;
        if(num == numInt) {
            return String.valueOf( numInt );
        }else{
            return String.valueOf(num);
        }
    }

    /**
     * 将sp转换成px
     */
    public static int spToPx(int sp) {
        // Uses the system display metrics rather than a context's and truncates the result; with a
        // scaledDensity of 2.0, 14 sp gives 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 获取应用签名
     */
    private static byte[] getSignature(Context context) {
        try {
            PackageInfo packageInfo = null;
            String packageName = context.getPackageName();
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is used; any exception, including a missing package, yields
            // null.
            return packageInfo.signatures[0].toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取 MD5 格式的应用签名字符串
     */
    public static String getSignatureMd5(Context context) {
        // An empty cache means either no call has run yet or every earlier try failed, so the hash
        // is recomputed.
        if (!TextUtils.isEmpty(sCachedSignMd5)) {
            return sCachedSignMd5;
        }
        try {
            byte[] sign = getSignature(context);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null signature makes update throw, and the catch below turns that into an empty
            // result that is not cached.
            md.update(sign);
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Java bytes are signed, so adding 256 maps -1 to 255, which prints as FF; values
                // under 16 get a leading zero, so bytes 0x0A and 0xFF build "0A:FF:".
                int v = b;
                if (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v).toUpperCase());
                sb.append(":");
            }
            // Removes the colon left after the last byte.
            sb.deleteCharAt(sb.lastIndexOf(":"));
            sCachedSignMd5 = sb.toString();
            return sCachedSignMd5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断 key 是否无效（MD5 与预置值不一致时返回 true）
     */
    public static boolean isInvalidKey(@NonNull String key) {
        // Compares the MD5 hex of key with the fixed value embedded here; any other digest counts
        // as invalid.
        return !TextUtils.equals("df97fe62106e65fbca66d9e40975c3c9", CommonUtil.md5Hex(key));
    }

    /**
     * 为webpage 加上通用公共参数
     *
     * @param url 原始URL
     * @return 带公共参数的URL
     */
    public static String buildUrl(String url) {
        if (CommonUtil.isEmptyString(url)) return url;
        // Common params are added only to an address on one of the app's own hosts.
        return appendCommonParams(url, isAppHost(url));
    }

    /** True when the address's host is one that ApiUrls names for the app's pages and requests. */
    public static boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        // The host is compared, ignoring case, with the host of each of the four ApiUrls values;
        // ports and paths are not compared.
        for (String appUrl : new String[]{ApiUrls.getO2oUrl(), ApiUrls.getWebUrl(), ApiUrls.getApiUrl(), ApiUrls.getBaseUrl()}) {
            if (host.equalsIgnoreCase(Uri.parse(appUrl).getHost())) return true;
        }
        return false;
    }

    /**
     * 附加通用参数
     *
     * @param url 原始URL
     * @param hasQuery 为 true 时追加公共参数
     * @return 带参数的URL
     */
    public static String appendCommonParams(String url, boolean hasQuery) {
        if (CommonUtil.isEmptyString(url)) return url;
        // When hasQuery is false, the URL is returned unchanged.
        if (hasQuery) {
            String params = "app=1";

            // uid and sid are added only when the current member has a non-empty user id or token;
            // the parameters after them are always added.
            if (!TextUtils.isEmpty(MemberManager.getInstance().getUserId()))
                params += "&uid=" + MemberManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(MemberManager.getInstance().getToken()))
                params += "&sid=" + MemberManager.getInstance().getToken();

            params += "&channels=" + CommonUtil.getChannelId()
                    + "&timezone=" + CommonUtil.getTimeZoneOffset()
                    + "&version=" + CommonUtil.getAppVersionName()
                    + "&time=" + System.currentTimeMillis()
                    + "&type=" + CommonUtil.getScreenType(YogaApp.getYoga())
                    + "&android_version=" + Build.VERSION.SDK_INT
                    + "&manufacturer=" + CommonUtil.getManufacturer();

            // An existing "?" means a query is already present, so parameters join with "&":
            // "/page?a=1" becomes "/page?a=1&app=1&…", while "/page" becomes "/page?app=1&…".
            if (url.contains("?")) {
                url = url + "&" + params;
            } else {
                url = url + "?" + params;
            }
        }
        return url;
    }
}
