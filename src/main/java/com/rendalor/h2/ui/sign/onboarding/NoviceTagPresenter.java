/*
 * Loads the novice tag list for a NoviceTagView and sends the user's chosen tag ids back to the
 * server. Every request path checks the host field first, and each callback checks it again, since
 * it can be null by the time a response arrives. All requests are composed with
 * RxScheduler.applyGlobalSchedulers and the host's lifecycle transformer. The three save entry
 * points reduce their input to a JSONArray of ids and share postTagsOnRegister, while
 * updateTrainTags posts to its own endpoint.
 */
package com.rendalor.h2.ui.sign.onboarding;

import android.text.TextUtils;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.NewUserGuideTagsBean;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * 处理跟标签相关的请求
 */
public class NoviceTagPresenter extends ViewReleaser<NoviceTagView> {

    public NoviceTagPresenter(NoviceTagView host) {
        super(host);
    }

    /**
     * Shows loading, then gives the host only the tags under the reply's aim collection. On
     * failure, ApiObserver's own onError runs first and then the host gets the message.
     */
    public void loadNoviceTags() {
        if (host == null) {
            return;
        }
        host.showLoading();

        // Both load methods hit the same getNoviceTags endpoint and differ only in the selection
        // step.
        GetRequest request = YogaHttp.get("user/practice/getNoviceTags");
        request.generateObservable(NoviceTagForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<NoviceTagForm>() {
                    @Override
                    public void onNext(NoviceTagForm s) {
                        onNoviceTagsLoaded(s);
                    }

                    public void onNoviceTagsLoaded(NoviceTagForm tags) {
                        if (host == null) {
                            return;
                        }
                        host.showNoviceTags(tags.getAimCollect().getTags());
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.showError(e.getMessage());
                    }
                });
    }

    // 加载标签，并把传入的id对应的标签标记为已选中
    public void loadNoviceTagsWithSelection(ArrayList<Integer> tagsArray) {
        if (host == null) {
            return;
        }
        host.showLoading();

        GetRequest request = YogaHttp.get("user/practice/getNoviceTags");
        // doOnNext sits before the scheduler composition, so the isSelected flags are set on the
        // reply objects before the host receives them.
        request.generateObservable(NoviceTagForm.class)
                .doOnNext(form -> {
                    // A null or empty id list leaves every tag's isSelected as parsed.
                    if (tagsArray != null && tagsArray.size() != 0) {
                        for (NoviceTagForm.NoviceTag tag : form.getAimCollect().getTags()) {
                            for (Integer id : tagsArray) {
                                // Ids are compared as decimal strings, so Integer 12 matches a tag
                                // whose id is "12". The inner loop stops at the first match.
                                if (String.valueOf(id.intValue()).equals(tag.id)) {
                                    tag.isSelected = true;
                                    break;
                                }
                            }
                        }
                    }
                })
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<NoviceTagForm>() {
                    @Override
                    public void onNext(NoviceTagForm form) {
                        onNoviceTagsLoaded(form);
                    }

                    public void onNoviceTagsLoaded(NoviceTagForm tags) {
                        if (host == null) {
                            return;
                        }
                        host.showNoviceTags(tags.getAimCollect().getTags());
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * Collects ids in list order and keeps duplicates; tagsList must not be null.
     */
    public void saveTags(List<NoviceTagForm.NoviceTag> tagsList, boolean onlyTag) {
        // 收集标签id
        JSONArray tagsArray = new JSONArray();
        for (NoviceTagForm.NoviceTag item : tagsList) {
            tagsArray.put(item.id);
        }
        postTagsOnRegister(tagsArray, onlyTag);
    }

    /**
     * Each bean's originTagIds is a comma-separated string, and beans with a null or empty one are
     * skipped.
     */
    public void saveOriginTags(List<NewUserGuideTagsBean.TagsBean> tagsList, boolean onlyTag) {
        // 收集标签id
        JSONArray tagsArray = new JSONArray();
        HashSet set = new HashSet();
        for (NewUserGuideTagsBean.TagsBean item : tagsList) {
            if (!TextUtils.isEmpty(item.originTagIds)) {
                // Pieces from all beans go into one set, so "3,5" and "5,7" send 3, 5 and 7 once
                // each, in HashSet order rather than input order.
                set.addAll(Arrays.asList(item.originTagIds.split(",")));
            }
        }

        for (Object item : set) {
            tagsArray.put((String) item);
        }
        postTagsOnRegister(tagsArray, onlyTag);
    }

    /**
     * A non-null tagsList is used even when it is empty. The origin beans are used only when
     * tagsList is null, and nothing is sent when both are null.
     */
    public void saveTagsOrOrigin(List<NoviceTagForm.NoviceTag> tagsList, List<NewUserGuideTagsBean.TagsBean> originTagsBeans, boolean onlyTag) {
        if (tagsList != null) {
            saveTags(tagsList, onlyTag);
        } else if(originTagsBeans != null) {
            saveOriginTags(originTagsBeans, onlyTag);
        }
    }

    /**
     * Sends tags as a JSON string and only_tag as 1 or 0 in a GET to setTagOnRegister. With
     * onlyTag false, the host gets setTagSaving(false) before the request, then onTagsSaved with
     * the server's hasJoin on success or setTagSaving(true) on failure. With onlyTag true, the
     * host is told nothing.
     */
    private void postTagsOnRegister(JSONArray tagsArray, boolean onlyTag) {
        if (host == null) {
            return;
        }
        if (!onlyTag) {
            host.setTagSaving(false);
        }
        HttpParams params = new HttpParams();
        // For example, origin ids "3" and "7" go out as tags=["3","7"].
        params.put("tags", tagsArray.toString());
        params.put("only_tag", onlyTag ? 1 : 0);
        GetRequest request = YogaHttp.get("user/user/setTagOnRegister").params(params);
        request.generateObservable(NoviceTagForm.TagOnRegister.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<NoviceTagForm.TagOnRegister>() {
                    @Override
                    public void onNext(NoviceTagForm.TagOnRegister s) {
                        onTagsPosted(s);
                    }

                    public void onTagsPosted(NoviceTagForm.TagOnRegister data) {
                        if (host == null) {
                            return;
                        }
                        if (!onlyTag) {
                            host.onTagsSaved(data.hasJoin);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        if (!onlyTag) {
                            host.setTagSaving(true);
                        }
                    }
                });
    }

    /*训练计划修改标签*/
    public void updateTrainTags(List<NoviceTagForm.NoviceTag> tagsList) {
        // Posts the ids to the train-tag update endpoint on the base URL from ApiUrls. Success
        // calls onTagsUpdated and leaves the response body unused; failure hands the message to
        // showUpdateError.
        if (host == null) {
            return;
        }
        HttpParams params = new HttpParams();

        // 收集标签id
        JSONArray tagsArray = new JSONArray();
        for (NoviceTagForm.NoviceTag item : tagsList) {
            tagsArray.put(item.id);
        }
        params.put("tags", tagsArray.toString());

        PostRequest request = YogaHttp.post("user/train/tag/update").baseUrl(ApiUrls.getApiUrl()).params(params);
        request.generateObservable(String.class).compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        onTrainTagsUpdated(s);
                    }

                    public void onTrainTagsUpdated(String s) {
                        if (host == null) {
                            return;
                        }
                        host.onTagsUpdated();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.showUpdateError(e.getMessage());
                    }
                });
    }
}
