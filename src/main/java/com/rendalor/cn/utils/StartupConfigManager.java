/*
 * Fetches startup configuration and resources from the backend, saves each parsed response in a
 * map step, and prepares the files that start screens display. The client config lives in a lazily
 * created singleton seeded from ClientConfig.get(). getClientConfig returns that config or, when
 * it is absent, starts a request and hands back an empty ClientConfig. Tab icons, banners and
 * open-screen adverts reach their callbacks only after their image or video file is loaded locally
 * through the Fresco loader or DownloadUtil. A red dot window reaches the callback after its image
 * loads, or at once when the window is unavailable.
 */
package com.rendalor.cn.utils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.CheckVersionBean;
import com.rendalor.cn.model.bean.ExpressionBean;
import com.rendalor.cn.model.bean.OnlineTrainingCouponBean;
import com.rendalor.cn.model.bean.OpenAdvertBean;
import com.rendalor.cn.model.bean.RedDotForm;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.observer.FileObserver;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.ClientResources;
import com.rendalor.h2.model.ConfigOnStart;
import com.rendalor.h2.ui.course.play.common.PlayerUtil;
import com.rendalor.h2.util.EmoticonCache;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The instance holds the current config and a loading flag, which limits requestStartupConfig to
 * one request in flight.
 */
public class StartupConfigManager {
    private static StartupConfigManager instance;
    private ClientConfig clientConfig;
    /**
     * Set while a config request is in flight and cleared in both onNext and onError. Calls made
     * while it is set return immediately, and their listener is never invoked.
     */
    private boolean configLoading;

    public StartupConfigManager() {
        // Seeds from ClientConfig.get(). When that yields null, getClientConfig falls back to
        // starting a request.
        clientConfig = ClientConfig.get();
    }

    public static StartupConfigManager getInstance() {
        if (instance == null) {
            instance = new StartupConfigManager();
        }
        return instance;
    }

    /**
     * Never returns null. With no config it starts a request with no listener and returns a new
     * empty ClientConfig, so callers see default fields, such as a null config_list, until a
     * response arrives.
     */
    public static ClientConfig getClientConfig() {
        if (getInstance().clientConfig == null) {
            getInstance().requestStartupConfig(null);
            return new ClientConfig();
        }
        return getInstance().clientConfig;
    }

    public interface ConfigLoadListener {
        void onCallBack();
    }

    /**
     * On success the listener runs once, even for a null response. On error it is not called: the
     * retry uses a null listener, so the original caller gets no callback after a failure.
     */
    public void requestStartupConfig(ConfigLoadListener listener) {
        if (configLoading) {
            return;
        }
        configLoading = true;
        // Applies format support from the cached config immediately, and again from the fresh
        // config in onNext.
        if (clientConfig != null) {
            PlayerUtil.INSTANCE.executeFormatSupport(clientConfig);
        }

        YogaHttp.get("base/clientconfig/indexOnStart")
                .generateObservable(ClientConfig.class)
                .map(StartupConfigManager::saveClientConfig)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<ClientConfig>() {
                    @Override
                    public void onNext(ClientConfig config) {
                        configLoading = false;
                        if (config == null) {
                            if (listener != null) {
                                listener.onCallBack();
                            }
                            return;
                        }
                        // Stores through getInstance(), which is the same singleton that issued
                        // the request.
                        StartupConfigManager.getInstance().clientConfig = config;
                        PlayerUtil.INSTANCE.executeFormatSupport(config);

                        // When the server's ad startup_times differs from the stored
                        // "open_advert_total", the new total is stored and
                        // "open_advert_current_index" is reset to 0. For example, stored 3 and
                        // server 5 stores 5 and restarts the index; equal values leave the index
                        // untouched.
                        if (config.config_list != null && config.config_list.top_ad_setting != null) {
                            int startupTimes = PersistenceUtils.getInt2("open_advert_total");
                            if (startupTimes != config.config_list.top_ad_setting.startup_times) {
                                PersistenceUtils.putInt("open_advert_total", config.config_list.top_ad_setting.startup_times);
                                PersistenceUtils.putInt("open_advert_current_index", 0);
                            }
                        }
                        if (listener != null) {
                            listener.onCallBack();
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        configLoading = false;
                        // configLoading is cleared before the retry is scheduled, so the retry is
                        // not rejected. The retry runs on the main scheduler one second later and
                        // repeats for as long as errors continue.
                        RxScheduler.main().scheduleDirect(this::retry, 1L, TimeUnit.SECONDS);
                    }

                    private void retry() {
                        requestStartupConfig(null);
                    }
                });
    }

