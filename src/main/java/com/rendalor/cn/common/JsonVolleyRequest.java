/*
 * Sends JSON-returning HTTP requests through Volley and reports each result to a VolleyPostListner
 * together with the caller's int tag. requestPost builds an instance of this class: getParams
 * supplies the form map, and parseNetworkResponse turns the body into a JSONObject. requestGet
 * instead uses Volley's JsonObjectRequest with a larger header set. Both queue the request through
 * Yoga.getInstance() under requestTag and can show a Dialog, which is hidden on success or error.
 * Cancelling that dialog asks Yoga to cancel pending requests under the same tag.
 */
package com.rendalor.cn.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.utils.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: json 发送
 */

public class JsonVolleyRequest extends Request<JSONObject> {
	private static final int LOGIN = 1001;
	private Map<String, String> mMap;
	private Response.Listener<JSONObject> mListener;
	private Context mContext;
	/**
	 * Timeout in milliseconds, 30 seconds, used by getRetryPolicy.
	 */
	private static final int SOCKET_TIMEOUT = 30000;
	/***
	 * post 请求
	 */
	public JsonVolleyRequest(Context context ,String url, Response.Listener<JSONObject> jsonlistener,
                             Response.ErrorListener errorListener, Map<String, String> param) {
		// Always a POST. Volley's Request base keeps the error listener, while the success
		// listener is held here for deliverResponse.
		super(Method.POST, url, errorListener);
		CommonUtil.log(1, "httpUrl", url);
		mContext = context;
		mListener = jsonlistener;
		mMap = param;
	}


	/***
	 * 获取参数
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Only logs each pair; the map itself is returned unchanged, null included.
		if (mMap != null && !mMap.isEmpty()) {
			for (Map.Entry<String, String> entry : mMap.entrySet()) {
				CommonUtil.log(1, "param", entry.getKey() + ":" + entry.getValue());
			}
		}
		return mMap;
	}

	/***
	 * 超时 30 秒，不重试
	 */
	@Override
	public RetryPolicy getRetryPolicy() {
		// Each call builds a fresh policy: a 30000 ms timeout, zero retries and a backoff
		// multiplier of 1.
		return new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, 1);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Built anew per call with the user agent, a JSON Accept type and the app's version name.
		Map<String, String> mHeader = new HashMap<>();
		mHeader.put("User-Agent", CommonUtil.getUserAgent());
		mHeader.put("Accept", "application/json");
		mHeader.put("rendalor-version", CommonUtil.getVersionName());

