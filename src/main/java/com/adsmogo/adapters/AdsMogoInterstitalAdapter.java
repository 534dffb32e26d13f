/*
 * Base for interstitial ad adapters that tracks one ad from request to close. handle() caches the
 * config interface, the interstitial config and the host Activity, and showInterstitialAd() reads
 * that cached config interface, so handle() must run first. A request result goes once to the
 * inherited core listener. On success an optional stale-dated timer later marks the loaded ad as
 * expired and tells the interstitial core listener. The flags isRequestSucceed, isStaleDated and
 * isEnd are shared by these paths, and each terminal path (show, close, end, failure) cancels both
 * the request timer and the stale-dated timer.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.listener.AdsMogoCoreClickListener;
import com.adsmogo.listener.AdsMogoInterstitialCloseedListener;
import com.adsmogo.listener.AdsMogoInterstitialCoreListener;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AdsMogoInterstitalAdapter extends AdsMogoAdapter {

	private boolean isRequestSucceed = false;
	private boolean isStaleDated = false;
	/**
	 * When false, startStaleDatedTimer() schedules nothing.
	 */
	private boolean isSupportLoad = true;
	private static int REQ_TIMEOUT = 15000;
	private Timer reqStaleDatedTimer;
	/**
	 * Minutes until a loaded ad counts as stale. While it stays at -1 no stale timer is scheduled;
	 * a value of 30 gives 30 * 1000 * 60 = 1,800,000 ms.
	 */
	protected static int STALE_DATED = -1;

	protected Activity activity;
	protected AdsMogoConfigInterface adsMogoConfigInterface;
	protected WeakReference<Activity> weakReference;
	protected InsertProperties configCenter;
	protected AdsMogoInterstitialCloseedListener adsMogoInterstitialCloseedListener;
	protected AdsMogoInterstitialCoreListener adsMogoInterstitialCoreListener;
	protected AdsMogoCoreClickListener adsMogoCoreClickListener;

	public AdsMogoInterstitalAdapter(
			AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	public abstract void sendAdapterCancel();
	
	public void startFullTimer() {
		startTimer(REQ_TIMEOUT);
	}

	/**
	 * Left empty, so calling it produces no callback here unless a subclass overrides it.
	 */
	@Override
	public void requestTimeOut() {

	}

	protected void startStaleDatedTimer() {
		// Skips an ad already marked stale unless its latest request succeeded.
		// sendInterstitialRequestResult sets isRequestSucceed just before calling this, so a fresh
		// success still rearms the timer.
		if (isStaleDated == true && !isRequestSucceed) {
			return;
		}
		if (!isSupportLoad) {
			return;
		}
		if (STALE_DATED > 0) {
			MMLog.d("startStaleDatedTimer");
			// Cancels any earlier stale timer so at most one is pending per adapter.
			shoutdownStaleDatedTimer();
			reqStaleDatedTimer = new Timer();
			reqStaleDatedTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Runs on the Timer's background thread, not the UI thread.
					onStaleDatedTimeOut();
				}
			}, STALE_DATED * 1000 * 60);
		}
	}

	protected void onStaleDatedTimeOut() {
		MMLog.d("onStaleDatedTimeOut");
		// The ad is marked stale before the listener is notified, so a listener that checks
		// isStaleDated() already sees true. The name falls back to a fixed label when the ration's
		// name is null or empty.
		setStaleDated(true);
		if (adsMogoInterstitialCoreListener != null) {
			String netWorkName = "补余";
			if (!TextUtils.isEmpty(getRation().n)) {
				netWorkName = getRation().n;
			}
			adsMogoInterstitialCoreListener
					.onInterstitialStaleDated(netWorkName);
		}
	}

	protected void shoutdownStaleDatedTimer() {
		if (reqStaleDatedTimer != null) {
			MMLog.i("shoutdownStaleDatedTimer");
			reqStaleDatedTimer.cancel();
			reqStaleDatedTimer = null;
		}
	}

	protected void sendInterstitialShowSucceed() {
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		// A shown ad is no longer a pending loaded ad, so the success flag is cleared and both
		// timers are stopped.
		setRequestSucceed(false);
		// isEnd lets the show report go out only once per ad; right after this block it is set to
		// true in any case.
		if (!isEnd) {
			isEnd = true;
			if (adsMogoInterstitialCoreListener != null) {
				adsMogoInterstitialCoreListener
						.sendInterstitialShowSucceed(getRation());
			}
		}
		isEnd = true;
		try {
			// For ration type 107, isEnd is put back to false so that a later call reports the
			// show again. Any exception from this check is ignored.
			if (getRation() != null && getRation().ty == 107) {
				isEnd = false;
				MMLog.d("show type is gdt");
			}
		} catch (Exception e) {
		}

	}

	protected void sendInterstitialRequestResult(boolean isSucceed) {
		sendInterstitialRequestResult(null, isSucceed);
	}

	/**
	 * Set once the ad reaches an end state (failed, shown, closed, ended); it gates the single
	 * show report.
	 */
	private boolean isEnd = false;

	protected void sendInterstitialRequestResult(
			ViewGroup childTransparentLayout, boolean isSucceed) {
		// The success flag is stored before the timers are cut, and before startStaleDatedTimer()
		// reads it.
		setRequestSucceed(isSucceed);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		// The core listener is consumed on use, so each request reports one result. A failure also
		// drops the closed listener, so no close or end callback follows it.
		if (adsMogoCoreListener != null) {
			if (!isSucceed) {
				isEnd = true;
				adsMogoCoreListener.requestAdFail(null);
				adsMogoInterstitialCloseedListener = null;
			} else {
				adsMogoCoreListener.requestAdSuccess(childTransparentLayout,
						getRation().ty);
				startStaleDatedTimer();
			}
			adsMogoCoreListener = null;
		} else {
			// Once the core listener is already consumed, a later failure is turned into an
			// end-of-interstitial notice instead.
			if (!isSucceed) {
				coreSendInterstitialEnd();
			}
		}
	}

	/**
	 * Terminal close: it sets isEnd and clears the success flag and both timers, then sends either
	 * the automatic-close or the user-close callback. The closed listener is dropped either way,
	 * so a second call notifies nobody.
	 */
	public void sendInterstitialCloseed(boolean isAutomaticCloseed) {
		isEnd = true;
		setRequestSucceed(false);
		shoutdownStaleDatedTimer();
		shoutdownTimer();
		if (isAutomaticCloseed) {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener
						.onInterstitialAutomaticClosingCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		} else {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		}
	}

	protected void sendInterstitialClickCount() {
		MMLog.d("sendInterstitialClickCount");
		// Errors thrown by the click listener are caught and printed rather than passed to the
		// caller.
		try {
			if (adsMogoCoreClickListener != null) {
				adsMogoCoreClickListener.countClick(getRation());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onClickCloseButton() {
		if (adsMogoInterstitialCoreListener != null) {
			return adsMogoInterstitialCoreListener.closeInterstitialButtonAD();
		}
		return false;
	}

	public void showInterstitialAd() {
		// Relies on adsMogoConfigInterface cached by handle(); before handle() has run, that field
		// is null and this line throws NullPointerException. A finishing Activity also ends in a
		// NullPointerException, so the caller sees one exception type for every unusable host.
		weakReference = adsMogoConfigInterface.getActivityReference();
		if (weakReference == null) {
			throw new NullPointerException("weakReference == null");
		}
		activity = weakReference.get();
		if (activity == null) {
			throw new NullPointerException("activity == null");
		}
		if (activity.isFinishing()) {
			throw new NullPointerException("activity is finish");
		}
		// Showing consumes the loaded ad, so isRequestSucceed goes back to false.
		setRequestSucceed(false);
	}
	
	public void closeInterstitialAD(){
		
	};

	/**
	 * 停止全部定时器
	 */
	public void cancelTimer() {
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
	}
	
	/**
	 * interstitial end
	 */
	public void coreSendInterstitialEnd(){
		// Same reset as a close, but it reports onInterstitialEnd() and then drops the closed
		// listener.
		isEnd = true;
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener.onInterstitialEnd();
		}
		adsMogoInterstitialCloseedListener = null;
	}
	/**
	 * interstitial failure
	 */
	public void coreSendInterstitialFailure(){
		// Goes through sendInterstitialRequestResult. It reports a failure if the core listener is
		// still set, and otherwise ends the interstitial.
		sendInterstitialRequestResult(false);
	}

	/**
	 * 切换Activity
	 */
	public void changeCurrentActivity() {

	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {

	}

	@Override
	public boolean isSupportLoad() {
		return isSupportLoad;
	}

	@Override
	public void setSupportLoad(boolean isSupportLoad) {
		this.isSupportLoad = isSupportLoad;
	}

	public void setRequestSucceed(boolean isRequestSucceed) {
		this.isRequestSucceed = isRequestSucceed;
	}

	public boolean isRequestSucceed() {
		return isRequestSucceed;
	}

	public void setStaleDated(boolean isStaleDated) {
		this.isStaleDated = isStaleDated;
	}

	public boolean isStaleDated() {
		return isStaleDated;
	}

	public AdsMogoInterstitialCloseedListener getAdsMogoInterstitialCloseedListener() {
		return adsMogoInterstitialCloseedListener;
	}

	public void setAdsMogoInterstitialCloseedListener(
			AdsMogoInterstitialCloseedListener adsMogoCloseedListener) {
		this.adsMogoInterstitialCloseedListener = adsMogoCloseedListener;
	}

	public AdsMogoInterstitialCoreListener getAdsMogoInterstitialCoreListener() {
		return adsMogoInterstitialCoreListener;
	}

	public void setAdsMogoInterstitialCoreListener(
			AdsMogoInterstitialCoreListener adsMogoInterstitialCoreListener) {
		this.adsMogoInterstitialCoreListener = adsMogoInterstitialCoreListener;
	}

	public AdsMogoCoreClickListener getAdsMogoCoreClickListener() {
		return adsMogoCoreClickListener;
	}

	public void setAdsMogoCoreClickListener(
			AdsMogoCoreClickListener adsMogoCoreClickListener) {
		this.adsMogoCoreClickListener = adsMogoCoreClickListener;
	}

	@Override
	public void handle() {
		// Resolves, in order, the config interface, the InsertProperties config center, the
		// activity reference and the Activity. The first missing link throws NullPointerException
		// with a message naming it, and the cast throws ClassCastException if the config center is
		// another type.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			throw new NullPointerException("adsMogoConfigInterface == null");
		}

		configCenter = (InsertProperties) adsMogoConfigInterface
				.getAdsMogoConfigCenter();
		if (configCenter == null) {
			throw new NullPointerException("configCenter == null");
		}
		weakReference = adsMogoConfigInterface.getActivityReference();
		if (weakReference == null) {
			throw new NullPointerException("weakReference == null");
		}
		activity = weakReference.get();
		if (activity == null) {
			throw new NullPointerException("activity == null");
		}
	}

}