    /**
     * Runs inside the map step, so the config is saved before onNext receives it.
     */
    private static ClientConfig saveClientConfig(ClientConfig config) throws Exception {
        ClientConfig.save(config);
        return config;
    }

    /**
     * Saves and decodes the resources on the io scheduler. On error it calls fetchDecoded on
     * ClientResources.get() instead.
     */
    public static void fetchClientResources() {
        YogaHttp.get("base/clientconfig/clientResources")
                .generateObservable(ClientResources.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(StartupConfigManager::saveClientResources)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ClientResources>() {
                    @Override
                    public void onError(YogaApiException e) {
                        //load from local
                        ClientResources.get().fetchDecoded();
                    }
                });
    }

    private static ClientResources saveClientResources(ClientResources resources) throws Exception {
        ClientResources.save(resources);
        // fetchDecoded runs only after save returns without throwing.
        resources.fetchDecoded();
        return resources;
    }

    /**
     * The only request here that overrides the base URL, using ApiUrls.getApiUrl(). The response
     * is only saved; the observer overrides nothing.
     */
    public static void fetchOnStartConfig() {
        YogaHttp.get("base/config/onstart")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(ConfigOnStart.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(StartupConfigManager::saveOnStartConfig)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ConfigOnStart>() {

                });
    }

    private static ConfigOnStart saveOnStartConfig(ConfigOnStart start) throws Exception {
        ConfigOnStart.save(start);
        return start;
    }

