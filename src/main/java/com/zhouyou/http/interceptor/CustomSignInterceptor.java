/*
 * Adds parameters to each request's map before sending. With timestamping on, it puts the current
 * Unix time in seconds and the local UTC offset. With signing on, it sorts the parameters by key
 * and joins them as key=value pairs ending with a fixed signkey pair. It then stores the lowercase
 * MD5 hex of that string under sign. The map passed in is changed in place and returned, and both
 * switches come from the inherited base.
 */
package com.zhouyou.http.interceptor;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/************************************************
 * 描 述：自定义参数拦截器，自定义设定Params签名规则
 ************************************************/
public class CustomSignInterceptor extends BaseDynamicInterceptor<CustomSignInterceptor> {

    @Override
    public LinkedHashMap<String, String> dynamic(LinkedHashMap<String, String> oldMap) {
        if (isTimeStamp()) {
            oldMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));// 秒
            oldMap.put("timezone", getTimeZone());
        }
        // Signing runs after the time fields are added, so time and timezone are covered by the
        // signature; reversing the order would leave them unsigned.
        if (isSign()) {
            oldMap.put("sign", sign(oldMap));
        }

        return oldMap;
    }

    private String getTimeZone() {
        String times;
        try {
            TimeZone tz = Calendar.getInstance().getTimeZone();
            boolean isDaylightTime = tz.inDaylightTime(new Date());
            StringBuilder localTimeZone = new StringBuilder();
            // The daylight-saving amount is added only while it is in effect now, so the offset
            // matches the current wall clock rather than the standard offset.
            int offset = tz.getRawOffset() + (isDaylightTime ? tz.getDSTSavings() : 0);
            times = localTimeZone.append(formatOffset(offset)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            times = "";
        }
        return times;
    }

    private String formatOffset(int offset) {
        String offsetString;
        // Hours come from truncating integer division and minutes become a decimal fraction of an
        // hour, for example +5:30 is 19800000 ms, giving hour 5 and minute 30, then 30/60*100 =
        // 50, so the result is "5.50".
        int hour = offset / (60 * 60 * 1000);
        float minute = offset % (60 * 60 * 1000) / (60 * 1000);
        // The remainder keeps the sign of the offset, so -3:30 gives -30 minutes; flipping it
        // stops a second minus sign and yields "-3.50".
        if (minute < 0) {
            minute *= -1;
        }
        minute = minute / 60;
        minute = minute * 100;
        offsetString = hour + "." + (int) minute;
        return offsetString;
    }

    private String sign(LinkedHashMap<String, String> oldParamsMap) {
        String result = "";
        try {
            // Sorting first makes the signed string independent of insertion order, so the server
            // can rebuild it from the same parameters.
            LinkedHashMap<String, String> newParamsMap = orderHashMapByOldMap(oldParamsMap);
            StringBuilder mStringBuilder = new StringBuilder();

            for (Map.Entry<String, String> stringStringEntry : newParamsMap.entrySet()) {
                String key = stringStringEntry.getKey();
                String value = stringStringEntry.getValue();
                mStringBuilder.append(key + "=" + value).append("&");
            }

            // The signkey pair is always appended last and the map itself never contains it. With
            // no parameters, only "signkey=..." is hashed.
            String paramString = mStringBuilder.append("signkey=YOUR_SIGN_KEY").toString();
            result = strToMD5(paramString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private LinkedHashMap<String, String> orderHashMapByOldMap(LinkedHashMap<String, String> oldMap) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : oldMap.entrySet()) {
            keys.add(entry.getKey());
        }
        // Keys use natural String order, which is case-sensitive, so "Z" sorts before "a".
        Collections.sort(keys);
        LinkedHashMap<String, String> sortMap = new LinkedHashMap<>();
        for (int i = 0; i < keys.size(); i++) {
            String name = keys.get(i);
            sortMap.put(name, oldMap.get(name));
        }
        return sortMap;
    }


    private String strToMD5(String tpass) {
        String re_md5 = null;
        try {
            byte[] strTemp = tpass.getBytes("UTF-8");
            MessageDigest mdTemp;
            mdTemp = MessageDigest.getInstance("MD5");
            byte[] md5 = mdTemp.digest(strTemp);
            StringBuilder uuidSB = new StringBuilder(md5.length * 2);

            for (byte b : md5) {
                // A leading zero keeps two hex digits per byte, so 0x0a becomes "0a" and the
                // digest is always 32 characters.
                if ((b & 0xFF) < 0x10) {
                    uuidSB.append("0");
                }
                uuidSB.append(Integer.toHexString(b & 0xFF));
            }
            re_md5 = uuidSB.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return re_md5;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return re_md5;
        }
        return re_md5;
    }
}
