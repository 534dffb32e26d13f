/*
 * Builds a bottom-anchored dialog of five share buttons that sends a title, text, image address
 * and link (and optionally a bitmap) to one social platform through SharedUtil. A caller picks the
 * mode by calling show() or showShare(): each inflates its own layout, sizes the window, finds the
 * views, wires the listeners, and sets mNormal, which onClick reads to pick the plain or image
 * share path. Each share path checks network state, Wechat availability and, when mNeedLogin is
 * set, membership before sharing, then calls callBack and dismisses. SharedUtil reports back
 * through handleShareResult, which forwards a 1/0 result to the hosting activity when its type is
 * one of seven known types.
 */
package com.brinetec;
import com.rendalor.cn.widget.sharesdk.ShareResult;
import com.rendalor.cn.widget.sharesdk.ShareResultCallBack;
import com.rendalor.cn.widget.sharesdk.SharedUtil;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.ShareSessionImageActivity;
import com.rendalor.cn.activity.ShareSignImageActivity;
import com.rendalor.cn.login.MemberManager;
import com.ixnetro.fragment.TopicDetailsActivity;
import com.fensario.net.utils.Logger;
import com.pelvitix.galbetra.view.ActDesActivity;
import com.personal.fragment.WebBrowserActivity;
import com.session.fragment.PlanDetailActivity;
import com.session.fragment.SessionDetailActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.user.tool.NetManager;

/**
 * Registers itself as the click listener for every share button and as the ShareResultCallBack
 * handed to every SharedUtil.showShare call.
 */
