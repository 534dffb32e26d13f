/*
 * Receives request outcomes: the JSONObject on success or the VolleyError on failure, each tagged
 * with the caller's type.
 */
package com.rendalor.cn.inter;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 *
 * volley请求成功和失败的接口
 *
 */
public interface VolleyPostListner {
    public void volleyPostSuccess(int type, JSONObject jsonObject);
    public void volleyPostError(int type, VolleyError volleyError);
}
