/*
 * Declares the team-side partner calls that PartnerTeamInfoRepository implements, each answered
 * through Callback: onSuccess with the parsed result, onFail with a server code and message,
 * onError with an exception.
 */
package com.rendalor.cn.module.partner.source;

import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.ResultStringBean;
import com.rendalor.cn.model.bean.UpdateTeamInfo;

import java.util.LinkedHashMap;

public interface PartnerTeamInfoSource {
    /**
     * A separate type from PartnerDataSource.Callback despite identical methods, so the two are
     * not interchangeable.
     */
    interface Callback<T>{
        void onSuccess(T data);
        void onFail(int status,String msg);
        void onError(Exception e);
    }

    //获取teaminfo
    void getPartnerTeamInfo(String activityId,Callback<Partner> callback);

    //修改teaminfo
    void updatePartnerTeamInfo(LinkedHashMap<String, String> hashMap,Callback<UpdateTeamInfo> callback);

    //获取角色列表
    void getPartnerRoleInfo(Callback<CreatePartnerRoleBean> callback);

    //拼课申请
    void joinPartnerApply(String teamId,String activityId,String applyContent,Callback<ResultStringBean> callback);
}
