/*
 * Sets up and controls an interstitial ad. The constructor initialises the ad SDK, picks an ad ID
 * from a screen-size boolean resource, sets display options and an event listener, attaches the
 * properties and keeps their controller. The show, close, cancel and load methods only forward to
 * that controller and do nothing while it is null. The listener logs events and records a
 * statistic when the ad is shown and when it is really clicked.
 */
package com.rendalor.view;

import android.app.Activity;

import com.adsmogo.listener.AdsMogoInterstitialListener;
import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.AdsMogoSDKFactory;
import com.telnenor.mobile.sdk.config.InsertController;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.stat.Stat;
import com.fensario.net.utils.Logger;

public class MogoInsertAdv {
	//竖版插屏ID
	private static final String PHONE_ADVID="YOUR_PHONE_ADVID";
	//横版插屏ID
	private static final String PAD_ADVID="YOUR_PAD_ADVID";
	//插屏操作控制类
	private InsertController<?> mController;
	private AdsMogoSDK mogoSDK;
	private static final String tag="MogoInsertAdv";
	private Activity mActivity;
	private InsertProperties properties;
	public MogoInsertAdv(Activity ac){
		mActivity=ac;
		mogoSDK = AdsMogoSDKFactory.getAdsMogoSDK();
		// The SDK is initialised with the application-wide instance, while the ad properties below
		// are built with this activity.
		mogoSDK.init(Yoga.getInstance());
		boolean isSw600=ac.getResources().getBoolean(R.bool.isSw600);
		if(isSw600){
			//横版插屏
			properties = new InsertProperties(mActivity, PAD_ADVID);
		}
		else{
			//竖版插屏
			properties = new InsertProperties(mActivity, PHONE_ADVID);
		}
		// 插屏是否显示遮罩
		properties.setShowMask(true);
		// 设置点击广告是否可以穿透
		properties.setCanThrough(false);
		// 设置是否手动刷新
		properties.setManualRefresh(false);
		// 插屏广告事件监听器，用于获取广告的相关事件
		properties.setAdsMogoInterstitialListener(new AdsMogoInterstitialListener() {
			// Only the show and real-click callbacks record statistics, each with its own code.
			// The other callbacks log or return false.
			@Override
			public void onShowInterstitialScreen() {
				Logger.d(tag,"插屏广告展示在屏幕上");
				//插屏统计android-059
				Stat.stat(Yoga.getInstance(), "059");
			}
			@Override
			public boolean onInterstitialStaleDated() {
				return false;
			}
			@Override
			public void onInterstitialRealClickAd() {
				Logger.d(tag,"插屏广告被点击");
				//插屏统计android-062
				Stat.stat(Yoga.getInstance(), "062");
			}
			@Override
			public void onInterstitialCloseAd(boolean isAutomaticClosing) {
				Logger.d(tag,"插屏广告被关闭");
			}
			@Override
			public boolean onInterstitialClickCloseButton() {
				return false;
			}
			@Override
			public void onInterstitialClickAd() {
				Logger.d(tag,"插屏广告被点击，只记录一次");
			}
			@Override
			public void onInitFinish() {
				Logger.d(tag,"插屏广告初始化完成");
			}
		});
		// The controller is read from the properties after they are attached to the SDK; the
		// methods below check it for null before each call.
		mogoSDK.attach(properties);	
		mController = properties.getController();
		
	}
	//弹出插屏广告
	public void showAdv(){
		if(mController!=null){
			mController.show(true);
		}
	}
	//关闭插屏广告
	public void closeAdv(){
		if(mController!=null){
			mController.close();
		}
	}
	//取消定时插屏
	public void cancelAdv(){
		if(mController!=null){
			mController.cancel();
		}
	}
	//加载插屏
	public void loadAd(){
		if(mController!=null){
			mController.loadAd();
		}
	}
}
