/*
 * Builds the signed GET parameters for the sticker list endpoint. No sid or uid is put in the map,
 * so the request carries only device type, app version, channel and time values, plus a sign entry
 * computed over them.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetStickerTask extends BaseNetJsonTask {

    public GetStickerTask(ProjJSONNetTaskListener projTaskListener) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/Yogacircle/pasterList";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        String mVersion = CommonUtil.getVersionName();
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());

        LinkedHashMap<String, String> mMap = new LinkedHashMap<String, String>();
        mMap.put("type", mType);
        mMap.put("version", mVersion);
        mMap.put("channels", ConstServer.CHANNELSVALUE);
        mMap.put("time", "" + System.currentTimeMillis() / 1000);
        mMap.put("timezone", CommonUtil.getTimeZoneText());
        // Stays last so the sign covers the five entries above it.
        mMap.put("sign", CommonUtil.post4linkedHashMap2String(mMap));
        return mMap;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
