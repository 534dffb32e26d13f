/*
 * Wraps one Domob interstitial ad for a given placement id, with its size chosen from the screen
 * category when the object is built. initInterstitialAd attaches a listener that logs each ad
 * event and requests a new ad when the shown one is dismissed, so the next showAd has one queued.
 * loadAd requests an ad and showAd displays it; without initInterstitialAd a dismissed ad is not
 * reloaded.
 */
package com.rendalor.cn.view;

import android.content.Context;
import android.util.Log;
import android.widget.Button;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

/**
 * 广告浮层
 *
 */
public class MyInterstitialAd {
    final public static String InterstitialPPID_SESSION_INFO = "YOUR_INTERSTITIAL_PPID_SESSION_INFO";
    final public static String InterstitialPPID_SESSION_PLAY = "YOUR_INTERSTITIAL_PPID_SESSION_PLAY";

	Context mContext;
	DomobInterstitialAd mInterstitialAd;
	Button mInterstitialBtn;


	public MyInterstitialAd(Context mContext,String InterstitialPPID) {
		this.mContext = mContext;
		// getSize reads mContext, so mContext must be assigned on the line above before the ad is
		// created.
		mInterstitialAd = new DomobInterstitialAd(mContext,"YOUR_DOMOB_PUBLISHER_ID",  InterstitialPPID, getSize());
	}
	
	public void initInterstitialAd(){
		mInterstitialAd.setInterstitialAdListener(new DomobInterstitialAdListener() {
			
			public void onInterstitialAdReady() {  
				Log.i("DomobSDKDemo", "onInterstitialAdReady");
			}
			
			public void onInterstitialAdPresent() {
				Log.i("DomobSDKDemo", "onInterstitialAdPresent");
			}
			
			public void onInterstitialAdLeaveApplication() {
				Log.i("DomobSDKDemo", "onInterstitialAdLeaveApplication");
			}
			
			public void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode) {
				Log.i("DomobSDKDemo", "onInterstitialAdFailed");
			}
			
			public void onInterstitialAdDismiss() { 
				// Requesting the next ad as soon as this one closes keeps an ad ready for the
				// following showAd call.
				mInterstitialAd.loadInterstitialAd();
				Log.i("DomobSDKDemo", "onInterstitialAdDismiss");
			}
			
			@Override
			public void onLandingPageOpen() {
				Log.i("DomobSDKDemo", "onLandingPageOpen");
			}
			
			@Override
			public void onLandingPageClose() {
				Log.i("DomobSDKDemo", "onLandingPageClose");
			}

			@Override
			public void onInterstitialAdClicked(DomobInterstitialAd ad) {
			}
		});
	}
	public void loadAd() {
		mInterstitialAd.loadInterstitialAd();
	}
	public void showAd() {
		// Any exception thrown while showing is caught and dropped, so the caller gets no signal
		// that nothing was shown.
		try {
			mInterstitialAd.showInterstitialAd(mContext);
		} catch (Exception e) {
		}
	}
    /*Interstitial Ad 的Size按屏幕类别选择*/
    private String getSize(){
    	// Stays null if the category matches none of the four cases; small, normal and large
    	// screens all get "300x250", and extra-large screens get "600x500".
    	String interstitialAdSize = null;
    	switch (MultipleScreenTool.getScreenCategory(mContext)) {
		case smallScreens:
		case normalScreens:
			interstitialAdSize = "300x250";
			break;
		case largeScreens:
			interstitialAdSize = "300x250";
			break;
		case xlargeScreens:
			interstitialAdSize = "600x500";
			break;
		}
		return interstitialAdSize;
    }
}
