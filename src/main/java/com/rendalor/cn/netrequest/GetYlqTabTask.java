package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

/**
 * Requests the circle column list from a fixed path, with BaseNetJsonTask's defaults for method
 * and parameters.
 */
public class GetYlqTabTask extends BaseNetJsonTask {

	
	
	public GetYlqTabTask(ProjJSONNetTaskListener mProjJSONNetTaskListener)
	{	
		super(mProjJSONNetTaskListener);
		this.mUrl = ConstServer.getBaseAppUrl() + "/yogacircle/getColumn";
	}
	
	
}
