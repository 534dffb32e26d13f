/*
 * Displays the member's name, avatar, join date, sign-in count, practice time and calories, and
 * shares a snapshot of that layout to one of five platforms through YogaShareUtil. The snapshot is
 * the layout's drawing cache with a scaled logo appended below; it is built on the first share
 * click and kept in showBitMap for later clicks. The share texts reuse the strings that
 * updatePersonalData stores in fields, so initData must run before any share. When the share
 * callback reports COMPLETE, shareResult queues a user-action upload. If the local
 * "share_achievement" point record still has uses left, it shows a toast, counts the use and
 * finishes after the toast is dismissed; otherwise it finishes at once.
 */
package com.rendalor.cn.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.onekeyshare.YogaShareResult;
import com.rendalor.cn.components.onekeyshare.YogaShareResultCallBack;
import com.rendalor.cn.components.onekeyshare.YogaShareUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

public class ShowAchievementActivity extends BasicActivity implements
		View.OnClickListener, YogaShareResultCallBack {

	private SimpleDraweeView mSdvSignupPhoto;
	LinearLayout drable_cache_view;
	ImageView icon_delete;
	TextView tx_name, tx_join_time;
	ImageButton share_sina, share_qq, share_qqzone, share_wx, share_pyq;
	Bitmap showBitMap = null;
	String crateTime;
	private MemberManager manager;
	private YogaShareUtil mYogaShareUtil = YogaShareUtil.getInstance();
	private TextView mTvSignCount;
	private TextView mTvPracticeHour;
	private TextView mTvPracticeHourUnit;
	private TextView mTvPracticeMinute;
	private TextView mTvPracticeMinuteUnit;
	private TextView mTvCalories;
	/**
	 * These three share-text fields are filled by updatePersonalData and stay "" if
	 * MemberManager.getInstance() returns null, leaving gaps in the share texts.
	 */
	private String mSignCountStr = "";
	private String mPracticeTimeStr = "";
	private String mCaloriesStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showachievement);
		initView();
		initData();
		Stat.stat(Yoga.getInstance(),"144");
	}

	private void initData() {
		// 姓名、入驻时间数据加载
		manager = MemberManager.getInstance();
		if (manager != null) {
			String name = manager.getFirstName();
			tx_name.setText(name);
			String uIcon = manager.getAvatar();
			mSdvSignupPhoto.setController(FrescoUtil.getInstance()
					.getDeafultDraweeController(mSdvSignupPhoto, uIcon));
			Long starttime = manager.getCreateTime();
			crateTime = CommonUtil.getDateByUnixTimes(starttime);
			// The text is the formatted join date followed by a text resource.
			tx_join_time.setText(crateTime + getString(R.string.join_time));
			updatePersonalData();
		}
	}

	/**
	 * Class Note: 更新个人主页个人数据。
	 */
	private void updatePersonalData() {

		// initData only calls this with a non-null manager; the re-fetch covers any other caller.
		if (manager == null) {
			manager = MemberManager.getInstance();
		}

		int mSignInCount = manager.getsignInCount();
		int mPlayTime = manager.getIntKay("play_time"); // 练习时间,单位分钟
		int mCalories = manager.getIntKay("calories");

		if (mTvSignCount != null) {
			mTvSignCount.setText(mSignInCount + "");
			mSignCountStr = mSignInCount + "";
		}

		// 不超过60分钟时，就显示分钟，大于60分钟，显示小时+分钟
		if (mTvPracticeHour != null && mTvPracticeHourUnit != null
				&& mTvPracticeMinute != null && mTvPracticeMinuteUnit != null) {
			// Minutes are split only above 60: 135 gives "2" hours and "15" minutes, 120 gives "2"
			// and "0", and exactly 60 stays "60" with the minutes-only unit while the hour views
			// are hidden.
			if (mPlayTime > 60) {
				mTvPracticeHour.setVisibility(View.VISIBLE);
				mTvPracticeHourUnit.setVisibility(View.VISIBLE);
				mTvPracticeMinute.setVisibility(View.VISIBLE);
				mTvPracticeMinuteUnit.setVisibility(View.VISIBLE);
				int mPracticeHour = mPlayTime / 60;
				int mPracticeMinute = mPlayTime % 60;
				mTvPracticeHour.setText(mPracticeHour + "");
				mTvPracticeHourUnit.setText(getResources().getString(
						R.string.cn_self_practice_hour));
				mTvPracticeMinute.setText(mPracticeMinute + "");
				mTvPracticeMinuteUnit.setText(getResources().getString(
						R.string.cn_self_practice_minute));

				mPracticeTimeStr = mPracticeHour
						+ getResources().getString(R.string.cn_self_practice_hour)
						+ mPracticeMinute
						+ getResources().getString(R.string.cn_self_practice_minute);

			} else {
				mTvPracticeHour.setVisibility(View.GONE);
				mTvPracticeHourUnit.setVisibility(View.GONE);
				mTvPracticeMinute.setVisibility(View.VISIBLE);
				mTvPracticeMinuteUnit.setVisibility(View.VISIBLE);
				mTvPracticeMinute.setText(mPlayTime + "");
				mTvPracticeMinuteUnit.setText(getResources().getString(
						R.string.p_play_time_d));
				mPracticeTimeStr = mPlayTime
						+ getResources().getString(R.string.p_play_time_d);
			}
		}

		if (mTvCalories != null) {
			mTvCalories.setText(mCalories + "");
			// The view shows the bare number, while the share text gets the unit resource
			// appended.
			mCaloriesStr = mCalories
					+ getResources().getString(R.string.p_calories_k_d);
		}
	}

	private void initView() {
		mSdvSignupPhoto = (SimpleDraweeView) $(R.id.sdv_signup_photo);
		icon_delete = (ImageView) $(R.id.icon_delete);
		tx_name = (TextView) $(R.id.tx_name);
		tx_join_time = (TextView) $(R.id.tx_join_time);
		drable_cache_view = (LinearLayout) $(R.id.drable_cache_view);
		// Enabling the cache here is what lets getDrawingCache return a bitmap when sharing later.
		drable_cache_view.setDrawingCacheEnabled(true);
		icon_delete.setOnClickListener(this);
		share_pyq = (ImageButton) $(R.id.share_pyq);
		share_sina = (ImageButton) $(R.id.share_sns);
		share_wx = (ImageButton) $(R.id.share_wx);
		share_qqzone = (ImageButton) $(R.id.share_qqzone1);
		share_qq = (ImageButton) $(R.id.share_qq);

		// 签到次数，练习时间（小时+分钟/分钟），消耗卡路里数
		mTvSignCount = (TextView) findViewById(R.id.tv_sign_count);
		mTvPracticeHour = (TextView) findViewById(R.id.tv_practice_hour);
		mTvPracticeHourUnit = (TextView) findViewById(R.id.tv_practice_hour_unit);
		mTvPracticeMinute = (TextView) findViewById(R.id.tv_practice_minute);
		mTvPracticeMinuteUnit = (TextView) findViewById(R.id.tv_practice_minute_unit);
		mTvCalories = (TextView) findViewById(R.id.tv_calories);

		share_sina.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_qqzone.setOnClickListener(this);
		share_wx.setOnClickListener(this);
		share_pyq.setOnClickListener(this);
	}

	/**
	 * 分享的图片+LOGO
	 */
	private Bitmap getShareBitmapNormal(Bitmap bitmap) {
		Bitmap logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_share_logo);
		Matrix m = new Matrix();
		// The logo is scaled to the snapshot's width: a 720-wide snapshot and a 360x100 logo give
		// k1 = 2, a 720x200 logo, and a result 200 pixels taller than the snapshot.
		float k1 = ((float) bitmap.getWidth()) / ((float) logo.getWidth());
		m.postScale(k1, k1);
		logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(),
				logo.getHeight(), m, false);
		int height = logo.getHeight();
		Bitmap bitmapbg = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight() + height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapbg);
		// The background color fills the new bitmap before both images are drawn, so it shows
		// through any transparent logo pixels.
		canvas.drawColor(getResources().getColor(R.color.cn_yoga_base_bg_color));
		canvas.drawBitmap(bitmap, 0, 0, null);
		int top = bitmap.getHeight();
		// The logo is drawn directly below the snapshot, starting at the snapshot's height.
		canvas.drawBitmap(logo, 0, top, null);
		return bitmapbg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every share button logs the same stat id before sharing; the close button logs a
		// different one.
		case R.id.share_pyq:
			Stat.stat(Yoga.getInstance(),"146");
			shareWithpyq();
			break;
		case R.id.share_wx:
			Stat.stat(Yoga.getInstance(),"146");
			shareWithwx();
			break;
		case R.id.share_sns:
			Stat.stat(Yoga.getInstance(),"146");
			shareWithSina();
			break;
		case R.id.share_qqzone1:
			Stat.stat(Yoga.getInstance(),"146");
			shareWithqzone();
			break;
		case R.id.share_qq:
			Stat.stat(Yoga.getInstance(),"146");
			shareWithqq();
			break;
		case R.id.icon_delete:
			Stat.stat(Yoga.getInstance(),"145");
			finish();
			break;

		default:
			break;
		}
	}

	private void shareWithqq() {
		// The snapshot is composed once and reused, so it reflects the layout as it was at the
		// first share click.
		if (showBitMap == null) {
			showBitMap = getDrawableCache();
		}
		if (showBitMap != null) {
			String title = "示例应用";
			String url = "http://o2o.example/620/base/clientconfig/download";
			String qzoneContent = "我于" + crateTime + "加入@示例应用 "
					+ "，共签到" + mSignCountStr + "天，总练习时长" + mPracticeTimeStr
					+ "，已消耗卡路里" + mCaloriesStr + "。跟我一起在示例应用，瑜到更出众的你吧~"
					+ url;

			mYogaShareUtil.dealYogaShare(this, QQ.NAME, title, qzoneContent, "",
					url, showBitMap, this);
		}
	}

	private void shareWithSina() {
		if (showBitMap == null) {
			showBitMap = getDrawableCache();
		}

		if (showBitMap != null) {
			String url = "http://o2o.example/620/base/clientconfig/download";
			String sinaContent = "我于" + crateTime + "加入@示例应用 "
					+ "，共签到" + mSignCountStr + "天，总练习时长" + mPracticeTimeStr
					+ "，已消耗卡路里" + mCaloriesStr + "@@@@" + url;

			mYogaShareUtil.dealYogaShare(this, SinaWeibo.NAME, "", sinaContent,
					"", "", showBitMap, this);
		}
	}

	private void shareWithqzone() {
		if (showBitMap == null) {
			showBitMap = getDrawableCache();
		}
		if (showBitMap != null) {
			String title = "示例应用";
			String url = "http://o2o.example/620/base/clientconfig/download";
			String sinaContent = "我于" + crateTime + "加入@示例应用 "
					+ "，共签到" + mSignCountStr + "天，总练习时长" + mPracticeTimeStr
					+ "，已消耗卡路里" + mCaloriesStr + "。跟我一起在示例应用，瑜到更出众的你吧~"
					+ url;
			mYogaShareUtil.dealYogaShare(this, QZone.NAME, title, sinaContent,
					"", url, showBitMap, this);
		}
	}

	private void shareWithwx() {
		if (showBitMap == null)
			showBitMap = getDrawableCache();
		if (showBitMap != null) {
			// A result of -1 from getPlugVc is treated as the app with that package being absent,
			// and a toast is shown instead of sharing; the wx and pyq paths differ only in
			// platform name.
			if (CommonUtil.getPlugVc(mContext, "com.tencent.mm") != -1) {
				mYogaShareUtil.dealYogaShare(this, Wechat.NAME, "示例应用",
						"个人成就分享", "", "", showBitMap, this);
			} else {
				CommonUtil.showToast(mContext, R.string.yoga_unInstall_wechat_info);
			}
		}

	}

	private void shareWithpyq() {
		if (showBitMap == null)
			showBitMap = getDrawableCache();
		if (showBitMap != null) {
			if (CommonUtil.getPlugVc(mContext, "com.tencent.mm") != -1) {
				mYogaShareUtil.dealYogaShare(this, WechatMoments.NAME, "示例应用",
						"个人成就分享", "", "", showBitMap, this);
			} else {
				CommonUtil.showToast(mContext, R.string.yoga_unInstall_wechat_info);
			}
		}
	}

	/**
	 * Returns null when the cache is unavailable or composing throws, and each share method then
	 * does nothing visible.
	 */
	private Bitmap getDrawableCache() {
		try {
			Bitmap pageBp = drable_cache_view.getDrawingCache();
			if (pageBp != null) {
				Bitmap shareBitmapNormal = getShareBitmapNormal(pageBp);
				if (shareBitmapNormal != null) {
					return shareBitmapNormal;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 成就分享积分
	 */
	private void shareResult() {
		ProjJSONNetTaskListener listener = new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task,
					String data, long contentLength) {
			}

			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();
			}
		};
		DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		};

		// id is the constant "0", so the isEmpty check always passes and the upload is always
		// queued; its reply is ignored and errors are only printed.
		String id = "0";
		String key = "share_achievement";
		String contentpre = "分享成功，瑜币+";
		String contentafter = "，明天再接再厉吧！";

		if (!TextUtils.isEmpty(id)) {
			UploadUserActionTask task = new UploadUserActionTask(listener, "0",
					37);
			ProjTaskHandler.getInstance().addTask(task);
		}

		PointListManager.Point point = PointListManager.getInstance()
				.getPoint(key);

		// Points are only announced while uses remain: with total_count 3 and finished 2, the
		// toast shows addpoint and finished becomes 3 and is stored, so the next completed share
		// goes straight to finish(). A null record also finishes at once.
		if (point != null && point.finished < point.total_count) {
			CommonUtil.showRichToast(this, contentpre + point.addpoint
					+ contentafter, dismisslistener);
			point.finished++;
			PointListManager.getInstance().putPoint(key, point);
		} else {
			finish();
		}
	}

	@Override
	public void handleYogaShareResult(YogaShareResult mYogaShareResult,
			String mSharePlatform) {
		// Any result other than COMPLETE only logs "fail" and keeps the activity open.
		if (mYogaShareResult == YogaShareResult.COMPLETE) {
			Stat.stat(Yoga.getInstance(),"147", "success");
			CommonUtil.showToast(this, R.string.cn_share_success_text);
			shareResult();
		} else {
			Stat.stat(Yoga.getInstance(),"147", "fail");
		}
	}

}
