/*
 * Logs the given host when built and each name checked, then passes every check to the platform's
 * default HTTPS hostname verifier, so the stored host only reaches the log and never changes the
 * outcome.
 */
package com.zhouyou.http.host;

import com.zhouyou.http.utils.HttpLog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * <p>描述：https访问时用到的主机名校验策略</p>
 * 采用平台默认策略校验主机名（包括ip） <br>
 */
public class SafeHostnameVerifier implements HostnameVerifier {
    private String host;

    public SafeHostnameVerifier(String host){
        this.host = host;
        HttpLog.i("###############\u3000UnSafeHostnameVerifier "+host);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        HttpLog.i("############### verify "+hostname+" "+host);
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
