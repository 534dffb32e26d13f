/*
 * Requests one page of the user's VIP history by GET. The page number is fixed at construction.
 * Every other parameter, including sid and time, is read when the parameters are built and then
 * signed in insertion order.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class VipRecordTask extends BaseNetJsonTask{
    private int current_page=1;
    public VipRecordTask(ProjJSONNetTaskListener listener, int current_page) {
        super(listener);
        // The concatenation gives the path /user/user/vipHistory under the base app URL.
        mUrl = ConstServer.getBaseAppUrl() + "/user/" + "user/vipHistory";
        this.current_page = current_page;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        String version = CommonUtil.getVersionName();
        String type = CommonUtil.getDeviceType(Yoga.getInstance());
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("sid", MemberManager.getInstance().getSid());
        map.put("type", type);
        // Sent as the decimal string of the constructor value, so page 3 goes out as "3".
        map.put("page", ""+current_page);
        map.put("version", version);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("time", "" + System.currentTimeMillis()/1000);
        map.put("timezone", CommonUtil.getTimeZoneText());
        // All seven entries above, starting with sid, feed the sign, which is added last.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }
}
