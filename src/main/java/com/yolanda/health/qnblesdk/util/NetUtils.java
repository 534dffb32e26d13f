/*
 * Sends the SDK initialisation request over HTTP. requestSdkInit puts the app id and SDK version
 * into a map. postRequest turns that map into JSON through encryptParams, which passes the JSON to
 * EncryptUtils.encrypt; it then posts the result as a text/plain body and returns the whole
 * response decoded as UTF-8. I/O failures are printed and rethrown, so callers must handle
 * IOException.
 */
package com.yolanda.health.qnblesdk.util;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.BleLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

    private static String baseUrl = "https://api.example/";

    /**
     * Plain string concatenation; no separator is added or removed between the base and the path.
     */
    private static String buildUrl(String path) {
        return baseUrl + path;
    }

    /**
     * 请求SDK初始化
     */
    public static String requestSdkInit(String appId) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("business_app_id", appId);
        params.put("current_sdk_version", "0.1.0");
        BleLogger.logSilent("QNNetUtils", "请求参数:", appId + ";0.1.0");
        String result = postRequest(buildUrl("/open_api/sdk/init"), params);
        return result;
    }

    public static String postRequest(String path, Map<String, Object> params) throws IOException {
        HttpURLConnection con = null;
        try {
            URL url = new URL(path);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            // Waits up to 30 s to connect and up to 10 s for each read before throwing.
            con.setConnectTimeout(30000);
            con.setReadTimeout(10000);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-type", "text/plain");
            OutputStream outStream = con.getOutputStream();
            String data = encryptParams(params);
            BleLogger.logDebug("QNNetUtils", "请求参数加密:", data);
            outStream.write(data.getBytes("UTF-8"));
            outStream.flush();
            outStream.close();
            InputStream inputStream = con.getInputStream();
            byte[] bytes = readStream(inputStream);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Precise rethrow lets the method declare only IOException, because the try block
            // throws no other checked exception.
            throw e;
        }
    }

    /**
     * Null values are dropped and every other value is stored as its toString form, so an Integer
     * 5 is sent as "5". The resulting JSON text is then passed to EncryptUtils.encrypt.
     */
    static String encryptParams(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if (entry.getValue() != null) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return EncryptUtils.encrypt(jsonObject.toString());
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then also closes the input
     * stream, so the caller must not reuse it.
     */
    static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] buffer = new byte[1024];
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        byte[] bytes = outputStream.toByteArray();
        outputStream.close();
        inputStream.close();
        return bytes;
    }
}
