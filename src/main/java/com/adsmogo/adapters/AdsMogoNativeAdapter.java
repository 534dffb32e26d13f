/*
 * Base for native (feed) ad adapters. The constructor stores the config interface, the ration and
 * the activity reference. A subclass sets activity and infos in handle(int), arms the 8000 ms
 * request timer with startTimer(), and reports through sendResult. sendResult delivers at most one
 * success or failure per adapter to the native core listener. getRation() and setRation() use the
 * ration field kept in this class.
 */
package com.adsmogo.adapters;

import android.app.Activity;

import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.config.Ration;
import com.adsmogo.listener.AdsMogoNativeCoreListener;
import com.telnenor.mobile.sdk.config.system.MMLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AdsMogoNativeAdapter extends AdsMogoAdapter {

	protected static int TIMEOUT_TIME = 15000;
	private Timer reqTimeListenerTimer;

	protected AdsMogoConfigInterface adsMogoConfigInterface;
	
	public WeakReference<Activity> weakReference;
	public Activity activity;
	
	public AdsMogoFeedAdInfo adsMogoNativeAdInfo;
	public AdsMogoNativeCoreListener adsMogoNativeCoreListener;
	public List<AdsMogoFeedAdInfo> infos;

	private Ration supRation = null;
	private int modelType;
	
	@Override
	public abstract void finish();

	/**
	 * Empty; native requests go through handle(int) instead.
	 */
	@Override
	@Deprecated
	public void handle() {

	}

	public void sendResult(boolean isSucceed) {
		shoutdownTimer();
		// Nothing is sent, and nothing is logged, when activity is null or finishing.
		if (activity != null && !activity.isFinishing()) {
			// The flag is set to false after the first report and is never set back in this class,
			// so any later result from the same adapter only logs an error.
			if (adsMogoNativeCoreListener != null
					&& isSendRequstSuccessOrFailure) {
				if (!isSucceed) {
					adsMogoNativeCoreListener.onRequestFailure(getRation());
				} else {
					adsMogoNativeCoreListener.onRequestSuccess(infos, getRation());
				}
				isSendRequstSuccessOrFailure = false;
			}else {
				MMLog.e("Do not send,isSendRequstSuccessOrFailure is "+isSendRequstSuccessOrFailure);
			}
		}
	}

	private boolean isSendRequstSuccessOrFailure = true;

	public void sendOnAttachAdView(Ration ration) {
		if (adsMogoNativeCoreListener != null) {
			adsMogoNativeCoreListener.onShowSuccess(ration);
		}
	}

	public void sendonClickAd(Ration ration) {
		if (adsMogoNativeCoreListener != null) {
			adsMogoNativeCoreListener.onClickAd(ration);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public Ration getRation() {
		return supRation;
	}

	@Override
	public void setRation(Ration notRation) {
		supRation = notRation;
	}

	/**
	 * 超时定时器
	 */
	private static int NATIVE_REQ_TIMEOUT = 8000;

	public abstract void handle(int reqAD);

	public AdsMogoNativeAdapter(
			AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
		this.adsMogoConfigInterface = adsMogoConfigInterface;
		supRation = ration;
		// Only the reference is taken here; the Activity itself is read from it later, in
		// handle(int).
		weakReference = adsMogoConfigInterface.getActivityReference();
	}

	@Override
	public abstract void requestTimeOut();

	/**
	 * 开启超时定时器
	 */
	public void startTimer() {
		MMLog.i("startTimer time:" + NATIVE_REQ_TIMEOUT);
		// A negative delay would make Timer.schedule throw IllegalArgumentException, so it is
		// logged instead and no timer is armed.
		if (NATIVE_REQ_TIMEOUT < 0) {
			MMLog.e("startTimer time < 0");
			return;
		}

		// Cancels any running timer, so a restart leaves a single pending timeout.
		if (reqTimeListenerTimer != null) {
			reqTimeListenerTimer.cancel();
			reqTimeListenerTimer = null;
		}

		reqTimeListenerTimer = new Timer();
		reqTimeListenerTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread, so the subclass's requestTimeOut() code runs off the
				// UI thread.
				requestTimeOut();
			}
		}, NATIVE_REQ_TIMEOUT);
	}

	/**
	 * 关闭超时定时器
	 */
	@Override
	public void shoutdownTimer() {
		MMLog.i("shoutdownTimer");
		// Does nothing when no timer is running, so every result path can call it without a check.
		if (reqTimeListenerTimer != null) {
			reqTimeListenerTimer.cancel();
			reqTimeListenerTimer = null;
		}

	}

	public AdsMogoNativeCoreListener getAdsMogoNativeCoreListener() {
		return adsMogoNativeCoreListener;
	}

	public void setAdsMogoNativeCoreListener(
			AdsMogoNativeCoreListener adsMogoNativeCoreListener) {
		this.adsMogoNativeCoreListener = adsMogoNativeCoreListener;
	}

	public int getModelType() {
		return modelType;
	}

	public void setModelType(int modelType) {
		this.modelType = modelType;
	}
}
