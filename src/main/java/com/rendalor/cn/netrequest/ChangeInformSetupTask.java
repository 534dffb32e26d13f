/*
 * Changes the push notification setting with a POST. The constructor puts the sid and a JSON
 * object holding the letter value into a field map. Each getRequestNameParams call then adds time,
 * timezone and sign to that same map, after the constructor's entries.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改推送设置
 */
public class ChangeInformSetupTask extends BaseNetJsonTask {

    private  LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    public ChangeInformSetupTask(
            ProjJSONNetTaskListener listener,int letter,String sid) {
        super( listener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/changeInformSetup";
        // sid+"" turns a null sid into the text "null".
        map.put("sid",sid+"");
         JSONObject letterjson=new JSONObject();
        try {
            // For letter 1 the informSetup value becomes {"letter":1}; if the JSON put throws,
            // informSetup and debug are left out.
            letterjson.put("letter",letter);
            map.put("informSetup",letterjson.toString());
            map.put("debug", 1+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        String timeZone = CommonUtil.getTimeZoneText();
        map.put("time", (System.currentTimeMillis()/1000) + "");
        map.put("timezone", timeZone);
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

}
