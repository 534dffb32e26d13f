/*
 * Wraps one MobiSage native-ad request as an AdsMogo adapter. handle reads PublisherID and
 * slotToken from the ration key, initialises the MobiSage manager and builds a factory for reqAD
 * ads. The factory reports back through MobiSageListener. On success each returned native becomes
 * an AdsMogoNativeAdInfo whose AdapterListener forwards attach and click calls to the native and
 * reports them. Every failure path, whether parse error, SDK error or timeout, sets adr to 0 and
 * sends a false result.
 */
package com.adsmogo.natives.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapter;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapterCountListeneParent;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapterListener;
import com.adsmogo.natives.model.Ration;
import com.adsmogo.natives.statistics.AdsCount;
import com.adsmogo.natives.util.L;
import com.mobisage.android.MobiSageAdNative;
import com.mobisage.android.MobiSageAdNativeFactory;
import com.mobisage.android.MobiSageAdNativeFactoryListener;
import com.mobisage.android.MobiSageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MobiSageAdapter extends AdsMogoNativeAdapter {

	/**
	 * Held so the factory and its listener stay referenced while the request runs; clearCache
	 * drops it.
	 */
	private MobiSageAdNativeFactory mMobiSageAdNativeFactory;

	public MobiSageAdapter(Ration r, Activity activity) {
		super(r, activity);
	}

	@Override
	public void handle(int reqAD) {
		// Records how many ads were asked for before anything can fail, so failure results still
		// carry it.
		ads.setAdn(reqAD);
		activity = (Activity) weakReference.get();
		// The weak reference may already be cleared; this path returns without sending any result.
		if (activity == null) {
			L.e("AdsMOGO SDK", "activity 为空!");
			return;
		}
		try {
			// The timer starts before key parsing, so a later exception and a timeout can both end
			// up sending a false result.
			startTimer();
			// getString throws if either field is missing, which lands in the catch below as a
			// failed request.
			JSONObject keyObj = new JSONObject(getRation().key);
			String PublisherID = keyObj.getString("PublisherID");
			String slotToken = keyObj.getString("slotToken");
			MobiSageManager.getInstance().initMobiSageManager(activity,
					PublisherID);
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			// Passed unchanged to the MobiSage factory as its options map.
			hashmap.put("disableToLoad", true);
			// Screen width minus 10 dp in pixels; for example 1080 px at density 3 gives 1080 - 30
			// = 1050. The height argument below is 0.
			int mAdWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels - activity
					.getResources().getDisplayMetrics().density * 10);
			mMobiSageAdNativeFactory = new MobiSageAdNativeFactory(activity,
					slotToken, reqAD, mAdWidth, 0, hashmap);
			// The listener is set after construction, so the factory's callbacks arrive through
			// MobiSageListener.
			mMobiSageAdNativeFactory
					.setMobiSageAdNativeGroupListener(new MobiSageListener());
		} catch (Exception e) {
			L.e("AdsMOGO SDK","mobisage fail error:"+e.getMessage());
			ads.setAdr(0);
			sendResult(false, ads);
		}
	}

	/**
	 * 请求广告超时
	 */
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "mobisage requestTimeOut");
		ads.setAdr(0);
		sendResult(false, ads);
	}

	@Override
	public void finish() {
		// Clears the core listener reference held by the base adapter.
		adsMogoNativeCoreListener = null;
		L.d("AdsMOGO SDK", "mobisage finished");
	}

	/**
	 * 广告对象的引用接口
	 * 
	 */
	private class AdapterListener extends
			AdsMogoNativeAdapterCountListeneParent implements
			AdsMogoNativeAdapterListener {
		/**
		 * The MobiSage native this info wraps; attach and click calls are forwarded to it.
		 */
		private MobiSageAdNative ref;
		/**
		 * Statistics record built for this one ad and passed along with each show or click report.
		 */
		private AdsCount adsCount;

		public AdapterListener(MobiSageAdNative data, AdsCount adsCount) {
			ref = data;
			this.adsCount = adsCount;
		}

		@Override
		public void onAttachAdView(ViewGroup view) {
			ref.attachToView(view);
			// The flag comes from the parent class; this method clears it after reporting, so a
			// repeated attach does not report again unless something sets it back.
			if (isSendShow) {
				MobiSageAdapter.this.sendOnAttachAdView(adsCount);
				isSendShow = false;
			} else {
				L.d("AdsMOGO SDK", "Do not send OnAttachAdView");
			}
		}

		@Override
		public void onClickAd() {
			ref.handleClick();
			// Same one-shot rule as attach: handleClick always runs, but the click report goes out
			// only while the flag is set.
			if (isSendClick) {
				MobiSageAdapter.this.sendonClickAd(adsCount);
				isSendClick = false;
			} else {
				L.d("AdsMOGO SDK", "Do not send onClickAd");
			}
		}

	}

	private class MobiSageListener implements
			MobiSageAdNativeFactoryListener {

		@Override
		public void onMobiSageNativeGroupError(MobiSageAdNativeFactory factory,
				String errorCode) {
			L.e("AdsMOGO SDK", "mobisage request fail ,errorCode is" + errorCode);
			ads.setAdr(0);
			sendResult(false, ads);
		}

		@Override
		public void onMobiSageNativeGroupSuccess(MobiSageAdNativeFactory factory) {
			L.d("AdsMOGO SDK", "mobisage request success");
			// Replaces any earlier list, so infos holds only this response's ads.
			infos = new ArrayList<AdsMogoNativeAdInfo>();
			List<String> ads_list = new ArrayList<String>();
			List<MobiSageAdNative> items = factory.getAdNatives();
			for (MobiSageAdNative item : items) {
				// A failure converting one native is logged and skipped, and the loop continues
				// with the rest.
				try {
					adsMogoNativeAdInfo = new AdsMogoNativeAdInfo();
					AdsCount ads_ImpAndClk = new AdsCount();
					ads_ImpAndClk.setAppid(getAppID());
					ads_ImpAndClk.setNid(getRation().nid);
					ads_ImpAndClk.setType(getRation().type);
					ads_ImpAndClk.setNwid(getRation().type);
					// Every ad from this adapter is counted with the fixed size label "80".
					ads_ImpAndClk.setAdsize("80");
					HashMap<String, Object> hashmap = item.getContent();
					ads_ImpAndClk.setAdid(String.valueOf(hashmap.get("id")));
					// Impression key in the form type|id; for example type 7 and id 123 give
					// "7|123". A missing id appears as "null".
					String req_ads = getRation().type + "|"
							+ hashmap.get("id");
					ads_list.add(req_ads);
					// Maps MobiSage fields (title, desc, logo, image) onto the common keys. There
					// is no link, and sizes are reported as "0".
					HashMap<String, Object> content = new HashMap<String, Object>();
					content.put("title", hashmap.get("title"));
					content.put("description", hashmap.get("desc"));
					content.put("link", "");
					content.put("latype", "10");
					content.put("rating", "");
					content.put("icon_url", hashmap.get("logo"));
					content.put("icon_width", "0");
					content.put("icon_height", "0");
					content.put("image_url", hashmap.get("image"));
					content.put("image_width", "0");
					content.put("image_height", "0");
					content.put("ration_name", "艾德思奇");
					adsMogoNativeAdInfo.setContent(content);
					adsMogoNativeAdInfo
							.setAdsMogoNativeAdapterListener(new AdapterListener(
									item, ads_ImpAndClk));
					infos.add(adsMogoNativeAdInfo);
				} catch (Exception e) {
					e.printStackTrace();
					L.e("AdsMOGO SDK","mobisage fail error:"+e.getMessage());
				}
			}
			// The count comes from the factory's list, not from infos.
			ads.setAdr(items.size());
			ads.setAds(ads_list);
			sendResult(true, ads);
		}

	}

	@Override
	public void clearCache() {
		if (mMobiSageAdNativeFactory != null) {
			// Drops the factory reference before the base class clears its own cache.
			mMobiSageAdNativeFactory=null;
		}
		super.clearCache();
	}

}
