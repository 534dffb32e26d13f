/*
 * Drives the user zone screen: each public method starts one network request or upload, and its
 * callbacks update the UserZoneView held as host. They toggle the loading indicator and route
 * results or errors to the matching view method. Every callback rechecks host because it can be
 * null by the time a response arrives, and most entry points return early when it already is.
 * loadUserSpace is the involved path: it combines a friend-info request with a tab-specific
 * request and relies on the taInfo field to carry the friend info from the zip function to the
 * subscriber.
 */
package com.rendalor.cn.module.userzone;

import android.content.Context;
import android.text.TextUtils;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.model.bean.OtherSpaceTopicBean;
import com.rendalor.cn.model.bean.OtherZoneInfo;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.model.bean.UserZoneInfo;
import com.rendalor.cn.module.userzone2.UserZoneUpdater;
import com.rendalor.cn.module.userzone2.UserZoneUpdaterImpl;
import com.rendalor.cn.user.PublicBufferDb;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.model.UserBadgeInfo;
import com.rendalor.h2.util.PldroidUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UserZonePresenter extends ViewReleaser<UserZoneView> {

    /**
     * Fetches the zone info for loadUserZone; created once per presenter.
     */
    private UserZoneUpdater model;

    public UserZonePresenter(UserZoneView view) {
        super(view);
        model = new UserZoneUpdaterImpl();
    }

    public void loadUserZone(String userId, String action, int salesChannel) {
        if (host == null) {
            return;
        }
        model.updateUserZone(host.getLifecycleTransformer(), userId, action, salesChannel, new ApiObserver<UserZoneInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (host == null) {
                    return;
                }
                // The loading indicator is shown only when userId is empty, yet onNext and onError
                // clear it in every case.
                if (TextUtils.isEmpty(userId)) {
                    host.setLoading(true);
                }
            }

            @Override
            public void onNext(UserZoneInfo userZoneInfo) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                host.showUserZoneInfo(userZoneInfo);
            }

            @Override
            public void onError(ApiException e) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                host.showError(e);
            }
        });
    }

    public void uploadFile(Context context, File file) {
        if (host == null){
            return;
        }
        host.setLoading(true);
        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
            @Override
            public void onSuccess(List<PldroidUtil.UploadImage> uploadImages) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                // Only the first uploaded image's url is shown, so the callback expects a
                // non-empty list; get(0) throws on an empty one.
                host.showMessage(uploadImages.get(0).url);
            }

            @Override
            public void onError(String message, List<PldroidUtil.UploadImage> uploadImages) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                // The upload error has only a message, so it is wrapped in an ApiException with
                // code 0 to fit showError.
                host.showError(new ApiException(0, message));
            }
        }, file);
    }

    public void loadUserSpace(String userId, int tab, HttpParams params, boolean reportError) {
        if (host == null) {
            return;
        }
        // Friend info is always requested; the tab decides whether a second request runs alongside
        // it.
        Observable<TaInfo> taInfoObservable = YogaHttp.get("user/friendInfo")
                .params("uid", userId)
                .generateObservable(TaInfo.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        Observable<?> spaceObservable = null;
        // tab 1 loads posts and tab 0 loads practice courses; any other value leaves
        // spaceObservable null and only friend info is loaded.
        if (tab == 1) {
            // The posts endpoint returns a JSON array string, which parseHotTopics turns into an
            // OtherSpaceTopicBean; a body that is not an array makes JSONArray throw, and the
            // error reaches onError.
            spaceObservable = YogaHttp.get("yogacircle/getPostsListByType")
                    .params(params)
                    .generateObservable(String.class)
                    .flatMap(UserZonePresenter::parseHotTopics)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        } else if (tab == 0) {
            // doOnNext runs initData with the viewed userId on the zone info before it is passed
            // on, so the view receives it already prepared.
            spaceObservable = YogaHttp.get("user/zone/getUserPracticeCourse")
                    .params(params)
                    .generateObservable(OtherZoneInfo.class)
                    .doOnNext(otherZoneInfo -> initZoneInfo(userId, otherZoneInfo))
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        }
        if (spaceObservable == null) {
            // Friend-info-only path: the taInfo field is not set here, and failures reach the view
            // only when reportError is true.
            taInfoObservable.subscribe(new com.rendalor.h2.components.observer.ApiObserver() {

                @Override
                public void onNext(Object o) {
                    handleTaInfo((TaInfo) o);
                }

                public void handleTaInfo(TaInfo taInfo) {
                    if (host == null) {
                        return;
                    }
                    host.showTaInfo(taInfo);
                }

                @Override
                public void onError(YogaApiException e) {
                    if (host != null && reportError) {
                        host.showYogaError(e);
                    }
                }
            });
        } else {
            // zip emits once both requests have emitted, pairing their first items; if either
            // fails, the combined stream fails and onError reports it with the tab. Example: for
            // tab 0 both succeed, so storeTaInfo saves the friend info, and onNext gets the
            // OtherZoneInfo, shows it and then shows the saved friend info.
            Observable.zip(taInfoObservable, spaceObservable, (BiFunction<TaInfo, Object, Object>) (taInfo1, o) -> storeTaInfo(taInfo1,o))
                    .subscribe(new com.rendalor.h2.components.observer.ApiObserver() {
                @Override
                public void onNext(Object o) {
                    if (host == null) {
                        return;
                    }
                    if (o instanceof OtherSpaceTopicBean) {
                        host.showSpaceTopics((OtherSpaceTopicBean) o);
                    } else if (o instanceof OtherZoneInfo) {
                        host.showOtherZoneInfo((OtherZoneInfo) o);
                    }
                    // Reads the field written by storeTaInfo in the zip function, which ran just
                    // before this onNext for the same pair.
                    host.showTaInfo(taInfo);
                }

                @Override
                public void onError(YogaApiException e) {
                    if (host == null) {
                        return;
                    }
                    host.showUserSpaceError(tab, e);
                }
            });
        }
    }

    /**
     * Shared between the zip function and the zip subscriber in loadUserSpace; each later zipped
     * loadUserSpace call overwrites it.
     */
    private TaInfo taInfo;


    /**
     * Wraps the parsed posts in a single-item Observable so it can be used in flatMap; each call
     * builds a new bean whose list is the parsed topic list.
     */
    private static ObservableSource<OtherSpaceTopicBean> parseHotTopics(String json) throws Exception {
        ArrayList<HotTopic> hotTopics = HotTopic.parseHotTopicDatas(false, new JSONArray(json), 0, 0, 0);
        OtherSpaceTopicBean otherSpaceTopicBean = new OtherSpaceTopicBean();
        otherSpaceTopicBean.list = hotTopics;
        return Observable.just(otherSpaceTopicBean);
    }

    /**
     * Changes otherZoneInfo in place and returns nothing, so it fits doOnNext.
     */
    private static void initZoneInfo(String userId, OtherZoneInfo otherZoneInfo) throws Exception {
        otherZoneInfo.initData(userId);
    }

    // Keeps the friend info of the zipped request and passes the tab result on.
    private Object storeTaInfo(TaInfo taInfo, Object o) throws Exception {
        this.taInfo = taInfo;
        return o;
    }

    public void submitCommonRequest(HttpParams httpParams) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        // follow is a shared request helper; its success value is cast to String and passed to
        // showSubmitResult.
        YogaHttpCommonRequest.follow(httpParams, new com.rendalor.h2.components.observer.ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleSubmitSuccess((String) o);
            }

            @Override
            public void onError(YogaApiException e) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                // The observer reports YogaApiException, but the view's showError takes
                // ApiException, so the code and message are copied across.
                ApiException apiException = new ApiException(e.getErrorCode(), e.getMessage());
                host.showError(apiException);
            }

            public void handleSubmitSuccess(String result) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                host.showSubmitResult(result);
            }
        });
    }


    public void removeFromBlacklist(Context context, int type, String blackUserId, String itemId) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        httpParams.put("userId", blackUserId);
        // The record deletion runs in doOnNext after the scheduler transformer and before onNext
        // updates the view, so the local row is already gone when onRemoveBlacklistSuccess fires.
        YogaHttp.post("user/removeBlack")
                .params(httpParams)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .doOnNext(result -> deleteItemRecord(itemId, context, result))
                .subscribe(new com.rendalor.h2.components.observer.ApiObserver() {

                    @Override
                    public void onNext(Object o) {
                        handleRemoveSuccess((String) o);
                    }

                    public void handleRemoveSuccess(String msg) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.onRemoveBlacklistSuccess(msg);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        ApiException apiException = new ApiException(e.getErrorCode(), e.getMessage());
                        host.showError(apiException);
                    }
                });
    }

    /**
     * Deletes the local ItemTable row whose _id matches itemId; for example, itemId "42" deletes
     * the row with _id 42. A null or empty itemId skips deletion, and any exception is printed and
     * swallowed, so the server-side removal still reports success.
     */
    private static void deleteItemRecord(String itemId, Context context, String result) throws Exception {
        try {
            if (itemId != null && !itemId.equals("")) {
                int item_id = CommonUtil.parseIntSafe(itemId);
                PublicBufferDb.getInstance(context).getItemDao().delete("ItemTable", "_id=?", new String[]{item_id + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToBlacklist(String blackUserId) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        // This request applies the lifecycle transformer and global schedulers, like
        // removeFromBlacklist.
        YogaHttp.post("user/addBlackList")
                .params("uid", blackUserId)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new com.rendalor.h2.components.observer.ApiObserver() {

                    @Override
                    public void onNext(Object o) {
                        handleAddSuccess((String) o);
                    }

                    public void handleAddSuccess(String msg) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.onAddBlacklistSuccess(msg);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        ApiException apiException = new ApiException(e.getErrorCode(), e.getMessage());
                        host.showError(apiException);
                    }
                });
    }

    /**
     * Unlike the other methods, this one does not check host before requesting or touch the
     * loading state, and only the success callback is overridden here; the result is cast to
     * UserBadgeInfo.
     */
    public void loadBadges(String userId) {
        YogaHttpCommonRequest.getBadgeCategoryList(userId, new com.rendalor.h2.components.observer.ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleBadges((UserBadgeInfo) o);
            }

            public void handleBadges(UserBadgeInfo info) {
                if (host == null) {
                    return;
                }
                host.showUserBadges(info);
            }
        });
    }
}
