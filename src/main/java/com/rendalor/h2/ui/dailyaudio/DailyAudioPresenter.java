/*
 * Loads the daily audio column for a host screen and keeps a local copy of it. The column form is
 * read from the database and a key-value cache, fetched from the server, written back, and handed
 * to the host. After that, one group's detail is fetched and stored the same way. Other calls
 * subscribe or unsubscribe, fetch and download a share QR code, and fill in an audio's text info,
 * each turning the host's loading indicator on and off. Every callback checks host for null again
 * rather than relying on the check made before the request.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.graphics.Bitmap;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoFileLoader;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.DailyAudioGroupDao;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.SpUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class DailyAudioPresenter extends ViewReleaser<DailyAudioHost> {

    /**
     * DAO shared by the cache read and by the reread after a fetch; it is taken from the database
     * singleton when the presenter is built.
     */
    private DailyAudioGroupDao audioDao = YogaDatabase.getInstance().dailyAudioDao();
    /**
     * Optional preferred group from the two-argument constructor. It stays null with the
     * one-argument constructor. loadData uses it only when the player manager has no current
     * group.
     */
    private DailyAudioForm.DailyAudioGroup group;

    public DailyAudioPresenter(DailyAudioHost host, DailyAudioForm.DailyAudioGroup group) {
        super(host);
        this.group = group;
    }

    public DailyAudioPresenter(DailyAudioHost host) {
        super(host);
    }

    /**
     * With showCache true, the cached form is emitted first and the server form second, so
     * onLoadSuccess and the group load can each run twice. concatArrayDelayError holds back an
     * error from the cache read until the server request has finished, so a failed cache read does
     * not stop the fetch. With showCache false, only the server form is delivered.
     */
    public void loadData(boolean showCache) {
        Observable<DailyAudioForm> localObservable = Observable.create(this::loadCachedForm).compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        // fetchForm first stores the server form's groups in the database. Its banners are then
        // cached and its group list is replaced by the database copy, so both paths hand the host
        // groups read from the same table.
        Observable<DailyAudioForm> remoteObservable = fetchForm().map(this::saveBanners).compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

        Observable<? extends DailyAudioForm> groupObservable;
        if (showCache) {
            groupObservable = Observable.concatArrayDelayError(localObservable, remoteObservable);
        } else {
            groupObservable = remoteObservable;
        }
        groupObservable.subscribe(new ApiObserver<DailyAudioForm>() {
            @Override
            public void onNext(DailyAudioForm data) {
                handleForm(data);
            }

            // A form with no groups is dropped without telling the host. Otherwise the group to
            // open is picked by priority: the player manager's current group, then the
            // constructor's group, then the form's first group. For example, with no current group
            // and no constructor group, list entry 0 is loaded without the loading indicator.
            public void handleForm(DailyAudioForm form) {
                if (host == null) return;
                if (form.getAudioGroupList().isEmpty()) return;
                host.onLoadSuccess(form);

                DailyAudioForm.DailyAudioGroup currentGroup = DailyAudioManager.getInstance().getCurrentGroup();
                if (currentGroup != null) {
                    loadGroup(currentGroup, false);
                } else if (group != null) {
                    loadGroup(group, false);
                } else {
                    loadGroup(form.getAudioGroupList().get(0), false);
                }
            }

            @Override
            public void onError(YogaApiException apiException) {
                super.onError(apiException);
                if (host == null) return;
                host.onLoadError(apiException);
            }
        });
    }

    /**
     * Builds a form purely from local storage: groups from the DAO, the subscription flag from
     * shared preferences and banners from CacheStore. It then emits the form once and completes.
     */
    private void loadCachedForm(ObservableEmitter<DailyAudioForm> emitter) throws Exception {
        DailyAudioForm form = new DailyAudioForm();
        form.audio_group = audioDao.getGroups();
        form.is_subscribe = SpUtil.getBoolean("daily_audio_subscribe");

        // The anonymous TypeToken subclass keeps the generic List<Banner> type, which a plain
        // class literal would lose to erasure, so the cache can rebuild the list.
        Type type = new TypeToken<List<Banner>>() {
        }.getType();
        // This key must match the one saveBanners writes, or the cached banners are never found.
        form.banner_list = CacheStore.getInstance().getValue("com.rendalor.h2.model.dailyaudioform.banner_list", type);
        emitter.onNext(form);
        emitter.onComplete();
    }

    /**
     * Runs on each server form. It stores the banners for the next cached load and overwrites
     * audio_group with what the DAO now holds, which saveGroupList has just written.
     */
    private DailyAudioForm saveBanners(DailyAudioForm form) throws Exception {
        CacheStore.getInstance().putValue("com.rendalor.h2.model.dailyaudioform.banner_list", form.getBannerList());
        form.audio_group = audioDao.getGroups();
        return form;
    }

    /**
     * A group that does not need refreshing is expanded at once from the data passed in. The
     * detail request is still sent and stored, but its result only clears the loading state. A
     * group that needs refreshing is expanded only with the fetched detail, and the loading
     * indicator shows only when loading is also true. needRefresh is read once before the request,
     * so the callback sees the same decision.
     */
    public void loadGroup(DailyAudioForm.DailyAudioGroup group, boolean loading) {
        if (host == null) return;
        boolean needRefresh = group.needRefresh();
        if (!needRefresh) {
            host.onGroupExpanded(group, true);
        }
        if (loading && needRefresh) {
            host.setLoading(true);
        }
        fetchGroupDetail(group)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<DailyAudioForm.DailyAudioGroup>() {
                    @Override
                    public void onNext(DailyAudioForm.DailyAudioGroup data) {
                        handleGroup(data);
                    }

                    public void handleGroup(DailyAudioForm.DailyAudioGroup data) {
                        if (host == null) return;
                        host.setLoading(false);
                        if (needRefresh) {
                            host.onGroupExpanded(data, true);
                        }
                    }

                    @Override
                    public void onError(YogaApiException apiException) {
                        super.onError(apiException);
                        if (host == null) return;
                        host.setLoading(false);
                        host.onLoadError(apiException);
                    }
                });
    }

    /**
     * Static so it can run without a presenter; every successful response has its group list saved
     * to the database before subscribers see it.
     */
    public static Observable<DailyAudioForm> fetchForm() {
        return YogaHttp.get("course/audio/category")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(DailyAudioForm.class)
                .map(DailyAudioPresenter::saveGroupList);
    }

    private static DailyAudioForm saveGroupList(DailyAudioForm form) throws Exception {
        DailyAudioGroupDao dao = YogaDatabase.getInstance().dailyAudioDao();
        dao.saveGroups(form.getAudioGroupList());
        return form;
    }

    public static Observable<DailyAudioForm.DailyAudioGroup> fetchGroupDetail(DailyAudioForm.DailyAudioGroup group) {
        HttpParams params = new HttpParams();
        // With a null group, no cate_id parameter is sent.
        if (group != null) {
            params.put("cate_id", group.column_id);
        }
        return YogaHttp.get("course/audio/detail")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(DailyAudioForm.DailyAudioGroup.class)
                .map(DailyAudioPresenter::saveGroupDetail);
    }

    /**
     * Stores the fetched detail through saveGroup before the subscriber receives it.
     */
    private static DailyAudioForm.DailyAudioGroup saveGroupDetail(DailyAudioForm.DailyAudioGroup detail) throws Exception {
        YogaDatabase.getInstance().dailyAudioDao().saveGroup(detail);
        return detail;
    }

    /**
     * Posts either subscribe or unsubscribe; on failure only the loading indicator is cleared.
     */
    public void setSubscribed(boolean subscribed) {
        if (host == null) return;
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("action", subscribed ? "subscribe" : "unsubscribe");
        YogaHttp.post("course/audio/subscribe")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        handleSubscribe(data);
                    }

                    public void handleSubscribe(String data) {
                        if (host == null) return;
                        host.setLoading(false);
                        // After a successful unsubscribe, the persistent flag
                        // daily_audio_close_tips is set to true; if the key already exists, it is
                        // left as it is.
                        if (!subscribed && !PersistenceUtils.contains("daily_audio_close_tips")) {
                            PersistenceUtils.putBoolean("daily_audio_close_tips", true);
                        }
                    }

                    @Override
                    public void onError(YogaApiException apiException) {
                        super.onError(apiException);
                        if (host == null) return;
                        host.setLoading(false);
                    }
                });
    }

    /**
     * Requests a QR code URL for the audio, copies it into the caller's audio object, then
     * downloads the image. The loading indicator is cleared when the URL arrives, and errors are
     * shown as a toast with the exception message.
     */
    public void loadShareQrCode(DailyAudio audio, DailyAudioForm.DailyAudioGroup group) {
        if (host == null) return;
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("audio_id", audio.id);
        YogaHttp.get("user/wxacode/getAudioQrCode")
                .params(params)
                .generateObservable(DailyAudio.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<DailyAudio>() {
                    @Override
                    public void onNext(DailyAudio data) {
                        handleQrCode(data);
                    }

                    public void handleQrCode(DailyAudio data) {
                        if (host == null) return;
                        host.setLoading(false);
                        audio.qr_code_url = data.qr_code_url;
                        downloadQrCode(audio, group);
                    }

                    @Override
                    public void onError(YogaApiException apiException) {
                        super.onError(apiException);
                        if (host == null) return;
                        host.setLoading(false);
                        ToastUtil.show(apiException.getMessage());
                    }
                });
    }

    private void downloadQrCode(DailyAudio audio, DailyAudioForm.DailyAudioGroup group) {
        FrescoFileLoader.loadImageWithListener(YogaApp.getContext(), audio.qr_code_url, new FrescoFileLoader.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File file) {
                // The download result is moved to the main thread before the host and the audio's
                // bitmap are touched.
                AndroidSchedulers.mainThread().scheduleDirect(() -> applyQrBitmap(file, audio, group));
            }

            private void applyQrBitmap(File file, DailyAudio audio, DailyAudioForm.DailyAudioGroup group) {
                if (host == null) return;
                // A file that decodes to null is treated like a failed download: loading is
                // cleared and the failure toast is shown.
                Bitmap bitmap = FrescoFileLoader.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    audio.qr_code_bitmap = bitmap;
                    host.setLoading(false);
                    host.onShareQrCode(audio, group);
                } else {
                    onLoadFail();
                }
            }

            @Override
            public void onLoadFail() {
                if (host == null) return;
                host.setLoading(false);
                ToastUtil.show("获取二维码失败");
            }
        });
    }

    /**
     * Sends with_cate set to 1 along with the audio id. Only sub_title, cate_name and text are
     * copied into the caller's own audio object, which is then passed back to the host.
     */
    public void loadAudioInfo(DailyAudio audio) {
        if (host == null) return;
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("audio_id", audio.id);
        params.put("with_cate", 1);
        YogaHttp.get("course/audio/info?")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(DailyAudio.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<DailyAudio>() {
                    @Override
                    public void onNext(DailyAudio data) {
                        handleInfo(data);
                    }

                    public void handleInfo(DailyAudio data) {
                        if (host == null) return;
                        host.setLoading(false);
                        audio.sub_title = data.sub_title;
                        audio.cate_name = data.cate_name;
                        audio.text = data.text;
                        host.onAudioInfoLoaded(audio);
                    }

                    @Override
                    public void onError(YogaApiException apiException) {
                        super.onError(apiException);
                        if (host == null) return;
                        host.setLoading(false);
                        ToastUtil.show(apiException.getMessage());
                    }
                });
    }
}
