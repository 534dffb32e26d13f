package com.rendalor.cn.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.Yoga;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.Boutique;
import com.rendalor.cn.model.bean.FinishDay;
import com.rendalor.cn.model.bean.GrowPrivilegeConfig;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.PartnerCalendarBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.widget.RichToast;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The app's shared helpers: toasts, sizes, safe parsing, date and number formatting, device and
 * app information, request signing and small view helpers.
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";
    private static final String SIGN_KEY = "signkey=YOUR_SIGN_KEY";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static long lastClickTime;
    private static long lastThirdClickTime;
    private static long lastRapidClickTime;
    private static String deviceId;

    private static Context app() {
        return Yoga.getInstance();
    }

    // ---- strings and parsing ----

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Also takes the text "null" that the server sends for a missing value as empty. */
    public static boolean isEmptyString(String s) {
        return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static String nullIfEmpty(String s) {
        return isEmptyString(s) ? null : s;
    }

    public static int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    public static int parseInt(String s) {
        return parseIntSafe(s);
    }

    public static int toInt(String s) {
        return parseIntSafe(s);
    }

    public static long parseLongSafe(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long toLong(String s) {
        return parseLongSafe(s);
    }

    public static float parseFloatSafe(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static float parseFloat(String s) {
        return parseFloatSafe(s);
    }

    public static String removeLineBreaks(String s) {
        return s == null ? "" : s.replaceAll("[\\r\\n]", "");
    }

    public static String filterEmoji(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            boolean emoji = Character.charCount(cp) > 1 || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D;
            if (!emoji) sb.appendCodePoint(cp);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** Drops the characters that XML 1.0 does not allow. */
    public static String filterInvalidXmlChars(String s) {
        if (s == null) return "";
        return s.replaceAll("[^\\u0009\\u000A\\u000D\\u0020-\\uD7FF\\uE000-\\uFFFD]", "");
    }

    /** A search key must hold some text besides blanks. */
    public static boolean isSearchKey(String key) {
        return key != null && key.replaceAll("\\s", "").length() > 0;
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isMobileNO(String s) {
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    public static String randomElement(String[] items) {
        if (items == null || items.length == 0) return "";
        return items[new Random().nextInt(items.length)];
    }

    public static String getPinYinFirstLetter(String s) {
        if (isEmpty(s)) return "#";
        char c = s.trim().charAt(0);
        if (Character.isLetter(c) && c < 128) return String.valueOf(c);
        // GB2312 orders the common hanzi by pinyin: the letter comes from the code's section.
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length < 2) return "#";
            int code = (b[0] & 0xff) * 256 + (b[1] & 0xff) - 65536;
            int[] starts = {-20319, -20283, -19775, -19218, -18710, -18526, -18239, -17922, -17417, -16474,
                    -16212, -15640, -15165, -14922, -14914, -14630, -14149, -14090, -13318, -12838, -12556, -11847,
                    -11055, -10247};
            String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
            for (int i = letters.length() - 1; i >= 0; i--) {
                if (code >= starts[i]) return String.valueOf(letters.charAt(i));
            }
        } catch (Exception ignored) {
        }
        return "#";
    }

    public static ArrayList<String> jsonArrayToString(String key, JSONObject object) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = object == null ? null : object.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        }
        return list;
    }

    /** A server answer succeeds when its status is 1. */
    public static boolean isSuccessful(String json) throws JSONException {
        return new JSONObject(json).optInt("status") == 1;
    }

    /** The uids whose names (keyed by uid) are mentioned with @ in the message. */
    public static List<String> containUid(Map<String, String> nameMap, String msg) {
        List<String> uids = new ArrayList<>();
        if (nameMap == null || msg == null) return uids;
        for (Map.Entry<String, String> e : nameMap.entrySet()) {
            if (e.getValue() != null && msg.contains("@" + e.getValue()) && !uids.contains(e.getKey())) {
                uids.add(e.getKey());
            }
        }
        return uids;
    }

    /**
     * Finds the unread messages of a conversation whose "em_at_list" names this user or "atAll".
     * Keys count back from the end of the conversation (size - index), newest first.
     */
    public static LinkedHashMap<Integer, Boolean> getAtMsg(com.hyphenate.chat.EMConversation conversation) {
        LinkedHashMap<Integer, Boolean> atMap = new LinkedHashMap<>();
        List<com.hyphenate.chat.EMMessage> messages = conversation.getAllMessages();
        String uid = com.rendalor.cn.manager.MemberManager.getInstance().getUid();
        int size = messages.size();
        for (int i = size - 1; i >= 0 && i >= size - conversation.getUnreadMsgCount(); i--) {
            try {
                JSONArray atList = messages.get(i).getJSONObjectAttribute("em_apns_ext").optJSONArray("em_at_list");
                if (atList == null) continue;
                for (int j = 0; j < atList.length(); j++) {
                    String at = atList.optString(j);
                    if ("atAll".equals(at) || at.equals(uid)) {
                        atMap.put(size - i, true);
                        break;
                    }
                }
            } catch (Exception e) {
                // a message without "em_apns_ext" mentions nobody
            }
        }
        return atMap;
    }

    public static SpannableStringBuilder setString(String text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), Math.max(0, start), Math.min(text.length(), end),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    // ---- numbers ----

    private static BigDecimal dec(double v) {
        return new BigDecimal(String.valueOf(v));
    }

    /** A float as its own shortest decimal: widened to double first, 4.4f would be 4.400000095... */
    private static BigDecimal dec(float v) {
        return new BigDecimal(String.valueOf(v));
    }

    public static float divide(int a, int b, int scale) {
        if (b == 0) return 0;
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double divideDouble(double a, double b, int scale) {
        if (b == 0) return 0;
        return dec(a).divide(dec(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float divideFloat(float a, float b, int scale) {
        if (b == 0) return 0;
        return dec(a).divide(dec(b), scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** The quotient cut (not rounded) to the given decimals. */
    public static float divideIntsToFloat(int a, int b, int scale) {
        if (b == 0) return 0;
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static float divideIntsToFloatRounded(int a, int b, int scale) {
        if (b == 0) return 0;
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float getProgressRatio(int value, int total, int scale) {
        return divideIntsToFloatRounded(value, total, scale);
    }

    public static int multiplyToInt(float a, float b, int scale) {
        return dec(a).multiply(dec(b)).setScale(scale, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static float subtractFloat(float a, float b) {
        return dec(a).subtract(dec(b)).floatValue();
    }

    public static double subtractDouble(double a, double b) {
        return dec(a).subtract(dec(b)).doubleValue();
    }

    public static float roundFloat(float v, int scale) {
        return dec(v).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String formatOneDecimal(double v) {
        return dec(v).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatTwoDecimal(String v) {
        return new DecimalFormat("0.00").format(dec(parseFloatSafe(v)));
    }

    /** A price without its trailing zeros: "12.50" gives "12.5", "12.00" gives "12". */
    public static String formatDecimal(String v) {
        return new DecimalFormat("0.##").format(dec(parseFloatSafe(v)));
    }

    // ---- dates ----

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Formats a time given in seconds. */
    public static String formatTimestamp(long seconds, String pattern) {
        return format(seconds * 1000L, pattern);
    }

    /** Formats a time given in seconds (unit 0) or in milliseconds (unit 1). */
    public static String formatOffsetTimestamp(long time, int unit, String pattern) {
        return format(unit == 1 ? time : time * 1000L, pattern);
    }

    public static String formatDateWithPattern(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDateMillis(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDateSeconds(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd");
    }

    public static String formatChineseDateSeconds(long seconds) {
        return format(seconds * 1000L, "yyyy年MM月dd日");
    }

    public static String formatDateDotYear(long millis) {
        return format(millis, "yyyy.MM.dd");
    }

    public static String formatDateTimeMillis(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateTimeFromSeconds(String seconds) {
        return format(parseLongSafe(seconds) * 1000L, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTimeMinute(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTimeSeconds(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatHourMinute(long seconds) {
        return format(seconds * 1000L, "HH:mm");
    }

    public static String formatMonth(long seconds) {
        return format(seconds * 1000L, "M月");
    }

    public static String formatMonthDayDot(long seconds) {
        return format(seconds * 1000L, "MM.dd");
    }

    public static String formatMonthDotDay(long millis) {
        return format(millis, "M.d");
    }

    public static String formatMonthDayMillis(long millis) {
        return format(millis, "MM月dd日");
    }

    public static String getFormatMonthDay(long millis) {
        return format(millis, "M月d日");
    }

    public static String formatDateToMonthDay(long seconds) {
        return format(seconds * 1000L, "M月d日");
    }

    /** A date as the partner pages' picker shows it ("2026-12-20") as month and day: "12月20日". */
    public static String formatDateToMonthDay(String date) {
        return format(parse(date, "yyyy-MM-dd"), "M月d日");
    }

    public static String formatDayOfMonth(String seconds) {
        return format(parseLongSafe(seconds) * 1000L, "dd");
    }

    public static String getDayDateByUnixStringTimes(String seconds) {
        return format(parseLongSafe(seconds) * 1000L, "dd");
    }

    public static String formatYearMonthChinese(String seconds) {
        return format(parseLongSafe(seconds) * 1000L, "yyyy年MM月");
    }

    public static String formatYearMonthDay(Calendar calendar) {
        return format(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /** The day of month, or the month and day where the month differs from the one shown before. */
    public static String formatDayOrMonthDay(long seconds, String shownMonth) {
        return formatMonth(seconds).equals(shownMonth) ? format(seconds * 1000L, "d日")
                : format(seconds * 1000L, "M月d日");
    }

    public static String getDateByUnixTimes(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd");
    }

    public static String getDateByUnixTimes(Long seconds) {
        return getDateByUnixTimes(seconds == null ? 0L : seconds.longValue());
    }

    public static String getDateWithHMByUnixTime(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    public static String getFillDateByUnixTime(String seconds) {
        return format(parseLongSafe(seconds) * 1000L, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getFillDateWithYearNotSencond() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    public static String getCurrentHourMinute() {
        return format(System.currentTimeMillis(), "HH:mm");
    }

    /** The date of the day that is pos days from today. */
    public static String getDateByPos(int pos) {
        return format(System.currentTimeMillis() + pos * DAY, "yyyy-MM-dd");
    }

    public static String getShowTimeBytimestemp(Long seconds) {
        return formatSmartTime(seconds == null ? 0L : seconds * 1000L);
    }

    public static String getFormatDataByStr(String seconds) {
        return formatDateTimeFromSeconds(seconds);
    }

    public static String formatTime(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    /** A "yyyy-MM-dd HH:mm:ss" text as seconds; 0 for a text that is no such date. */
    public static long parseTime(String time) {
        long ms = parse(time, "yyyy-MM-dd HH:mm:ss");
        return ms == 0 ? parseLongSafe(time) : ms / 1000L;
    }

    public static long parseDateToMillis(String text, String pattern) {
        return parse(text, pattern);
    }

    public static long parseDayToMillis(String day) {
        return parse(day, "yyyy-MM-dd");
    }

    public static long parseSlashDateToMillis(String day) {
        return parse(day, "yyyy/MM/dd");
    }

    public static Long data2str(Context context, String day) {
        return parse(day, "yyyy-M-d");
    }

    /** The start of the day of a "yyyy-MM-dd" text, in seconds. */
    public static long formatYearMonthSeconds(String day) {
        return parse(day, "yyyy-MM-dd") / 1000L;
    }

    private static Calendar dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static long getStartOfDayMillis(long millis) {
        return dayStart(millis).getTimeInMillis();
    }

    public static long getDayStart(long millis) {
        return getStartOfDayMillis(millis);
    }

    public static long getDayStartMillis(long millis) {
        return getStartOfDayMillis(millis);
    }

    /** The last second of the day of the given time, in seconds (the health curve's timestamps). */
    public static long getEndOfDay(long time) {
        return (getStartOfDayMillis(toMillis(time)) + DAY) / 1000 - 1;
    }

    /** The start of the first of the given number of days that end on the given day, in seconds. */
    public static long getDayStartTimestamp(long time, int days) {
        Calendar c = dayStart(toMillis(time));
        c.add(Calendar.DAY_OF_YEAR, 1 - days);
        return c.getTimeInMillis() / 1000;
    }

    /** The last second of the last of the given number of days that start on the given day, in seconds. */
    public static long getDayEndTimestamp(long startTime, int days) {
        Calendar c = dayStart(toMillis(startTime));
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTimeInMillis() / 1000 - 1;
    }

    /** A time given in seconds (the curve's range) or in milliseconds (the current time), in milliseconds. */
    private static long toMillis(long time) {
        return time < 100_000_000_000L ? time * 1000L : time;
    }

    public static long getMonthStart(long millis) {
        Calendar c = dayStart(millis);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    public static long getMonthEnd(long millis) {
        Calendar c = dayStart(millis);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static boolean isSameDay(long millis) {
        return getStartOfDayMillis(millis) == getStartOfDayMillis(System.currentTimeMillis());
    }

    /** Days from the given time to today: 0 today, 1 yesterday, negative for days to come. */
    public static int getDayRelation(long millis) {
        return (int) Math.round((getStartOfDayMillis(System.currentTimeMillis()) - getStartOfDayMillis(millis))
                / (double) DAY);
    }

    /** 0 when the "yyyy-MM-dd" day is today, 1 when it lies before, -1 after (or unreadable). */
    public static int compareWithToday(String day) {
        long ms = parse(day, "yyyy-MM-dd");
        if (ms == 0) return -1;
        long today = getStartOfDayMillis(System.currentTimeMillis());
        return ms == today ? 0 : ms < today ? 1 : -1;
    }

    /** 1 when the "yyyy-MM-dd HH:mm:ss" time lies today, else 0. */
    public static int ifIsToday(String time) {
        long ms = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (ms == 0) ms = parse(time, "yyyy-MM-dd");
        return ms != 0 && isSameDay(ms) ? 1 : 0;
    }

    /** "刚刚", minutes or hours ago for today's times, else the date of a "yyyy-MM-dd HH:mm:ss" text. */
    public static String getIntervals(String time) {
        long ms = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (ms == 0) return time == null ? "" : time;
        return formatSmartTime(ms);
    }

    public static String formatSmartTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        if (diff >= 0 && diff < 60 * 60 * 1000L) return diff / 60000L + "分钟前";
        if (diff >= 0 && isSameDay(millis)) return diff / 3600000L + "小时前";
        if (getDayRelation(millis) == 1) return "昨天 " + format(millis, "HH:mm");
        return format(millis, "yyyy-MM-dd");
    }

    /** A "yyyy-MM-dd HH:mm:ss" time shortened: the hour for today, the month and day this year. */
    public static String formatTimeShort(String time) {
        long ms = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (ms == 0) return time == null ? "" : time;
        if (isSameDay(ms)) return format(ms, "HH:mm");
        if (format(ms, "yyyy").equals(format(System.currentTimeMillis(), "yyyy"))) return format(ms, "MM-dd HH:mm");
        return format(ms, "yyyy-MM-dd HH:mm");
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The days from start to end (seconds) for the calendar grid: the day of month, 1 for a
     * finished day, and timeStatus 1 for today, 2 for days to come. With padToWeek the grid starts
     * on Sunday, the cells before the first day being blanks (date "0").
     */
    public static List<PartnerCalendarBean> buildCalendarDays(long startSeconds, long endSeconds, long todaySeconds,
                                                              List<FinishDay> finished, boolean padToWeek) {
        List<PartnerCalendarBean> days = new ArrayList<>();
        Calendar c = dayStart(startSeconds * 1000L);
        if (padToWeek) {
            for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++) {
                PartnerCalendarBean blank = new PartnerCalendarBean();
                blank.date = "0";
                days.add(blank);
            }
        }
        long today = getStartOfDayMillis(todaySeconds * 1000L);
        while (c.getTimeInMillis() < endSeconds * 1000L) {
            PartnerCalendarBean day = new PartnerCalendarBean();
            long ms = c.getTimeInMillis();
            day.date = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            day.timeStatus = ms == today ? 1 : ms > today ? 2 : 0;
            if (finished != null) {
                for (FinishDay f : finished) {
                    if (getStartOfDayMillis(f.timestamp * 1000L) == ms) day.isPractice = 1;
                }
            }
            days.add(day);
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return days;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** The zone's offset now as hours with the minutes in hundredths of an hour, e.g. "8.0", "5.50". */
    public static String getTimeZoneText() {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(System.currentTimeMillis());
        int hours = offset / 3600000;
        int minutes = Math.abs(offset % 3600000 / 60000);
        return hours + "." + (minutes * 100 / 60);
    }

    public static String getTimeZoneOffset() {
        return getTimeZoneText();
    }

    // ---- sizes and screen ----

    public static int dpToPx(Context context, float dp) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * A black-on-white QR code of content, width by height pixels, or null when content can't be
     * encoded.
     */
    public static Bitmap createQrCodeBitmap(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) return null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dpToSp(int dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dp * dm.density / dm.scaledDensity * dm.scaledDensity;
    }

    private static DisplayMetrics metrics() {
        return app().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    public static DisplayMetrics getRealDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /** The width of each of the given number of columns of a row with the given dp gaps between them. */
    public static int getItemWidth(int rowWidth, int gapDp, int columns) {
        return (rowWidth - dpToPx(app(), gapDp) * (columns - 1)) / columns;
    }

    public static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) return 0;
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** The height that the soft keyboard covers at the bottom of the activity's window. */
    public static int getKeyboardHeight(Activity activity) {
        Rect r = new Rect();
        View decor = activity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(r);
        return Math.max(0, decor.getRootView().getHeight() - r.bottom);
    }

    public static int getSupportSoftInputHeight(Activity activity) {
        int height = getKeyboardHeight(activity) - getNavigationBarHeight(activity);
        return Math.max(0, height);
    }

    /** The height of the text laid out in the view's paint at the given width. */
    public static int getTextHeight(TextView view, String text, int width) {
        StaticLayout layout = new StaticLayout(text == null ? "" : text, view.getPaint(), Math.max(1, width),
                Layout.Alignment.ALIGN_NORMAL, view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), false);
        return layout.getHeight();
    }

    /** "1" for the pad layouts (sw600dp), else "0". */
    public static String getSw600Flag() {
        return app().getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "1" : "0";
    }

    /** The device type that requests name: 2 for a pad, 1 for a phone. */
    public static String getScreenType(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "2" : "1";
    }

    public static String getDeviceType(Context context) {
        return getScreenType(context);
    }

    // ---- clicks ----

    public static synchronized boolean isFastDoubleClick() {
        return isRapid(500);
    }

    public static boolean isDoubleClick() {
        return isFastDoubleClick();
    }

    private static boolean isRapid(long window) {
        long now = SystemClock.elapsedRealtime();
        boolean rapid = now - lastClickTime < window;
        lastClickTime = now;
        return rapid;
    }

    /** True when the last click counted here came less than the given milliseconds ago. */
    public static synchronized boolean isFastThirdDoubleClick(int window) {
        long now = SystemClock.elapsedRealtime();
        if (lastThirdClickTime != 0 && now - lastThirdClickTime < window) return true;
        lastThirdClickTime = now;
        return false;
    }

    public static synchronized boolean isRapidClick(int window) {
        long now = SystemClock.elapsedRealtime();
        if (lastRapidClickTime != 0 && now - lastRapidClickTime < window) return true;
        lastRapidClickTime = now;
        return false;
    }

    // ---- toasts and views ----

    public static void showToast(Context context, String text) {
        if (isEmpty(text)) return;
        Context c = context == null ? app() : context;
        if (c == null) return;
        try {
            Toast.makeText(c.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, int res) {
        Context c = context == null ? app() : context;
        showToast(c, c.getString(res));
    }

    public static void showTestToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showTestToast(Context context, int res) {
        showToast(context, res);
    }

    public static void showToastCenter(Context context, String text, boolean shortTime) {
        if (isEmpty(text)) return;
        Toast toast = Toast.makeText(context.getApplicationContext(), text, shortTime ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** A toast with the text and the points earned beside it. */
    public static void showPointToast(Context context, String text, String points) {
        showToast(context, isEmpty(points) ? text : text + " " + points);
    }

    public static void showPointsToast(String text, String points) {
        showToast(app(), text);
    }

    public static void showHighlightToast(String text, String highlight) {
        showPointToast(app(), text, highlight);
    }

    public static void showRichToast(Activity activity, String text, DialogInterface.OnDismissListener listener) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        int pad = dpToPx(activity, 16);
        view.setPadding(pad, pad, pad, pad);
        RichToast toast = RichToast.make(activity, view, RichToast.LENGTH_SHORT);
        toast.setOnDismissListener(listener);
        toast.show();
    }

    public static void showOrHideView(View view, boolean show) {
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The "+1" of a like: the view rises, grows and fades out. */
    public static void startAddAnimation(Context context, View view) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -dpToPx(context, 30)));
        set.addAnimation(new ScaleAnimation(1f, 1.5f, 1f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(800);
        view.startAnimation(set);
    }

    public static void startScaleAnimation(Context context, View view) {
        if (view == null) return;
        ScaleAnimation scale = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        scale.setRepeatCount(1);
        scale.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(scale);
    }

    public static void HtmlParser(TextView view, String html, Activity activity) {
        if (view == null) return;
        view.setText(html == null ? "" : Html.fromHtml(html));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The message's HTML; with a link, a tap on it opens the link. */
    public static void HtmlParserToQuestion(TextView view, String content, final String link, String linkType,
                                            String objId, final Activity activity, String extShow) {
        HtmlParser(view, content, activity);
        if (!isEmpty(link)) {
            view.setOnClickListener(v -> {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public static void hideSoftKeyboard(EditText input) {
        if (input == null) return;
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(EditText input) {
        if (input == null) return;
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void scrollToTop(RecyclerView recyclerView, Object refreshLayout) {
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    public static void scrollListToTop(RecyclerView recyclerView, Object refreshLayout) {
        scrollToTop(recyclerView, refreshLayout);
    }

    /** Back to the list's top, then the refresh layout's own refresh. */
    public static void scrollToTopAndRefresh(RecyclerView recyclerView, Object refreshLayout) {
        scrollToTop(recyclerView, refreshLayout);
        if (refreshLayout == null) return;
        try {
            refreshLayout.getClass().getMethod("autoRefresh").invoke(refreshLayout);
        } catch (Exception e) {
            Log.w(TAG, "no autoRefresh on " + refreshLayout.getClass().getName());
        }
    }

    public static void copyTextToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }

    public static void setCopyText(String text, Context context) {
        copyTextToClipboard(text, context);
    }

    public static void setCopyText(TextView view, Context context) {
        copyTextToClipboard(view.getText().toString(), context);
    }

    public static void copyTextWithToast(Context context, String text, String toast) {
        copyTextToClipboard(text, context);
        showToast(context, toast);
    }

    public static void log(int level, String tag, String msg) {
        Log.println(level <= 1 ? Log.DEBUG : level == 2 ? Log.INFO : level == 3 ? Log.WARN : Log.ERROR, tag,
                String.valueOf(msg));
    }

    public static void log(int level, String tag, int msg) {
        log(level, tag, String.valueOf(msg));
    }

    // ---- app and device ----

    private static PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName(Context context) {
        return getVersionName();
    }

    /**
     * Compares two dotted versions part by part as integers, so "7.10.0" is newer than "7.9.1"; a
     * missing part counts as 0. A part that is not a number throws NumberFormatException.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    public static String getAppVersionName() {
        return getVersionName();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The version code of an installed package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        return getAppVersionCode(context, packageName);
    }

    public static int getPlugVc(Context context, String packageName) {
        return getAppVersionCode(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getAppVersionCode(context, packageName) != -1;
    }

    public static boolean isAvailable(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isInstallWx(Context context) {
        return isWeChatInstalled(context);
    }

    public static boolean isAlipayInstalled(Context context) {
        return isPackageInstalled(context, "com.eg.android.AlipayGphone");
    }

    /** The channel that the manifest's meta-data "CHANNEL" names, else the default one. */
    public static String getChannelId() {
        try {
            ApplicationInfo info = app().getPackageManager().getApplicationInfo(app().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (Exception ignored) {
        }
        return "100001";
    }

    public static String getChannel() {
        return getChannelId();
    }

    public static String getChannelName() {
        return getChannelId();
    }

    public static boolean isChannel100007() {
        return "100007".equals(getChannelId());
    }

    public static boolean isChannel100020() {
        return "100020".equals(getChannelId());
    }

    public static boolean isApiLevel18OrAbove() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSimpleAndroidId() {
        return getAndroidId();
    }

    /** This install's id: the Android id, else a random id kept in the app's preferences. */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) return deviceId;
        String id = getAndroidId();
        if (isEmpty(id)) {
            android.content.SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", id).apply();
            }
        }
        deviceId = id;
        return id;
    }

    public static String getDeviceIds(Context context) {
        return getDeviceId(context);
    }

    public static String getImeiDeviceId() {
        return getDeviceId(app());
    }

    /** No advertising id is read here: the install's own id stands in. */
    public static String getOaid() {
        return getDeviceId(app());
    }

    public static String getUserAgent() {
        return "Yoga/" + getVersionName() + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static Map<String, String> getUserAgentHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getUserAgent());
        return headers;
    }

    public static Map<String, String> getRequestHeaders() {
        Map<String, String> headers = getUserAgentHeaders();
        headers.put("rendalor-version", getVersionName());
        return headers;
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return getActiveNetwork(context);
    }

    public static boolean checkNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" or "" without a connection. */
    public static String getNetType() {
        NetworkInfo info = getActiveNetwork(app());
        if (info == null || !info.isConnected()) return "";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getProvidersName() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /** The carrier by its operator code: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other. */
    public static String getProvidersType() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) return "0";
        if (op.matches("4600[0247]")) return "1";
        if (op.matches("4600[16]")) return "2";
        if (op.matches("4600[3511]")) return "3";
        return "0";
    }

    /** The last known place, when the app may read it. */
    @SuppressLint("MissingPermission")
    public static Location getLocationInfo() {
        Context c = app();
        if (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) return null;
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null) return l;
        }
        return null;
    }

    public static String getRegisterDateText() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String buildClientInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", getChannelId());
            json.put("version", getVersionName());
            json.put("brand", getDeviceBrand());
            json.put("model", getDeviceModel());
            json.put("os_version", getOsVersion());
            json.put("timezone", getTimeZoneText());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static String getClientInfo() {
        return buildClientInfoJson();
    }

    public static void callPhone(Context context, String phone) {
        dialPhone(context, phone);
    }

    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWeiboProfile(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://weibo.com/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static NotificationCompat.Builder createNotificationBuilder(NotificationManager manager, String channelId,
                                                                       String channelName, boolean sound) {
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
            if (!sound) channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(app(), channelId);
    }

    // ---- urls, params and signing ----

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5Hex(String s) {
        return md5(s == null ? "" : s);
    }

    public static String md5Hash(String s) {
        return md5Hex(s);
    }

    public static String getMD5Str(String s) {
        return md5Hex(s);
    }

    /** The request's sign: the parameters sorted by name as "k=v&", the sign key after them, in MD5. */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        return md5(sb.append(SIGN_KEY).toString());
    }

    public static String post4linkedHashMap2String(LinkedHashMap<String, String> params) {
        return signParams(params);
    }

    /** The parameters as a query, in their order, with their sign last. */
    public static String get4linkedHashMap2String(LinkedHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            sb.append(e.getKey()).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue())).append('&');
        }
        return sb.append("sign=").append(signParams(params)).toString();
    }

    /** The user's id as the pages take it: Base64 of the id reversed. */
    public static String encryptTaId(String uid) {
        if (uid == null) return "";
        return android.util.Base64.encodeToString(new StringBuilder(uid).reverse().toString().getBytes(StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }

    public static Map<String, Object> getUrlParams(String query) {
        Map<String, Object> map = new HashMap<>();
        if (isEmpty(query)) return map;
        int q = query.indexOf('?');
        for (String pair : (q >= 0 ? query.substring(q + 1) : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
        }
        return map;
    }

    /** The url with the app's common parameters when flag is 1. */
    public static String appendUrlParams(String url, int flag) {
        return AppUtil.appendCommonParams(url, flag == 1);
    }

    public static String formatUrl(String url, int flag) {
        return appendUrlParams(url, flag);
    }

    public static String getFinalBaseWebUrl(String url) {
        return AppUtil.buildUrl(url);
    }

    /** The common parameters as a query, led by '?' or '&'. */
    public static String buildRequestParams(boolean first) {
        String url = AppUtil.appendCommonParams("", true);
        return first ? url : "&" + url.substring(1);
    }

    /** An image address that asks the image server for the given size. */
    public static String resizeImageUrl(String url, int width, int height) {
        if (isEmpty(url) || width <= 0 || height <= 0 || url.contains("?imageMogr2") || !url.startsWith("http")) return url;
        return url + (url.contains("?") ? "|" : "?") + "imageMogr2/thumbnail/" + width + "x" + height;
    }

    public static String getSpeicalImageBywh(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    public static String getResizedImageUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    public static String resizeCoverUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    public static String getCoverUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    // ---- files and bitmaps ----

    public static long getFileSizeKb(File file) {
        return file == null || !file.exists() ? 0 : file.length() / 1024;
    }

    /** Writes the bitmap as dir/name.jpg and gives its path; IOException when it can't be written. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) throw new IOException("can't make " + dir);
        File file = new File(folder, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        }
    }

    /** Saves a picture into the pictures folder and tells the gallery of it. */
    public static String saveBitmapDICM(Bitmap bitmap, String url) throws IOException {
        File dir = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String path = saveBitmap(bitmap, (dir == null ? app().getFilesDir() : dir).getAbsolutePath(), md5Hex(url));
        if (!isEmpty(path)) {
            app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        return path;
    }

    public static String saveBitmapToCache(Bitmap bitmap, String folder, String url) throws IOException {
        return saveBitmap(bitmap, app().getCacheDir().getAbsolutePath() + folder, md5Hex(url));
    }

    /** The centre of the bitmap cut to the width to height ratio. */
    public static Bitmap ImageCrop(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (width <= 0 || height <= 0) return bitmap;
        int cw = w, ch = w * height / width;
        if (ch > h) {
            ch = h;
            cw = h * width / height;
        }
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    // ---- the user's privileges ----

    public static NewUserVipInfo.RemindInfo getRemindInfo(int position) {
        return NewUserVipInfo.getUserVipRemindInfo(position);
    }

    /** Why the user may not yet use the privilege of the given type, or "" when they may. */
    public static String getPrivilegeDialogMessage(Context context, int type) {
        GrowPrivilegeConfig.PrivilegeConfig config = GrowPrivilegeConfig.getPrivilegeConfig(type);
        User user = UserUtil.getCurrentUser();
        if (config == null || user == null) return "";
        boolean enough = config.relevance_type == 0 ? user.getUserGrow().user_grow_value >= config.required_grow_min
                : user.getUserLevel().user_level >= config.growth_level_low;
        return enough ? "" : GrowPrivilegeConfig.getPrivilegeDialogMsg(type, config.relevance_type, config);
    }

    public static String isShowPrivilegeDialog(Context context, int type) {
        return getPrivilegeDialogMessage(context, type);
    }

    /** The account was signed in elsewhere: this device's user data goes. */
    public static void clearUserMsg(Activity activity) {
        com.rendalor.cn.utils.UserUtil.logout(activity);
    }

    /** The community's column tabs as stored in the boutique table. */
    public static ArrayList<Boutique> getBoutiqueTabs() {
        return Dao.getBoutiqueDao().getAll();
    }
}
