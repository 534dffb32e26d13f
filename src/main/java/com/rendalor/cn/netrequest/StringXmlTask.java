/*
 * Issues a parameterless GET to a caller-supplied URL through the base protocol task, with no
 * signing or shared fields.
 */
package com.rendalor.cn.netrequest;

import com.fensario.net.ordinal.ProjNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;

public class StringXmlTask extends ProjProtocolTask {

	public StringXmlTask(ProjNetTaskListener listener,String url) {
		super(listener);
		this.mUrl = url;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
}
