package com.youzan.spiderman.cache.core;

import android.content.Context;

import com.youzan.spiderman.cache.ConfigInitializer;
import com.youzan.spiderman.cache.ServiceStarter;
import com.youzan.spiderman.cache.logging.LoggingService;
import com.youzan.spiderman.cache.monitor.MonitorService;
import com.youzan.spiderman.cache.token.TokenHelper;
import com.youzan.spiderman.download.DownloadManager;
import com.youzan.spiderman.download.StatisticsInitializer;
import com.youzan.spiderman.loader.CustomResourceLoader;
import com.youzan.spiderman.loader.LoadPolicy;
import com.youzan.spiderman.loader.ResourceLoader;

import java.lang.ref.WeakReference;

/**
 * Main access entry to work with 'SpiderCache';
 *
 */
public class SpiderCache {

    private static SpiderCache instance;
    /**
     * Global switch checked by every public operation below; false makes them do nothing.
     */
    private static boolean enabled = true;

    private static WeakReference<SpiderCacheCallback> callbackRef;
    /**
     * Held strongly and used whenever the weak callback is unset or already collected.
     */
    private static SpiderCacheCallback callback;

    public static SpiderCache getInstance() {
        if (instance == null) {
            instance = new SpiderCache();
        }
        return instance;
    }

    public static void setEnabled(boolean enabled) {
        SpiderCache.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private void initCore(Context context, String appId) {
        ContextHolder.init(context);
        StatisticsInitializer.init();

        ConfigInitializer.init(appId);

        // Start background service;
        ServiceStarter.start(context);
    }

    public void init(Context context, String appId, SpiderCacheCallback callback) {
        // Stored before initCore so that services started there can already reach the callback.
        SpiderCache.callback = callback;
        initCore(context, appId);
    }

    /**
     * Set callback in order to customize behavior;
     *
     * @param callback the callback
     */
    public void setCallbackRef(SpiderCacheCallback callback) {
        // Held weakly, so it stops applying once the caller drops its own reference; getCallback
        // then falls back to the init callback.
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * The weak callback wins over the init callback while it is still reachable; null if neither
     * was set.
     */
    public SpiderCacheCallback getCallback() {
        if (callbackRef != null) {
            SpiderCacheCallback customCallback = callbackRef.get();
            if (customCallback != null) {
                return customCallback;
            }
        }
        return callback;
    }

    /**
     * Put token from outside, after initialized as early as possible;
     *
     * @param token token to set
     */
    public void pushToken(String token) {
        // With caching disabled the token is discarded and pending token requests stay queued.
        if (isEnabled()) {
            TokenHelper.getInstance().syncToken(token);
        }
    }

    /**
     * Register resource loader
     *
     * @param loader custom resource loader
     */
    public void register(CustomResourceLoader loader) {
        if (isEnabled()) {
            ResourceLoader.getInstance().register(loader);
        }
    }

    /**
     * Set policy directly;
     *
     * @param context application context;
     * @param appId   application id
     * @param policy  policy instance to set;
     */
    public void setPolicy(Context context, String appId, LoadPolicy policy) {
        if (isEnabled()) {
            ResourceLoader.getInstance().applyPolicy(context, appId, policy);
        }
    }

    /**
     * Load and set config according to appId;
     *
     * @param context application param;
     * @param appId   application id
     */
    public void initConfig(Context context, String appId) {
        if (isEnabled()) {
            ConfigLoader.load(context, appId);
        }
    }

    /**
     * Start background services;
     *
     * @param context application context
     */
    public void startServices(Context context) {
        if (isEnabled()) {
            LoggingService.getInstance().start(context);
            MonitorService.getInstance().start(context);
        }
    }

    /**
     * Flush downloader content;
     */
    public void flush() {
        if (isEnabled()) {
            // Ignored while disabled, like every other operation guarded by isEnabled().
            DownloadManager.getInstance().flush();
        }
    }

    /**
     * Clear downloader content;
     */
    public void clear() {
        if (isEnabled()) {
            DownloadManager.getInstance().clear();
        }
    }

}
