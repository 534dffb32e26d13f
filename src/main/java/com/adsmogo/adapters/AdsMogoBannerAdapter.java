/*
 * Base for banner ad adapters. handle() resolves and caches the config interface, the host
 * Activity and the banner config before a subclass requests an ad. startTimer() arms the inherited
 * request timer with an 8000 ms limit, and sendResult reports the outcome to the inherited core
 * listener. The click and state listeners are only stored here, for subclasses and callers to use.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.listener.AdsMogoCoreClickListener;
import com.adsmogo.listener.AdsMogoCoreStateListener;
import com.telnenor.mobile.sdk.config.BannerProperties;

import java.lang.ref.WeakReference;

public abstract class AdsMogoBannerAdapter extends AdsMogoAdapter {


	protected WeakReference<Activity> weakReference;
	protected Activity activity;
	
	/**
	 * Request timeout in milliseconds, passed to the inherited startTimer(int).
	 */
	private static int BANNER_REQ_TIMEOUT = 8000;
	protected BannerProperties configCenter;
	protected AdsMogoConfigInterface adsMogoConfigInterface;
	protected AdsMogoCoreStateListener adsMogoCoreStateListener;
	protected AdsMogoCoreClickListener adsMogoCoreClickListener;
	
	public AdsMogoBannerAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	public void startTimer() {
		startTimer(BANNER_REQ_TIMEOUT);
	}
	@Override
	public void handle() {
		// Each link is dereferenced in order: config interface, activity reference, Activity,
		// config center. A missing link stops with a NullPointerException, so subclass code after
		// super.handle() can use all four fields without checks. The cast throws
		// ClassCastException if the config center is not BannerProperties.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			throw new java.lang.NullPointerException();
		}
		weakReference = adsMogoConfigInterface.getActivityReference();
		if (weakReference == null) {
			throw new java.lang.NullPointerException();
		}
		activity = weakReference.get();
		if (activity == null) {
			throw new java.lang.NullPointerException();
		}
		configCenter = (BannerProperties) adsMogoConfigInterface.getAdsMogoConfigCenter();
		
		if (configCenter == null) {
			throw new java.lang.NullPointerException();
		}
	}
	
	public void showAd() {
	}

	public void sendResult(boolean isSucceed, ViewGroup transparentLayout) {
		// The timer is cancelled first so a late timeout cannot fire after a result. The listener
		// is then cleared, and both overloads check it, so only the first result per listener
		// reaches the core.
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			if(!isSucceed){
				adsMogoCoreListener.requestAdFail(transparentLayout);
			}else{
				adsMogoCoreListener.requestAdSuccess(transparentLayout, getRation().ty);
			}
			adsMogoCoreListener = null;
		}
	}

	public void sendResult(ViewGroup transparentLayout, int w, int h) {
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			// Success variant that also passes the ad's width and height; it shares the same
			// one-shot listener.
			adsMogoCoreListener.requestAdSuccess(transparentLayout, getRation().ty ,w,h);
			adsMogoCoreListener = null;
		}
	}

	public AdsMogoCoreClickListener getAdsMogoCoreClickListener() {
		return adsMogoCoreClickListener;
	}

	public void setAdsMogoCoreClickListener(
			AdsMogoCoreClickListener adsMogoCoreClickListener) {
		this.adsMogoCoreClickListener = adsMogoCoreClickListener;
	}

	public AdsMogoCoreStateListener getAdsMogoCoreStateListener() {
		return adsMogoCoreStateListener;
	}

	public void setAdsMogoCoreStateListener(
			AdsMogoCoreStateListener adsMogoCoreStateListener) {
		this.adsMogoCoreStateListener = adsMogoCoreStateListener;
	}
}
