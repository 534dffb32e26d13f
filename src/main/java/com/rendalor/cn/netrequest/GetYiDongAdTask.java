/*
 * Fetches whatever URL the caller passes, using BaseNetJsonTask's defaults for method and
 * parameters.
 */
package com.rendalor.cn.netrequest;

import com.fensario.net.ordinal.ProjJSONNetTaskListener;

public class GetYiDongAdTask extends BaseNetJsonTask {

	public GetYiDongAdTask(ProjJSONNetTaskListener mProjJSONNetTaskListener,String path) {
		super(mProjJSONNetTaskListener);
		mUrl =path;
	}

}
