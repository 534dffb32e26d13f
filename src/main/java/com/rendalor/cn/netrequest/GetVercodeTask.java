/*
 * Asks the server to send a verification code to a phone number by POST. The constructor stores
 * the phone and a type value and sets mUrl. getRequestNameParams signs the area code, time,
 * timezone, type and username, then adds version and logs the finished map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetVercodeTask extends BaseNetJsonTask {
    private String mPhone;
    private String type;

    public GetVercodeTask(ProjJSONNetTaskListener projJSONListener, String phone, String type) {
        super(projJSONListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/getVerCode";
        mPhone = phone;
        this.type = type;
    }

    @Override
    public  String  getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String,String> getRequestNameParams() {
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        // The area code is always "86"; callers cannot change it.
        map.put("areaCode","86");
        map.put("time",""+timeDate);
        map.put("timezone",timeZone);
        map.put("type",type);
        map.put("username",mPhone);
        // The sign is computed before version is put, so version is not in the map the sign helper
        // receives.
        map.put("sign",CommonUtil.post4linkedHashMap2String(map));
        map.put("version",CommonUtil.getVersionName());
        // Logs the whole map, including the phone number and sign, at debug level.
        Logger.d(map);
        return map;
    }
}
