/*
 * Loads badge data for the user named by visitorUid and pushes it to a BadgeWallView host. On the
 * logged-in user's own wall, loadBadgeWall first emits the cached wall. It then optionally runs
 * loadTaInfo for friend info, and then loadBadgeCategories for fresh categories. Other users skip
 * the cache and go straight to the network. The wall shown first is carried down this chain, so
 * the error handlers can decide whether an empty wall is still needed. Separate calls load one
 * category's badges, load the own badge list and report a badge task.
 */
package com.rendalor.h2.ui.badge;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeDispatchForm;
import com.rendalor.h2.model.BadgeListForm;
import com.rendalor.h2.model.BadgeWallInfo;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgeWallPresenter extends ViewReleaser<BadgeWallView> {

    /**
     * Set true when loadBadgeList or loadMyBadgeList starts a request, and back to false when that
     * request answers or fails, in step with host.setLoading.
     */
    private boolean isLoading;
    /**
     * Uid whose badges are shown. Comparing it with UserUtil.getUid() decides whether this is the
     * logged-in user's own wall, which gates caching, the cached first paint and task reporting.
     */
    private String visitorUid;

    public BadgeWallPresenter(BadgeWallView host, String visitorUid) {
        super(host);
        this.visitorUid = visitorUid;
    }

    /**
     * showUserInfo adds the friend-info request before the category request. A null host stops
     * before any request starts, and each later callback checks host again because it may be null
     * by the time a response arrives.
     */
    public void loadBadgeWall(boolean showUserInfo) {
        if (host == null) {
            return;
        }
        if (visitorUid.equals(UserUtil.getUid())) {
            // The cache read runs inside Observable.create so it passes through the same global
            // schedulers and lifecycle transformer as the network calls, and it yields one item
            // and then completes.
            Observable.<BadgeWallInfo>create(emitter -> readCachedBadgeWall(emitter))
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                    .subscribe(new ApiObserver<BadgeWallInfo>() {
                        @Override
                        public void onNext(BadgeWallInfo badgeWallInfo) {
                            handleBadgeWall(badgeWallInfo);
                        }

                        public void handleBadgeWall(BadgeWallInfo badgeWallInfo) {
                            if (host == null) {
                                return;
                            }
                            host.showBadgeWall(badgeWallInfo);
                            // A cached wall without a category list counts as nothing to show, so
                            // the loading state stays on until the network answers. A cached wall
                            // with a list stays visible during the refresh.
                            if (badgeWallInfo.badge_category_list == null) {
                                host.setLoadingState(true);
                            }
                            if (showUserInfo) {
                                loadTaInfo(badgeWallInfo);
                            } else {
                                loadBadgeCategories(badgeWallInfo);
                            }
                        }

                    });
        } else {
            // Another user's wall has no cache, so loading shows at once and null is passed down;
            // a later failure then falls back to an empty BadgeWallInfo.
            host.setLoadingState(true);
            if (showUserInfo) {
                loadTaInfo(null);
            } else {
                loadBadgeCategories(null);
            }
        }
    }

    /**
     * A cache miss emits a new empty BadgeWallInfo instead of null, because RxJava 2 rejects null
     * items and the chain must still reach the network request.
     */
    private static void readCachedBadgeWall(ObservableEmitter<BadgeWallInfo> emitter) throws Exception {
        BadgeWallInfo badgeWallInfo = CacheStore.getInstance().getValue(BadgeWallInfo.USER_BADGE_KEY + UserUtil.getUid(), BadgeWallInfo.class);
        if (badgeWallInfo == null) {
            badgeWallInfo = new BadgeWallInfo();
        }
        emitter.onNext(badgeWallInfo);
        emitter.onComplete();
    }

    /**
     * Categories are requested only after friend info succeeds. On failure the chain stops here:
     * loading is cleared, and an empty wall is shown only when no cached categories are on screen.
     */
    public void loadTaInfo(BadgeWallInfo badgeWallInfo) {
        YogaHttp.get("user/friendInfo")
                .params("uid", visitorUid)
                .generateObservable(TaInfo.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<TaInfo>() {
                    @Override
                    public void onNext(TaInfo taInfo) {
                        super.onNext(taInfo);
                        if (host == null) {
                            return;
                        }
                        host.showTaInfo(taInfo);
                        loadBadgeCategories(badgeWallInfo);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.setLoadingState(false);
                        if (badgeWallInfo == null || badgeWallInfo.badge_category_list == null) {
                            host.showBadgeWall(new BadgeWallInfo());
                        }
                    }

                });
    }

    private void loadBadgeCategories(BadgeWallInfo badgeWallInfo) {
        YogaHttp.get("user/badge/category/detail_list")
                .baseUrl(ApiUrls.getApiUrl())
                .params("visitor_uid", visitorUid)
                .generateObservable(BadgeWallInfo.class)
                .doOnNext(result -> cacheBadgeWall(badgeWallInfo, result))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<BadgeWallInfo>() {
                    @Override
                    public void onNext(BadgeWallInfo badgeWallInfo) {
                        handleBadgeCategories(badgeWallInfo);
                    }

                    public void handleBadgeCategories(BadgeWallInfo badgeWallInfo) {
                        if (host == null) {
                            return;
                        }

                        host.setLoadingState(false);
                        host.showBadgeWall(badgeWallInfo);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.setLoadingState(false);
                        if (badgeWallInfo == null || badgeWallInfo.badge_category_list == null) {
                            host.showBadgeWall(new BadgeWallInfo());
                        }
                    }
                });
    }

    /**
     * The comparison runs only when both lists exist and the old list is exactly one longer than
     * the new one. Each pair at the same index must share category_id, with neither badge
     * obtained. Example: old ids [a,b,c,d] and new ids [a,b,c], none obtained, set
     * not_need_refresh true. A mismatch at index 1 sets it false and stops the loop. Any other
     * size pairing, or an empty new list, leaves the flag as the server sent it.
     */
    private void cacheBadgeWall(BadgeWallInfo badgeWallInfo, BadgeWallInfo result) throws Exception {
        // 仅缓存当前登录人信息
        if (visitorUid.equals(UserUtil.getUid())) {
            CacheStore.getInstance().putValue(BadgeWallInfo.USER_BADGE_KEY + UserUtil.getUid(), result);
        }
        // 已缓存的数据，并且分类和获得奖章没有改变
        if (badgeWallInfo != null && badgeWallInfo.badge_category_list != null && result != null && result.badge_category_list != null) {
            if (badgeWallInfo.badge_category_list.size() == result.badge_category_list.size() + 1) {
                for (int i = 0; i < result.badge_category_list.size(); i++) {
                    BadgeCategoryInfo oldItem = badgeWallInfo.badge_category_list.get(i);
                    BadgeCategoryInfo newItem = result.badge_category_list.get(i);
                    if (oldItem.category_id.equals(newItem.category_id) && !oldItem.getBadgeInfo().isObtain() && !newItem.getBadgeInfo().isObtain()) {
                        result.not_need_refresh = true;
                    } else {
                        result.not_need_refresh = false;
                        break;
                    }
                }
            }
        }
    }

    /**
     * categoryInfo must be non-null. It is handed back with the result so the host knows which
     * category the badges belong to. A failure clears loading and shows the exception message.
     */
    public void loadBadgeList(BadgeCategoryInfo categoryInfo) {
        if (host == null) {
            return;
        }
        isLoading = true;
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("category_id", categoryInfo.category_id);
        params.put("visitor_uid", visitorUid);

        YogaHttp.get("user/badge_category/badge/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(BadgeListForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<BadgeListForm>() {
                    @Override
                    public void onNext(BadgeListForm form) {
                        handleBadgeList(form);
                    }

                    public void handleBadgeList(BadgeListForm data) {
                        super.onNext(data);
                        if (host == null) {
                            return;
                        }
                        isLoading = false;
                        host.setLoading(false);
                        host.showCategoryBadges(data, categoryInfo);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onComplete();
                        if (host == null) {
                            return;
                        }
                        isLoading = false;
                        host.setLoading(false);
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * Requests page 1 with up to 30 badges for UserUtil.getUid() rather than visitorUid, so the
     * result is the same whichever wall the presenter was built for.
     */
    public void loadMyBadgeList() {
        if (host == null) {
            return;
        }
        isLoading = true;
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("page", 1);
        params.put("page_size", 30);
        params.put("visitor_uid", UserUtil.getUid());
        YogaHttp.get("user/badge/list")
                .params(params)
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(BadgeListForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<BadgeListForm>() {
                    @Override
                    public void onNext(BadgeListForm badgeListForm) {
                        handleMyBadgeList(badgeListForm);
                    }

                    public void handleMyBadgeList(BadgeListForm badgeListForm) {
                        super.onNext(badgeListForm);
                        if (host == null) {
                            return;
                        }
                        isLoading = false;
                        host.setLoading(false);
                        host.showBadgeList(badgeListForm);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        isLoading = false;
                        host.setLoading(false);
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * Reports only on the logged-in user's own wall. The task JSON carries type 3, progress 1 and
     * the current time in whole seconds. A nonzero newBadgeId is sent as a one-element list, so 42
     * becomes "[42]", while 0 omits badge_id_list.
     */
    public void reportBadgeTask(int newBadgeId) {
        if (!visitorUid.equals(UserUtil.getUid())) {
            return;
        }
        HttpParams params = new HttpParams();
        JSONObject taskJson = new JSONObject();
        try {
            taskJson.put("type", 3);
            taskJson.put("progress", 1);
            taskJson.put("report_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("task_json", taskJson.toString());
        if (newBadgeId != 0) {
            params.put("badge_id_list", Arrays.toString(new int[]{newBadgeId}));
        }
        // Unlike the other requests, this one passes no lifecycle transformer and never reads
        // host, so it still runs when host is null.
        YogaHttp.get("user/new/badge/list")
                .params(params)
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(BadgeDispatchForm.class)
                .compose(RxScheduler.<BadgeDispatchForm>applySchedulers())
                .subscribe(new ApiObserver<BadgeDispatchForm>() {
                    @Override
                    public void onNext(BadgeDispatchForm badgeDispatchForm) {
                        super.onNext(badgeDispatchForm);
                    }
                });
    }
}