		mHeader.put("Content-Type", "application/json; charset=UTF-8");
		mHeader.put("Content-Type", "application/x-www-form-urlencoded");
		return mHeader;
	}
    
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> jsonResponse;
		try {
			// The charset comes from the response's Content-Type header and falls back to utf-8. A
			// body that is not a JSON object becomes a ParseError rather than a success.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// Cache headers are parsed so Volley can build a cache entry for this response.
			jsonResponse = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			jsonResponse = Response.error(new ParseError(e));
		} catch (JSONException je) {
			jsonResponse = Response.error(new ParseError(je));
		}
		return jsonResponse;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// Passes the parsed object to the constructor's success listener, which therefore must not
		// be null.
		mListener.onResponse(response);
	}

	/**
	 * post 请求json 数据
	 * 
	 * @param listner
	 *            post结果回调
	 */
	public static void requestPost(final Context context, HashMap<String, String> mParams, String sUrl, final int tag, final VolleyPostListner listner,
                                   final Dialog d, final String requestTag) {
		// The request gets the application context. The caller's context is still captured by the
		// error listener below for toasts.
		JsonVolleyRequest jsonRequest = new JsonVolleyRequest(context.getApplicationContext(), sUrl, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				CommonUtil.log(1, requestTag + " response", response.toString());
				// The listener is told before the dialog is hidden, and tag is passed back
				// unchanged so one listener can tell requests apart.
				listner.volleyPostSuccess(tag, response);
				hideDialog(d);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof NetworkError) {
				} else if (error instanceof ServerError) {
				} else if (error instanceof AuthFailureError) {
				} else if (error instanceof ParseError) {
				} else if (error instanceof NoConnectionError) {
				} else if (error instanceof TimeoutError) {
				}
				// 打印结果
				CommonUtil.log(1, requestTag + " error", error.getMessage());
				// checkNet reads NetManager's open-network flag. With a network the failure is
				// shown as a server error, without one as a network error. The toast comes before
				// the listener is told.
				if (checkNet(context)) {
					CommonUtil.showToast(context, R.string.server_error);
				} else {
					CommonUtil.showToast(context, R.string.err_net_toast);
				}
				listner.volleyPostError(tag, error);
				hideDialog(d);
			}
		}, mParams);
		// Same 30000 ms, no-retry policy that getRetryPolicy returns.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		// Queued under requestTag, the tag the dialog's cancel listener later uses.
		Yoga.getInstance().addToRequestQueue(jsonRequest, requestTag);
		// The dialog is optional. It is shown only if not already visible, and outside touches do
		// not dismiss it, but cancelling it cancels the pending requests under requestTag.
		if (d != null) {
			if (!d.isShowing()) {
				d.show();
			}
			d.setCanceledOnTouchOutside(false);
			d.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					Yoga.getInstance().cancelPendingRequests(requestTag);
				}
			});
		}
	}

	/**
	 * The context argument is not used; the answer comes only from the NetManager singleton.
	 */
	public static boolean checkNet(Context context) {
		NetManager mNetManager = NetManager.getInstance();
		return mNetManager.isOpenNetWork();
	}

	/**
	 * 隐藏显示框
	 */
	private static void hideDialog(Dialog d) {
		try {
			// The null check keeps the dialog optional, and any exception from dismiss is
			// swallowed so the callback always returns normally.
			if (d != null && d.isShowing()) {
				d.dismiss();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * get 请求json 数据
	 */
	public static void requestGet(final Context context, String url, final int tag, final VolleyPostListner listner,
                                  final Dialog d, final String requestTag) {
		CommonUtil.log(1, "requestGetName" + requestTag, url);
		// A null request body makes this a plain GET, and JsonObjectRequest parses the response
		// into a JSONObject.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				listner.volleyPostSuccess(tag, response);
				hideDialog(d);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 打印结果
				CommonUtil.log(1, requestTag + " error", error.getMessage());
				// Unlike requestPost, errors here show no toast; only the listener is told.
				listner.volleyPostError(tag, error);
				hideDialog(d);
			}
		}
		) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> mHeader = new HashMap<String, String>();
				mHeader.put("User-Agent", CommonUtil.getUserAgent());
				mHeader.put("rendalor-version", CommonUtil.getVersionName());
				mHeader.put("Accept", "application/json");
				mHeader.put("Content-Type", "application/json; charset=UTF-8");
				mHeader.put("Content-Type", "application/x-www-form-urlencoded");
				// Extra headers beyond the POST set: the channel constant, plus device id and
				// device type read using Yoga.getInstance() as the context.
				mHeader.put("rendalor-channel",
						ConstServer.CHANNELSVALUE);
				mHeader.put("rendalor-deviceId",
						CommonUtil.getDeviceIds(Yoga.getInstance()));
				mHeader.put("d-type",
						CommonUtil.getDeviceType(Yoga.getInstance()));
				return mHeader;
			}
		};
		// Same 30000 ms, no-retry policy as requestPost.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		Yoga.getInstance().addToRequestQueue(jsonRequest, requestTag);
		// Same dialog handling as requestPost: shown if hidden, and cancelling it cancels requests
		// under requestTag.
		if (d != null) {
			if (!d.isShowing()) {
				d.show();
			}
			d.setCanceledOnTouchOutside(false);
			d.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					Yoga.getInstance().cancelPendingRequests(requestTag);
				}
			});
		}
	}

	private boolean getNetState(Context context) {
		NetworkInfo work = CommonUtil.getActiveNetwork(context);
		return work.isAvailable();
	}

	private void canShowToast(Context context) {
		try {
			NetworkInfo work = CommonUtil.getActiveNetwork(context);
			boolean isAvaible = work.isAvailable();
			if (!isAvaible) {
				getNetState(context);
				for (int i = 0; i < 5; i++) {
					Thread.sleep(1000);
					if (getNetState(context)) {
						isAvaible = true;
						break;
					}
				}
				if (!isAvaible) {
					CommonUtil.showToast(context,
							context.getString(R.string.err_net_toast));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
