/*
 * Sends a POST to "/user/login" whose parameters are exactly the map the caller passed in, with no
 * fields or sign added here; the URL is logged on construction.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class LoginTask extends BaseNetJsonTask {
    HashMap<String, String> mMap = null;

    public LoginTask(ProjJSONNetTaskListener taskListener, HashMap<String, String> maps) {
        super(taskListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/login";
        mMap = maps;
        Logger.d(mUrl);
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        // Returned as the same reference, so a null map from the caller stays null and later
        // caller edits are sent too.
        return mMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
