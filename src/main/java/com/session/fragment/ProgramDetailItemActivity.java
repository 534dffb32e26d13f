/*
 * Shows a program plan's title, description and banner image, taken from the YogaPlanData passed
 * in the intent under "data". onCreate binds the views before it fills them, and the title bar's
 * back button closes the screen.
 */
package com.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.BasicActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.model.bean.YogaPlanData;

public class ProgramDetailItemActivity extends BasicActivity implements
		View.OnClickListener {

	TextView sessionDesc;
	ImageView sessionIcon;
	TextView session_desc;
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_program_detail_item);
		// initView must run before initData, because setProgramDate writes into the views bound
		// there.
		initTiltBar();
		initView();
		initData();

	}

	private void initData() {
		Intent intent = getIntent();
		// A missing plan closes the screen; a null intent leaves the layout empty.
		if (intent != null) {
			YogaPlanData yogaPlan = (YogaPlanData) intent.getSerializableExtra("data");
			if (yogaPlan != null) {
				setProgramDate(yogaPlan);
			} else {
				finish();
			}
		}
	}

	private void initView() {
		sessionDesc = (TextView) findViewById(R.id.session_desc);
		sessionIcon = (ImageView) findViewById(R.id.session_icon);
		titleText = (TextView) findViewById(R.id.title);
		TextView next = (TextView) findViewById(R.id.next);
		next.setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);

		ViewGroup.LayoutParams lp = sessionIcon.getLayoutParams();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		// The banner spans the screen width at 16:9, so 1080 px wide gives 607 px high after
		// integer division.
		lp.height = lp.width * 9 / 16;
		if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {

			// On sw600 layouts the ratio is 260:768 instead, so 1536 px wide gives 520 px high.
			lp.height = lp.width * 260 / 768;
		}
		sessionIcon.setLayoutParams(lp);
	}

	/**
	 * 设置 界面显示数据
	 * 
	 * @param yogaData
	 */
	private void setProgramDate(YogaPlanData yogaData) {
		// Any failure while filling the views is only logged, leaving whatever was already set.
		try {

			titleText.setText(yogaData.getTitle());
			sessionDesc.setText(yogaData.getDesc());

			ImageLoader.getInstance().displayImage(yogaData.getmLogoDetail(),
					sessionIcon, ImageLoaderOptions.getDefaultNoMemOption());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
