/*
 * Runs app-wide startup and two standalone helpers. init() sets up the media player, activity
 * stack tracking, the H2 component and a broadcast hook, then registers a chain of named start
 * tasks with a StartTaskDispatcher and starts it. replaySensorsLifecycle uses reflection to find a
 * registered lifecycle callback by class name and feeds it one activity's created, started and
 * resumed calls. reportStatistic builds a GET request on the caller's side and runs it inside an
 * RxJava Observable through fetchStatistic, ignoring the response. Failures in the H2 init and in
 * the replay are caught and sent to CrashReportUtils rather than thrown.
 */
package com.rendalor.h2.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.media.MediaPlayerManager;
import com.rendalor.cn.media.exo.ExoMediaPlayerFactory;
import com.rendalor.cn.start.StartTaskDispatcher;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.h2.H2Component;
import com.rendalor.h2.startup.AhStartTask;
import com.rendalor.h2.startup.AnalyticsStartTask;
import com.rendalor.h2.startup.AppStartTask;
import com.rendalor.h2.startup.CrashStartTask;
import com.rendalor.h2.startup.FrescoStartTask;
import com.rendalor.h2.startup.HttpStartTask;
import com.rendalor.h2.startup.JPushInitTask;
import com.rendalor.h2.startup.LoginStartTask;
import com.rendalor.h2.startup.QNBleStartTask;
import com.rendalor.h2.startup.StatStartTask;
import com.rendalor.h2.startup.TencentStartTask;
import com.rendalor.h2.startup.YouzanStartTask;
import com.evvavo.http.host.SafeHostnameVerifier;
import com.evvavo.http.host.SafeTrustManager;
import com.evvavo.http.interceptor.CustomSignInterceptor;
import com.evvavo.http.interceptor.LogInterceptor;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.DelegatingSocketFactory;
import com.evvavo.http.utils.HttpsUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用初始化逻辑统一管理
 * 职责：
 * 1. 初始化各个SDK组件
 * 2. 为Activity回放Sensors生命周期
 * 3. 其他应用级初始化逻辑
 */
public class AppInitializer {

    /**
     * Set to true as the very first step of init(), so it reads true even when a later step in
     * init() throws.
     */
    public static boolean initialized;

    /**
     * 初始化应用
     */
    public static void init() {
        initialized = true;

        // 音视频初始化
        MediaPlayerManager.getInstance().init(new ExoMediaPlayerFactory());
        // 添加activity全局监听
        ActivityStackUtil.init(YogaApp.getYoga());
        // 初始化H2组件
        initH2Component();
        // Runs after the H2 step, which catches its own errors, so the hook is installed even if
        // that step failed.
        LocalBroadcastHook.installHook(YogaApp.getContext());

        // The dispatcher gets the application context; every task below is added in chain order,
        // and prepare() is called on the finished chain before start() is invoked.
        StartTaskDispatcher starter = StartTaskDispatcher.create(YogaApp.getContext());
        starter.addTask(new AhStartTask("userInfo"))
                .addTask(new HttpStartTask("yogaHttp"))
                .addTask(new AnalyticsStartTask("analytics"))
                .addTask(new FrescoStartTask("fresco"))
                .addTask(new StatStartTask("td"))
                .addTask(new CrashStartTask("bugly"))
                .addTask(new YouzanStartTask("youzan"))
                .addTask(new AppStartTask("other"))
                .addTask(new QNBleStartTask("qn"))
                .addTask(new TencentStartTask("live"))
                .addTask(new LoginStartTask("jveri"))
                .addTask(new JPushInitTask("JPush"))
                .prepare();
        starter.start();
    }

