/*
 * Hostname verifier that can restrict connections to one configured host while keeping the
 * platform's certificate check.
 */
package com.evvavo.http.host;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SafeHostnameVerifier implements HostnameVerifier {

    private String mHost;

    public SafeHostnameVerifier(){}

    public SafeHostnameVerifier(String host){
        mHost = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        // 未指定域名时使用系统默认校验
        if (mHost == null || mHost.isEmpty()) {
            // With no host configured, it behaves exactly like the platform default verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
        // Both checks must pass: the name must equal the configured host ignoring case, and the
        // platform verifier must still accept the session for it.
        return mHost.equalsIgnoreCase(hostname)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);//进行域名校验
    }

}
