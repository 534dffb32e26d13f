/*
 * Renders an ad banner row sized to the screen width. When the banner has image tracking URLs, it
 * also fetches the banner list again and requests each tracking URL of the matching banner.
 * onCreateView reuses convertView, creates the controller once per item, feeds it the banner, logs
 * stat "235" with the banner id and puts the controller's view into the container. Tracking runs
 * as two steps queued on ProjTaskHandler: a list fetch tagged "31", then one GetYiDongAdTask per
 * URL, whose results are ignored.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.AdsActivityBanner;
import com.rendalor.cn.netrequest.GetYiDongAdTask;
import com.rendalor.cn.netrequest.GetYiDongListTask;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdsActivityItem extends BaseItem {
	/**
	 * Created lazily on the first bind and kept for the item's lifetime, so the same controller
	 * and root view serve every bind.
	 */
	private AdsactivityViewController mBannerController;
	private AdsActivityBanner path;

	public AdsActivityItem(AdsActivityBanner imgpath) {
		this.path = imgpath;
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		View mView = convertView;
		if (mView == null) {
			mView = inflater.inflate(R.layout.adsactivity_item, null);
		}
		// Without an activity, nothing is bound and the bare inflated view is returned.
		if (getActivity() != null) {
			LinearLayout container = (LinearLayout) ViewHolder.get(mView, R.id.container);
			if(mBannerController == null){
				mBannerController = new AdsactivityViewController(getActivity());
			}
			mBannerController.setData(path);
			// Tracking is started only when the banner carries at least one image tracking URL.
			if(path != null && path.getImgtrackings()!= null && path.getImgtrackings().size() > 0){
				canUploadYiDongAdImgtrackings(path);
			}
			int imgwidth = Yoga.getInstance().getResources().getDisplayMetrics().widthPixels;
			// The height is 4/9 of the screen width; for example, 1080 px wide gives 480 px.
			int imgheight = imgwidth * 4 / 9;
			if(Yoga.getInstance().getResources().getBoolean(R.bool.isSw600))
			{
				// On sw600 resources the ratio is 440/1536; for example, 1536 px wide gives 440
				// px.
				imgheight = imgwidth * 440 / 1536;
			}
			// Failures such as a null banner in the stat call or a null container at addView are
			// caught and logged, leaving the row without a banner.
			try {
				if (container != null) {
					container.removeAllViews();
				}
				Stat.stat(getActivity(), "235",path.getmBannerId()+"");
				container.addView(mBannerController.getView(),new ViewGroup.LayoutParams(imgwidth, imgheight));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mView;
	}

	private void canUploadYiDongAdImgtrackings(final AdsActivityBanner banner) {
		if(banner != null){
			List<String> imgtracks = banner.getImgtrackings();
			if(imgtracks != null && imgtracks.size() > 0){
				GetYiDongListTask mGetYiDongListTask = new GetYiDongListTask(new ProjJSONNetTaskListener() {
					@Override
					public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, final String s, long l) {
						// The reply is parsed on the UI thread, and only while the item still has
						// an activity.
						if(getActivity() != null){
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										Object mObject = new JSONObject(s).opt("result");
										if (mObject != null) {
											ArrayList<AdsActivityBanner> mTempList = AdsActivityBanner.parseBannerDatas(mObject, 1);
											if(mTempList != null && mTempList.size() > 0){
												for(int i=0;i<mTempList.size();i++){
													AdsActivityBanner mTempBanner = mTempList.get(i);
													// Banners are matched by id. The URLs requested come
													// from the freshly fetched banner, not from the one
													// originally bound.
													if(mTempBanner != null && banner != null && mTempBanner.getmBannerId() == banner.getmBannerId()){
														List<String> mImageTrackingList = mTempBanner.getImgtrackings();
														if(mImageTrackingList != null && mImageTrackingList.size() > 0){
															for (int j=0;j<mImageTrackingList.size();j++){
																String uploadPath = mImageTrackingList.get(j);
																uploadYiDongAd(uploadPath);
															}
														}
													}
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}

					@Override
					public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

					}
				},"31");
				ProjTaskHandler.getInstance().addTask(mGetYiDongListTask);
			}
		}

	}

	/**
	 * Sends one request to a tracking URL and ignores both the result and any error.
	 */
	private void uploadYiDongAd(String uploadPath) {
		GetYiDongAdTask task = new GetYiDongAdTask(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask aTask, String data, long aContentLength) {

			}

			@Override
			public void onConnectionError(ProjProtocolTask aTask, Exception aConnectionError) {

			}
		}, uploadPath);
		ProjTaskHandler.getInstance().addTask(task);
	}
}