    /**
     * 为Activity回放Sensors生命周期回调
     *
     * @param activity Activity实例
     * @param savedInstanceState 保存的状态
     */
    public static void replaySensorsLifecycle(android.app.Activity activity, Bundle savedInstanceState) {
        try {
            // Reads Application's private callback list by reflection; if the field is absent or
            // is not an ArrayList, the exception falls to the Throwable catch below and nothing is
            // replayed.
            Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            ArrayList<Application.ActivityLifecycleCallbacks> mActivityLifecycleCallbacks =
                    (ArrayList<Application.ActivityLifecycleCallbacks>) field.get(YogaApp.getYoga());
            // No registered callbacks means there is nothing to replay.
            if (mActivityLifecycleCallbacks == null || mActivityLifecycleCallbacks.size() == 0) {
                return;
            }
            for (int i = 0; i < mActivityLifecycleCallbacks.size(); i++) {
                // Matching is by simple class name only, so every callback whose class is named
                // SensorsDataActivityLifecycleCallbacks gets all three calls, in created, started,
                // resumed order.
                if (mActivityLifecycleCallbacks.get(i).getClass().getSimpleName().equals("SensorsDataActivityLifecycleCallbacks")) {
                    mActivityLifecycleCallbacks.get(i).onActivityCreated(activity, savedInstanceState);
                    mActivityLifecycleCallbacks.get(i).onActivityStarted(activity);
                    mActivityLifecycleCallbacks.get(i).onActivityResumed(activity);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Errors are reported, not rethrown, so a failed replay never breaks the calling
            // activity.
            CrashReportUtils.reportException(throwable);
        }
    }

    /**
     * 上报统计事件
     */
    @SuppressLint("CheckResult")
    public static void reportStatistic(String key, String params) {
        // Each report carries the app version, channel id and screen type as request headers.
        Headers headers = new Headers.Builder()
                .add("rendalor-version", CommonUtil.getAppVersionName())
                .add("rendalor-channel", CommonUtil.getChannelId())
                .add("d-type", CommonUtil.getScreenType(YogaApp.getYoga()))
                .build();
        // key and params are concatenated raw: key "open" and params "a=1" give the base URL plus
        // "statistic/reptocl?event=open&a=1"; an empty params still leaves a trailing "&".
        Request request = new Request.Builder()
                .url(ApiUrls.getBaseUrl() + "statistic/reptocl?event=" + key + "&" + params)
                .headers(headers)
                .get()
                .build();
        // The success value goes to the no-op ignore and errors are only printed, so the caller
        // never sees a result; the disposable's state is read and discarded.
        Observable.<String>create(emitter -> fetchStatistic(request, emitter))
                .compose(RxScheduler.applySchedulers())
                .subscribe(
                        AppInitializer::ignore,
                        Throwable::printStackTrace
                )
                .isDisposed();
    }

    private static void fetchStatistic(Request request, ObservableEmitter<String> emitter) throws Exception {
        HttpsUtil.SSLParams sslParams = HttpsUtil.getSSLSocketFactory(new SafeTrustManager());
        // A new client is built for every report, with 15 000 ms connect, read and write timeouts
        // and the sign and log interceptors added in that order.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .hostnameVerifier(new SafeHostnameVerifier())
                .sslSocketFactory(sslParams.mSSLSocketFactory, sslParams.mTrustManager)
                .socketFactory(new DelegatingSocketFactory(SocketFactory.getDefault()))
                .addInterceptor(new CustomSignInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();
        // execute() blocks until the response arrives; an exception it throws leaves this method
        // and Observable.create routes it to the subscriber's error handler.
        Response response = okHttpClient.newCall(request).execute();
        // A missing body is signalled as an IOException; otherwise the whole body text is emitted
        // as the single item.
        if (response.body() == null) {
            emitter.onError(new IOException());
        } else {
            emitter.onNext(response.body().string());
        }
        emitter.onComplete();
    }

    /**
     * Success handler for reportStatistic; the response text is dropped.
     */
    private static void ignore(String response) throws Exception {

    }

    /**
     * 初始化H2组件
     */
    private static void initH2Component() {
        try {
            // Errors from the H2 component are caught here so init() goes on to the broadcast hook
            // and the start tasks.
            H2Component.getInstance().init(YogaApp.getYoga());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            CrashReportUtils.reportException(throwable);
        }
    }

}
