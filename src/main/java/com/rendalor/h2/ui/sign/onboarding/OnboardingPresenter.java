/*
 * Drives the onboarding flow for an OnboardingView: loading tag choices, saving chosen tags,
 * fetching a recommended session and recording a deferred practice time. Each public method
 * returns early when the host is null, builds HttpParams and subscribes through
 * RxScheduler.applyGlobalSchedulers with the host's lifecycle transformer, and each callback
 * re-checks the host. saveTags, saveTagsAndRecommend and loadRecommend turn the chosen tags into a
 * JSON id array, fall back to a single id 1 when none are given, and send difficult as "1" or "2"
 * from finishActivity. saveTags chains its two requests, while saveTagsAndRecommend runs two at
 * once and merges the results.
 */
package com.rendalor.h2.ui.sign.onboarding;

import com.bytedance.hume.readapk.HumeSDK;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.NewUserGuideRecommendBean;
import com.rendalor.cn.model.bean.NewUserGuideTagsBean;
import com.rendalor.cn.model.bean.NewUserOnBoardingBean;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

/**
 * 处理分步引导相关业务逻辑
 * <p>
 * 新手引导的合集，包含打标签、推荐、保存
 *
 */
public class OnboardingPresenter extends ViewReleaser<OnboardingView> {


    public OnboardingPresenter(OnboardingView host) {
        super(host);
    }

