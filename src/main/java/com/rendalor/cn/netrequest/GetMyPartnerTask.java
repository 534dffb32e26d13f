/*
 * Asks with GET for the partner activities the member has joined, one page at a time. The
 * constructor turns the page number into text once. getRequestNameParams sends sid, type, version,
 * that page and a fixed size of 20, and adds no time, timezone or sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetMyPartnerTask extends BaseNetJsonTask{

    private String count;

    /**
     * 拿到我加入的活动陪伴
     * @param mListener JSON 监听事件
     */
    public GetMyPartnerTask(ProjJSONNetTaskListener mListener,int pageCount) {
        super(mListener);
        mUrl = ConstServer.getBaseAppUrl()+"/Partner/index/getMyPartnerList";
        count = String.valueOf(pageCount);

    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        String version = CommonUtil.getVersionName();
        String type = CommonUtil.getDeviceType(Yoga.getInstance());

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("sid", MemberManager.getInstance().getSid());
        map.put("type", type);
        map.put("version", version);
        map.put("partner_list_page", count);
        // Page size is fixed at 20 here, and the caller chooses only the page.
        map.put("partner_list_size", "20");

        return map;
    }
}