    /**
     * Skipped when not logged in. Stores the body fat scale response in the "user_binding_device"
     * preference file, keyed by the current user id.
     */
    public static void fetchUserBindingDevice() {
        if (!UserUtil.isLogin()) {
            return;
        }
        YogaHttpCommonRequest.getBodyFatScale(null, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String content) {
                // An empty JSON array or object is normalized to "", the same value the
                // error-code-6 branch stores.
                if ("[]".equals(content) || "{}".equals(content)) {
                    content = "";
                }
                AppPrefs.putStringInFile(YogaApp.getYoga(), "user_binding_device", MemberManager.getInstance().getUserId(), content);
            }

            @Override
            public void onFail(ApiException exception) {
                // Only error code 6 clears the stored value. Other failures keep whatever was
                // saved before.
                if (exception.getError_code() == 6) {
                    AppPrefs.putStringInFile(YogaApp.getYoga(), "user_binding_device", MemberManager.getInstance().getUserId(), "");
                }
            }

            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable d) {
            }
        });
    }

    /**
     * Passes a null lifecycle transformer, and the result is received but ignored by this
     * observer.
     */
    public static void checkVersion() {
        YogaHttpCommonRequest.checkVersion((LifecycleTransformer) null, new ApiObserver<CheckVersionBean>() {
            @Override
            public void onNext(CheckVersionBean versionInfo) {

            }
        });
    }

    public static void preloadBottomTabIcons(io.reactivex.functions.Consumer<BottomTabConfig> callback) {
        // The config lookup and image preloading run on the ioDisk scheduler.
        RxScheduler.ioDisk(() -> loadBottomTabConfig(callback));
    }

    private static void loadBottomTabConfig(io.reactivex.functions.Consumer callback) {
        BottomTabConfig config;
        // Calls getClientConfig twice. If no config exists yet, the empty fallback has a null
        // config_list and nothing is preloaded.
        if (getClientConfig().config_list == null) {
            config = null;
        } else {
            config = getClientConfig().config_list.bottomTabConfig;
        }
        if (config == null) {
            return;
        }
        preloadTabIcons(config, callback);
    }

    /**
     * Shared by every tab of one preload run and reset to 0 at the start of each run.
     */
    private static volatile int iconLoadCount;

    private static void preloadTabIcons(BottomTabConfig config, io.reactivex.functions.Consumer<BottomTabConfig> callback) {
        // Five tabs with two images each give the threshold of 10 checked in the load handlers.
        // The callback fires when the tenth success is counted.
        iconLoadCount = 0;
        preloadTabIcon(config, config.home(), callback);
        preloadTabIcon(config, config.practice(), callback);
        preloadTabIcon(config, config.members(), callback);
        preloadTabIcon(config, config.community(), callback);
        preloadTabIcon(config, config.personal(), callback);
    }

    private static void preloadTabIcon(BottomTabConfig config, BottomTabConfig.TabIcon icon, io.reactivex.functions.Consumer<BottomTabConfig> callback) {
        // Null tabs and tabs reporting unAvailable() are skipped and start no loads.
        if (icon == null || icon.unAvailable()) {
            return;
        }

        loadImage(icon.normal_img, file -> onNormalIconLoaded(icon, callback, config, file));
        loadImage(icon.highlight_img, file -> onHighlightIconLoaded(icon, callback, config, file));
    }

    private static void onNormalIconLoaded(BottomTabConfig.TabIcon icon, io.reactivex.functions.Consumer callback, BottomTabConfig config, File file) throws Exception {
        // Marks this tab's normal image as loaded and counts it. The callback receives the whole
        // config, not just this icon.
        icon.normalSuccess = true;
        iconLoadCount++;
        if (iconLoadCount == 10) {
            callback.accept(config);
        }
    }

    private static void onHighlightIconLoaded(BottomTabConfig.TabIcon icon, io.reactivex.functions.Consumer callback, BottomTabConfig config, File file) throws Exception {
        // Same counting as for the normal image, but sets highLightSuccess.
        icon.highLightSuccess = true;
        iconLoadCount++;
        if (iconLoadCount == 10) {
            callback.accept(config);
        }
    }

    /**
     * Saves the form in the map step, then calls back once per dot. A dot with an available window
     * image calls back after that image loads; any other dot calls back immediately. For example,
     * three dots produce three calls with the same form.
     */
    public static void fetchRedDot(io.reactivex.functions.Consumer<RedDotForm> callback) {
        YogaHttp.get("base/tab/getRedDotAndWindows")
                .generateObservable(RedDotForm.class)
                .map(StartupConfigManager::saveRedDotForm)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<RedDotForm>() {
                    @Override
                    public void onNext(RedDotForm form) {
                        super.onNext(form);
                        handleRedDot(form);
                    }

                    private void handleRedDot(RedDotForm form) {
                        // An unavailable form is still saved but never reaches the callback.
                        if (!form.available()) {
                            return;
                        }

                        //img url to local path
                        for (RedDotForm.RedDot dot : form.getList()) {
                            RedDotForm.Windows windows = dot.getWindows();
                            if (windows.available()) {
                                loadImage(windows.image, file -> onRedDotImageLoaded(callback, form, file));
                            } else {
                                // Callback exceptions are printed so that the loop continues with
                                // the remaining dots.
                                try {
                                    callback.accept(form);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    private void onRedDotImageLoaded(io.reactivex.functions.Consumer f1, RedDotForm form, File file) throws Exception {
                        f1.accept(form);
                    }
                });
    }

    private static RedDotForm saveRedDotForm(RedDotForm form) throws Exception {
        RedDotForm.save(form);
        return form;
    }

    /**
     * Requests banners with islogin=1 and action=4 and considers only the first one. The TypeToken
     * makes the observable emit an untyped object, which the map step casts to List<BoxInfo>.
     */
    public static void fetchBanner(io.reactivex.functions.Consumer<BoxInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("islogin", "1");
        params.put("action", "4");
        YogaHttp.get("session/banner")
                .params(params)
                .generateObservable(new TypeToken<List<BoxInfo>>() {
                }.getType())
                .map(o -> (List<BoxInfo>) o)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<List<BoxInfo>>() {
                    @Override
                    public void onNext(List<BoxInfo> list) {
                        handleBanners(list);
                    }

                    public void handleBanners(List<BoxInfo> list) {
                        // An empty list or an unavailable first image ends without any callback.
                        if (list.isEmpty()) {
                            return;
                        }
                        BoxInfo info = list.get(0);
                        if (!info.imageAvailable()) {
                            return;
                        }

                        loadImage(info.image, file -> onBannerImageLoaded(info, callback, file));
                    }

                    private void onBannerImageLoaded(BoxInfo info, io.reactivex.functions.Consumer f1, File file) throws Exception {
                        // imageSuccess is set before the callback, so the consumer sees the banner
                        // marked as loaded.
                        info.imageSuccess = true;
                        f1.accept(info);
                    }
                });
    }

    /**
     * Adapts the Fresco loader's callback to an Rx Consumer. Exceptions from the consumer are
     * printed, and a failed load calls nothing.
     */
    private static void loadImage(String url, io.reactivex.functions.Consumer<File> callback) {
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), url, new FrescoImageLoader2.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File file) {
                try {
                    callback.accept(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFail() {

            }
        });
    }

    /**
     * The parsed package list is handled in onSave, which syncs the emoticon cache and downloads
     * upgrades. onSuccess, onFail and doOnSubscribe do nothing.
     */
    public static void fetchExpressionPackages() {
        YogaHttp.get("base/emoticon/packageList").execute(null, new HttpCallBack<ExpressionBean>() {
            @Override
            public void onSave(ExpressionBean packageBeans) {
                saveExpressions(packageBeans);
            }

            @Override
            public void onSuccess(ExpressionBean packageBeans) {
                handleExpressions(packageBeans);
            }

            @Override
            public void onFail(ApiException exception) {

            }

            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable d) {

            }

            public void saveExpressions(ExpressionBean packageList) {
                try {
                    EmoticonCache.syncEmoticons(packageList);
                    // downloadUpgrades runs only if syncEmoticons did not throw. An exception in
                    // either one is printed and swallowed.
                    EmoticonCache.downloadUpgrades();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void handleExpressions(ExpressionBean packageList) {

            }
        });
    }

    /**
     * Looks up a per-type value in calorie_config and returns 0 for a missing map or a missing
     * type; for example, an unknown type gives 0.0.
     */
    public static double getCalorie(String type) {
        Map<String, Double> configMap = getClientConfig().calorie_config;
        if (configMap == null) {
            return 0d;
        }
        Double calorie = getClientConfig().calorie_config.get(type);
        return calorie == null ? 0d : calorie;
    }

    /**
     * Resolves a local file for the open-screen advert, stores its absolute path in
     * sourceFilePath, then calls back. When the download or load fails, no callback happens.
     */
    public static void loadOpenAdvert(OpenAdvertBean.OpenAdvertResult advert, io.reactivex.functions.Consumer<OpenAdvertBean.OpenAdvertResult> callback) {
        // ads_type 3 goes through DownloadUtil.downloadVideo. The isSw600 resource selects
        // advert.image, otherwise useImage.
        if (advert.ads_type == 3) {
            String url = YogaApp.getYoga().getResources()
                    .getBoolean(R.bool.isSw600) ? advert.image : advert.useImage;
            DownloadUtil.downloadVideo(url, new FileObserver() {
                @Override
                public void onNext(File file) {
                    handleFile(file);
                }

                public void handleFile(File file) {
                    if (file == null) {
                        return;
                    }
                    advert.sourceFilePath = file.getAbsolutePath();
                    try {
                        callback.accept(advert);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return;
        }

        // For other types, image is used on isSw600 devices or when isMeiShu() holds; otherwise
        // useImage is used.
        String url = YogaApp.getYoga().getResources()
                .getBoolean(R.bool.isSw600)
                ||
                advert.isMeiShu() ?
                advert.image : advert.useImage;
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), url, new FrescoImageLoader2.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File file) {
                // This path requires the file to exist on disk, while the video path checks only
                // for null.
                if (file != null && file.exists()) {
                    advert.sourceFilePath = file.getAbsolutePath();
                    try {
                        callback.accept(advert);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadFail() {

            }
        });
    }

    /**
     * Runs only for logged-in members. The task list is stored through TaskConfigForm.saveTask in
     * onSave, and onSuccess adds nothing further.
     */
    public static void fetchTaskConfig() {
        if (!MemberManager.getInstance().isLoggedIn()){
            return;
        }
        YogaHttp.get("user/user/taskconf").execute(null, new HttpCallBack<List<TaskConfigForm.TaskConfig>>() {
            @Override
            public void onSave(List<TaskConfigForm.TaskConfig> list) {
                saveTasks(list);
            }

            @Override
            public void onSuccess(List<TaskConfigForm.TaskConfig> list) {
                handleTasks(list);
            }

            @Override
            public void onFail(ApiException exception) {

            }

            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable d) {

            }

            public void saveTasks(List<TaskConfigForm.TaskConfig> list){
                TaskConfigForm.saveTask(list);
            }

            public void handleTasks(List<TaskConfigForm.TaskConfig> list) {

            }
        });
    }

    /**
     * Neither saves nor transforms the result. The caller's observer receives it on the schedulers
     * set by applySchedulers.
     */
    public static void fetchOnlineTrainingCoupon(ApiObserver<OnlineTrainingCouponBean> observer) {
        YogaHttp.get("yogao2school/session/activityinfo")
                .generateObservable(OnlineTrainingCouponBean.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }
}
