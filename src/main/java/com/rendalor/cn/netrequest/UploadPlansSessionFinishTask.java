/*
 * Wraps a caller-built parameter map into a GET request to the program setProgramSchedule
 * endpoint. No sid, time or sign entries are added here, so the request carries what the caller
 * put in, in its insertion order.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 采用链式排序进行请求
 */

public class UploadPlansSessionFinishTask extends BaseNetJsonTask {

    private LinkedHashMap<String, String> map;

    public UploadPlansSessionFinishTask(ProjJSONNetTaskListener mListener, LinkedHashMap<String, String> map) {
        super(mListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/program/" + "setProgramSchedule";
        this.map = map;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        // Returns the caller's own map, not a copy, so changes the caller makes after construction
        // show up in the request.
        return map;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
