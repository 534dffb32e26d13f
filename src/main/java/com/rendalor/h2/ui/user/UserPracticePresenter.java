/*
 * Loads the logged-in user's practice statistics for a PracticeDataView, showing a per-user cached
 * copy first and then the server result. refresh always requests challenge progress. It then
 * either reports an empty bean for a logged-out user or reads the cache through an Observable.
 * fetchRemote stores each server result under the class name plus the uid and reports it to the
 * view. latestData keeps the last bean given to the view, so fetchRemote can fill the increase
 * fields while the animation flag in SpUtil is set.
 */
package com.rendalor.h2.ui.user;

import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.ChallengeProgressEntity;
import com.rendalor.cn.model.UserPracticeDataBean;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class UserPracticePresenter extends ViewReleaser<PracticeDataView> {

    /**
     * Last bean passed to the view; it is the baseline for the increase fields in fetchRemote.
     */
    private UserPracticeDataBean latestData;

    public UserPracticePresenter(PracticeDataView host) {
        super(host);
    }

    public void refresh() {
        if (host == null) {
            return;
        }
        fetchChallengeProgress();
        // A logged-out user gets a blank bean and no cache or server request for practice data;
        // challenge progress has already been requested.
        if (!UserUtil.isLogin()) {
            host.onPracticeData(new UserPracticeDataBean());
            return;
        }
        Observable.create(this::loadFromCache).compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer())).subscribe(new ApiObserver<UserPracticeDataBean>() {
            @Override
            public void onNext(UserPracticeDataBean data) {
                super.onNext(data);
                if (host == null) {
                    return;
                }
                // A cache hit is shown at once and is also followed by a server request.
                fetchRemote();
                latestData = data;
                host.onPracticeData(data);
            }
        });
    }

    private void loadFromCache(ObservableEmitter<UserPracticeDataBean> emitter) throws Exception {
        String uid = UserUtil.getUid();
        // The key is the bean class name with the uid appended, which is the same key fetchRemote
        // writes, so each user has a separate entry.
        UserPracticeDataBean data = DataStore.getInstance().get(UserPracticeDataBean.class.getName() + uid, UserPracticeDataBean.class);
        if (data != null) {
            emitter.onNext(data);
            emitter.onComplete();
        } else {
            // On a cache miss the emitter emits nothing; only the server result reaches the view.
            fetchRemote();
        }
    }

    private void fetchRemote() {
        // Read once before the request, so a single flag value applies to the whole response.
        final boolean animation = SpUtil.getBoolean("show_practice_date_update_animation");
        HttpParams httpParams = new HttpParams();
        httpParams.put("date_type", 4);
        PostRequest request = YogaHttp.post("user/practice/getUserPracticeDataNew").params(httpParams);
        request.generateObservable(UserPracticeDataBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<UserPracticeDataBean>() {
                    @Override
                    public void onNext(UserPracticeDataBean data) {
                        if (host == null) {
                            return;
                        }
                        String uid = UserUtil.getUid();
                        DataStore.getInstance().put(UserPracticeDataBean.class.getName() + uid, data);
                        if (animation) {
                            // Cleared on first use, so increases are computed for only one
                            // response each time the flag is true.
                            SpUtil.putBoolean("show_practice_date_update_animation", false);
                            // increases against the previously shown data, never negative
                            if (latestData != null) {
                                // Example: a cached playTime of 120 and a server value of 150 give
                                // playTimeIncrease 30, while a server value of 100 gives 0.
                                data.playTimeIncrease = Math.max(data.playTime - latestData.playTime, 0);
                                data.dayPlayTimeIncrease = Math.max(data.dayPlayTime - latestData.dayPlayTime, 0);
                                data.practiceDaysIncrease = Math.max(data.practiceDays - latestData.practiceDays, 0);
                            }
                        }
                        latestData = data;
                        host.onPracticeData(data);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Challenge progress is fetched separately from the practice data; on error the view receives
     * onChallengeProgress(null) instead of an entity.
     */
    public void fetchChallengeProgress() {
        YogaHttpCommonRequest.getChallengeProgress(new ApiObserver<ChallengeProgressEntity>() {
            @Override
            public void onNext(ChallengeProgressEntity data) {
                if (host != null) {
                    host.onChallengeProgress(data);
                }
            }

            @Override
            public void onError(YogaApiException e) {
                if (host != null) {
                    host.onChallengeProgress(null);
                }
            }
        });
    }
}
