/*
 * Static helpers that parse and format date strings, build relative-time labels from string
 * resources, query other installed packages and their assets, read locale and time-zone settings,
 * and crop bitmaps into circles. The helpers that use SimpleDateFormat create a fresh one on each
 * call, with the default locale and time zone, and parse errors reach the caller as
 * ParseException. Package lookups do not throw when a package is absent: they return false, null
 * or -1.
 */
package com.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.rendalor.cn.R;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 每日瑜珈工具集
 */
public class RendaLorTools
{
    /**
     * 应用市场详情页地址前缀
     */
    public static final String downloadURL = "https://market.android.com/details?id=";

    /**
     * format时间串转毫秒数
     * 
     * @param formatTime
     *            时间格式是yyyy-MM-dd HH:mm
     * @return 毫秒数
     * @throws ParseException
     */
    public static long format2millis(String formatTime) throws ParseException
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input is read in the default time zone, and parse stops once the pattern is matched,
        // so any text after the minutes is ignored.
        return sf.parse(formatTime).getTime();
    }

    /**
     * millis2format 毫秒转format时间
     * 
     * @param time
     *            毫秒数
     * @return 例子2012-12-12 12:12
     */
    public static String millis2format(long time)
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Seconds are dropped; the output can be read back by format2millis or getFormatTime.
        return sf.format(new Date(time));
    }

    /**
     * getFormatTime
     * 
     * @param formatDate
     *            格式为yyyy-MM-dd HH:mm
     * @return Date
     * @throws ParseException
     */
    public static Date getFormatTime(String formatDate) throws ParseException
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.parse(formatDate);
    }

    /**
     * formatCountdown
     * 
     * @param formatTime
     *            时间格式是yyyy-MM-dd HH:mm:ss
     * @param context
     *            取字符串的环境
     * @return
     * @throws ParseException
     */
    public static String formatCountdown(String formatTime, Context context) throws ParseException
    {
        String msg = formatTime;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // ts is the age of the given time: positive for past times, negative for future ones, so
        // any future time falls into the first branch and gets time_0.
        long ts = System.currentTimeMillis() - sf.parse(formatTime).getTime();
        Log.d("countdown", formatTime + "=" + (sf.format(System.currentTimeMillis())) + "==" + ts);
        // Integer division truncates at each step: ts = 5,400,000 ms is 90 minutes, fails the
        // under-60-minutes test, and yields "1" hour through time_2.
        if ((ts / (60 * 1000)) < 1)
        {
            msg = context.getString(R.string.time_0);
            Log.d("countdown", msg);
        } else

        if ((ts / (60 * 1000)) < 60)
        {
            // The "%" in the resource text is replaced by the count, so the resource needs that
            // character for the number to appear.
            msg = context.getString(R.string.time_1).replace("%", "" + (ts / (60 * 1000)));
            Log.d("countdown", msg);
        } else

        if ((ts / (60 * 60 * 1000)) < 24)
        {
            msg = context.getString(R.string.time_2).replace("%", "" + (ts / (60 * 60 * 1000)));
            Log.d("countdown", msg);
        } else

        if ((ts / (24 * 60 * 60 * 1000)) < 7)
        {
            msg = context.getString(R.string.time_3).replace("%", "" + (ts / (24 * 60 * 60 * 1000)));
            Log.d("countdown", msg);
        } else

        if ((ts / (24 * 60 * 60 * 1000)) < 360)
        {
            // Between 7 and 359 days the label is the month, day and time instead of a relative
            // count.
            SimpleDateFormat sf1 = new SimpleDateFormat("M-dd HH:mm");
            msg = sf1.format(sf.parse(formatTime).getTime());
            Log.d("countdown", msg);
        }
        // At 360 days or more no branch matched, so the input string comes back unchanged.
        return msg;
    }

    /**
     * formatTime
     * 
     * @param formatTime
     *            时间格式是yyyy-MM-dd HH:mm:ss
     * @param context
     *            取字符串的环境
     * @return
     * @throws ParseException
     */
    public static String formatTime(String formatTime, Context context) throws ParseException
    {
        String msg = formatTime;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ts = System.currentTimeMillis() - sf.parse(formatTime).getTime();

        // Thresholds are in hours: under 24 hours, including any future time, shows HH:mm; 24 to
        // 359 hours shows MM-dd; 360 hours (15 days) or more shows yyyy-MM-dd.
        if ((ts / (60 * 60 * 1000)) < 24)
        {
            SimpleDateFormat sf1 = new SimpleDateFormat("HH:mm");
            msg = sf1.format(sf.parse(formatTime).getTime());
        } else

        if (24 <= (ts / (60 * 60 * 1000)) && (ts / (60 * 60 * 1000)) < 360)
        {
            SimpleDateFormat sf1 = new SimpleDateFormat("MM-dd");
            msg = sf1.format(sf.parse(formatTime).getTime());
        } else

        if ((ts / (60 * 60 * 1000)) >= 360)
        {
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
            msg = sf1.format(sf.parse(formatTime).getTime());
        }
        return msg;
    }

    /**
     * getFormatDate
     * 
     * @param year
     * @param month
     * @param day
     * @return yyyy-mm-dd
     */
    public static String getFormatDate(int year, int month, int day)
    {
        String mm;
        // Month and day get a leading zero only below 10, so 3 and 7 become "03" and "07"; there
        // is no range check, and the year is printed as given.
        if (month > 9)
        {
            mm = "" + month;
        } else
        {
            mm = "0" + month;
        }
        String dd;
        if (day > 9)
        {
            dd = "" + day;
        } else
        {
            dd = "0" + day;
        }
        return year + "-" + mm + "-" + dd;
    }

    /**
     * date2HM
     * 
     * @param date
     * @return [小时,分钟]
     * @throws ParseException
     */
    public static int[] date2HM(String date) throws ParseException
    {
        int[] result = new int[2];

        // The input still needs a yyyy-MM-dd date part, although only the hour (0–23) and minute
        // in the default time zone are returned.
        Date d = getFormatTime(date);
        result[0] = d.getHours();
        result[1] = d.getMinutes();
        return result;
    }

    /**
     * formatDateAddformatDate
     * 
     * @param formatDate1
     * @param formatHm
     * @return
     * @throws ParseException
     */
    public static String formatDateAddformatDate(String formatDate1, String formatHm) throws ParseException
    {
        Log.d("formatDateAddformatDate", "formatDate1=" + formatDate1);
        Log.d("formatDateAddformatDate", "formatHm=" + formatHm);
        Calendar c = Calendar.getInstance();
        // Starts from the first timestamp; formatHm is then added as a duration of hours and
        // minutes.
        c.setTimeInMillis(getFormatTime(formatDate1).getTime());

        // A fixed day is put in front so the HH:mm text fits the yyyy-MM-dd HH:mm parser.
        // Calendar.add carries into the date, so a base of 22:30 plus "02:45" gives 01:15 on the
        // next day.
        Date d = getFormatTime("2013-12-02 " + formatHm);
        c.add(Calendar.HOUR, d.getHours());
        c.add(Calendar.MINUTE, d.getMinutes());
        String result = "";
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        result = sf.format(c.getTime());

        Log.d("formatDateAddformatDate", "result=" + result);
        return result;
    }

    /**
     * pkgIsInstall 判断包名是否已经安装
     * 
     * @param String
     *            inPkg 包名
     * @param Context
     *            inContext 任意上下文
     * @return 是否安装
     */
    public static boolean pkgIsInstall(String inPkg, Context inContext)
    {
        boolean isInstall = true;
        try
        {
            // Only success matters: the created context is discarded, and a missing package throws
            // NameNotFoundException.
            inContext.createPackageContext(inPkg, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e)
        {
            isInstall = false;
        }
        return isInstall;
    }

    /**
     * getOtherContext 获取已知包名的上下文
     * 
     * @param Context
     *            inContext
     * @param String
     *            inPkg 已知包名
     * @return Context 已知包名的上下文
     */
    public static Context getOtherContext(Context inContext, String inPkg)
    {
        Context rtnContext = null;
        try
        {
            // Stays null when the package is not installed, so callers must check the result.
            rtnContext = inContext.createPackageContext(inPkg, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return rtnContext;
    }

    /**
     * getPlugPrompt 获取插件的投放图片
     * 
     * @param Context
     *            inContext 上下文
     * @param String
     *            inPgk 插件名
     * @param String
     *            inPrompt 文件名
     * @return Bitmap 插件的投放图片
     */
    public static Bitmap getPlugPrompt(Context inContext, String inPgk, String inPrompt)
    {
        Bitmap rtnBitmap = null;
        try
        {
            // If the package is missing, the null context makes getAssets throw; the broad catch
            // turns that, a missing asset or any read error into a null bitmap.
            Context othercontext = RendaLorTools.getOtherContext(inContext, inPgk);
            AssetManager am = othercontext.getAssets();
            InputStream is = am.open(inPrompt);
            rtnBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            rtnBitmap = null;
        }
        return rtnBitmap;
    }

    /**
     * getPgkVc 获取已知包名的versionOde
     * 
     * @param inContext
     *            上下文
     * @param inPkgName
     *            已知包名
     * @return int versionCode
     */
    public static int getPgkVc(Context inContext, String inPkgName)
    {
        // Stays -1 when the package is not installed.
        int versionCode = -1;
        PackageManager pm = inContext.getPackageManager();
        PackageInfo info = null;
        try
        {
            info = pm.getPackageInfo(inPkgName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionCode;
    }

    /**
     * fixUserName 去除转发头像的 微信新浪腾讯 四个关键字，保持和老版本一致
     * 
     * @param String
     *            inFirstName 姓
     * @param String
     *            inSecondName 名
     * @return String 处理后的名字
     */
    public static String fixUserName(String inFirstName, String inSecondName)
    {
        // The two names are joined with no separator, then four bracketed source tags are removed
        // wherever they occur.
        return (inFirstName + inSecondName).replace("(新浪微博)", "").replace("(腾讯QQ)", "").replace("(微信好友)", "").replace("(微信)", "");
    }

    /**
     * getSystemCurrentTime
     * 
     * @return yyyy-MM-dd HH:mm
     */
    public static String getSystemCurrentTime()
    {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateformat.format(new Date());
    }

    /**
     * getPlugVc 获取已知包名的versionOde
     * 
     * @param plugName
     *            已知包名
     * @param context
     *            上下文
     * @return int versionCode
     */
    public static int getPlugVc(String plugName, Context context)
    {
        int version = -1;
        try
        {
            // Same lookup as getPgkVc with the arguments swapped, except that any exception, not
            // only a missing package, gives -1.
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(plugName, 0);
            version = info.versionCode;
        } catch (Exception e)
        {
        }
        return version;
    }

    // 获取手机当前语言
    public static String getLangPath()
    {
        String lang = Locale.getDefault().toString();

        // Only the exact strings zh_CN, zh_TW and ja_JP map to a prefix with a trailing
        // underscore; any other locale string gives an empty prefix.
        if (lang.equals("zh_CN"))
        {
            lang = "zh_CN_";
        } else if (lang.equals("zh_TW"))
        {
            lang = "zh_TW_";
        } else if (lang.equals("ja_JP"))
        {
            lang = "ja_JP_";
        } else
        {
            lang = "";
        }
        return lang;
    }

    // 获取服务器传参的当前语言
    public static String getServerLangKey()
    {
        // Always "CN", whatever the device locale.
        return "CN";
    }

    public static String getLang()
    {
        String lang = Locale.getDefault().toString();// 获取手机当前语言
        // Any locale string containing "zh", such as zh_TW, gives "zh"; everything else gives
        // "en".
        if (lang.contains("zh"))
        {
            lang = "zh";
        } else
        {
            lang = "en";
        }
        return lang;
    }

    private static String getTimeZoneText()
    {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        boolean daylight = tz.inDaylightTime(new Date());
        StringBuilder tzb = new StringBuilder();
        int offset = tz.getRawOffset();
        // Daylight-saving time is added only when the current moment falls in it, so the result is
        // the offset in force now.
        if (daylight)
        {
            offset += tz.getDSTSavings();
        }
        tzb.append(formatOffset(offset));
        return tzb.toString();
    }

    // 偏移毫秒数转为"小时.分钟占一小时的百分比"
    private static String formatOffset(int off)
    {
        int hours = off / 3600000;
        // Integer division happens before the value becomes a float, so minutes are whole: +5:45
        // is 20,700,000 ms, giving hours 5, minutes 45, fraction 75 and the text "5.75".
        float minutes = (off % 3600000) / 60000;
        if (minutes < 0)
        {
            // Java's remainder keeps the sign of a negative offset, so minutes is made positive
            // before the fraction is computed.
            minutes = minutes * -1;
        }
        Log.d("timezone", hours + " : " + minutes);
        int fraction = (int) (minutes / 60 * 100);
        return hours + "." + fraction;

    }

    public static String getTimeOffset()
    {
        // This whole-hour raw offset is only logged; the returned text comes from getTimeZoneText
        // and includes daylight saving.
        int offset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000 / 60 / 60;
        Log.d("timezone", "offet=" + offset + ">>" + getTimeZoneText());

        return getTimeZoneText();
    }

    public static Bitmap toRoundCorner(Bitmap bitmap)
    {
        int maxSide;
        // maxSide is the longer edge, and the output is a square of that size with the source
        // centered: a 200x100 bitmap gives a 200x200 result with 50 px of empty space above and
        // below.
        if (bitmap.getWidth() > bitmap.getHeight())
        {
            maxSide = bitmap.getWidth();
        } else
        {
            maxSide = bitmap.getHeight();
        }
        Bitmap tmp = Bitmap.createBitmap(maxSide, maxSide, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmp);
        Rect src_tmp = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        int left = (maxSide - bitmap.getWidth()) / 2;
        int top = (maxSide - bitmap.getHeight()) / 2;
        Rect dst_tmp = new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Alpha 0 clears the canvas to fully transparent, so pixels outside the circle stay
        // transparent.
        canvas.drawARGB(0, 255, 255, 255);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(maxSide / 2, maxSide / 2, maxSide / 2, paint);
        // With SRC_IN the bitmap is kept only where the white disc was drawn, giving a circle
        // inscribed in the square, so the corners of a wide image are cut away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src_tmp, dst_tmp, paint);
        canvas.save();
        // The input bitmap is recycled here, so callers must not use it after this call; only the
        // returned bitmap stays valid.
        bitmap.recycle();

        return tmp;
    }

}
