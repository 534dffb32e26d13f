/*
 * Sends a GET to "/session/getRecommendList" with the caller's map as its parameters, adding no
 * fields and no sign here.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;

public class RecommendListTask extends BaseNetJsonTask {

    private HashMap<String, String> map;

    public RecommendListTask(ProjJSONNetTaskListener taskListener, HashMap<String, String> map) {
        super(taskListener);
        mUrl = ConstServer.getBaseAppUrl() + "/session/getRecommendList";
        this.map = map;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        // Returned as the same reference the constructor got, so caller changes made after
        // construction are sent too.
        return map;
    }
}
