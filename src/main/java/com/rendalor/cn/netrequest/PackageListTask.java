/*
 * Builds a signed GET to "/base/emoticon/packageList", making a new parameter map on every
 * getRequestNameParams call.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PackageListTask extends BaseNetJsonTask{
    public PackageListTask(ProjJSONNetTaskListener netListener){
        super(netListener);
        mUrl = ConstServer.getBaseAppUrl()+"/base/emoticon/packageList";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        String version=CommonUtil.getVersionName();
        String type= CommonUtil.getDeviceType(Yoga.getInstance());
        // sid and uid are read here but only put into the map after the sign.
        String sid= MemberManager.getInstance().getSid();
        String uid= MemberManager.getInstance().getUid();
        LinkedHashMap<String,String>map=new LinkedHashMap<>();
        map.put("type",type);
        map.put("version",version);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("time",(System.currentTimeMillis() / 1000)+"");
        map.put("timezone",CommonUtil.getTimeZoneText());
        // The sign call sees only type, version, channels, time and timezone; sid and uid come
        // after it, so they are not in the map at that point.
        map.put("sign",CommonUtil.post4linkedHashMap2String(map));
        map.put("sid",sid);
        map.put("uid",uid);
        return map;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
