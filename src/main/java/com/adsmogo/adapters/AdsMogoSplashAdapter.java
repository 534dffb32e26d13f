/*
 * Base for splash ad adapters. startSplashTimer() arms the inherited request timer with a 3000 ms
 * limit, and the class holds the splash and click listeners that subclasses use to report to the
 * core.
 */
package com.adsmogo.adapters;

import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.listener.AdsMogoCoreClickListener;
import com.adsmogo.listener.AdsMogoSplashCoreListener;

public abstract class AdsMogoSplashAdapter extends AdsMogoAdapter {

	protected AdsMogoSplashCoreListener adsMogoSplashListener;
	protected AdsMogoCoreClickListener adsMogoCoreClickListener;
	/**
	 * 开屏超时定时器
	 */
	private static int SPLASH_REQ_TIMEOUT = 3000;


	public AdsMogoSplashAdapter(
			AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	/**
	 * The 3000 ms SPLASH_REQ_TIMEOUT is shorter than the 8000 ms banner limit and the 15000 ms
	 * interstitial limit.
	 */
	public void startSplashTimer() {
		startTimer(SPLASH_REQ_TIMEOUT);
	}

	public void setAdsMogoSplashListener(
			AdsMogoSplashCoreListener adsMogoSplashListener) {
		this.adsMogoSplashListener = adsMogoSplashListener;
	}

	public AdsMogoSplashCoreListener getAdsMogoSplashListener() {
		return adsMogoSplashListener;
	}

	public AdsMogoCoreClickListener getAdsMogoCoreClickListener() {
		return adsMogoCoreClickListener;
	}

	public void setAdsMogoCoreClickListener(
			AdsMogoCoreClickListener adsMogoCoreClickListener) {
		this.adsMogoCoreClickListener = adsMogoCoreClickListener;
	}

}
