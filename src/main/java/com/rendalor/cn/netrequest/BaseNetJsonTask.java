/*
 * Base for the app's JSON requests. The constructor adds shared headers and wraps the caller's
 * listener, so each response is checked for login trouble before it is passed on. A response with
 * error_code 999 or 998, or any response after the stored session end time, queues a LOGIN message
 * on a shared main-thread handler. That handler opens NewLogInActivity unless it is already on
 * top. Listeners registered later through registerNetTaskListener get the same wrapping.
 */
package com.rendalor.cn.netrequest;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNetJsonTask extends ProjProtocolJSONTask {
	private final static int LOGIN = 1001;
	private static Handler mHandler =  null;
	/**
	 * Lazily creates one handler bound to the main looper and shares it across tasks, so the login
	 * screen is started on the main thread whichever thread delivered the response.
	 */
	public static Handler getLoginHandler(){
		if(mHandler ==null){
			if(Looper.getMainLooper() == null){
				Looper.prepareMainLooper();
			}
			mHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == LOGIN){
						String mGetTopActivityClassName = getTopActivity();
						// Skips the start when the top activity is unknown (null or empty) or is
						// already the login screen, so repeated failures do not stack login
						// screens.
						if(!TextUtils.isEmpty(mGetTopActivityClassName)&&!NewLogInActivity.class.getName().equals(mGetTopActivityClassName)){
							Intent intent = new Intent();
							intent.setClass(Yoga.getInstance(), NewLogInActivity.class);
							// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
							// from a context that is not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Yoga.getInstance().startActivity(intent);
						}
					}
				}
			};
		}
		return mHandler; 
	}
	/**
	 * Returns the class name of the foreground task's top activity, or null when the lookup
	 * throws, for example on an empty task list.
	 */
	public static String getTopActivity(){
		try {
			ActivityManager am = (ActivityManager)Yoga.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
			if(runningTaskInfos != null) return (runningTaskInfos.get(0).topActivity.getClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public BaseNetJsonTask(final ProjJSONNetTaskListener listener) {
		super(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, String content, long contentLength) {
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject mJSONObject = new JSONObject(content);
						if(mJSONObject!=null){
							// optInt and optString give 0 and "" for missing fields, so mErrorDesc
							// is never null and a body without error_code cannot trigger the
							// prompt by code.
							int mErrorCode = mJSONObject.optInt("error_code");
							String mErrorDesc = mJSONObject.optString("error_desc");
							if(mErrorCode ==999&&!TextUtils.isEmpty(mErrorDesc)&&mErrorDesc.contains("当前设备登录异常稍后再试,若有疑问请联系瑜小蜜")){
								// device login anomaly: no re-login prompt
							}else{
								long mSessionTime = MemberManager.getInstance().getSessionEndTime();
								// Example: with a stored session end of 1000 s, any response
								// arriving at 1001 s triggers the prompt; an end time of 0
								// disables this time check.
								if(mErrorCode ==999||mErrorCode ==998||(mSessionTime!=0&&(System.currentTimeMillis()/1000)>mSessionTime)){
									if(!mErrorDesc.contains("已超过最多登录设备数，请重新登录")){
										// Removing any pending LOGIN first means a burst of
										// failing responses leaves one queued message, so the
										// login screen opens once.
										getLoginHandler().removeMessages(LOGIN);
										getLoginHandler().sendMessage(getLoginHandler().obtainMessage(LOGIN));
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The caller's listener gets every response, including ones whose parsing failed
				// above; a null listener is allowed.
				if (listener != null) {
					listener.onConnectionRecieveData(task, content, contentLength);
				}

			}

			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				if (listener != null) {
					listener.onConnectionError(task, e);
				}
			}
		});
		addHeader("Accept-Encoding", "gzip");
		addHeader("rendalor-version", CommonUtil.getVersionName());
		addHeader("rendalor-channel", ConstServer.CHANNELSVALUE);
		addHeader("rendalor-deviceId", CommonUtil.getDeviceIds(Yoga.getInstance()));
		addHeader("d-type", CommonUtil.getDeviceType(Yoga.getInstance()));
		addHeader("User-Agent", CommonUtil.getUserAgent());
		try {
			// A failure while reading the uid only drops the two uid headers; the headers above
			// are already set.
			addHeader("rendalor-uid", MemberManager.getInstance().getUid());
			addHeader("uid", MemberManager.getInstance().getUid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only for a positive status. A missing status counts as 0, null content gives
	 * false, and non-JSON content throws JSONException.
	 */
	public static boolean isSuccessful(String content) throws JSONException {
		boolean isSuccessful = false;
		if (content != null) {
			JSONObject jsonObject = new JSONObject(content);

			int status = jsonObject.optInt("status");
			if (status > 0) {
				isSuccessful = true;

			}
		}
		return isSuccessful;
	}
	@Override
	public void registerNetTaskListener(final ProjJSONNetTaskListener listener) {
		super.registerNetTaskListener(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, String content, long contentLength) {
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject mJSONObject = new JSONObject(content);
						if(mJSONObject!=null){
							int mErrorCode = mJSONObject.optInt("error_code");
							String mErrorDesc = mJSONObject.optString("error_desc");
							if(mErrorCode ==999&&!TextUtils.isEmpty(mErrorDesc)&&mErrorDesc.contains("当前设备登录异常稍后再试,若有疑问请联系瑜小蜜")){
								// device login anomaly: no re-login prompt
							}else{
								long mSessionTime = MemberManager.getInstance().getSessionEndTime();
								if(mErrorCode ==999||mErrorCode ==998||(mSessionTime!=0&&(System.currentTimeMillis()/1000)>mSessionTime)){
									if(!mErrorDesc.contains("已超过最多登录设备数，请重新登录")){
										getLoginHandler().removeMessages(LOGIN);
										getLoginHandler().sendMessage(getLoginHandler().obtainMessage(LOGIN));
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (listener != null) {
					listener.onConnectionRecieveData(task, content, contentLength);
				}
			}
			
			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				if (listener != null) {
					listener.onConnectionError(task, e);
				}
			}
		});
	}
}