public class SelectShareAllDialog extends Dialog implements
		View.OnClickListener, ShareResultCallBack {
	private static final String TAG = SelectShareAllDialog.class
			.getSimpleName();

	/**
	 * Found again from the freshly inflated layout each time show() or showShare() runs; they stay
	 * null until then.
	 */
	private Button mBtn_sina, mBtn_qqzone, mBtn_weixin, mBtn_weixinpengyou,
			mBtn_qq;

	private View mCancle;

	/**
	 * Found only if the inflated layout has an is_publish view, so it can be null; code that reads
	 * it checks for that first.
	 */
	private CheckBox mCheckBox;

	private Activity mContext = null;

	private View mCustomView = null;

	private String titleStr, content;

	/**
	 * Stays true unless the second constructor sets it, and decides whether each share first goes
	 * through MemberManager's membership check.
	 */
	private boolean mNeedLogin = true;
	public static final String SHAREURL = "http://www.sharehome.example/";
	/**
	 * Every constructor overwrites this with its linkUrl argument, so SHAREURL is only the value
	 * before construction ends.
	 */
	public String linkUrl = SHAREURL;

	/**
	 * Starts as the checkbox's state when the views are found and then follows each toggle; only
	 * the image path passes it to callBack.
	 */
	private boolean mIsPublish = false;

	private NetManager mNetManager;

	private SharedUtil mSharedUtil;

	/**
	 * Set only by the Bitmap constructor, so with the other two it stays null and callBack and the
	 * image share receive null.
	 */
	private Bitmap mShareBitmap;

	@Override
	public void show() {
		// Must be set before the dialog is shown, because onClick picks onShareNormalClick only
		// while this is true.
		mNormal = true;

		mCustomView = LayoutInflater.from(mContext).inflate(
				R.layout.xw_share_all_dialog, null);

		this.setContentView(mCustomView);
		
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		// Takes the width from the owning Activity's default display, so the dialog spans the
		// whole screen width while its height wraps the content.
		this.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		
		lp.windowAnimations = R.style.dialog_enter_exit;

		// initView must run before initListener, since initListener calls setOnClickListener on
		// the buttons without a null check; a layout lacking any of the five share ids would throw
		// there.
		initView();
		initListener();

		super.show();

	}

	/**
	 * This default is replaced by every constructor, so it has effect only if a constructor is
	 * given null.
	 */
	private String imageAvatar = "http://203.0.113.10/upload/images/forum/2015/05/14/20150514044304_135.png";

	/**
	 * Leaves mNeedLogin true and mShareBitmap null. A constructor only stores its arguments, and
	 * no view exists until show() or showShare() inflates one.
	 */
	public SelectShareAllDialog(Activity context, String titleStr,
			String content, String imageAvatar, String linkUrl) {
		super(context, R.style.shareDialog);

		this.mContext = context;
		this.titleStr = titleStr;
		this.content = content;
		this.imageAvatar = imageAvatar;
		this.linkUrl = linkUrl;

		mNetManager = new NetManager(mContext);
		mSharedUtil = SharedUtil.getSharedUtil();
	}

	/**
	 * The only constructor that can turn off the membership check, by passing needlogin as false.
	 */
	public SelectShareAllDialog(Activity context, String titleStr,
			String content, String imageAvatar, String linkUrl, boolean needlogin) {
		super(context, R.style.shareDialog);
		mNeedLogin = needlogin;
		this.mContext = context;
		this.titleStr = titleStr;
		this.content = content;
		this.imageAvatar = imageAvatar;
		this.linkUrl = linkUrl;

		mNetManager = new NetManager(mContext);
		mSharedUtil = SharedUtil.getSharedUtil();
	}

	/**
	 * The bitmap given here feeds the image share path and callBack; mNeedLogin stays true.
	 */
	public SelectShareAllDialog(Activity context, String titleStr,
			String content, String imageAvatar, String linkUrl, Bitmap view) {
		super(context, R.style.shareDialog);

		this.mContext = context;
		this.titleStr = titleStr;
		this.content = content;
		this.imageAvatar = imageAvatar;
		this.linkUrl = linkUrl;
		mShareBitmap = view;

		mNetManager = new NetManager(mContext);
		mSharedUtil = SharedUtil.getSharedUtil();

	}

	/**
	 * Read by onClick on each button press; show() sets it to true and showShare() to false, so
	 * the last of the two called decides the path.
	 */
	private boolean mNormal = false;

	/**
	 * Same window setup as show(), but it inflates the layout that can hold the publish checkbox
	 * and selects the image share path.
	 */
	public void showShare() {
		mNormal = false;
		mCustomView = LayoutInflater.from(mContext).inflate(
				R.layout.xw_share_all_dialog_withpublish, null);

		this.setContentView(mCustomView);

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		this.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.dialog_enter_exit;

		initView();
		initListener();

		super.show();

	}

	/**
	 * Both the checkbox and the cancel view are optional, so each is null-checked before a
	 * listener is attached; the five share buttons are not checked.
	 */
	private void initView() {
		mBtn_sina = (Button) mCustomView.findViewById(R.id.share_sina);
		mBtn_qqzone = (Button) mCustomView.findViewById(R.id.share_qqzone);
		mBtn_weixin = (Button) mCustomView.findViewById(R.id.share_weixin);
		mBtn_weixinpengyou = (Button) mCustomView
				.findViewById(R.id.share_winxinquan);
		mBtn_qq = (Button) mCustomView.findViewById(R.id.share_qq);
		mCheckBox = (CheckBox) mCustomView.findViewById(R.id.is_publish);
		mCancle = mCustomView.findViewById(R.id.cancle);

		// Reads the checkbox's initial state at once, so mIsPublish is right even if the user
		// never toggles it.
		if (mCheckBox != null) {
			mIsPublish = mCheckBox.isChecked();
			mCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							mIsPublish = isChecked;
						}
					});
		}

		if (mCancle != null) {
			mCancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Adds click listeners only to the share buttons; the cancel view gets its own listener in
	 * initView.
	 */
	private void initListener() {
		mBtn_sina.setOnClickListener(this);
		mBtn_qqzone.setOnClickListener(this);
		mBtn_weixin.setOnClickListener(this);
		mBtn_weixinpengyou.setOnClickListener(this);
		mBtn_qq.setOnClickListener(this);
	}

	/**
	 * Pressing the same button leads to different share calls depending on which show method
	 * opened the dialog.
	 */
	@Override
	public void onClick(View v) {
		if (mNormal) {
			onShareNormalClick(v);
		} else {
			onShareImage(v);
		}
	}

	/**
	 * Each case follows the same gates: Wechat cases return early when Wechat is missing, which
	 * skips callBack and dismiss; a failed network check only breaks, so callBack and dismiss
	 * still run.
	 */
	public void onShareNormalClick(View v) {
		switch (v.getId()) {
		case R.id.share_qqzone:
			// With no network, a toast is shown and no share is started, but the dialog still
			// closes below.
			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			// The share is wrapped in a Runnable handed to MemberManager, so it runs only if and
			// when MemberManager calls it; the dialog dismisses right after this hand-off either
			// way.
			if (mNeedLogin) {
				MemberManager.getInstance().executionCheckMemberIntent(mContext,
						new Runnable() {
							@Override
							public void run() {
								mSharedUtil.showShare(mContext, QZone.NAME,
										titleStr, content, imageAvatar,
										linkUrl,SelectShareAllDialog.this);

							}
						}, null);
			} else {
				mSharedUtil.showShare(mContext, QZone.NAME, titleStr, content,
						imageAvatar, linkUrl,SelectShareAllDialog.this);
			}

			break;
		case R.id.share_qq:
			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				MemberManager.getInstance().executionCheckMemberIntent(mContext,
						new Runnable() {
							@Override
							public void run() {
								mSharedUtil.showShare(mContext, QQ.NAME,
										titleStr, content, imageAvatar,
										linkUrl,SelectShareAllDialog.this);
							}
						}, null);
			} else {
				mSharedUtil.showShare(mContext, QQ.NAME, titleStr, content,
						imageAvatar, linkUrl,SelectShareAllDialog.this);
			}
			break;
		case R.id.share_winxinquan:
			// This return is the only way out of the switch that leaves the dialog open and skips
			// callBack.
			if (!CommonUtil.isInstallWx(mContext)) {
				CommonUtil.showToast(mContext, R.string.err_install_wx);
				return;
			}

			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				// Wechat is checked twice: isInstallWx above, then this version lookup, where -1
				// is treated as unusable and only a toast is shown.
				int vc = CommonUtil.getPlugVc(mContext, "com.tencent.mm");
				if (vc != -1) {
					MemberManager.getInstance().executionCheckMemberIntent(
							mContext, new Runnable() {
								@Override
								public void run() {
									mSharedUtil.showShare(mContext,
											WechatMoments.NAME, titleStr,
											content, imageAvatar, linkUrl,SelectShareAllDialog.this);

								}
							}, null);
				} else {
					CommonUtil.showToast(mContext,
							R.string.yoga_unInstall_wechat_info);
				}
			} else {
				int vc = CommonUtil.getPlugVc(mContext, "com.tencent.mm");
				if (vc != -1) {
					mSharedUtil.showShare(mContext, WechatMoments.NAME,
							titleStr, content, imageAvatar, linkUrl,SelectShareAllDialog.this);

				} else {
					CommonUtil.showToast(mContext,
							R.string.yoga_unInstall_wechat_info);
				}
			}

			break;
		case R.id.share_weixin:
			if (!CommonUtil.isInstallWx(mContext)) {
				CommonUtil.showToast(mContext, R.string.err_install_wx);
				return;
			}

			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				int vc = CommonUtil.getPlugVc(mContext, "com.tencent.mm");
				if (vc != -1) {
					MemberManager.getInstance().executionCheckMemberIntent(
							mContext, new Runnable() {
								@Override
								public void run() {
									mSharedUtil.showShare(mContext,
											Wechat.NAME, titleStr, content,
											imageAvatar, linkUrl,SelectShareAllDialog.this);

								}
							}, null);
				} else {
					CommonUtil.showToast(mContext,
							R.string.yoga_unInstall_wechat_info);
				}
			} else {
				int vc = CommonUtil.getPlugVc(mContext, "com.tencent.mm");
				if (vc != -1) {
					mSharedUtil.showShare(mContext, Wechat.NAME, titleStr,
							content, imageAvatar, linkUrl,SelectShareAllDialog.this);

				} else {
					CommonUtil.showToast(mContext,
							R.string.yoga_unInstall_wechat_info);
				}
			}

			break;
		case R.id.share_sina:
			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				MemberManager.getInstance().executionCheckMemberIntent(mContext,
						new Runnable() {
							@Override
							public void run() {
								mSharedUtil.showShare(mContext, SinaWeibo.NAME,
										titleStr, content, imageAvatar,
										linkUrl,SelectShareAllDialog.this);

							}
						}, null);
			} else {
				mSharedUtil.showShare(mContext, SinaWeibo.NAME, titleStr,
						content, imageAvatar, linkUrl,SelectShareAllDialog.this);
			}

			break;

		// An unknown view id does nothing here, but still reaches callBack and dismiss.
		default:
			break;
		}
		// The plain path always reports false for the publish flag, since its layout leaves
		// mIsPublish unset by any checkbox.
		callBack(mShareBitmap, titleStr, content, false);
		dismiss();

	}

	/**
	 * Mirrors onShareNormalClick case by case, but calls the showShare overload that also takes
	 * mShareBitmap, with linkUrl passed before imageAvatar.
	 */
	public void onShareImage(View v) {

		switch (v.getId()) {
		case R.id.share_qqzone:
			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				MemberManager.getInstance().executionCheckMemberIntent(mContext,
						new Runnable() {
							@Override
							public void run() {
								// The Runnable reads mShareBitmap and the text fields when it
								// runs, not when it is built, so their values at that moment are
								// used.
								mSharedUtil.showShare(mContext, QZone.NAME,
										titleStr, content, linkUrl,
										imageAvatar, mShareBitmap,SelectShareAllDialog.this);

							}
						}, null);
			} else {
				mSharedUtil.showShare(mContext, QZone.NAME, titleStr, content,
						linkUrl, imageAvatar, mShareBitmap,SelectShareAllDialog.this);
			}

			break;
		case R.id.share_qq:
			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				MemberManager.getInstance().executionCheckMemberIntent(mContext,
						new Runnable() {
							@Override
							public void run() {
								mSharedUtil.showShare(mContext, QQ.NAME,
										titleStr, content, linkUrl,
										imageAvatar, mShareBitmap,SelectShareAllDialog.this);
							}
						}, null);
			} else {
				mSharedUtil.showShare(mContext, QQ.NAME, titleStr, content,
						linkUrl, imageAvatar, mShareBitmap,SelectShareAllDialog.this);
			}
			break;
		case R.id.share_winxinquan:
			if (!CommonUtil.isInstallWx(mContext)) {
				CommonUtil.showToast(mContext, R.string.err_install_wx);
				return;
			}

			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				int vc = CommonUtil.getPlugVc(mContext, "com.tencent.mm");
				if (vc != -1) {
					MemberManager.getInstance().executionCheckMemberIntent(
							mContext, new Runnable() {
								@Override
								public void run() {
									mSharedUtil.showShare(mContext,
											WechatMoments.NAME, titleStr,
											content, linkUrl, imageAvatar,
											mShareBitmap,SelectShareAllDialog.this);

								}
							}, null);
				} else {
					CommonUtil.showToast(mContext,
							R.string.yoga_unInstall_wechat_info);
				}
			} else {
				int vc = CommonUtil.getPlugVc(mContext, "com.tencent.mm");
				if (vc != -1) {
					mSharedUtil.showShare(mContext, WechatMoments.NAME,
							titleStr, content, linkUrl, imageAvatar,
							mShareBitmap,SelectShareAllDialog.this);

				} else {
					CommonUtil.showToast(mContext,
							R.string.yoga_unInstall_wechat_info);
				}
			}

			break;
		case R.id.share_weixin:
			if (!CommonUtil.isInstallWx(mContext)) {
				CommonUtil.showToast(mContext, R.string.err_install_wx);
				return;
			}

			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				int vc = CommonUtil.getPlugVc(mContext, "com.tencent.mm");
				if (vc != -1) {
					MemberManager.getInstance().executionCheckMemberIntent(
							mContext, new Runnable() {
								@Override
								public void run() {
									mSharedUtil.showShare(mContext,
											Wechat.NAME, titleStr, content,
											linkUrl, imageAvatar, mShareBitmap,SelectShareAllDialog.this);

								}
							}, null);
				} else {
					CommonUtil.showToast(mContext,
							R.string.yoga_unInstall_wechat_info);
				}
			} else {
				int vc = CommonUtil.getPlugVc(mContext, "com.tencent.mm");
				if (vc != -1) {
					mSharedUtil.showShare(mContext, Wechat.NAME, titleStr,
							content, linkUrl, imageAvatar, mShareBitmap,SelectShareAllDialog.this);

				} else {
					CommonUtil.showToast(mContext,
							R.string.yoga_unInstall_wechat_info);
				}
			}

			break;
		case R.id.share_sina:
			if (!mNetManager.isOpenNetwork()) {
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if (mNeedLogin) {
				MemberManager.getInstance().executionCheckMemberIntent(mContext,
						new Runnable() {
							@Override
							public void run() {
								mSharedUtil.showShare(mContext, SinaWeibo.NAME,
										titleStr, content, linkUrl,
										imageAvatar, mShareBitmap,SelectShareAllDialog.this);

							}
						}, null);
			} else {
				mSharedUtil.showShare(mContext, SinaWeibo.NAME, titleStr,
						content, linkUrl, imageAvatar, mShareBitmap,SelectShareAllDialog.this);
			}

			break;

		default:
			break;
		}

		// Unlike the plain path, this passes the checkbox state, so a subclass learns whether
		// publishing was chosen along with the bitmap and text.
		callBack(mShareBitmap, titleStr, content, mIsPublish);
		dismiss();

	}

	/**
	 * Empty here; it runs after every non-returning click, just before dismiss, so a subclass can
	 * override it to receive the shared bitmap, title, text and publish flag.
	 */
	public void callBack(Bitmap bitmap, String titleStr, String content, boolean ischeck) {

	}

	/**
	 * Called by SharedUtil for each share started with this dialog as the callback, which can be
	 * after the dialog has been dismissed, so it relies on mContext only.
	 */
	@Override
	public void handleShareResult(ShareResult result) {
		Logger.d("share"," Activity " + mContext.getClass() + " handle ShareResult " + result.toString());
		// COMPLETE maps to 1; CANCEL and ERROR both map to 0, so a caller cannot tell a cancel
		// from a failure.
		int shareresult = result == ShareResult.COMPLETE ? 1:0;
		// Only the first matching activity type gets shareCommon; a host of any other type
		// receives nothing beyond the debug log line.
		if(mContext instanceof SessionDetailActivity){
			((SessionDetailActivity)mContext).shareCommon(shareresult);
		}else if(mContext instanceof TopicDetailsActivity){
			((TopicDetailsActivity)mContext).shareCommon(shareresult);
		}else if(mContext instanceof ActDesActivity){
			((ActDesActivity)mContext).shareCommon(shareresult);
		}else if(mContext instanceof PlanDetailActivity){
			((PlanDetailActivity)mContext).shareCommon(shareresult);
		} else if (mContext instanceof WebBrowserActivity) {
			((WebBrowserActivity)mContext).shareCommon(shareresult);
		} else if (mContext instanceof ShareSignImageActivity) {
			((ShareSignImageActivity)mContext).shareCommon(shareresult);
		} else if (mContext instanceof ShareSessionImageActivity) {
			((ShareSessionImageActivity)mContext).shareCommon(shareresult);
		}
	}

}
