/*
 * Contract for the partner team's network calls: fetching a partner, updating team info, creating
 * a partner role and setting the receive-message status. Each call takes a lifecycle transformer
 * and reports its result or failure to an ApiObserver.
 */
package com.rendalor.cn.module.partner.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTeamReceiveBean;
import com.rendalor.cn.model.bean.UpdateTeamInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.model.HttpParams;

import java.util.LinkedHashMap;

public interface PartnerTeamApi {

    /**
     * The implementation sends the activity id as partner_activity_id.
     */
    void getPartner(LifecycleTransformer lifecycle, String activityId, final ApiObserver<Partner> observer);
    void updateTeamInfo(LifecycleTransformer lifecycle, LinkedHashMap<String, String> map, final ApiObserver<UpdateTeamInfo> observer);
    void createPartnerRole(LifecycleTransformer lifecycle, final ApiObserver<CreatePartnerRoleBean> observer);
    void setReceiveMsgStatus(LifecycleTransformer lifecycle,HttpParams httpParams, final ApiObserver<PartnerTeamReceiveBean> observer);
}
