package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.OfflineActiveDetailBean;
import com.rendalor.cn.model.bean.OfflineActivePostsBean;
import com.evvavo.http.exception.ApiException;

/**
 * The offline activity's page, as its presenter reports to it: the detail, its posts, the join
 * and the sign-in of a member.
 */
public interface OfflineActiveDetailView {

    void onDetailLoaded(OfflineActiveDetailBean data);

    void onDetailError(ApiException exception);

    void onSubscribeSuccess();

    void showToast(String status);

    void onMemberSignedIn(int position);

    void showToastText(String text);

    void onPostsLoaded(OfflineActivePostsBean postsBean);

    void onPostsError(ApiException exception);

    void setLoading(boolean show);

    void toggleLoading(boolean show);

    void onLoadError(ApiException exception);
}
