/*
 * Shows a full-screen dialog holding an ad as soon as it is constructed. A close button and the
 * dialog background both cancel the dialog, but only while the host activity reports itself
 * visible, and both hide the button. The background tap also opens a promotional web page. waitAd
 * fills a progress bar on the main handler, then shows the close button. The activity must be a
 * BasicActivity, since the click handlers and waitAd cast it.
 */
package com.rendalor.cn.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ADView {

	Dialog mDialog;
	Handler mHandler = new Handler();
	int mProgress = 0;
	Activity mActivity;

	public ADView(Activity activity) {
		mActivity = activity;
		creatAd();
	}

	@SuppressWarnings("deprecation")
	private void creatAd() {

		mDialog = new Dialog(mActivity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.setContentView(R.layout.ad_admob);
		LinearLayout adLayout = (LinearLayout) mDialog
				.findViewById(R.id.ad_full_screen);
		AdView ad = new AdView(mActivity, AdSize.IAB_MRECT,
				"YOUR_AD_UNIT_ID");
		adLayout.addView(ad, 0);
		ad.loadAd(new AdRequest());

		final Button btn = (Button) mDialog
				.findViewById(R.id.splash_screen_ad_button);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (((BasicActivity) mActivity).isVisible()) {
					mDialog.cancel();
				}
				// The button is hidden even when the dialog stays open because the activity was
				// not visible.
				btn.setVisibility(View.GONE);
			}
		});

		mDialog.findViewById(R.id.splash_screen_ad_bg).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						if (((BasicActivity) mActivity).isVisible()) {
							mDialog.cancel();
						}
						btn.setVisibility(View.GONE);
						mActivity
								.startActivity(new Intent(
										"android.intent.action.VIEW",
										Uri.parse("http://promo.example/app.php")));
					}
				});

		// With the dialog not cancelable, the back key does not dismiss it; only the two click
		// handlers cancel it.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public void showAd() {
		mDialog.show();
	}

	public void waitAd() {
		// Visibility is checked once here; later runs of the posted task continue even if the
		// activity is hidden.
		if (((BasicActivity) mActivity).isVisible()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					final ProgressBar progressbar = (ProgressBar) mDialog
							.findViewById(R.id.progressbar);
					final Button btn = (Button) mDialog
							.findViewById(R.id.splash_screen_ad_button);
					// Each run reschedules itself a second later, then adds 10. For example, with
					// a maximum of 100, ten steps reach 100, and the eleventh run, about ten
					// seconds in, shows the button and resets the counter.
					if (mProgress < progressbar.getMax()) {
						mHandler.postDelayed(this, 1000);
						mProgress += 10;
						progressbar.setProgress(mProgress);
					} else {
						btn.setVisibility(View.VISIBLE);
						mProgress = 0;
					}
				}
			});
		}
	}
}
