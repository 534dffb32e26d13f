/*
 * Stores playback progress values (positions, an audio index, a count, a flag and a string) in the
 * private SharedPreferences file "sessionProgress" through one shared instance. The instance is
 * created lazily with double-checked locking. Each getter returns 0, false or "" when its key has
 * never been written.
 */
package com.session.model;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionProgressSharedPreUtils {

	private Context mContext;
	private SharedPreferences mSharedPreferences;
	
	private SessionProgressSharedPreUtils(){}
	
	/**
	 * Public, so calling it again rebinds the instance to another Context's "sessionProgress"
	 * file. Every getter and setter goes through mSharedPreferences, which is null until this
	 * method runs.
	 */
	public void setContext(Context context){
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences("sessionProgress", Context.MODE_PRIVATE);
	}
	
	private static SessionProgressSharedPreUtils mSessionProgressSharedPreUtils;
	private static final String TAG = "SessionProgressSharedPreUtils";
	
	/**
	 * The context matters only on the call that creates the instance; later calls return the same
	 * object and never read their argument.
	 */
	public static SessionProgressSharedPreUtils getSessionProgressSharedPreUtils(Context context){
		if(mSessionProgressSharedPreUtils == null){
			synchronized (SessionProgressSharedPreUtils.class) {
				if(mSessionProgressSharedPreUtils == null){
					mSessionProgressSharedPreUtils = new SessionProgressSharedPreUtils();
					mSessionProgressSharedPreUtils.setContext(context);
				}
			}
		}
		
		return mSessionProgressSharedPreUtils;
	}
	
	public int getMediaCurrentPosition(){
		return mSharedPreferences.getInt("mediaCurrentPosition", 0);
	}
	
	/**
	 * commit() writes synchronously and its boolean result is dropped; every setter below does the
	 * same. Each key string must match its getter's key exactly, since a mismatch silently returns
	 * the default.
	 */
	public void setMediaCurrentPosition(int mediaCurrentPosition){
		mSharedPreferences.edit().putInt("mediaCurrentPosition", mediaCurrentPosition).commit();
	}
	
	public int getAudioCurrentPosition(){
		return mSharedPreferences.getInt("audioCurrentPosition", 0);
	}
	
	public void setAudioCurrentPosition(int audioCurrentPosition){
		mSharedPreferences.edit().putInt("audioCurrentPosition", audioCurrentPosition).commit();
	}
	
	public int getActCurrentPosition(){
		return mSharedPreferences.getInt("actCurrentPosition", 0);
	}
	
	public void setActCurrentPosition(int actCurrentPosition){
		mSharedPreferences.edit().putInt("actCurrentPosition", actCurrentPosition).commit();
	}
	
	
	public int getActPlayAudioIndex(){
		return mSharedPreferences.getInt("actPlayAudioIndex", 0);
	}
	
	public void setActPlayAudioIndex(int actPlayAudioIndex){
		mSharedPreferences.edit().putInt("actPlayAudioIndex", actPlayAudioIndex).commit();
	}
	
	public int getActPlayCurrentAccount(){
		return mSharedPreferences.getInt("actPlayCurrentAccount", 0);
	}
	
	public void setActPlayCurrentAccount(int actPlayCurrentAccount){
		mSharedPreferences.edit().putInt("actPlayCurrentAccount", actPlayCurrentAccount).commit();
	}
	
	public int getActAudioPlayPosition(){
		return mSharedPreferences.getInt("actAudioPlayPosition", 0);
	}
	
	public void setActAudioPlayPosition(int actAudioPlayPosition){
		mSharedPreferences.edit().putInt("actAudioPlayPosition", actAudioPlayPosition).commit();
	}
	
	public boolean getAudioPlayFlag(){
		return mSharedPreferences.getBoolean("audioPlayFlag", false);
	}
	
	public void setAudioPlayFlag(boolean audioPlayFlag){
		mSharedPreferences.edit().putBoolean("audioPlayFlag", audioPlayFlag).commit();
	}
	
	public String getAudioPlayStr(){
		return mSharedPreferences.getString("audioPlayStr", "");
	}
	
	public void setAudioPlayStr(String audioPlayStr){
		mSharedPreferences.edit().putString("audioPlayStr", audioPlayStr).commit();
	}
}
