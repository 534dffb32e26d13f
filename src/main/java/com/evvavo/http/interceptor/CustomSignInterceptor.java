/*
 * OkHttp interceptor that adds time, timezone and an MD5 signature to outgoing requests. intercept
 * chooses by method: GET and DELETE get the fields as query parameters, POST gets them in a form
 * or multipart body, and other methods pass through untouched. dynamic computes the signature by
 * stamping time and timezone into the parameter map, then hashing the key-sorted map with a fixed
 * sign key appended. Requests whose URL contains any fragment registered through isSignTimeStamp
 * get no signing fields added.
 */
package com.evvavo.http.interceptor;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class CustomSignInterceptor implements Interceptor{

    //不需要签名的地址
    private List<String> mNoSignList = new ArrayList<>();

    /**
     * Registers a URL fragment; any request whose full URL contains it skips signing.
     */
    public void isSignTimeStamp(String http) {
        mNoSignList.add(http);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        //是否不需要签名
        boolean isNoSign = containNoSign(originalRequest.url().toString());
        Request request;
        // Method names are compared exactly, so only upper-case GET, POST and DELETE are signed.
        if (originalRequest.method().equals("GET")) {
            request = addGetParamsSign(originalRequest, isNoSign);
        } else if (originalRequest.method().equals("POST")) {
            request = addPostParamsSign(originalRequest, isNoSign);
        } else if(originalRequest.method().equals("DELETE")){ //DELETE方法
            request = addGetParamsSign(originalRequest, isNoSign);
        } else{
            request = originalRequest;
        }
        return chain.proceed(request);
    }

    /**
     * This is a substring match, so a short fragment can exempt many URLs.
     */
    private boolean containNoSign(String url) {
        for(String s :mNoSignList){
            if(url.contains(s)){
                return true;
            }
        }
        return false;
    }

    private Request addGetParamsSign(Request originalRequest, boolean isNoSignBoolean) {
        HttpUrl originalHttpUrl = originalRequest.url();
        HttpUrl.Builder builder = originalHttpUrl.newBuilder();
        Set<String> paramsName = originalHttpUrl.queryParameterNames();
        List<String> paramsKey = new ArrayList<>();//queryParameterNames方法返回的集合是不可写对象，不能进行删除泛型数据等操作
        paramsKey.addAll(paramsName);
        LinkedHashMap<String, String> sign = new LinkedHashMap<>();
        for (int i = 0; i < paramsKey.size(); i++) {
            // Only the first value of a repeated query parameter goes into the signature.
            String paramsValue = originalHttpUrl.queryParameterValues(paramsKey.get(i)) != null
                    && originalHttpUrl.queryParameterValues(paramsKey.get(i)).size() > 0 ?
                    originalHttpUrl.queryParameterValues(paramsKey.get(i)).get(0) : "";
            sign.put(paramsKey.get(i), paramsValue);
        }

        if(!isNoSignBoolean){
            sign = dynamic(sign);
        }

        // The builder already holds every original query parameter, so only time, timezone and
        // sign are appended here.
        for (Map.Entry<String, String> stringObjectEntry : sign.entrySet()) {
            if(stringObjectEntry.getKey().equals("time")||stringObjectEntry.getKey().equals("timezone")||stringObjectEntry.getKey().equals("sign")){
                builder.addQueryParameter(stringObjectEntry.getKey(), stringObjectEntry.getValue());
            }
        }

        HttpUrl newHttpUrl = builder
                .build();
        return originalRequest.newBuilder()
                .url(newHttpUrl)
                .build();
    }

    private Request addPostParamsSign(Request originalRequest, boolean isNoSignBoolean) {
        Request request;
        if (originalRequest.body() instanceof FormBody) {//表单提交的数据
            FormBody.Builder newFormBody = new FormBody.Builder();
            FormBody oidFormBody = (FormBody) originalRequest.body();
            LinkedHashMap<String, String> sign = new LinkedHashMap<>();
            // Duplicate field names collapse to one entry that holds the last value, in the
            // position of the first.
            for (int i = 0; i < oidFormBody.size(); i++) {
                sign.put(oidFormBody.name(i), oidFormBody.value(i));
            }
            if (!isNoSignBoolean) {
                sign = dynamic(sign);
            }

            // The body is rebuilt with the original fields first, then time, timezone and sign at
            // the end.
            for (Map.Entry<String, String> stringObjectEntry : sign.entrySet()) {
                newFormBody.add(stringObjectEntry.getKey(), stringObjectEntry.getValue());
            }
            FormBody formBody = newFormBody.build();
            request = originalRequest.newBuilder()
                    .post(formBody)
                    .build();
        } else if (originalRequest.body() instanceof MultipartBody) {//含有文件的post类型
            MultipartBody oidFileBody = (MultipartBody) originalRequest.body();
            // The rebuilt body always uses the form multipart type and keeps every original part.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            List<MultipartBody.Part> parts = oidFileBody.parts();
            List<MultipartBody.Part> newBodyPartList = new ArrayList<>();
            newBodyPartList.addAll(parts);

            // The signature starts from an empty map, so it covers only time and timezone, not the
            // existing parts.
            LinkedHashMap<String, String> sign = new LinkedHashMap<>();
            if(!isNoSignBoolean){
                sign = dynamic(sign);
            }

            for (Map.Entry<String, String> stringEntry : sign.entrySet()) {
                newBodyPartList.add(MultipartBody.Part.createFormData(stringEntry.getKey(), stringEntry.getValue()));
            }

            for (MultipartBody.Part part : newBodyPartList) {
                builder.addPart(part);
            }
            MultipartBody multipartBody = builder.build();
            request = originalRequest.newBuilder()
                    .post(multipartBody)
                    .build();
        }else{
            // Bodies that are neither form nor multipart, such as raw JSON, are sent without
            // signing fields.
            request = originalRequest;
        }
        return request;
    }

    /**
     * 动态参数
     */
    public LinkedHashMap<String, String> dynamic(LinkedHashMap<String, String> params) {
        //动态参数设置
        params.put("time",String.valueOf(System.currentTimeMillis() / 1000));
        // time is whole seconds since the epoch. Both time and timezone must be in the map before
        // sign is computed, so that the hash covers them.
        params.put("timezone",getTimeZone());
        //加密签名设置
        params.put("sign",sign(params));
        // The same map is changed and returned, so the caller's entries keep their order, with the
        // three new fields last.
        return params;
    }

    /**
     * 获取时区
     */
    private String getTimeZone() {
        String result = "";
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            Date d=new Date();
            // The offset includes daylight saving when the current moment falls inside it, for
            // example 3600000 ms more in summer for a zone with a one-hour saving.
            int tzOffset =
                    tz.inDaylightTime(d) ?
                            tz.getRawOffset() + tz.getDSTSavings():
                            tz.getRawOffset();
            result = formatOffset(tzOffset);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any failure yields an empty timezone string, which is still signed and sent.
        return result;
    }

    /**
     * 格式化时区
     */
    private String formatOffset(int offset) {
        // Converts milliseconds to whole hours plus the remaining fraction of an hour in
        // hundredths. 19800000 ms gives hours 5, minutes 30 and percent 50, so "5.50". -12600000
        // gives hours -3 and minutes -30, made positive, so "-3.50". 3600000 gives "1.0".
        int hours = offset / (1000 * 60 * 60);
        // The division is done in int arithmetic before widening to float, so minutes are always
        // whole numbers.
        float minutes = (offset % (1000 * 60 * 60)) / (1000 * 60);
        if (minutes < 0) {
            minutes = minutes * -1;
        }
        int percent = (int) (minutes / 60 * 100);
        return hours+"."+percent;
    }

    private String sign(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        try {
            // Sorting makes the signed text independent of the order in which parameters were
            // added.
            Map<String, String> sortMap = orderHashMapByOldMap(params);
            for (Map.Entry<String, String> stringEntry : sortMap.entrySet()) {
                // Builds key=value& pairs in sorted key order: for {time=100, a=1} the text is
                // "a=1&time=100&", followed by the sign key entry. Values are used as is, without
                // URL encoding.
                result.append(stringEntry.getKey() + "=" + stringEntry.getValue());
                result.append("&");
            }
            result.append("signkey=YOUR_SIGN_KEY");
            return strToMD5(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the sign field becomes an empty string.
        return "";
    }

    /**
     * 进行字典排序,使用对map的key的值进行比较
     */
    private LinkedHashMap<String, String> orderHashMapByOldMap(Map<String, String> oldMap) {
        ArrayList<String> objectArrayList = new ArrayList<>();
        for (Map.Entry<String, String> stringObjectEntry : oldMap.entrySet()) {
            objectArrayList.add(stringObjectEntry.getKey());
        }
        // Natural String order is case-sensitive, so upper-case keys sort before lower-case ones.
        Collections.sort(objectArrayList);
        LinkedHashMap<String, String> objectObjectLinkedHashMap = new LinkedHashMap<>();
        for (int i = 0; i < objectArrayList.size(); i++) {
            String key = objectArrayList.get(i);
            objectObjectLinkedHashMap.put(key, oldMap.get(key));
        }
        return objectObjectLinkedHashMap;
    }

    private String strToMD5(String source) {
        StringBuffer sb = null;
        byte[] bytes = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            bytes = md5.digest(source.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null if MD5 or UTF-8 is unavailable.
            return null;
        }
        sb = new StringBuffer(bytes.length * 2);
        // 字节数组转换为十六进制字符串
        for (byte e : bytes) {
            // Masking turns negative bytes into 0 to 255. Values below 16 get a leading zero, so
            // the result is always 32 lower-case hex characters.
            int val = e & 0xFF;//转为无符号整数
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }

        return sb.toString();
    }
}
