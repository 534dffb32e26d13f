package com.youzan.spiderman.cache.core;

import java.util.Map;

/**
 * Definition of callback to handle request;
 *
 */
public interface SpiderCacheCallback {

    /**
     * Append custom request header;
     *
     * @param url request url;
     * @param headers current headers;
     */
    void onCustomRequestHeader(String url, Map<String, String> headers);

    /**
     * Handle statistic event;
     *
     * @param cate event category;
     * @param actions event action
     * @param args arguments
     */
    void onStatistic(String cate, String actions,
                            Map<String, String> args);

    /**
     * Handle request token;
     * @return token to do request
     */
    String onTokenNeeded();

    /**
     * Handle outdated token;
     *
     * @param token outdated token
     * @return new token
     */
    String onTokenInactive(String token);
}
