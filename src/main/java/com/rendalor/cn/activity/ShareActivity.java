/*
 * Shows the member's invite code and, from the share button, opens a share dialog built from the
 * member's first name, two text resources and the invite URL. onCreate looks up the views, then
 * loads data from MemberManager, then attaches click listeners; this order matters because the
 * later two steps dereference views found in the first. shareCommon, called with share type 1,
 * queues an upload of a user action whose JSON reply adds the points it reports to the member's
 * stored point total and shows a toast.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import org.json.JSONObject;

/**
 * Class Note: 邀请有奖分享.
 */

public class ShareActivity extends BasicActivity implements
		View.OnClickListener {

	private Button mBtnShare;
	private ImageView mIvBack;
	private TextView mTvTitle;
	/**
	 * Starts as "" so the share link and displayed code are empty rather than null when
	 * MemberManager.getInstance() returns null in initData.
	 */
	private String mInviteUrl = "";
	private String mInviteCode = "";
	private TextView mShareCode;
	private MemberManager mMemberManager;
	private YogaShareDialog mYogaShareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharefriends);

		initView();
		initData();
		initListener();
	}

	public void initView() {
		mShareCode = (TextView) findViewById(R.id.share_code);
		mTvTitle = (TextView) findViewById(R.id.titleName);
		mIvBack = (ImageView) findViewById(R.id.back);
		mBtnShare = (Button) findViewById(R.id.share_btn);
	}

	/**
	 * 以下为初始化和设置数据用
	 */
	private void initData() {
		// 邀请码；邀请链接
		mTvTitle.setText(R.string.invitefriends_title);
		mMemberManager = MemberManager.getInstance();
		if (mMemberManager != null) {
			mInviteUrl = mMemberManager.getInvite_url();
			mInviteCode = mMemberManager.getInvite_code();
			mShareCode.setText(mInviteCode);
		}
	}

	private void initListener() {
		// 返回按钮
		mIvBack.setOnClickListener(this);
		// 分享按钮
		mBtnShare.setOnClickListener(this);
	}


	private void showShareDialog() {
		try {

			String mShareTitle = getString(R.string.share_with_f_title);

			// The two texts are joined with a literal "####" that is passed to the dialog
			// unchanged; if getInstance() returns null here, the resulting exception is caught
			// below and no dialog appears.
			String mShareContent = MemberManager.getInstance().getFirstName()
					+ getResources()
							.getString(R.string.cn_share_invite_friend_point_text)
					+ "####"
					+ getResources().getString(
							R.string.cn_share_invite_friend_shop_text);

			String mShareAdavar = "http://cdn.example/d1/29/d129a69a6ec68773a7b33ab92f907b0c.png";

			String mShareLink = mInviteUrl;

			// The dialog is built on the first click only, so later clicks reuse the title,
			// content and link captured then.
			if (mYogaShareDialog == null) {
				mYogaShareDialog = new YogaShareDialog(this, mShareTitle,
						mShareContent, mShareAdavar, mShareLink, true);
			}
			mYogaShareDialog.showYogaShare();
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
		case R.id.share_btn: // 分享给好友
			// A stat event is recorded before the dialog is shown, even if building the dialog
			// then fails.
			Stat.stat(Yoga.getInstance(),"149");
			showShareDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 积攒分享积分
	 */
	private void uploadUserAction() {
		UploadUserActionTask mUploadUserActionTask = new UploadUserActionTask(
				new ProjJSONNetTaskListener() {
					@Override
					public void onConnectionRecieveData(
							ProjProtocolTask task, final String data,
							long contentLength) {
						// The reply is handled on the UI thread because it shows toasts.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject mResponseJSONObject = new JSONObject(
											data);
									if (mResponseJSONObject != null) {
										int status = mResponseJSONObject
												.optInt("status");
										// Only outer status 1 with an inner "status" of "success"
										// counts; e.g.
										// {"status":1,"result":"{\"status\":\"success\",\"points\":5}","error_desc":"x"}
										// adds 5 points and shows x with "+5". A missing "result"
										// gives "", which new JSONObject rejects; the exception is
										// caught below.
										if (status == 1) {
											JSONObject mResultJSONObject = new JSONObject(
													mResponseJSONObject
															.optString("result"));
											String mErrorDesc = mResponseJSONObject
													.optString("error_desc");
											if (mResultJSONObject
													.optString("status")
													.equals("success")) {

												if (mMemberManager != null) {
													int mPoints = mResultJSONObject
															.optInt("points");
													// Points are added even when zero or negative; only
													// the toast style depends on the sign.
													mMemberManager
															.setMyPoint(mMemberManager
																	.getMyPoint()
																	+ mPoints);
													if (mPoints > 0) {
														// 当积分数大于0,显示积分+Toast
														CommonUtil.showPointToast(
																ShareActivity.this,
																mErrorDesc,
																"+" + mPoints);
													} else {
														CommonUtil.showToast(ShareActivity.this,
																mErrorDesc);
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

					// Connection errors are ignored, so a failed upload leaves the point total
					// unchanged and shows nothing.
					@Override
					public void onConnectionError(ProjProtocolTask task,
							Exception e) {

					}
				}, "0", 10);
		ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
	}

	/**
	 * 分享完成后的处理，shareType 为 1 时上报分享行为
	 */
	public void shareCommon(final int shareType) {
		// The keyboard is hidden first; the upload is then posted to the UI thread, and only share
		// type 1 triggers it.
		hideKeyboard();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (shareType == 1) {
					uploadUserAction();
				}
			}
		});
	}
}
