package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.OfflineActiveMembersBean;
import com.evvavo.http.exception.ApiException;

/**
 * The members' page of an offline activity, as its presenter reports to it.
 */
public interface OfflineActiveMembersView {

    void onLoadError(ApiException e);

    void onMembersLoaded(OfflineActiveMembersBean membersBean);

    void onMembersError(ApiException e);

    void onMemberSignedIn(int pos);

    void showToast(String msg);

    void setLoading(boolean isLoading);

    void toggleLoading(boolean toLoading);
}
