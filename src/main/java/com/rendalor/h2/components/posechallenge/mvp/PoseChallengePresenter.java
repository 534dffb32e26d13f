/*
 * Talks to the pose challenge server for the challenge screens. It loads sources, level lists,
 * pose and action lists, posts offline reports and update requests, and uploads each pose picture.
 * Results go back to the view, held as host, which each reply checks for null before use; several
 * calls also drive the view's loading flag. A picture flows from submitPicture to a background
 * write and compression, then to a multipart upload whose score is stored on the pose. The static
 * factory prefers a named subclass found by reflection, and the empty or false-returning public
 * methods here are hooks it can override.
 */
package com.rendalor.h2.components.posechallenge.mvp;

import android.content.Context;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PoseChallengeForm;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.model.PoseChallengePose;
import com.rendalor.h2.model.PoseChallengeSource;
import com.rendalor.h2.util.FileUtils;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class PoseChallengePresenter extends ViewReleaser<PoseChallengeView> {
    // Uses the Huawei-specific presenter when it is available, otherwise this one
    public static PoseChallengePresenter createPresenter(PoseChallengeView view) {
        PoseChallengePresenter presenter = null;
        // Any failure to load or build the subclass, including its absence, is swallowed and the
        // base presenter is used. The subclass needs a public constructor taking a
        // PoseChallengeView.
        try {
            presenter = Class.forName("com.rendalor.h2.components.posechallenge.persistent.HuaweiPoseChallengePresenter")
                    .asSubclass(PoseChallengePresenter.class).getConstructor(PoseChallengeView.class).newInstance(view);
        } catch (Throwable e) {
        }
        return presenter == null ? new PoseChallengePresenter(view) : presenter;
    }

    public PoseChallengePresenter(PoseChallengeView view) {
        super(view);
    }

    /**
     * The view gets the parsed source on success or null on failure, and the loading flag is
     * cleared on both paths.
     */
    public void loadSource() {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        YogaHttp.get("skeleton/source")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(PoseChallengeSource.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSourceReceived((PoseChallengeSource) o);
                    }

                    // Each reply re-checks host, since it is read again when the response arrives
                    // rather than at request time.
                    public void onSourceReceived(PoseChallengeSource source) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.onSourceLoaded(source);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.onSourceLoaded(null);
                    }
                });

    }

    /**
     * Loads the poses of a level by its id and writes them into the passed level's poseList before
     * handing that same level to the view. A failure shows the server message as a toast instead.
     */
    public void create(PoseChallengeLevel challengeLevel) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("level", challengeLevel.id);
        YogaHttp.get("skeleton/pose/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(PoseChallengeForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onPoseListReceived((PoseChallengeForm) o);
                    }

                    public void onPoseListReceived(PoseChallengeForm form) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        challengeLevel.poseList = form.pose_list;
                        host.onPoseListLoaded(challengeLevel);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Loads all levels without touching the loading flag; the view receives the list, or null on
     * error.
     */
    public void loadLevelList() {
        if (host == null) {
            return;
        }
        YogaHttp.get("skeleton/level/list")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(PoseChallengeForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onLevelListReceived((PoseChallengeForm) o);
                    }

                    public void onLevelListReceived(PoseChallengeForm form) {
                        if (host == null) {
                            return;
                        }
                        host.onLevelListLoaded(form.level_list);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.onLevelListLoaded(null);
                    }
                });
    }

    /**
     * Base answers for whether recognition and offline mode are available; both are false here.
     */
    public boolean isSupported() {
        return false;
    }


    public boolean isOfflineSupported() {
        return false;
    }

    /**
     * Returns at once and moves file writing, compression and upload onto the io scheduler, off
     * the thread that delivered the picture.
     */
    public void submitPicture(final PoseChallengeLevel level, final PoseChallengePose pose, final byte[] data) {
        RxScheduler.io().scheduleDirect(() -> processPicture(pose, data, level));
    }

    private void processPicture(PoseChallengePose pose, byte[] data, PoseChallengeLevel level) {
        // Every picture is written under the same name, pose_picture_taken, before compression.
        File picture = PoseChallengeSource.getPictureFile("pose_picture_taken");
        FileUtils.writeBytesToFile(data, picture);
        try {
            // Luban writes a compressed copy into the source directory and returns it. If
            // compression throws, the error is printed and nothing is uploaded.
            File compress = Luban.with(YogaApp.getContext())
                    .setTargetDir(PoseChallengeSource.sourceDir().getAbsolutePath())
                    .get(picture.getAbsolutePath());
            uploadPicture(level, pose, compress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a form post with the picture as the uploadInput part, named o.jpg, plus text fields.
     * Those fields are the common parameters, then action, level, pose, order and start time.
     * Retries call this method again with the same compressed file.
     */
    protected void uploadPicture(PoseChallengeLevel level, PoseChallengePose pose, File picture) {
        if (host == null) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), picture);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uploadInput", "o.jpg", body);
        HttpParams params = new HttpParams();
        params.put(YogaHttp.getCommonParams());
        params.put("action_id", pose.action_id);
        params.put("level", level.id);
        params.put("pose_id", pose.pose_id);
        params.put("order", String.valueOf(pose.order));
        params.put("practice_cur_time", String.valueOf(level.currentTime));

        // Each collected parameter becomes its own text part in the form.
        for (String key : params.mUrlParamsMap.keySet()) {
            multipartBody.addFormDataPart(key, params.get(key));
        }

        Request request = new Request.Builder()
                .url("https://skeleton.example/api/skeleton/actionGame")
                .post(multipartBody.build())
                .build();

        // The request runs inside Observable.create, so the blocking call happens on whatever
        // thread the global schedulers subscribe on. Both the report and any failure come back
        // through the view's lifecycle transformer.
        Observable.<PoseChallengePose.PoseReport>create(emitter -> executeRequest(request, emitter))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(report -> onReportReceived(pose, picture, level, report),
                        throwable -> onUploadError(level, picture, pose, throwable)).isDisposed();
    }

    /**
     * Blocks on the call, then reads ret and score from the result object of the JSON reply; a
     * missing body becomes an IOException.
     */
    private static void executeRequest(Request request, ObservableEmitter<PoseChallengePose.PoseReport> emitter) throws Exception {
        Response response = YogaHttp.getInstance().getOkHttpClient().newCall(request).execute();
        if (response.body() == null) {
            emitter.onError(new IOException());
        } else {
            String body = response.body().string();
            JSONObject jsonObject = new JSONObject(body);
            // A reply without a result object makes the next line throw. Observable.create turns
            // that into an error, which leads to onUploadError.
            JSONObject result = jsonObject.optJSONObject("result");
            PoseChallengePose.PoseReport report = new PoseChallengePose.PoseReport();
            report.ret = result.optInt("ret");
            report.score = result.optInt("score");
            emitter.onNext(report);
        }
        // After an onError this completion is ignored, as the stream has already ended.
        emitter.onComplete();
    }

    /**
     * The score is recorded on the pose, and the uploaded file deleted, whatever ret is. A ret of
     * -1 also sends the view back to the prepare step, which on the challenge activity replaces
     * the current fragment with the prepare fragment.
     */
    private void onReportReceived(PoseChallengePose pose, File picture, PoseChallengeLevel level, PoseChallengePose.PoseReport report) throws Exception {
        pose.score = report.score;
        pose.report = true;
        FileUtils.deleteFile(picture);
        if (host == null) {
            return;
        }
        if (report.ret == -1) {
            host.showPrepare(level);
        }
    }

    // Retries the upload once, then drops the picture
    private void onUploadError(PoseChallengeLevel level, File picture, PoseChallengePose pose, Throwable throwable) throws Exception {
        // retryCount lives on the level, not the pose, so once one retry has been used in a level,
        // a later failed upload in that level deletes its picture at once. For example, a first
        // failure at 0 raises the count to 1 and re-uploads, and a second failure at 1 deletes the
        // file.
        if (level.retryCount == 1) {
            FileUtils.deleteFile(picture);
        } else {
            level.retryCount++;
            uploadPicture(level, pose, picture);
        }
    }

    /**
     * Posts offline results as a JSON string with the level id and start time. On success the
     * server's score becomes the level's localScore and the view is told true; otherwise it is
     * told false. The loading flag is cleared either way.
     */
    public void reportOffline(JSONArray data, PoseChallengeLevel level) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("data", data.toString());
        params.put("level", level.id);
        params.put("practice_cur_time", String.valueOf(level.currentTime));
        YogaHttp.post("skeleton/offline/report")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(PoseChallengeLevel.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onOfflineReported((PoseChallengeLevel) o);
                    }

                    public void onOfflineReported(PoseChallengeLevel result) {
                        if (host == null) {
                            return;
                        }
                        level.localScore = result.score;
                        host.setLoading(false);
                        host.onReportSubmitted(true);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.onReportSubmitted(false);
                    }
                });
    }

    /**
     * onDestroy, attach and start do nothing in the base presenter; the activity still calls
     * attach, so a subclass can hook in there.
     */
    public void onDestroy() {
    }

    public void attach(Context context) {
    }

    /** Whether a subclass's recognizer can start at once; here the video screen always opens. */
    public boolean isReady() {
        return false;
    }

    public void start() {
    }

    /**
     * Posts an update request and ignores the reply; errors get only the default observer
     * handling.
     */
    public void urgeUpdate() {
        if (host == null) {
            return;
        }
        YogaHttp.post("skeleton/urge/update")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(PoseChallengeForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onUrgeUpdated((PoseChallengeForm) o);
                    }

                    public void onUrgeUpdated(PoseChallengeForm o) {

                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * The view receives the level's action list, or null on failure, and the loading flag is not
     * used.
     */
    public void loadActionList(PoseChallengeLevel level) {
        if (host == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("level", level.id);
        YogaHttp.get("skeleton/action/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(YogasanasBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onActionListReceived((YogasanasBean) o);
                    }

                    public void onActionListReceived(YogasanasBean o) {
                        if (host == null) {
                            return;
                        }
                        host.onActionsLoaded(o.list);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.onActionsLoaded(null);
                    }
                });

    }
}
