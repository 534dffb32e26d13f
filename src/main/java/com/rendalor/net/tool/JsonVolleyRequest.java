/*
 * Sends POST and GET requests through Volley and hands the JSON reply or the error to a
 * VolleyPostListner, together with the caller's int tag. The request class posts the given map as
 * form parameters with fixed headers, a 30-second timeout and no retries, and parses the body into
 * a JSONObject. requestPost and requestGet build the request, queue it under requestTag on the
 * Yoga queue, and can show a dialog whose cancellation drops every pending request with that tag.
 * Both hide the dialog after success or failure.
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

public class JsonVolleyRequest extends Request<JSONObject> {
	private static final int LOGIN = 0x3E9;// 1001
	/**
	 * Per-attempt timeout in milliseconds, used by every retry policy built here.
	 */
	private static final int SOCKET_TIMEOUT = 30 * 1000;

    private Response.Listener<JSONObject> mListener;
    private Context mContext;
    //提交请求的参数map
    private Map<String, String> mMap;

    public JsonVolleyRequest(Context context,String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, Map<String, String> map) {
        // Always a POST; Volley sends the map that getParams returns as the form-encoded body.
        super(Method.POST, url, errorListener);
        CommonUtil.log(1,"httpUrl", url);
        mContext=context;
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Logs each parameter; a null or empty map is returned as is, and Volley then sends no
        // body.
        if (mMap != null && !mMap.isEmpty()) {
            for (Map.Entry<String, String> entry : mMap.entrySet()) {
        		CommonUtil.log(1,"param",entry.getKey() + ":" + entry.getValue());
            }
        }
        return mMap;
    }
    
    @Override
    public RetryPolicy getRetryPolicy() {
        // Zero retries with a backoff multiplier of 1.0, so each request gets one attempt of up to
        // 30 seconds.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT,
                0, 1.0F);
        return retryPolicy;
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", CommonUtil.getUserAgent());
        headers.put("Accept", "application/json");
        headers.put("rendalor-version", CommonUtil.getVersionName());
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // This put replaces the JSON Content-Type set above, so the map carries the form-encoded
        // type.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Decodes the body with the charset named in the response headers, falling back to
            // utf-8; the cache entry is built from the same headers.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser
                    .parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Either failure becomes a ParseError, which Volley passes to the error listener
            // instead of the success listener.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
    	mListener.onResponse(response);
    }
    
    public static void requestPost(final Context context,HashMap<String,String> params,String path,final int tag,final VolleyPostListner listner,final Dialog dialog,final String requestTag) {
		// The request holds the application context, while the error toast below uses the caller's
		// context.
		JsonVolleyRequest req = new JsonVolleyRequest(context.getApplicationContext(), path,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				CommonUtil.log(1,requestTag + " response", response.toString());
				listner.volleyPostSuccess(tag, response);
				hideDialog(dialog);
			}
		}, new Response.ErrorListener() { 
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof NetworkError) {
				}else if (error instanceof ServerError) {
				}else if (error instanceof AuthFailureError) {
				}else if (error instanceof ParseError) {
				}else if (error instanceof NoConnectionError) {
				}else if (error instanceof TimeoutError) {
				}
				CommonUtil.log(1,requestTag + " error", error.getMessage());
				// The toast says server error when the network is open and network error
				// otherwise; the listener is called in both cases before the dialog is hidden.
				if(checkNet(context)){
					CommonUtil.showToast(context, R.string.server_error);
				}else{
					CommonUtil.showToast(context, R.string.err_net_toast);
				}
				listner.volleyPostError(tag, error);
				hideDialog(dialog);
			}
		}, params);
		
		// Uses the same values that getRetryPolicy builds.
		req.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT,0, 1.0F));

		Yoga.getInstance().addToRequestQueue(req,requestTag);
		// The dialog is shown only after the request is queued. Touches outside it do not cancel
		// it, and cancelling it cancels every pending request queued under requestTag, not just
		// this one.
		if(dialog!=null){
			if(!dialog.isShowing()){
				dialog.show();
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogs) {
					Yoga.getInstance().cancelPendingRequests(requestTag);
				}
			});
		}
    }

    /**
     * Builds a new NetManager on each call and asks it whether a network is open.
     */
    public static boolean checkNet(Context context) {
    	NetManager netManager = new NetManager(context);
		return netManager.isOpenNetwork();
	}
    
    private static void hideDialog(Dialog dialog){
		// Exceptions from dismiss are ignored, so a failed dismiss never reaches the listener
		// callbacks.
		try{
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
		}catch (Exception e) {
		}
	}
    
    
    public static void requestGet(final Context context,String path,final int tag,final VolleyPostListner listner,final Dialog dialog,final String requestTag) {
    	CommonUtil.log(1,"requestGetName" + requestTag, path);
    	// A null JSON body makes this a plain GET; unlike requestPost, errors show no toast and
    	// only reach the listener.
    	JsonObjectRequest jr = new JsonObjectRequest(Method.GET, path, null, new Response.Listener<JSONObject>() {
    		public void onResponse(JSONObject response) {
    			listner.volleyPostSuccess(tag, response);
    			hideDialog(dialog);
    		}
    	}, new Response.ErrorListener() {
    		public void onErrorResponse(VolleyError error) {
    			CommonUtil.log(1,requestTag + " error", error.getMessage());
    			listner.volleyPostError(tag, error);
    			hideDialog(dialog);
    		}
    	}) {
    		public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("User-Agent", CommonUtil.getUserAgent());
		        headers.put("rendalor-version", CommonUtil.getVersionName());
		        headers.put("Accept", "application/json");
		        headers.put("Content-Type", "application/json; charset=UTF-8");
		        // As in getHeaders, the second Content-Type put wins.
		        headers.put("Content-Type", "application/x-www-form-urlencoded");
		        return headers;
			};
    	};
		jr.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT,0, 1.0F));
		Yoga.getInstance().addToRequestQueue(jr,requestTag);
    	if(dialog!=null){
			if(!dialog.isShowing()){
				dialog.show();
			}
    		dialog.setCanceledOnTouchOutside(false);
    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogs) {
					Yoga.getInstance().cancelPendingRequests(requestTag);
				}
			});
    	}
    }

    
    private boolean getNetState(Context context){
    	NetworkInfo networkInfo = CommonUtil.getActiveNetwork(context);
    	// A null NetworkInfo throws here; when called from canShowToast, the exception lands in
    	// its catch.
    	return networkInfo.isAvailable();
    }
    
    private void canShowToast(Context context){
    	try {
        	NetworkInfo networkInfo = CommonUtil.getActiveNetwork(context);
        	boolean isAvaible=networkInfo.isAvailable();
        	// When offline, polls up to five times one second apart, blocking the calling thread
        	// for up to about five seconds. It shows the toast only if the network is still
        	// unavailable after the last check.
        	if(!isAvaible){
        		getNetState(context);
        		boolean aVaible=false;
        		for(int i=0;i<5;i++){
        			Thread.sleep(1000);
        			aVaible=getNetState(context);
        			if(aVaible)
        				break;
        		}
        		if(!aVaible)
    	            {
    	                CommonUtil.showToast(context, context.getString(R.string.err_net_toast));
    	            }
        		
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
