/*
 * Posts a caller-built parameter map to the session schedule uploadPractice endpoint.
 * getRequestNameParams returns that map as given, with no sign, time or identity keys added, so
 * its contents and insertion order are exactly what is sent.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UploadUserSchedulePracticeTask extends BaseNetJsonTask {
    private LinkedHashMap<String, String> mLinkedHashMap ;

    public UploadUserSchedulePracticeTask(ProjJSONNetTaskListener listener,LinkedHashMap<String, String> pLinkedHashMap) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/session/schedule/uploadPractice";
        mLinkedHashMap = pLinkedHashMap;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
