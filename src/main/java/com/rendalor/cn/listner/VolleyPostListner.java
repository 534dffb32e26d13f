/*
 * Callback pair for a Volley POST that reports either a JSON success or an error, each tagged with
 * the caller's flag.
 */
package com.rendalor.cn.listner;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyPostListner {

	public void volleyPostSuccess(int datas_flag, JSONObject obj);

	public void volleyPostError(int datas_flag, VolleyError error);

}
