/*
 * Issues a GET to the session calorie configuration endpoint; it declares no parameters of its
 * own, leaving them to the base class.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

/**
 *卡路里
 */
public class CalorieconfigTask extends BaseNetJsonTask {
    public CalorieconfigTask(ProjJSONNetTaskListener listener) {
        super(listener);
        mUrl =ConstServer.getBaseAppUrl()+"/session/calorieconfig";
    }

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}
