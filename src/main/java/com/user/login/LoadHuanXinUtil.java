/*
 * Logs the current member into the chat service behind EMChatManager and sets how incoming chat
 * messages raise notifications. getInstacne keeps one shared instance but overwrites the static
 * context on every call, so loadH and all the callbacks it registers use the context from the
 * latest call. loadH starts an asynchronous login with the member uid as user name and
 * PostsManage.strToMD5 of that uid as password. Without waiting for the login result, it then sets
 * sound, vibration, notification text and notification-click handling on the shared chat options.
 */
package com.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;
import com.rendalor.cn.utils.PostsManage;
import com.taltarex.model.SettingSharedPreUtil;
import com.rendalor.cn.utils.PreferenceUitl;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadHuanXinUtil {
	static Context mContext;
	static LoadHuanXinUtil loadhIntance;
	/**
	 * The context argument replaces the shared static field on every call, even when the instance
	 * already exists.
	 */
	public static LoadHuanXinUtil getInstacne(Context context){
		if (loadhIntance==null) {
			loadhIntance=new LoadHuanXinUtil();
		}
		mContext=context;
		return loadhIntance;
	}
	public void loadH(){
	
		MemberManager _memberManager = MemberManager.getInstance();
		String phone = _memberManager.getUid();
		// Login runs asynchronously, so the chat options below are applied right away and may take
		// effect before onSuccess runs.
		EMChatManager.getInstance().login(phone, PostsManage.strToMD5(phone),
				new EMCallBack() {
	
					@Override
					public void onSuccess() {
	
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
				
								Log.i("loginHuanxin", "success");
								 
								// 取群组信息
								EMGroupManager.getInstance().loadAllGroups();
								// 取会话信息
								EMChatManager.getInstance().loadAllConversations();
							}
						});
					}
	
					@Override
					public void onProgress(int progress, String status) {
					}
	
					@Override
					public void onError(int code, String message) {
					}
				});
		// 设置通知方式，声音或震动
		EMChatOptions mChatOptions = EMChatManager.getInstance()
				.getChatOptions();
		mChatOptions.setNotifyBySoundAndVibrate(true);
		mChatOptions.setShowNotificationInBackgroud(true);
	
		// Only a stored voice value of 1 turns notification sound on and any other value turns it
		// off; the vibrate check below follows the same rule.
		if (SettingSharedPreUtil.getSettingSharedPreUtil(mContext).getVoice() == 1) {
			mChatOptions.setNoticeBySound(true);
		} else {
			mChatOptions.setNoticeBySound(false);
		}
	
		if (SettingSharedPreUtil.getSettingSharedPreUtil(mContext).getVibrate() == 1) {
			mChatOptions.setNoticedByVibrate(true);
		} else {
			mChatOptions.setNoticedByVibrate(false);
		}
		mChatOptions.setUseSpeaker(false);
		mChatOptions.setNotifyText(new OnMessageNotifyListener() {
	
			@Override
			public String onSetNotificationTitle(EMMessage message) {
				//修改标题
				String title = mContext.getString(R.string.app_name);
				try {
					// The title stays the app name when the message lacks the em_apns_ext object
					// or its em_push_title field, because title is set before the try and both
					// failures are caught.
					JSONObject extObj = message.getJSONObjectAttribute("em_apns_ext");
					title = extObj.getString("em_push_title");
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
	
				return title;
			}
	
			@Override
			public String onLatestMessageNotify(EMMessage message,
					int fromUsersNum, int messageNum) {
				// 可以根据用户自定义的扩展字段来设定不同的通知文字
				String username = message.getStringAttribute("username", "");
				String action = message.getStringAttribute("action", "");
				return username + action;
			}
	
			@Override
			public String onNewMessageNotify(EMMessage message) {
				// Sets the isshowred flag unless showred_index is 2; a missing value reads as -1,
				// so it also sets the flag.
				if (PreferenceUitl.getSharedPreInt(mContext, "notification", "showred_index", -1) != 2) {
					PreferenceUitl.setSharedPreBoolean(mContext, "notification", "isshowred", true);
				}
				return mContext.getString(R.string.notifcation_yoga);
			}
	
			@Override
			public int onSetSmallIcon(EMMessage message) {
				return 0;
			}
		});

		mChatOptions.setOnNotificationClickListener(new OnNotificationClickListener() {
			
			@Override
			public Intent onNotificationClick(EMMessage message) {
				
				// Tapping a notification opens FrameworkActivity with a position extra of 2.
				Intent intent = new Intent(mContext,FrameworkActivity.class);
				intent.putExtra("position", 2);
				return intent;
			}
		});
		
	}
	
}
