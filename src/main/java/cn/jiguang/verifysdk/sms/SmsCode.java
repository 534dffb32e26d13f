/*
 * Requests an SMS or voice verification code from a remote service and reports the outcome through
 * SmsCodeCallback. SmsCodeTask.run checks the phone number, the network and a per-phone, per-type
 * minimum interval kept in SmsCodeCache. getSmsCodeInfo then builds and encrypts the request, and
 * getCodeInfoWithUrl sends it and maps the reply to a result code. notifyResult finally calls
 * onSuccess with the returned uuid or onFailure with a code and message. The cache entry is
 * written just before sending and removed on failure, so only successful requests hold back the
 * next one.
 */
package cn.jiguang.verifysdk.sms;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.sms.SmsConstants;
import cn.jiguang.verifysdk.sms.callback.SmsCodeCallback;
import cn.jiguang.verifysdk.common.CryptoUtils;
import cn.jiguang.verifysdk.common.ExtraInfo;
import cn.jiguang.verifysdk.common.SmsCodeCache;
import cn.jiguang.verifysdk.sms.model.SmsCodeInfo;
import cn.jiguang.verifysdk.sms.record.SmsCodeRecord;
import cn.jiguang.verifysdk.test.DebugLog;
import cn.jiguang.verifysdk.util.HttpClient;
import cn.jiguang.verifysdk.util.HttpRequest;
import cn.jiguang.verifysdk.util.HttpResponse;
import cn.jiguang.verifysdk.util.Logger2;
import cn.jiguang.verifysdk.util.NetworkUtils;
import cn.jiguang.verifysdk.util.RandomUtils;
import cn.jiguang.verifysdk.util.RsaUtils;
import cn.jiguang.verifysdk.util.StringValidator;

