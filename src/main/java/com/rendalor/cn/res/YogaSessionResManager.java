/*
 * Maps yoga session permission strings and background-music package presence to integer state
 * codes. One shared instance is created lazily under a class lock. Every getInstance call replaces
 * its stored context with the caller's, and getIsMusicApkInstalled uses that context to look up
 * the package.
 */
package com.rendalor.cn.res;

import android.content.Context;
import android.text.TextUtils;

public class YogaSessionResManager {
    private Context mContext;
    public static final  int SESSION_STATE_FREE = 100;
    public static final  int SESSION_STATE_INSTALL = 200;
    public static final  int SESSION_STATE_PRO = 300;
    public static final  int SESSION_STATE_UPDATE = 400;
    public static final  int SESSION_STATE_UPGRADE_PRO = 500;
    private static YogaSessionResManager mYogaSessionResManager;
    public  static  YogaSessionResManager getInstance(Context mContext){
        if(mYogaSessionResManager==null){
            synchronized(YogaSessionResManager.class){
                if(mYogaSessionResManager==null){
                    mYogaSessionResManager=new YogaSessionResManager();
                }
            }
        }
        // Assigned on every call, so the most recent caller's context is the one used for package
        // checks.
        mYogaSessionResManager.mContext=mContext;
        return mYogaSessionResManager;
    }

    /**
     * 功能描述：获取瑜伽Sesion的状态
     * @param mPermission
     * @return
     */
    public int getSessionStatus(String mPermission){
        // Null, empty or unrecognized permission strings fall back to the free state; for example
        // "trial" yields 100.
        int sessionStatus=SESSION_STATE_FREE;
        if(!TextUtils.isEmpty(mPermission)) {
            if (mPermission.equals("free")) {
                sessionStatus = SESSION_STATE_FREE;
            } else if (mPermission.equals("pro")) {
                sessionStatus = SESSION_STATE_PRO;
            } else if (mPermission.equals("upgradePro")) {
                sessionStatus = SESSION_STATE_UPGRADE_PRO;
            }
        }
        return sessionStatus;
    }
    public int getMusicApkStatus(String mMusicApkTaskId){
        // Returns 0, which is not one of the named states, when the package is missing; only an
        // installed package yields SESSION_STATE_INSTALL (200).
        int sessionStatus=0;
        boolean mIsMusicApkInstalled=getIsMusicApkInstalled(mMusicApkTaskId);
        if(mIsMusicApkInstalled) {
            sessionStatus = SESSION_STATE_INSTALL;
        }
        return sessionStatus;
    }
        /**
         * 功能描述：判断背景音乐的apk是否安装
         * @return
         */
        public boolean getIsMusicApkInstalled(String mMusicTaskId){
            boolean mIsMusicInstalled=false;
            try{
                if(mContext!=null){
                    if(!TextUtils.isEmpty(mMusicTaskId)){
                        // createPackageContext throws when the package is not installed, and the
                        // catch below turns that into false.
                        Context mMusicApkContext=mContext.createPackageContext(mMusicTaskId, Context.CONTEXT_IGNORE_SECURITY|Context.CONTEXT_INCLUDE_CODE);
                        if(mMusicApkContext!=null) {
                            mIsMusicInstalled = true;
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return mIsMusicInstalled;
        }

}
