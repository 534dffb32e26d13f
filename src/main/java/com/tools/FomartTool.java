/*
 * Formats playback times as MM:SS and large counts as short K or M strings for display.
 */
package com.tools;

/**
 * 每日瑜珈项目专用格式化类
 */
public class FomartTool
{
    public static String formatMMSS(long ts)
    {// 格式化播放时间 ts 为毫秒
        String tmp = "";
        // Minutes are not capped at 59: 3,725,000 ms gives mm=62 and ss=5, so the result is
        // "62:05".
        long mm = ts / (1000 * 60);
        long ss = (ts % (1000 * 60)) / 1000;
        if (mm < 10)
        {
            tmp += "0";
        }
        tmp += mm + ":";
        if (ss < 10)
        {
            tmp += "0";
        }
        tmp += ss;
        return tmp;
    }

    /*
     * 格式化数量 例如 999 >>> 999 , 9999 >>> 9.99K , 100000 >>> 100K ,
     * 1000000 >>> 1.00M
     */
    public static String format4(String count)
    {
        String tmp = "";
        // Text that is not a number throws NumberFormatException; values below 1000 are returned
        // as the original string.
        float k = Float.parseFloat(count);
        if (k < 1000)
            tmp = count;
        else
        {
            if (k < 1000000)
            {
                tmp = (k / 1000) + "";
                if (tmp.length() < 4)
                {
                    tmp += "0000";
                }
                // The result is cut to four characters, not rounded: 12345 gives "12.345", then
                // "12.3K"; 100000 gives "100.", and the dot at index 3 is removed to make "100K".
                tmp = tmp.substring(0, 4);
                tmp = tmp + "K";
            } else
            {
                tmp = (k / 1000000) + "";
                if (tmp.length() < 4)
                {
                    tmp += "0000";
                }
                tmp = tmp.substring(0, 4);
                tmp = tmp + "M";
            }
            if (tmp.indexOf(".") == 3)
                tmp = tmp.replace(".", "");
        }
        return tmp;
    }

}
