/*
 * Adds a recommended source to the user's practice list over HTTP and reports the result to the
 * bound view. addSourceToPractice turns on the view's loading state and sends a GET with
 * source_type and source_id. On success it clears loading and passes the isStart flag to
 * onPracticeAdded; on failure it clears loading and shows a toast. The host can be null by the
 * time a response arrives, so each callback checks it again before touching the view.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

public class OnBoardingRecommendPresenter extends ViewReleaser<OnBoardingRecommendView> {

    public OnBoardingRecommendPresenter(OnBoardingRecommendView host) {
        super(host);
    }

    public void addSourceToPractice(int sourceType, int sourceId, final boolean isStart) {
        if (host == null) return;
        host.setLoading(true);
        YogaHttp
                .get("user/addSourceIdToMyPractice")
                .params("source_type", sourceType)
                .params("source_id", sourceId)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String res) {
                        if (host == null) return;
                        host.setLoading(false);
                        host.onPracticeAdded(isStart);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.setLoading(false);
                        // A failed start shows a fixed string resource, while any other failure
                        // shows the server's error message.
                        if (isStart) {
                            ToastUtil.showToast(R.string.failed_to_join_the_exercise_please_try_again);
                        } else {
                            ToastUtil.showMessage(e.getMessage());
                        }
                    }
                });
    }

}
