/*
 * Toggles the like state of the activity's current hotTopic when the like request succeeds. It
 * then writes the topic back into the topic adapter at topicIndex and refreshes the list. A
 * failure only shows the error message as a toast.
 */
package com.rendalor.cn.module.userzone;

import com.rendalor.cn.components.net.HttpCallback;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.utils.CommonUtils;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class LikeCallback extends HttpCallback {
    final TaPersonalActivity activity;

    LikeCallback(TaPersonalActivity activity) {
        super();
        this.activity = activity;
    }
    /**
     * Left empty, so no progress indicator is shown for this request.
     */
    @Override
    public void doOnSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onSuccess(Object object) {
        int is_like = activity.hotTopic.getIsLike();
        int liked = activity.hotTopic.getLiked();
        // Example: isLike 1 with liked 0 gives newliked -1, which is clamped to 0. isLike 0 with
        // liked 3 gives 4 and sets isLike to 1.
        if (is_like > 0) {
            int newliked = liked - 1;
            if (newliked > 0) {
                activity.hotTopic.setLiked(newliked);
            } else {
                activity.hotTopic.setLiked(0);
            }
            activity.hotTopic.setIsLike(0);
        } else {
            activity.hotTopic.setLiked(liked + 1);
            activity.hotTopic.setIsLike(1);
        }
        activity.topicAdapter.topics.set(activity.topicIndex, activity.hotTopic);
        activity.topicAdapter.notifyDataSetChanged();
    }
    @Override
    public void onFail(ApiException e) {
        CommonUtils.showToast(activity, e.getMessage());
    }
}
