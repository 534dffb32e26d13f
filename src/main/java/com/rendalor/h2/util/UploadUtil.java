/*
 * Sends locally recorded upload records to the server and keeps a database table of the ones still
 * owed. Each upload method posts one kind of record. On a reply, handleUploadSuccess deletes the
 * record from the database and reports success. On an error, handleUploadFailure stamps the record
 * with the current time in seconds, inserts it, and reports failure. uploadAllPending and
 * uploadNextPending read stored records back and route each one by its local_type to the matching
 * upload method. Practice-complete uploads also track records in a shared static list and then
 * chain the record's attached schedule-progress upload.
 */
package com.rendalor.h2.util;

import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.inter.UploadCallback;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.model.UploadData;
import com.rendalor.plugin.droidassist.LogTransform;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class UploadUtil {

    /**
     * 待上传的对象列表
     */
    private static List<UnifyUploadBean> pendingUploads = new ArrayList<>();

    /**
     * 汇总所有上报数据
     */
    public static List<UnifyUploadBean> getPendingUploads() {
        // Returns the same list that uploadPracticeComplete adds to and removes from, so anything
        // a caller does to it changes that shared state.
        return pendingUploads;
    }


    /**
     * 数据上报
     */
    public static void reportAd(UnifyUploadBean bean, final UploadCallback callback) {
        //数据上报
        HttpParams httpParams = new HttpParams();
        // All request parameters come from the bean's ad data; nothing else is added to the
        // request.
        httpParams.put(bean.getAdUploadData());
        YogaHttp.post("ads/ads/report")
                .params(httpParams)
                .generateObservable(String.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        // Any emitted reply counts as success, whatever the string contains, so
                        // the stored copy of the record is deleted.
                        handleUploadSuccess(bean, callback);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Failure stores the bean in the database, so uploadAllPending or
                        // uploadNextPending can send it again later.
                        handleUploadFailure(bean, callback);
                    }
                });
    }

    /**
     * Posts the play-time data and handles the reply exactly as reportAd does, deleting the record
     * on a reply and storing it on an error.
     */
    public static void uploadPlayTime(UnifyUploadBean bean, final UploadCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(bean.getActionPlayUploadBean());
        YogaHttp.post("statistic/playtime")
                .params(httpParams)
                .generateObservable(String.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        handleUploadSuccess(bean, callback);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        handleUploadFailure(bean, callback);
                    }
                });
    }

    /**
     * The practice upload is skipped when the bean is already marked uploaded, but the attached
     * schedule progress is still attempted on every path.
     */
    public static void uploadPracticeComplete(UnifyUploadBean bean, final UploadCallback callback) {
        if (!bean.mIsUpload) {

            // Removing before adding keeps at most one entry per equal bean in the list and moves
            // that entry to the end.
            pendingUploads.remove(bean);
            pendingUploads.add(bean);

            LogTransform.d("com.rendalor.h2.util.UploadUtil.uploadPracticeComplete(com.rendalor.h2.model.UnifyUploadBean,com.rendalor.h2.inter.UnifyUploadListener)",
                    "UploadUtil", "uploadPracticeComplete:" + bean.primary_key_time);

            YogaHttpCommonRequest.uploadUserAction(null, bean.getPracticeCompleteUploadData(), new ApiObserver<YogaResult>() {
                @Override
                public void onNext(YogaResult action) {
                    // Success needs the result to parse into UploadData with status "success"; a
                    // null parse or any other status takes the error path.
                    UploadData upload = GsonUtil.parseJson(action.getResult(), UploadData.class);
                    if (upload != null && "success".equals(upload.getStatus())) {
                        pendingUploads.remove(bean);
                        LogTransform.d("com.rendalor.h2.util.UploadUtil$3.onNext(com.evvavo.http.model.YogaResult)",
                                "UploadUtil", "uploadSuccess:" + bean.primary_key_time);
                        handleUploadSuccess(bean, callback);
                    } else {
                        // Calling onError directly runs the failure handling and the schedule
                        // upload there, and the return stops a second schedule upload below.
                        onError(new YogaApiException());
                        return;
                    }
                    // 上传用户计划进度
                    uploadScheduleProgress(bean, callback);
                }

                @Override
                public void onError(YogaApiException e) {
                    // The bean leaves the in-memory list on failure as well, because
                    // handleUploadFailure now keeps it in the database instead.
                    pendingUploads.remove(bean);
                    LogTransform.d("com.rendalor.h2.util.UploadUtil$3.onError(com.evvavo.http.exception.YogaApiException)",
                            "UploadUtil", "uploadSuccess:" + bean.primary_key_time);
                    handleUploadFailure(bean, callback);
                    // 上传用户计划进度最后调用
                    uploadScheduleProgress(bean, callback);
                }
            });

        } else {
            // 上传用户计划进度
            uploadScheduleProgress(bean, callback);
        }
    }

    /**
     * The nested bean is passed on in place of the outer one. Its own success or failure is what
     * reaches the callback and the database, so the callback can fire twice for one practice
     * record.
     */
    private static void uploadScheduleProgress(UnifyUploadBean bean, final UploadCallback callback) {
        if (bean.mUserScheduleProgressUploadBean != null) {
            uploadSchedulePractice(bean.mUserScheduleProgressUploadBean,callback);
        }
    }

    /**
     * 处理用户计划的上传
     */
    private static void uploadSchedulePractice(UnifyUploadBean bean, final UploadCallback callback) {
        // A nested schedule record already marked uploaded is skipped, and in that case neither
        // callback fires for it.
        if (!bean.mIsUpload) {
            //单独处理用户计划上传
            HttpParams httpParams = new HttpParams();
            httpParams.put(bean.getUserScheduleUploadData());
            YogaHttp.post("session/schedule/uploadPractice")
                    .params(httpParams)
                    .generateObservable(String.class)
                    .compose(RxScheduler.applySchedulers())
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        public void onNext(String o) {
                            handleUploadSuccess(bean, callback);
                        }

                        @Override
                        public void onError(YogaApiException e) {
                            handleUploadFailure(bean, callback);
                        }
                    });
        }
    }

    /**
     * The emitted "1" only triggers the subscriber. When bean is null, as with the default branch
     * of uploadNextPending, nothing is deleted and the callback receives null.
     */
    private static void handleUploadSuccess(final UnifyUploadBean bean, final UploadCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (bean != null) {
                    YogaDatabase.getInstance().topicDao().delete(bean);
                }
                e.onNext("1");
                e.onComplete();
            }
        }).compose(RxScheduler.<String>applySchedulers()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        if (callback != null) {
                            if (bean != null) {
                                // The uploaded flag is set only inside the callback check, so with
                                // a null callback the bean's flag stays as it was.
                                bean.mIsUpload = true;
                            }
                            callback.onUploadSuccess(bean);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the delete or from the callback are only printed; no failure
                        // callback is made.
                        throwable.printStackTrace();
                    }
                }).isDisposed();
    }

    /**
     * The bean is used without a null check, so callers must pass a non-null record.
     */
    private static void handleUploadFailure(final UnifyUploadBean bean, final UploadCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Stores the time in whole seconds; for example, 5,250 ms becomes 5 after integer
                // division.
                bean.at_that_time = System.currentTimeMillis() / 1000;
                YogaDatabase.getInstance().topicDao().insert(bean);
                e.onNext("1");
                e.onComplete();
            }
        }).compose(RxScheduler.<String>applySchedulers()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        if (callback != null) {
                            // The failure callback runs only after the insert has finished, so by
                            // then the record is already stored.
                            callback.onUploadFailed(bean);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }).isDisposed();
    }

    /**
     * 上传所有需要发送给服务端的上报数据
     */
    public static void uploadAllPending(final UploadCallback callback) {

        Observable.create(new ObservableOnSubscribe<List<UnifyUploadBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UnifyUploadBean>> e) throws Exception {
                // A null result is replaced by an empty list, so the subscriber always receives a
                // list and simply loops zero times.
                List<UnifyUploadBean> list = YogaDatabase.getInstance().topicDao().getAll();
                if (list != null) {
                    e.onNext(list);
                }else{
                    e.onNext(new ArrayList<UnifyUploadBean>());
                }
            }
        }).compose(RxScheduler.<List<UnifyUploadBean>>applySchedulers()).subscribe(new Consumer<List<UnifyUploadBean>>() {
                    @Override
                    public void accept(List<UnifyUploadBean> list) throws Exception {
                        if (list == null) {
                            return;
                        }
                        // Every stored record is dispatched in turn. For types 2, 4, 5 and 9, the
                        // callback may also fire for the attached schedule record.
                        for (UnifyUploadBean bean : list) {
                            switch (bean.local_type) {
                                case 1:
                                    reportAd(bean, callback);
                                    break;
                                case 3:
                                    uploadPlayTime(bean, callback);
                                    break;
                                case 2:
                                case 4:
                                case 5:
                                case 9:
                                    uploadPracticeComplete(bean, callback);
                                    break;
                                case 8:
                                    uploadSchedulePractice(bean,callback);
                                    break;
                                // Records of any other type are left in the database untouched and
                                // produce no callback.
                                default:
                                    break;
                            }
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }).isDisposed();
    }

    /**
     * Handles only the single record that getFirst returns, which lets a caller drive uploads one
     * at a time from its callback.
     */
    public static void uploadNextPending(final UploadCallback callback) {

        Observable.create(new ObservableOnSubscribe<UnifyUploadBean>() {
            @Override
            public void subscribe(ObservableEmitter<UnifyUploadBean> e) throws Exception {

                UnifyUploadBean bean = YogaDatabase.getInstance().topicDao().getFirst();
                if (bean != null) {
                    e.onNext(bean);
                }else{
                    // An empty table yields a fresh bean rather than null, because RxJava 2
                    // rejects null values in onNext. That bean then goes through the switch like
                    // any stored record.
                    e.onNext(new UnifyUploadBean());
                }
            }
        }).compose(RxScheduler.<UnifyUploadBean>applySchedulers()).subscribe(new Consumer<UnifyUploadBean>() {
                    @Override
                    public void accept(UnifyUploadBean bean) throws Exception {
                        if (bean == null) {
                            return;
                        }
                        switch (bean.local_type) {
                            case 1:
                                reportAd(bean, callback);
                                break;
                            case 3:
                                uploadPlayTime(bean, callback);
                                break;
                            case 2:
                            case 4:
                            case 5:
                            case 9:
                                uploadPracticeComplete(bean, callback);
                                break;
                            case 8:
                                uploadSchedulePractice(bean,callback);
                                break;
                            default:
                                // Unknown types report success with a null record and delete
                                // nothing, so the callback still hears back once for this call.
                                handleUploadSuccess(null, callback);
                                break;
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }).isDisposed();
    }
}