    /**
     * Asks the channel SDK for the install channel first. If that throws, sub_channel is sent as
     * an empty string and the request still goes out.
     */
    public void loadTags(int abGroup) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        String channel = "";
        try {
            channel = HumeSDK.getChannel(YogaApp.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        // abGroup goes out unchanged as is_abt; the activity picks its fragment from the ab field
        // of the reply, not from this argument.
        params.put("is_abt", abGroup);
        params.put("sub_channel", channel);

        GetRequest request = YogaHttp.get("user/newuserguide/tags").params(params);
        request.generateObservable(NewUserGuideTagsBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<NewUserGuideTagsBean>() {
                    @Override
                    public void onNext(NewUserGuideTagsBean tagsBean) {
                        onTagsSuccess(tagsBean);
                    }

                    public void onTagsSuccess(NewUserGuideTagsBean tagsBean){
                        if (host == null) {
                            return;
                        }
                        // Loading is cleared before the tags are handed to the host.
                        host.setLoading(false);
                        host.onTagsLoaded(tagsBean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        // Failure still calls onTagsLoaded, with null, which the activity treats
                        // as its default case, so the screen is not left waiting.
                        host.setLoading(false);
                        host.onTagsLoaded(null);
                    }
                });

    }

    /**
     *  点击按钮后，两个步骤
     *  1 保存所选标签；
     *  2 拉取引导信息
     * */
    public void saveTags(List<NewUserGuideTagsBean.TagsBean> tagsList, boolean finishActivity) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        // 收集标签id
        JSONArray tagsArray = new JSONArray();
        // With no tags the array becomes [1], so at least one id is always sent.
        if (tagsList == null || tagsList.size() == 0) {
            tagsArray.put(1);
        } else {
            for (NewUserGuideTagsBean.TagsBean item : tagsList) {
                tagsArray.put(item.id);
            }
        }
        HttpParams params = new HttpParams();
        // difficult is "1" when finishActivity is true and "2" otherwise; only_tag is fixed at 0.
        params.put("difficult", finishActivity ? "1" : "2");
        params.put("tag_ids", tagsArray.toString());
        params.put("only_tag", 0);
        PostRequest request1 = YogaHttp.post("user/newuserguide/savechoosetags").params(params);
        // flatMap issues the guiding_process request only after the save succeeds, ignoring the
        // save reply and reusing the same difficult and tag_ids. The second call goes to the base
        // URL from ApiUrls, and a failure of either request reaches the single onError.
        request1.generateObservable(NoviceTagForm.TagOnRegister.class).flatMap(register ->{
            HttpParams params2 = new HttpParams();
            params2.put("difficult", finishActivity ? "1" : "2");
            params2.put("tag_ids", tagsArray.toString());
            GetRequest request2 = YogaHttp.get("new_user/guiding_process").baseUrl(ApiUrls.getApiUrl()).params(params2);
            return request2.generateObservable(NewUserOnBoardingBean.class);
        }).compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer())).subscribe(new ApiObserver<NewUserOnBoardingBean>() {
            @Override
            public void onNext(NewUserOnBoardingBean newUserOnBoardingBean) {
               onSaveSuccess(newUserOnBoardingBean);
            }

            public void onSaveSuccess(NewUserOnBoardingBean newUserOnBoardingBean){
                super.onNext(newUserOnBoardingBean);
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                host.onOnBoardingLoaded(newUserOnBoardingBean);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                host.showSaveError(e.getMessage());
            }
        });
    }

    /**
     *  同时保存所选标签并拉取推荐内容
     * */
    public void saveTagsAndRecommend(List<NewUserGuideTagsBean.TagsBean> tagsList, boolean finishActivity) {
        // Unlike saveTags, the save and the recommendsession request do not wait on each other.
        // The host gets one onRecommendWithJoin call carrying hasJoin from the save and the
        // recommendation bean.
        if (host == null) {
            return;
        }
        host.setLoading(true);
        // 收集标签id
        JSONArray tagsArray = new JSONArray();
        if (tagsList == null || tagsList.size() == 0) {
            // The empty fallback here is the string "1", so the array reads ["1"].
            tagsArray.put("1");
        } else {
            for (NewUserGuideTagsBean.TagsBean item : tagsList) {
                tagsArray.put(item.id);
            }
        }

        HttpParams params = new HttpParams();
        params.put("difficult", finishActivity ? "1" : "2");
        params.put("tag_ids", tagsArray.toString());
        params.put("only_tag", 0);
        PostRequest request1 = YogaHttp.post("user/newuserguide/savechoosetags").params(params);
        // Each stream gets the scheduler and lifecycle composition on its own before the two are
        // zipped.
        Observable<NoviceTagForm.TagOnRegister> observable1 = request1.generateObservable(NoviceTagForm.TagOnRegister.class).compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

        HttpParams params2 = new HttpParams();
        params2.put("difficult", finishActivity ? "1" : "2");
        params2.put("tag_ids", tagsArray.toString());
        GetRequest request2 = YogaHttp.get("user/newuserguide/recommendsession").params(params2);
        // Uses the default base URL, unlike the guiding_process call in saveTags.
        Observable<NewUserGuideRecommendBean> observable2 = request2.generateObservable(NewUserGuideRecommendBean.class).compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

        // zip pairs the one reply from each stream and stores the recommendation on the save
        // result, so the observer sees a single TagOnRegister. If either request fails, onError
        // runs and onRecommendWithJoin is never called.
        Observable.zip(observable1, observable2, (newUserOnBoardingBean, newUserGuideRecommendBean) -> {
            newUserOnBoardingBean.recommendBean = newUserGuideRecommendBean;
            return newUserOnBoardingBean;
        }).subscribe(new ApiObserver<NoviceTagForm.TagOnRegister>() {
            @Override
            public void onNext(NoviceTagForm.TagOnRegister tagOnRegister) {
                onRegisterSuccess(tagOnRegister);
            }

            public void onRegisterSuccess(NoviceTagForm.TagOnRegister tagOnRegister){
                if (host == null) return;
                // hasJoin and recommendBean both come from the merged object built in the zip
                // function.
                host.setLoading(false);
                host.onRecommendWithJoin(tagOnRegister.hasJoin, tagOnRegister.recommendBean);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (host == null) return;
                host.setLoading(false);
                host.showSaveError(e.getMessage());
            }
        });
    }

    /**
     *  根据所选标签拉取推荐内容
     * */
    public void loadRecommend(int contentId, int contentType, List<NewUserGuideTagsBean.TagsBean> tagsList, boolean
                              finishActivity, boolean needFreeChecked) {
        // Does not set loading to true, though success clears it. Failure calls showRecommendError
        // and then onRecommendLoaded(null) without touching loading.
        if (host == null) {
            return;
        }
        // 收集标签id
        JSONArray tagsArray = new JSONArray();
        if (tagsList == null || tagsList.size() == 0) {
            tagsArray.put("1");
        } else {
            for (NewUserGuideTagsBean.TagsBean item : tagsList) {
                tagsArray.put(item.id);
            }
        }

        HttpParams params = new HttpParams();
        params.put("difficult", finishActivity ? "1" : "2");
        params.put("tag_ids", tagsArray.toString());
        // needFreeChecked maps to need_free "1", otherwise "2".
        params.put("need_free", needFreeChecked ? "1" : "2");
        // A value of -1 in either contentId or contentType means no target content, and both are
        // left out: contentId 42 with contentType -1 sends neither.
        if (contentId != -1 && contentType != -1) {
            params.put("content_id", contentId);
            params.put("content_type", contentType);
        }
        GetRequest request = YogaHttp.get("user/newuserguide/recommendsession").params(params);
        request.generateObservable(NewUserGuideRecommendBean.class).compose(RxScheduler.applyGlobalSchedulers
                (host.getLifecycleTransformer())).subscribe(new ApiObserver<NewUserGuideRecommendBean>() {
            @Override
            public void onNext(NewUserGuideRecommendBean newUserGuideRecommendBean) {
                onRecommendSuccess(newUserGuideRecommendBean);
            }

            public void onRecommendSuccess(NewUserGuideRecommendBean newUserGuideRecommendBean){
                if (host == null) return;
                host.setLoading(false);
                host.onRecommendLoaded(newUserGuideRecommendBean);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (host == null) return;
                host.showRecommendError(e.getMessage());
                host.onRecommendLoaded(null);
            }
        });
    }

    /**
     * Sends selectTime as given, with the content fields under the same -1 rule as loadRecommend.
     * Success calls onPracticeLaterSaved and ignores the response body; failure clears loading and
     * shows the save error.
     */
    public void practiceLater(int contentId, int contentType, String selectTime) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("select_time", selectTime);
        if (contentId != -1 && contentType != -1) {
            params.put("content_id", contentId);
            params.put("content_type", contentType);
        }
        PostRequest request = YogaHttp.post("user/newuserguide/practiceLater").params(params);
        request.generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        onPracticeLaterSuccess(s);
                    }

                    public void onPracticeLaterSuccess(String s){
                        if (host == null) return;
                        host.setLoading(false);
                        host.onPracticeLaterSaved();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.setLoading(false);
                        host.showSaveError(e.getMessage());
                    }
                });
    }

}
