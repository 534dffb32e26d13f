/*
 * Asks the server for gray-scale upgrade information for a location and an id, sent with GET.
 * getRequest places lat, lon and id first, then the session, channel, device, time, timezone, type
 * and version entries. It then puts the signature, computed from everything put before it. Unlike
 * the report request, this one sends no uid entry.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.LinkedHashMap;

/**
 * 获取灰度升级信息
 */
public class GrayScaleUpgradeTask extends BaseNetJsonTask {
    /**
     * Kept as the caller's text, with no parsing or range check on latitude or longitude.
     */
    private String lat,lon;
    /**
     * The constructor always replaces this "" default.
     */
    private String mId = "";
    public GrayScaleUpgradeTask(ProjJSONNetTaskListener listener,String lat,String lon,String id) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/base/Grayscaleupgrade/getinfo";
        this.lat = lat;
        this.lon = lon;
        mId = id;
    }

    @Override
    public Object getRequest() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        //登录相关数据
        String mSid = MemberManager.getInstance().getSid();
        // Seconds since the epoch, truncated, as text.
        String mTime = (System.currentTimeMillis() / 1000 + ""); //时间戳
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());  //app类型
        String mTimeZone = CommonUtil.getTimeZoneText(); //时区

        mLinkedHashMap.put("lat",lat);
        mLinkedHashMap.put("lon",lon);
        mLinkedHashMap.put("id",mId);
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", CommonUtil.getVersionName());
        // Only the eleven entries above reach the signer, because sign is put after the call.
        String mSignVerify = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
        mLinkedHashMap.put("sign", mSignVerify);

        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        // GET, so the map ends up as query parameters if the base task follows the method.
        return "GET";
    }

}
