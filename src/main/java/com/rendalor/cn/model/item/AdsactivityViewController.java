/*
 * Owns one inflated banner view that shows the banner image through Fresco and handles taps on it.
 * A tap logs stat "234". If there is no session and the banner needs login, it opens the login
 * screen with request code 1 and stops there. Otherwise it reports the click tracking URLs and
 * hands BoxManager a YogaJumpBean built from the banner's link fields. setData must come before
 * getView, because getView reads the banner image at once.
 */
package com.rendalor.cn.model.item;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.AdsActivityBanner;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.netrequest.GetYiDongAdTask;
import com.rendalor.cn.netrequest.GetYiDongListTask;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdsactivityViewController {
	/**
	 * Used to inflate, log stats, start screens and post reply parsing onto the UI thread.
	 */
	private Activity mActivity;
	/**
	 * Inflated once in the constructor; getView returns this same instance every time.
	 */
	private View mRootView;

	/**
	 * The click listener reads this field when the click happens, so a later setData changes what
	 * a tap opens.
	 */
	private AdsActivityBanner path;

	public AdsactivityViewController(Activity ac) {
		this.mActivity = ac;
		mRootView = LayoutInflater.from(mActivity).inflate(R.layout.banner_item, null);
	}

	public View getView() {
		// Each call sets a new image controller and click listener on the same view.
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) mRootView.findViewById(R.id.banner_image);
		// A null banner throws here, so setData must have been given a banner first.
		simpleDraweeView.setController(FrescoUtil.getInstance().getDeafultDraweeController(simpleDraweeView,path.getImage()));
		simpleDraweeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mActivity != null && path != null) {
					Stat.stat(mActivity, "234",path.getmBannerId()+"");
					// Login is demanded only when there is no session id and need_login is 1. A
					// logged-in user, or need_login 0, goes straight to the jump.
					if (CommonUtil.isEmpty(MemberManager.getInstance().getSid()) && path.getNeed_login() ==1)
					{
						mActivity.startActivityForResult(new Intent(mActivity, NewLogInActivity.class),1);
					}else {
						// Click tracking runs asynchronously and does not delay the jump below.
						canUploadYiDongAdThclurl(path);
						YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
						mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
						mBoxYogaJumpBean.mYogaJumpSourceType = path.getLink_type();
						mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = path.getLink_content();
						// link_content fills both the id and the link fields. The title is empty
						// and the VIP source fields are fixed at 8 and 0.
						mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = path.getLink_content();
						mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = path.getNeed_login();
						mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
						mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
						mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
						BoxManager.getInstance().doJump(mActivity,mBoxYogaJumpBean,0,false);
					}
				}
			}
		});
		return mRootView;
	}

	public void setData(AdsActivityBanner adsActivityBean)
	{
		path = adsActivityBean;
	}

	/**
	 * Works like the image tracking flow in AdsActivityItem, but uses thclurls and is started by a
	 * tap rather than by display.
	 */
	private void canUploadYiDongAdThclurl(final AdsActivityBanner banner) {
		if(banner != null){
			List<String> thclurls = banner.getThclurls();
			if(thclurls != null && thclurls.size() > 0){
				GetYiDongListTask mGetYiDongListTask = new GetYiDongListTask(new ProjJSONNetTaskListener() {
					@Override
					public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, final String s, long l) {
						if(mActivity != null){
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										Object mObject = new JSONObject(s).opt("result");
										if (mObject != null) {
											ArrayList<AdsActivityBanner> mTempList = AdsActivityBanner.parseBannerDatas(mObject, 1);
											if(mTempList != null && mTempList.size() > 0){
												for(int i=0;i<mTempList.size();i++){
													AdsActivityBanner mTempBanner = mTempList.get(i);
													// The matching banner is found by id in the freshly
													// fetched list, and its click tracking URLs are the
													// ones requested.
													if(mTempBanner != null && banner != null && mTempBanner.getmBannerId() == banner.getmBannerId()){
														List<String> mThclurlList = mTempBanner.getThclurls();
														if(mThclurlList != null && mThclurlList.size() > 0){
															for (int j=0;j<mThclurlList.size();j++){
																String uploadPath = mThclurlList.get(j);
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
	 * Sends one request to a tracking URL; the result and any error are ignored.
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
