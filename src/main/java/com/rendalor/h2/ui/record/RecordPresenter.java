/*
 * Loads the data for the practice record screen and passes the results to the RecordCallback host.
 * loadPractice requests the practice detail and the feedback tag list together and zips them into
 * one PracticeRecordForm with the tags attached. It then delivers that form through onFormLoaded
 * along with the caller's isMine flag. loadJoinInfo fetches PracticeRecordJoinInfo on its own and
 * delivers it through onJoinInfoLoaded. Both streams are bound to the host's lifecycle transformer
 * and check the host again before each delivery.
 */
package com.rendalor.h2.ui.record;

import com.rendalor.cn.model.bean.FeedBackTagEntity;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.PracticeRecordForm;
import com.rendalor.h2.model.PracticeRecordJoinInfo;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

public class RecordPresenter extends ViewReleaser<RecordCallback> {


    public RecordPresenter(RecordCallback host) {
        super(host);
    }

    public void loadPractice(HttpParams courseParams, HttpParams feedbackParams, final boolean isMine) {
        if (host == null) {
            return;
        }
        GetRequest practice = YogaHttp.get("user/practice/getPracticeDetail").params(courseParams);
        GetRequest tags = YogaHttp.get("user/practice/getFeedbackLabelList").params(feedbackParams);
        // zip waits for both requests and combines their first results; if either request fails,
        // the combined stream fails and onError runs instead.
        Observable.zip(practice.generateObservable(PracticeRecordForm.class),
                tags.generateObservable(FeedBackTagEntity.class),
                (form, entity) -> {
                    return mergeFeedbackTags(form, entity);
                })
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<PracticeRecordForm>() {
                    @Override
                    public void onNext(PracticeRecordForm practiceRecordForm) {
                        deliverForm(practiceRecordForm);
                    }

                    void deliverForm(PracticeRecordForm practiceRecordForm) {
                        if (host == null) {
                            return;
                        }
                        host.onFormLoaded(practiceRecordForm, isMine);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Base error handling runs first; the host then gets the exception through
                        // onError5 if it is still set.
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.onError5(e);
                    }
                });
    }

    /**
     * Runs inside the zip function. It calls dealOther on each of the five tag groups, then stores
     * the whole tag entity on form.data, so the form alone carries both results.
     */
    private static PracticeRecordForm mergeFeedbackTags(PracticeRecordForm form, FeedBackTagEntity entity) throws Exception {
        entity.getList().getTagBadEntity().dealOther();
        entity.getList().getTagMiddleEntity().dealOther();
        entity.getList().getTagGoodEntity().dealOther();
        entity.getList().getTagNotGoodEntity().dealOther();
        entity.getList().getTagNotBadEntity().dealOther();
        form.data.tagEntity = entity;
        return form;
    }

    /**
     * Like loadPractice, host is checked for null before host is used here.
     */
    public void loadJoinInfo(HttpParams params) {
        if (host == null) {
            return;
        }
        GetRequest request = YogaHttp.get("user/practice/getUserJoinInfo").params(params);
        request.generateObservable(PracticeRecordJoinInfo.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<PracticeRecordJoinInfo>() {
                    @Override
                    public void onNext(PracticeRecordJoinInfo info) {
                        deliverJoinInfo(info);
                    }

                    void deliverJoinInfo(PracticeRecordJoinInfo info) {
                        if (host == null) {
                            return;
                        }
                        host.onJoinInfoLoaded(info);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Join-info failures get only the base ApiObserver handling, and the host
                        // is not notified.
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                    }
                });

    }

}
