/*
 * Base for native adapters backed by a third-party ad network. handle(int) checks the host
 * Activity, arms the request timer, starts a fresh infos list and then hands off to
 * startRequestNativeAd(int). The subclass adds each loaded ad with addNativeAdInfo and reports
 * through notifyAdsmogoAdRequestAdSuccess or notifyAdsmogoAdRequestAdFail, while a timeout reports
 * failure. Each added ad gets a wrapper listener that forwards events to the subclass's listener
 * and reports the first show and the first click to the core.
 */
package com.adsmogo.adapters;

import android.view.ViewGroup;

import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.config.Ration;
import com.adsmogo.listener.AdsMogoNativeAdapterListener;
import com.telnenor.mobile.sdk.config.system.MMLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 *三方广告基类
 */
public abstract class AdsMogoNativeCustomEventPlatformAdapter extends
		AdsMogoNativeAdapter {


	public AdsMogoNativeCustomEventPlatformAdapter(
			AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
		MMLog.d("AdsMogoNativeCustomEventPlatform start,name:" + ration.n);
	}

	@Override
	public void handle(int reqAD) {
		// With no Activity the request is dropped: no timer is started, no list is made and no
		// result is sent.
		activity = weakReference.get();
		if (activity == null) {
			MMLog.e("activity is null!");
			return;
		}
		
		startTimer();
		
		// The list is created before the request starts, because addNativeAdInfo appends to it and
		// sendResult(true) passes it to the core.
		infos = new ArrayList<AdsMogoFeedAdInfo>();
		
		startRequestNativeAd(reqAD);
	}
	
	@Override
	public void finish(){
		
	}
	
	public abstract void startRequestNativeAd(int reqAD);

	private String getAPPID(String id) {
		MMLog.d("AdsMogoNativeCustomEventPlatform getAPPID");
		String xId = "";
		try {
			// Parses the ration's k field as a JSON object. For k = {"APPID-1":"abc"} and id
			// "APPID-1", the result is "abc". Invalid JSON or a missing key is logged and leaves
			// the result as an empty string.
			JSONObject json = new JSONObject(getRation().k);
			xId = json.getString(id);
		} catch (Exception e) {
			MMLog.e("AdsMogoNativeCustomEventPlatform getAPPID error:"+e.getMessage());
		}
		return xId;
	}

	@Override
	public void requestTimeOut() {
		// Called from the timer thread. sendResult(false) cancels the timer, and it reports
		// failure only if no result was sent yet and the Activity is still live.
		MMLog.e("ad : " + getAdsPlatformName() + " time out");
		sendResult(false);
	}

	/**
	 * 获得APPID1
	 */
	public String getAPPID_1() {
		MMLog.d("AdsMogoNativeCustomEventPlatform getAPPID_1");
		return getAPPID("APPID-1");
	}

	/**
	 * 获得APPID2
	 */
	public String getAPPID_2() {
		MMLog.d("AdsMogoNativeCustomEventPlatform getAPPID_2");
		return getAPPID("APPID-2");
	}

	protected String getAdsPlatformName() {
		String AdsPlatformName = "";
		if (getRation() != null) {
			AdsPlatformName = getRation().n;
		}
		MMLog.d("AdsMogoNativeCustomEventPlatform getAdsPlatformName:"+AdsPlatformName);
		return AdsPlatformName;
	}

	/**
	 * 通知Core请求成功
	 */
	protected void notifyAdsmogoAdRequestAdSuccess() {
		MMLog.d("AdsMogoBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		// Exceptions thrown by sendResult or by the core listener are printed rather than passed
		// to the caller.
		try {
			sendResult(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知Core请求失败
	 */
	protected void notifyAdsmogoAdRequestAdFail() {
		MMLog.d("AdsMogoBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		try {
			sendResult(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failure while building or adding the entry, such as infos still being null before
	 * handle(int) has run, is printed and the ad is skipped.
	 */
	public void addNativeAdInfo(HashMap<String, Object> map,AdsMogoNativeAdapterListener l){
		try {
			adsMogoNativeAdInfo = new AdsMogoFeedAdInfo();
			adsMogoNativeAdInfo.setContent(map);
			// The core sees the wrapper, not l, so show and click reporting stays under the
			// wrapper's one-shot flags.
			adsMogoNativeAdInfo.setAdsMogoNativeAdapterListener(new AdapterListener(l));
			infos.add(adsMogoNativeAdInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private class AdapterListener implements AdsMogoNativeAdapterListener {
		
		// one-shot flags: the first show and the first click are reported once
		private boolean isSendShow = true;
		private boolean isSendClick = true;
		
		private AdsMogoNativeAdapterListener listener;
		public AdapterListener(AdsMogoNativeAdapterListener l){
			this.listener = l;
		}
		

		@Override
		public void onAttachAdView(ViewGroup view) {
			if (listener != null) {
				listener.onAttachAdView(view);
			}
			if (isSendShow) {
				sendOnAttachAdView(getRation());
				isSendShow = false;
			}else {
				MMLog.d("Do not send OnAttachAdView");
			}
			
		}

		@Override
		public void onClickAd() {
			if (listener != null) {
				listener.onClickAd();
			}
			if (isSendClick) {
				sendonClickAd(getRation());
				isSendClick = false;
			}else {
				MMLog.d("Do not send onClickAd");
			}
			
		}

	}
}
