/*
 * Declares the plan-side partner calls that PartnerRepository implements: creating a partner from
 * a parameter map and loading plan lists, both answered through Callback's success, fail or error
 * methods.
 */
package com.rendalor.cn.module.partner.source;

import com.rendalor.cn.model.bean.PartnerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public interface PartnerDataSource {
    interface Callback<T> {
        void onSuccess(T data);

        void onFail(int status, String msg);

        void onError(Exception e);
    }

    //创建拼课数据回调
    void createPartner(LinkedHashMap<String, String> hashMap, Callback<PartnerInfo> callback);

    //创建拼课页面获取计划列表数据
    void getPlanListData(PartnerDataSource.Callback<HashMap<Integer,ArrayList<String>>> callback);

}
