/*
 * Hands out request tokens obtained from the app's SpiderCacheCallback, parking callers until a
 * usable token arrives. requestToken and requestTokenForInactive ask the callback for a token. A
 * blank result, or for the inactive case one equal to the old token, puts the caller's
 * TokenCallback in pendingCallbacks; otherwise the caller is answered at once. syncToken later
 * answers every parked callback with a pushed token and empties the list.
 */
package com.youzan.spiderman.cache.token;

import com.youzan.spiderman.cache.core.SpiderCache;
import com.youzan.spiderman.cache.core.SpiderCacheCallback;
import com.youzan.spiderman.util.Logger2;
import com.youzan.spiderman.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Component supporting request token;
 *
 */
public class TokenHelper {

    private static TokenHelper instance;

    /**
     * Callbacks waiting for a token; the two request methods add to it and only syncToken drains
     * it.
     */
    private List<TokenCallback> pendingCallbacks;

    public static TokenHelper getInstance() {
        if (instance == null) {
            instance = new TokenHelper();
        }
        return instance;
    }

    private TokenHelper() {
        pendingCallbacks = new LinkedList<>();
    }

    /**
     * Synchronize token from user;
     *
     * @param token available token;
     */
    public void syncToken(String token) {
        // Empty or whitespace-only tokens are ignored, and the pending callbacks keep waiting.
        if (StringUtils.isEmpty(token) || token.trim().isEmpty()) {
            return;
        }
        for (TokenCallback item : pendingCallbacks) {
            try {
                // A callback that throws is logged and the rest still get the token; the list is
                // cleared afterwards either way.
                item.onToken(token);
            } catch (Exception e) {
                Logger2.error("TokenHelper", "sync token, exception", e);
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * Request available token;
     *
     * @param callback callback to return available token;
     */
    public void requestToken(TokenCallback callback) {
        SpiderCacheCallback cacheCallback = SpiderCache.getInstance()
                .getCallback();
        if (cacheCallback != null) {
            String token = cacheCallback.onTokenNeeded();
            // With a null callback onTokenNeeded is still called, but its result is dropped.
            if (callback != null) {
                if (StringUtils.isEmpty(token) || token.trim().isEmpty()) {
                    pendingCallbacks.add(callback);
                } else {
                    callback.onToken(token);
                }
            }
        } else {
            // Without a SpiderCacheCallback the caller is neither answered nor queued.
            Logger2.error("TokenHelper", "SpiderCacheCallback should be"
                    + " offered to return token");
        }
    }

    /**
     * Request different token while old token is out of date;
     *
     * @param token    current token
     * @param callback callback to return available token;
     */
    public void requestTokenForInactive(String token,
                                        TokenCallback callback) {
        SpiderCacheCallback cacheCallback = SpiderCache.getInstance()
                .getCallback();
        if (cacheCallback != null) {
            String newToken = cacheCallback.onTokenInactive(token);
            if (callback != null) {
                // For example, if the old token "abc" comes back as "abc", it counts as no new
                // token and the caller waits for syncToken.
                if (StringUtils.isEmpty(newToken)
                        || newToken.trim().isEmpty()
                        || newToken.equals(token)) {
                    pendingCallbacks.add(callback);
                } else {
                    callback.onToken(newToken);
                }
            }
        } else {
            Logger2.error("TokenHelper", "SpiderCacheCallback should be"
                    + " offered to return token");
        }
    }

    /**
     * Check if 'status' is token error code;
     *
     * @param status status code
     * @return true if it's token error;
     */
    public boolean isTokenErrorCode(int status) {
        // True for exactly these three status codes and no others.
        return status == 40009
                || status == 40010
                || status == 42000;
    }
}
