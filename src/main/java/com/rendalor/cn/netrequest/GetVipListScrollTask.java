/*
 * Requests the dynamic list of membership products by POST. The constructor sets only mUrl.
 * getRequestNameParams sends the current sid with device type, version, channel, time and
 * timezone, and then adds a sign over those six entries. It sends no uid or device id, unlike most
 * sibling tasks.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * [动态获取会员类型]
 */

public class GetVipListScrollTask extends BaseNetJsonTask {
    public GetVipListScrollTask(ProjJSONNetTaskListener projJSONListener) {
        super(projJSONListener);
        mUrl = ConstServer.getBaseAppUrl() + "/pay/pay/productList";
    }

    @Override
    public  String  getRequestMethod() {
        return "POST";
    }
    @Override
    public HashMap<String,String> getRequestNameParams() {
        String version = CommonUtil.getVersionName();
        String type = CommonUtil.getDeviceType(Yoga.getInstance());
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        // Only the session id is read from MemberManager here; the uid is not part of this
        // request.
        map.put("sid", MemberManager.getInstance().getSid());
        map.put("type",type);
        map.put("version",version);
        map.put("channels",ConstServer.CHANNELSVALUE);
        map.put("time",(System.currentTimeMillis()/1000)+"");
        map.put("timezone", CommonUtil.getTimeZoneText());
        // The sign covers the six entries put above, in their insertion order.
        map.put("sign",CommonUtil.post4linkedHashMap2String(map));
        return map;
    }
}