import com.rendalor.plugin.droidassist.LogTransform;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCode {

    public static class SmsCodeTask extends Thread {

        private Context context;
        private SmsCodeCallback callback;
        private String phone;
        private String tempId;
        private String signId;
        private int type;
        private int language;

        /**
         * Shared by every task and read through getBaseUrl() when each request is built, so
         * changing it affects later requests; endpoint paths are appended to it.
         */
        public static String baseUrl = "https://sdk.sms.jpush.cn";

        public SmsCodeTask(Context cxt, String phone,String signId, String tempId, int type, int language, SmsCodeCallback callback) {
            // Only the application context is kept, so the task holds no reference to cxt itself.
            this.context = cxt.getApplicationContext();
            this.callback = callback;
            this.phone = phone;
            this.tempId = tempId;
            this.signId = signId;
            this.type = type;
            this.language = language;
        }

        /**
         * HTTP 200 or 401 is parsed as JSON: a non-empty uuid gives code 2000. Otherwise the
         * message comes from the "error" object or the top level and the code becomes 3004, e.g.
         * {"error":{"code":123,"message":"m"}} yields 3004 with "123:m".
         */
        private static SmsCodeInfo getCodeInfoWithUrl(SmsCodeInfo codeInfo, String url, String aes_secret, String body) {
            try {
                Logger2.debug("SmsCodeAction", "getCodeInfoWithUrl :" + url);
                HttpRequest request = new HttpRequest(url);
                int timeout = 15000;
                request.setTimeout(timeout);
                addHeaders(request, aes_secret, body);
                DebugLog.log(8002, "SMS：body请求体加密后", body);
                DebugLog.log(8003, "SMS：aes_secret", aes_secret);
                DebugLog.log(8004, "SMS：url", url);
                HttpResponse response = HttpClient.send(request, body, null);
                Logger2.debug("SmsCodeAction", "response = " + response.toString());
                DebugLog.log(8005, "SMS：response", response);
                int code = response.getCode();
                String msg;
                String resBody;
                if (code == 200 || code == 401) {
                    // parse json
                    resBody = response.getBody();
                    JSONObject respJson = new JSONObject(resBody);
                    String uuid = respJson.optString("uuid");
                    if (!(TextUtils.isEmpty(uuid))) {
                        codeInfo.setCode(2000);
                        codeInfo.setUuid(uuid);
                        return codeInfo;
                    } else {
                        JSONObject errorJson = respJson.optJSONObject("error");
                        if (errorJson != null) {
                            msg = errorJson.optInt("code", 3004) + ":" + errorJson.optString("message", "获取失败");
                            code = 3004;
                        } else {
                            msg = respJson.optInt("code", 3004) + ":" + respJson.optString("content", "获取失败");
                            code = 3004;
                        }
                    }
                } else {
                    msg = response.getBody();
                    // Other statuses keep the raw body as the message. Statuses 2998, 3001, 3003
                    // and 3004 become 2013. Any other status becomes 3004 with the status
                    // prefixed, e.g. 500 with body "busy" gives "500:busy".
                    if (!(code == 2998
                            || code == 3001
                            || code == 3003
                            || code == 3004)) {
                        msg = code + ":" + msg;
                        code = 3004;
                    } else {
                        code = 2013;
                    }
                }
                codeInfo.setCode(code);
                codeInfo.setMessage(msg);
                return codeInfo;

            } catch (JSONException e) {
                e.printStackTrace();
                codeInfo.setCode(3004);
                codeInfo.setMessage("数据解析失败:" + e);
                return codeInfo;
            }

        }

        /**
         * Any Throwable while building or sending becomes code 3004 in the returned codeInfo
         * instead of escaping run().
         */
        private static SmsCodeInfo getSmsCodeInfo(String phone, String signId, String tempId, int type, int language) {
            Logger2.debug("SmsCodeAction", "getSmsCodeInfo phone:" + phone
                    + ",sign_id:" + signId
                    + ",temp_id:" + tempId
                    + ",type:" + type
                    + ",language:" + language);
            SmsCodeInfo codeInfo = new SmsCodeInfo();
            codeInfo.setPhone(phone);
            codeInfo.setType(type);

            try {
                // A fresh 16-character key encrypts this request's body; it leaves the device only
                // in RSA-encrypted form, as aes_secret in the Authorization header.
                String aes_key = RandomUtils.randomString(16);
                String aes_secret = RsaUtils.encrypt(aes_key, RsaUtils.parsePublicKey("MIGfMA0GCSwKXFh1WLYHAMXVT1CLTCBAoDKOpNOozuF2T20umUyyBOmPgJiJTKu0RquoifKaZp8UIIQNzomMAo+p+U/1Ck+alo7mEvXRQDcdFemm14bwIzGTfQLeqBO7cOEe7o6AGAIaWD+HU/QrNdCAa2OsjFzaXIIthMm/ZBX6J4LZAIdi2DfkaMW5vWOoNsnuTPpzRKYRUvcdUtKOMAKY"));
                JSONObject body = new JSONObject();
                body.put("mobile", phone);
                JSONObject extrajson = ExtraInfo.getInstance().getJson();

                // A uid of 0 is left out of extra; the value is also kept in codeInfo, where
                // notifyResult uses it to decide whether to save a record.
                long uid = JCoreInterface.getUid();
                codeInfo.setUid(uid);
                Logger2.debug("SmsCodeAction", "uid = " + uid);
                if (uid != 0) {
                    extrajson.put("uid", uid);
                }
                body.put("extra", extrajson);
                String baseUrl = getBaseUrl();
                String url = baseUrl + "/v3/sms/android/sms_code/";
                // Type 0 sends template and signature ids to the SMS endpoint, and type 1 switches
                // to the voice endpoint with the language. Any other type is logged and still sent
                // to the SMS endpoint without those fields.
                if (type == 0) {
                    body.put("temp_id", tempId);
                    body.put("sign_id", signId);
                } else if (type == 1) {
                    url = baseUrl + "/v3/sms/android/voice_code/";
                    body.put("voice_lang", language);

                } else {
                    Logger2.warn("SmsCodeAction", "unknow type :" + type);
                }


                long time = Long.valueOf(System.currentTimeMillis());
                // The millisecond time in base 32 is prefixed to the JSON with no separator, e.g.
                // a time of 33 gives "11" followed by the JSON, and the whole string is encrypted.
                String timeStr = Long.toString(time, 32);
                String baseBody = timeStr + body.toString();
                String encryptedBody = CryptoUtils.encrypt(baseBody, aes_key);
                Logger2.debug("SmsCodeAction", "body:" + baseBody);
                Logger2.debug("SmsCodeAction", "body_ser:" + encryptedBody);
                DebugLog.log(8001, "SMS：body请求体", baseBody);
                // The interval starts before the request is sent; notifyResult removes this entry
                // on failure, so only a success delays the next request.
                SmsCodeCache.getInstance().put(phone, type, System.currentTimeMillis());
                return getCodeInfoWithUrl(codeInfo, url, aes_secret, encryptedBody);
            } catch (Throwable e) {
                e.printStackTrace();
                codeInfo.setCode(3004);
                codeInfo.setMessage("其它未知错误:" + e);
                return codeInfo;
            }

        }

        private static String getBaseUrl() {
            return baseUrl;
        }


        /**
         * On code 2000, a SmsCodeRecord holding the current time in seconds and the uuid is saved
         * only when uid is not positive. On any other code, the cache entry is removed so the
         * interval check in run() does not reject an immediate retry.
         */
        private static void notifyResult(Context context, SmsCodeInfo codeInfo, SmsCodeCallback callback) {
            DebugLog.log(0, "response codeInfo", codeInfo);
            if (codeInfo.getCode() == 2000) {
                if (codeInfo.getUid() <= 0) {
                    SmsCodeRecord manager = new SmsCodeRecord(System.currentTimeMillis() / 1000);
                    manager.setUuid(codeInfo.getUuid());
                    manager.save(context);
                }
                callback.onSuccess(codeInfo.getUuid());
            } else {
                if (codeInfo.getPhone() != null) {
                    if (SmsCodeCache.getInstance().contains(codeInfo.getPhone(), codeInfo.getType())) {
                        SmsCodeCache.getInstance().remove(codeInfo.getPhone(), codeInfo.getType());
                    }
                }
                callback.onFailure(codeInfo.getCode(), codeInfo.getMessage());
            }

        }

        private static void addHeaders(HttpRequest httpRequest, String aes_secret, String body) {
            httpRequest.setUserAgent("Android-Sms-Code-V1");
            // The Basic credentials are the app key and aes_secret joined by a colon,
            // Base64-encoded URL-safe without line breaks; Content-Length counts the body's bytes
            // in the platform default charset.
            byte[] keyAndSecret = (JCoreInterface.getAppKey() + ":" + aes_secret).getBytes();
            httpRequest.setHeader("Authorization", "Basic " + Base64.encodeToString(keyAndSecret, Base64.URL_SAFE | Base64.NO_WRAP));
            httpRequest.setHeader("Content-Length", String.valueOf(body.getBytes().length));
        }

        @Override
        public void run() {
            // An invalid number fails with 3002 and a missing network with 2013, before the cache
            // or the server is touched.
            if (!StringValidator.isValidPhone(phone)) {
                callback.onFailure(3002, "手机号码无效");
                LogTransform.e("cn.jiguang.verifysdk.f.d.a$a.run()", "SmsCodeAction", "phonenum is invalid");
                return;
            }
            boolean isConnected = NetworkUtils.isNetworkAvailable(context);
            if (!isConnected) {
                callback.onFailure(2013, "无网络");
                LogTransform.e("cn.jiguang.verifysdk.f.d.a$a.run()", "SmsCodeAction", "no network connected");
                return;
            }
            Long last_request_timestamp = SmsCodeCache.getInstance().get(phone, type);
            // With no cached time, last_time stays 0, so the elapsed time is the whole clock value
            // and the check passes.
            long last_time = 0;
            if (last_request_timestamp != null) {
                last_time = last_request_timestamp.longValue();
            }

            // minInterval is in milliseconds, since it is compared with a currentTimeMillis
            // difference and divided by 1000 for the message; a request inside it fails with 3003.
            if (System.currentTimeMillis() - last_time < SmsConstants.minInterval) {
                callback.onFailure(3003, "前后两次时间间隔不超过" + SmsConstants.minInterval / 1000 + "s");
                LogTransform.e("cn.jiguang.verifysdk.f.d.a$a.run()", "SmsCodeAction", "please get code after " + SmsConstants.minInterval / 1000 + "s every time");
                return;
            }

            // getSmsCodeInfo blocks on the network call, so the callback fires on whichever thread
            // runs run().
            SmsCodeInfo codeInfo = getSmsCodeInfo(phone, signId, tempId, type, language);
            Logger2.debug("SmsCodeAction", "codeInfo:" + codeInfo);
            notifyResult(context, codeInfo, callback);

        }

    }
}
