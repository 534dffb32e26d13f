/*
 * Builds a signed POST sign-in request: the constructor fixes the URL and stores the session id,
 * and getRequestNameParams adds channel, version, Unix time and timezone to an insertion-ordered
 * map, then signs those entries and adds the signature under "sign".
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CopyOfSignInTask extends BaseNetJsonTask {
    private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    public CopyOfSignInTask(ProjJSONNetTaskListener listener, String sid) {
        super(listener);
        this.mUrl = "http://o2o.appserver.example/620/user/signin";
        map.put("sid", sid);

    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("version", CommonUtil.getVersionName());
        // Seconds since the epoch, so 1700000000123 ms becomes "1700000000".
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("timezone", "8");
        // 最后生成签名添加进map，参数不能修改；
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }


}
