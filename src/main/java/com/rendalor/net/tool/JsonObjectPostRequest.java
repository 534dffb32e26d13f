/*
 * Wraps a Volley request that posts form parameters and parses the response body into a
 * JSONObject, with static helpers that build, queue and track POST and GET requests. requestPost
 * and requestGet each create a request with a 30-second timeout and no retries. They add it to the
 * queue held by the Yoga singleton, tagged with the given name, and can show a dialog whose
 * cancellation cancels pending requests with that name. The success or error callback passes the
 * result and the caller's tag to the VolleyPostListner, then dismisses the dialog. On a POST
 * error, a toast shows a server-error message if the network check reports an open network, and a
 * network-error message if not.
 */
package com.rendalor.net.tool;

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
import com.rendalor.cn.listner.VolleyPostListner;
import com.tools.CommonUtil;
import com.user.tool.NetManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectPostRequest extends Request<JSONObject> {

	/**
	 * Timeout in milliseconds, 30000 = 30 s, used by every retry policy built in this class.
	 */
	private static final int SOCKET_TIMEOUT = 30000;
	private Response.Listener<JSONObject> mListener;
	/**
	 * Form parameters that Volley encodes into the POST body through getParams.
	 */
	private Map<String, String> mMap;
	private Context mContext;

	public JsonObjectPostRequest(Context context, String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> map) {

		super(Method.POST, url, errorListener);
		CommonUtil.log(1, "httpUrl", url);
		this.mContext = context;
		this.mListener = listener;
		this.mMap = map;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Logs each parameter, then returns the map itself; a null or empty map skips the logging
		// and is returned as it is.
		if(mMap != null && !mMap.isEmpty()) {
			for (Map.Entry<String, String> entry : mMap.entrySet()) {
				CommonUtil.log(1, "param", entry.getKey() + ":" + entry.getValue());
			}
		}
		return mMap;
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		// A 30 s initial timeout with zero retries, so a timed-out request fails at once instead
		// of being sent again.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		return retryPolicy;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", CommonUtil.getUserAgent());
		headers.put("Accept", "application/json");
		headers.put("rendalor-version", CommonUtil.getVersionName());
		headers.put("Content-Type", "application/json; charset=UTF-8");
		// This second put replaces the JSON value in the HashMap, so the Content-Type sent is
		// form-urlencoded.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> parsed;
		try {
			// Decodes the bytes with the charset named in the response headers, falling back to
			// Volley's default when none is named.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			parsed = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			parsed = Response.error(new ParseError(e));
		} catch (JSONException je) {
			// A body that is not a JSON object, such as a bare array or HTML, ends here as a
			// ParseError and reaches the error listener.
			parsed = Response.error(new ParseError(je));
		}
		return parsed;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

	public static void requestPost(final Context context,
			HashMap<String, String> mMap, String httpUrl,
			final int tag, final VolleyPostListner listner ,
			final Dialog dialog , final String name) {
		// The request gets the application context, while the caller's context is kept for the
		// toast and the network check.
		JsonObjectPostRequest mRequest = new JsonObjectPostRequest(context.getApplicationContext(),
				httpUrl, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				CommonUtil.log(1, name + " response", response.toString());
				listner.volleyPostSuccess(tag, response);
				hideDialog(dialog);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Every branch is empty, so all error types take the same path below.
				if (error instanceof NetworkError) {
				} else if (error instanceof ServerError) {
				} else if (error instanceof AuthFailureError) {
				} else if (error instanceof ParseError) {
				} else if (error instanceof NoConnectionError) {
				} else if (error instanceof TimeoutError) {
				}
				CommonUtil.log(1, name + " error", error.getMessage());
				// An open network means the failure is reported as a server error.
				if (checkNet(context)) {
					CommonUtil.showToast(context, R.string.server_error);
				} else {
					CommonUtil.showToast(context, R.string.err_net_toast);
				}
				listner.volleyPostError(tag, error);
				hideDialog(dialog);
			}
		}, mMap);
		mRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The name is the queue tag that the dialog's cancel listener uses below.
		Yoga.getInstance().addToRequestQueue(mRequest, name);
		if (dialog != null) {
			if (!dialog.isShowing())
				dialog.show();
			// Touching outside cannot dismiss the dialog. A cancel, such as the back key, cancels
			// every pending request tagged with this name, including other requests that share it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					Yoga.getInstance().cancelPendingRequests(name);
				}
			});
		}
	}


	public static boolean checkNet(Context mContext){
		// A new NetManager is created on each call.
		NetManager mNetManager = new NetManager(mContext);
		return mNetManager.isOpenNetwork();
	}


	private static void hideDialog(Dialog dialog) {
		// Any exception from dismiss is ignored, so a late callback cannot crash while hiding the
		// dialog.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * GET counterpart of requestPost: it sends no body, and unlike the POST path it shows no toast
	 * on error.
	 */
	public static void requestGet(final Context context,
								   String httpUrl,
								  final int tag, final VolleyPostListner listner ,
								  final Dialog dialog , final String name) {

		CommonUtil.log(1, "requestGetName"+name, httpUrl);
		JsonObjectRequest jr = new JsonObjectRequest(Method.GET, httpUrl, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						CommonUtil.log(1, name + " response", response.toString());
						listner.volleyPostSuccess(tag, response);
						hideDialog(dialog);
					}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.log(1, name + " error", error.getMessage());
				listner.volleyPostError(tag, error);
				hideDialog(dialog);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("User-Agent", CommonUtil.getUserAgent());
				headers.put("rendalor-version", CommonUtil.getVersionName());
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				// As in getHeaders above, the second put wins, so the form-urlencoded type is
				// sent.
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		jr.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		Yoga.getInstance().addToRequestQueue(jr, name);
		if (dialog != null) {
			if (!dialog.isShowing())
				dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					Yoga.getInstance().cancelPendingRequests(name);
				}
			});
		}
	}

	/**
	 * 		判断是否打开网络
	 *
	 * 		@param context
	 *
	 * 		@return boolean
	 */
	private boolean getNetState(Context context) {
		// Reports whether the network returned by CommonUtil is available.
		NetworkInfo activeNetInfo = CommonUtil.getActiveNetwork(context);
		return activeNetInfo.isAvailable();
	}

	/**
	 * If the network is unavailable, polls up to five times at one-second intervals, blocking the
	 * calling thread for up to about 5 s. The toast appears only if the network is still
	 * unavailable. Exceptions, including interruption of the sleep, are printed and swallowed.
	 */
	private void canShowToast(Context context) {
		try {
			NetworkInfo activeNetInfo = CommonUtil.getActiveNetwork(context);
			boolean isWifiAvaible = activeNetInfo.isAvailable();
			if (!isWifiAvaible) {
				getNetState(context);
				for (int i = 0; i < 5; i++) {
					Thread.sleep(1000);
					if (getNetState(context)) {
						isWifiAvaible = true;
						break;
					}
				}
				if (!isWifiAvaible) {
					CommonUtil.showToast(context,
							context.getString(R.string.err_net_toast));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
