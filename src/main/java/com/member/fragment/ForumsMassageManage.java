/*
 * Keeps forum state in the "ForumsMassageManage" preferences through one shared instance: the time
 * of the last visit and per-tag post counts.
 */
package com.member.fragment;

import android.content.Context;
import android.content.SharedPreferences;

public class ForumsMassageManage {
	private static ForumsMassageManage mMassageManage = null;
	Context mContext;
	private ForumsMassageManage(){}
	/**
	 * The context is replaced on each call, so the shared instance uses the latest caller's
	 * context.
	 */
	public static ForumsMassageManage getForumsMassageManage(Context context){
		if (mMassageManage==null) {
			mMassageManage = new ForumsMassageManage();
		}
		mMassageManage.mContext = context;
		return mMassageManage;
	}
	
	public boolean hasNewMassge(){
		SharedPreferences p = mContext.getSharedPreferences("ForumsMassageManage", Context.MODE_PRIVATE);
		long preTime = p.getLong("prevTime", 0);
		// True once at least one full day of milliseconds has passed since prevTime; with nothing
		// stored, prevTime is 0, so the result is true.
		long day = (System.currentTimeMillis()-preTime)/(24*60*60*1000);
		return day>0;
	}
	
	public void makeNewMassge(){
		SharedPreferences p = mContext.getSharedPreferences("ForumsMassageManage", Context.MODE_PRIVATE);
		p.edit().putLong("prevTime", System.currentTimeMillis()).commit();
	}
	
	public int getPostsCount(String tag){
		return mContext.getSharedPreferences("ForumsMassageManage", Context.MODE_PRIVATE).getInt(tag, 0);
	}
	
	public void setPostsCount(String tag,int count){
		mContext.getSharedPreferences("ForumsMassageManage", Context.MODE_PRIVATE).edit().putInt(tag, count).commit();
	}
	
}
