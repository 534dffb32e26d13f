/*
 * Callbacks the teaching presenter drives on the home screen. showContainers replaces the list
 * with page 1, and appendContainers adds later pages. The header, box, promote task and container
 * methods must be implemented, while the status, tips, error and incomplete-task hooks default to
 * doing nothing.
 */
package com.rendalor.h2.ui.teaching;

import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.HomeHeader;
import com.rendalor.h2.model.ReceiveStatusEntity;
import com.evvavo.http.exception.YogaApiException;

import java.util.List;

public interface TeachingView extends LifecycleView {
    void showHomeHeader(HomeHeader result);
    default void showReceiveStatus(ReceiveStatusEntity statusEntity) {
    }
    default void showProTips(UserMemberFreeTipResultBean.IndexPageProTips indexPageProTips) {
    }
    default void showError(YogaApiException e) {
    }
    void showBoxInfo(BoxInfo adList);
    void showPromoteTask(HomeHeader result);
    void showContainers(List<Object> list);
    void appendContainers(List<Object> list);
    default void showIncompleteTasks(ReceiveStatusEntity statusEntity) {
    }
}
