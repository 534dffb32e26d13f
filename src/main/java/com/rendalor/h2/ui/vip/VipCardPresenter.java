/*
 * Runs the membership-card page's network requests and forwards their results to the
 * VipCardCallback held as host by ViewReleaser. loadEquityList fetches the equity list, passes it
 * through sortEquityList, which flags and caches it per user, and then hands it to the host.
 * setPauseStatus posts a pause or resume status and reports the returned VipPauseBean. loadUser
 * refreshes the current user and signals the host to refresh. Each request is bound to the host's
 * lifecycle transformer, and each observer checks host for null before calling into it.
 */
package com.rendalor.h2.ui.vip;

import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.ErrorTips;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipInfo;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;

public class VipCardPresenter extends ViewReleaser<VipCardCallback> {
    public VipCardPresenter(VipCardCallback host) {
        super(host);
    }

    /**
     * sortEquityList runs inside map, before the scheduler transformer is composed, so the caching
     * side effect happens on every successful fetch before onNext. Errors reach the host only as a
     * message string through onMessage.
     */
    public void loadEquityList() {
        YogaHttp.get("User/User/getUserEquityList")
                .generateObservable(UserCardInfo.class)
                .map(VipCardPresenter::sortEquityList)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ErrorTips.ApiObserver<UserCardInfo>() {
                    @Override
                    public void onNext(UserCardInfo data) {
                        onEquityLoaded(data);
                    }

                    @Override
                    public void onError(YogaApiException ex) {
                        if (host != null) {
                            host.onMessage(ex.getMessage());
                        }
                    }

                    public void onEquityLoaded(UserCardInfo data) {
                        if (host != null) {
                            host.onEquityLoaded(data);
                        }
                    }
                });
    }

    /**
     * The cards are not reordered. The method walks them in server order, sets flags and caches
     * the result. Example with three cards, subscribed false, true, true: index 1 becomes the
     * first subscribed index, so only index 2 gets is_show_sub_remind. Indexes 1 and 2 get
     * end_text built from the previous card's name plus 到期后即可生效.
     */
    private static UserCardInfo sortEquityList(UserCardInfo userCardInfo) throws Exception {
        //是否已订阅
        int isSubscribe = 0;
        //第一次订阅的下标
        int postSubscribeTop = -1;
        if (userCardInfo.user_member_list != null && userCardInfo.user_member_list.hasData()) {
            boolean hasOldVip = false;
            boolean hasOldYearVip = false;
            ArrayList<VipInfo> vipInfos = userCardInfo.user_member_list.list;
            for (int index = 0; index < vipInfos.size(); index++) {
                VipInfo vipInfo = vipInfos.get(index);
                if (index != 0) {
                    // Every card after the first is told it takes effect when the card before it
                    // expires, and the text overwrites any end_text from the server.
                    vipInfo.end_text = vipInfos.get(index - 1).name + "到期后即可生效";
                }
                if (vipInfo.is_subscribe && postSubscribeTop == -1) {
                    postSubscribeTop = index;
                    isSubscribe = 1;
                }

                if (postSubscribeTop < index) {
                    if (isSubscribe == 1 && vipInfo.is_subscribe) {
                        vipInfo.is_show_sub_remind = true;
                    }
                }
                // member_level 4 sets the list-wide hasOldVip flag and 5 sets hasOldYearVip; other
                // levels leave both unchanged. Both flags are written back even when false.
                switch (vipInfo.member_level) {
                    case 4:
                        hasOldVip = true;
                        break;
                    case 5:
                        hasOldYearVip = true;
                        break;
                }
            }
            userCardInfo.user_member_list.hasOldVip = hasOldVip;
            userCardInfo.user_member_list.hasOldYearVip = hasOldYearVip;
        }
        // The object is cached under UserCardInfo.KEY plus the uid even when the member list is
        // null or empty. The same instance is then emitted downstream.
        CacheStore.getInstance().putValue(UserCardInfo.KEY + UserUtil.getUid(), userCardInfo);
        return userCardInfo;
    }

    /**
     * Turns loading on first. The error path turns it off here, while the success path leaves that
     * to the host's onPauseResult. status is sent unchanged as the status parameter.
     */
    void setPauseStatus(String status) {
        if (host != null) {
            host.setLoading(true);
        }
        YogaHttp.post("user/setSVIPPauseStatus")
                .params("status", status)
                .generateObservable(VipPauseBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ErrorTips.ApiObserver<VipPauseBean>() {
                    @Override
                    public void onNext(VipPauseBean data) {
                        onPauseResult(data);
                    }

                    @Override
                    public void onError(YogaApiException ex) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.onErrorMessage(ex.getMessage());
                    }

                    public void onPauseResult(VipPauseBean data) {
                        if (host == null) {
                            return;
                        }
                        host.onPauseResult(data);
                    }
                });
    }

    /**
     * Returns early without a host, because the lifecycle transformer and lifecycle come from it.
     * On success only onRefresh is signalled and the loaded User is not passed on. On error the
     * base observer handles the error first, then the host gets onRequestError and loading is
     * turned off.
     */
    void loadUser() {
        if (host == null) {
            return;
        }
        UserUtil.getMeInfo("2", new ErrorTips.ApiObserver<User>(){
                    @Override
                    public void onNext(User data) {
                        onUserLoaded(data);
                    }

                    @Override
                    public void onError(YogaApiException ex) {
                        super.onError(ex);
                        if (host == null) {
                            return;
                        }
                        host.onRequestError(ex);
                        host.setLoading(false);
                    }

                    public void onUserLoaded(User user) {
                        if (host == null) {
                            return;
                        }
                        host.onRefresh();
                    }
                }, host.getLifecycleTransformer(), host.lifecycle());
    }
}
