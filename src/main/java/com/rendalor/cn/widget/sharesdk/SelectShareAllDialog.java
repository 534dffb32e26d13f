/*
 * Bottom-anchored share sheet that sends a title, text, image address and link to Sina Weibo, QQ
 * Zone, WeChat, WeChat Moments or QQ through SharedUtil, then reports the outcome to the hosting
 * activity. show() inflates the plain layout and showShare() inflates the layout with a publish
 * checkbox. Each one sets mNormal, which later routes button clicks to onShareNormalClick or
 * onShareImage. A platform click checks the network (and WeChat's presence), optionally wraps the
 * share in MemberManager's member check, then fires callBack and dismisses. SharedUtil reports
 * back through handleShareResult, which maps the result to 1 or 0 and calls the matching activity
 * method.
 */
package com.rendalor.cn.widget.sharesdk;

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
import com.rendalor.cn.activity.ActDesActivity;
import com.rendalor.cn.module.course.plan.PlanDetailActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.cn.activity.ShareSessionImageActivity;
import com.rendalor.cn.activity.ShareSignImageActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.activity.YogaSchoolDetailActivity;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.utils.Logger;

public class SelectShareAllDialog extends Dialog implements View.OnClickListener,ShareResultCallBack {
	private static final String TAG = "SelectShareAllDialog";
	/**
	 * Owning activity, used for inflation, screen metrics and toasts, and to pick the result
	 * receiver by its concrete class in handleShareResult.
	 */
	private Activity mContext = null;
	private SharedUtil mSharedUtil;

	/**
	 * Platform buttons, looked up again from mCustomView by initView on each show. All five IDs
	 * must exist in both layouts, because initListener does not null-check them.
	 */
	private android.widget.Button mBtn_sina;
	private android.widget.Button mBtn_qqzone;
	private android.widget.Button mBtn_weixin;
	private android.widget.Button mBtn_weixinpengyou;
	private android.widget.Button mBtn_qq;
	private View mCancle;
	private CheckBox mCheckBox;
	
	/**
	 * View inflated by the latest show or showShare call. initView reads every lookup from it, so
	 * it must be set before initView runs.
	 */
	private View mCustomView=null;
	
	/**
	 * Every constructor overwrites this and linkUrl with its own arguments, null included, so
	 * these initial values are replaced before any share.
	 */
	private String imageAvatar="http://cdn.shareapp.example/d1/29/d129a69a6ec68773a7b33ab92f907b0c.png";
	public String linkUrl="https://www.shareapp.example";
	private String titleStr;
	private String content;
	/**
	 * Only the six-argument constructor sets this. Otherwise it stays null and is passed as null
	 * to the image-share calls and to callBack.
	 */
	private Bitmap mShareBitmap;
	private NetManager mNetManager;
	/**
	 * When true (the default, and the value used by the first two constructors), each share is
	 * handed to MemberManager.executionCheckMemberIntent as a Runnable instead of running at once.
	 */
	private  boolean mNeedLogin=true;
	
	/**
	 * Mirrors the publish checkbox and is read by onShareImage when calling callBack. When the
	 * inflated layout has no checkbox, it keeps its previous value, which starts as false.
	 */
	private  boolean mIsPublish=false;
	/**
	 * show() sets this to true and showShare() sets it to false. onClick uses it to pick the
	 * handler that matches the inflated layout.
	 */
	private boolean mNormal=false;
	/**
	 * 分享的支持
	 */
	public SelectShareAllDialog(Activity context,String titleStr,String content,String imageAvatar,String linkUrl) {
		super(context, R.style.shareDialog);
		mNeedLogin=true;
		this.mContext = context;
		this.titleStr=titleStr;
		this.content=content;
		this.imageAvatar=imageAvatar;
		this.linkUrl=linkUrl;
		mNetManager=new NetManager(mContext);
		mSharedUtil=SharedUtil.getSharedUtil();
	}
	
	/**
	 * Adds a bitmap for the image-share path and keeps the member check on.
	 */
	public SelectShareAllDialog(Activity context,String titleStr,String content,String imageAvatar,String linkUrl,Bitmap view) {
		super(context, R.style.shareDialog);
		mNeedLogin=true;
		this.mContext = context;
		this.titleStr=titleStr;
		this.content=content;
		this.imageAvatar=imageAvatar;
		this.linkUrl=linkUrl;
		this.mShareBitmap=view;
		mNetManager=new NetManager(mContext);
		mSharedUtil=SharedUtil.getSharedUtil();
	}
	/**
	 * 分享的支持
	 */
	public SelectShareAllDialog(Activity context,String titleStr,String content,String imageAvatar,String linkUrl,boolean needlogin) {
		super(context, R.style.shareDialog);
		this.mNeedLogin=needlogin;
		this.mContext = context;
		this.titleStr=titleStr;
		this.content=content;
		this.imageAvatar=imageAvatar;
		this.linkUrl=linkUrl;
		mNetManager=new NetManager(mContext);
		mSharedUtil=SharedUtil.getSharedUtil();
	}
	
	@Override
	public void show() {
		mNormal=true;
		// A new view is inflated on every call, so showing again rebinds all buttons and listeners
		// to the fresh layout.
		mCustomView =  LayoutInflater.from(mContext).inflate(R.layout.xw_share_all_dialog, null);
		setContentView(mCustomView);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sets the window attributes to the full display width and content height, anchored at the
		// bottom, with the enter/exit animation style.
		lp.width = dm.widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity=Gravity.BOTTOM;
		lp.windowAnimations=R.style.dialog_enter_exit;
		// initView must run first, because initListener uses the buttons it finds.
		initView(); 
		initListener();
		super.show();
	}

	/***
	 * 结果回调
	 */
	public void callBack(Bitmap bitmap, String title,
			String content,boolean ischeck) {
		
	}
	
	/**
	 * Same window setup as show(), but with the layout that includes the publish checkbox, and
	 * with mNormal false so clicks go to onShareImage.
	 */
	public void showShare() {
		mNormal=false;
		mCustomView =  LayoutInflater.from(mContext).inflate(R.layout.xw_share_all_dialog_withpublish, null);
		setContentView(mCustomView);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity=Gravity.BOTTOM;
		lp.windowAnimations=R.style.dialog_enter_exit;
		initView(); 
		initListener();
		super.show();
	}
	
	private void initView() {
		mBtn_sina=(Button) mCustomView.findViewById(R.id.share_sina);
		mBtn_qqzone=(Button) mCustomView.findViewById(R.id.share_qqzone);
		mBtn_weixin=(Button) mCustomView.findViewById(R.id.share_weixin);
		mBtn_weixinpengyou=(Button) mCustomView.findViewById(R.id.share_winxinquan);
		mBtn_qq=(Button) mCustomView.findViewById(R.id.share_qq);
		mCheckBox=(CheckBox) mCustomView.findViewById(R.id.is_publish);
		mCancle=mCustomView.findViewById(R.id.cancle);
		// The checkbox and the cancel view may be absent from the inflated layout, hence the null
		// checks. Copying the initial checked state keeps mIsPublish correct even if the user
		// never toggles it.
		if(mCheckBox!=null){
			mIsPublish=mCheckBox.isChecked();
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mIsPublish=isChecked;
				}
			});
		}
		if(mCancle!=null){
			mCancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Registers this dialog as the click listener for all five platform buttons. The cancel view
	 * gets its own dismiss listener in initView.
	 */
	private void initListener() {
		mBtn_sina.setOnClickListener(this);
		mBtn_qqzone.setOnClickListener(this);
		mBtn_weixin.setOnClickListener(this);
		mBtn_weixinpengyou.setOnClickListener(this);
		mBtn_qq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Chosen by whichever of show() or showShare() ran last.
		if(mNormal){
			onShareNormalClick(v);
		}else{
			onShareImage(v);
		}
	}
	
	public void onShareNormalClick(View v) {
		switch (v.getId()) {
		case R.id.share_sina:
			// With no network, this shows a toast and breaks out of the switch, so the dialog
			// still runs callBack and dismisses.
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			// When login is required, the share runs inside the Runnable given to MemberManager.
			// The dialog is dismissed right after the switch without waiting for that Runnable.
			if(mNeedLogin){
				MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
					@Override
					public void run() {
						// SelectShareAllDialog.this is passed as the ShareResultCallBack, so the
						// platform outcome comes back to handleShareResult.
						mSharedUtil.showShare(mContext,SinaWeibo.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
					}
				}, null);
			}else {
				mSharedUtil.showShare(mContext,SinaWeibo.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
			}
			break;
		case R.id.share_qqzone:
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
					@Override
					public void run() {
						mSharedUtil.showShare(mContext,QZone.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
					}
				}, null);
			}else {
				mSharedUtil.showShare(mContext,QZone.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
			}
			break;
		case R.id.share_weixin:
			// Without WeChat installed, this returns instead of breaking, so callBack and dismiss
			// are skipped and the dialog stays open.
			if(!CommonUtil.isInstallWx(mContext)){
				CommonUtil.showToast(mContext, R.string.err_install_wx);
				return;
			}
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				// A second WeChat check: the share runs only when CommonUtil.getPlugVc returns a
				// value other than -1 for the WeChat package. Otherwise a different toast is shown
				// and the dialog is still dismissed.
				if(CommonUtil.getPlugVc(mContext, "com.tencent.mm")!=-1){
					MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
						@Override
						public void run() {
							mSharedUtil.showShare(mContext,Wechat.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
						}
					}, null);
				}else{
					CommonUtil.showToast(mContext,R.string.yoga_unInstall_wechat_info);
				}
			}else {
				if(CommonUtil.getPlugVc(mContext, "com.tencent.mm")!=-1){
					mSharedUtil.showShare(mContext,Wechat.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
				}else{
					CommonUtil.showToast(mContext,R.string.yoga_unInstall_wechat_info);
				}
			}
			break;
		// Same checks and return/break rules as the WeChat case, but shares to WechatMoments.
		case R.id.share_winxinquan:
			if(!CommonUtil.isInstallWx(mContext)){
				CommonUtil.showToast(mContext, R.string.err_install_wx);
				return;
			}
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				if(CommonUtil.getPlugVc(mContext, "com.tencent.mm")!=-1){
					MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
						@Override
						public void run() {
							mSharedUtil.showShare(mContext,WechatMoments.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
						}
					}, null);
				}else{
					CommonUtil.showToast(mContext,R.string.yoga_unInstall_wechat_info);
				}
			}else {
				if(CommonUtil.getPlugVc(mContext, "com.tencent.mm")!=-1){
					mSharedUtil.showShare(mContext,WechatMoments.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
				}else{
					CommonUtil.showToast(mContext,R.string.yoga_unInstall_wechat_info);
				}
			}
			break;
		case R.id.share_qq:
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
					@Override
					public void run() {
						mSharedUtil.showShare(mContext,QQ.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
					}
				}, null);
			}else {
				mSharedUtil.showShare(mContext,QQ.NAME,titleStr, content,imageAvatar,linkUrl, SelectShareAllDialog.this);
			}
			break;
		}
		// Runs once per click, whichever button was pressed and whether or not the share was
		// deferred to the member check. The publish flag is always false on this path, and
		// callBack does nothing unless a subclass overrides it.
		callBack(mShareBitmap, titleStr, content,false);
		dismiss();
	}


	/**
	 * Image-share handler used after showShare(). It applies the same per-platform checks and
	 * early-return rules as onShareNormalClick, but calls the SharedUtil overload with linkUrl
	 * placed before imageAvatar and with mShareBitmap added.
	 */
	public void onShareImage(View v) {
		switch (v.getId()) {
		case R.id.share_qq:
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
					@Override
					public void run() {
						mSharedUtil.showShare(mContext,QQ.NAME,titleStr, content,linkUrl,imageAvatar,mShareBitmap, SelectShareAllDialog.this);
					}
				}, null);
			}else {
				mSharedUtil.showShare(mContext,QQ.NAME,titleStr,content,linkUrl,imageAvatar, mShareBitmap, SelectShareAllDialog.this);
			}
			break;
		case R.id.share_weixin:
			if(!CommonUtil.isInstallWx(mContext)){
				CommonUtil.showToast(mContext, R.string.err_install_wx);
				return;
			}
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				if(CommonUtil.getPlugVc(mContext, "com.tencent.mm")!=-1){
					MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
						@Override
						public void run() {
							mSharedUtil.showShare(mContext,Wechat.NAME,titleStr, content,linkUrl,imageAvatar,mShareBitmap, SelectShareAllDialog.this);
						}
					}, null);
				}else{
					CommonUtil.showToast(mContext,R.string.yoga_unInstall_wechat_info);
				}
			}else {
				if(CommonUtil.getPlugVc(mContext, "com.tencent.mm")!=-1){
					mSharedUtil.showShare(mContext,Wechat.NAME,titleStr,content,linkUrl,imageAvatar, mShareBitmap, SelectShareAllDialog.this);
				}else{
					CommonUtil.showToast(mContext,R.string.yoga_unInstall_wechat_info);
				}
			}
			break;
		case R.id.share_winxinquan:
			if(!CommonUtil.isInstallWx(mContext)){
				CommonUtil.showToast(mContext, R.string.err_install_wx);
				return;
			}
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				if(CommonUtil.getPlugVc(mContext, "com.tencent.mm")!=-1){
					MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
						@Override
						public void run() {
							mSharedUtil.showShare(mContext,WechatMoments.NAME,titleStr, content,linkUrl,imageAvatar,mShareBitmap, SelectShareAllDialog.this);
						}
					}, null);
				}else{
					CommonUtil.showToast(mContext,R.string.yoga_unInstall_wechat_info);
				}
			}else {
				if(CommonUtil.getPlugVc(mContext, "com.tencent.mm")!=-1){
					mSharedUtil.showShare(mContext,WechatMoments.NAME,titleStr,content,linkUrl,imageAvatar, mShareBitmap, SelectShareAllDialog.this);
				}else{
					CommonUtil.showToast(mContext,R.string.yoga_unInstall_wechat_info);
				}
			}
			break;
		case R.id.share_sina:
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
					@Override
					public void run() {
						mSharedUtil.showShare(mContext,SinaWeibo.NAME,titleStr, content,linkUrl,imageAvatar,mShareBitmap, SelectShareAllDialog.this);
					}
				}, null);
			}else {
				mSharedUtil.showShare(mContext,SinaWeibo.NAME,titleStr, content,linkUrl,imageAvatar, mShareBitmap, SelectShareAllDialog.this);
			}
			break;
		case R.id.share_qqzone:
			if(!mNetManager.isOpenNetwork()){
				CommonUtil.showToast(mContext, R.string.err_net_toast);
				break;
			}
			if(mNeedLogin){
				MemberManager.getInstance().executionCheckMemberIntent(mContext, new Runnable() {
					
					@Override
					public void run() {
						mSharedUtil.showShare(mContext,QZone.NAME,titleStr, content,linkUrl,imageAvatar, mShareBitmap, SelectShareAllDialog.this);
					}
				}, null);
			}else {
				mSharedUtil.showShare(mContext,QZone.NAME,titleStr, content,linkUrl,imageAvatar, mShareBitmap, SelectShareAllDialog.this);
			}
			break;
		}
		// Unlike the plain path, this passes the checkbox state, so an overriding callBack can act
		// on the publish choice.
		callBack(mShareBitmap, titleStr, content,mIsPublish);
		dismiss();
	}
	

	@Override
	public void handleShareResult(ShareResult result) {
		Logger.d("share", " Activity "+mContext.getClass()+" handle ShareResult "+result.toString());
		// COMPLETE becomes 1, while CANCEL and ERROR both become 0, so receivers cannot tell those
		// two apart.
		int shareresult=0;
		if(result==ShareResult.COMPLETE){
			shareresult=1;
		}
		// Only the first matching activity class is notified, and an activity not listed here
		// receives no result. The first two receivers also get an empty message string.
		if(mContext instanceof SessionDetailActivity){
			((SessionDetailActivity) mContext).showSharePlatformResult(shareresult, "");
		}else if(mContext instanceof TopicDetailsActivity){
			((TopicDetailsActivity) mContext).onShareResult(shareresult, "");
		}else if(mContext instanceof ActDesActivity){
			((ActDesActivity) mContext).shareCommon(shareresult);
		}else if(mContext instanceof PlanDetailActivity){
			// Plan details react only to success by calling submitSimpleAction(4); a result of 0
			// is ignored.
			if (shareresult == 1) ((PlanDetailActivity) mContext).submitSimpleAction(4);
		}else if(mContext instanceof WebBrowserActivity){
			((WebBrowserActivity) mContext).showShareResult(shareresult);
		}else if(mContext instanceof ShareSignImageActivity){
			((ShareSignImageActivity) mContext).shareCommon(shareresult);
		}else if(mContext instanceof ShareSessionImageActivity){
			((ShareSessionImageActivity) mContext).shareCommon(shareresult);
		}else if(mContext instanceof YogaSchoolDetailActivity){
			((YogaSchoolDetailActivity) mContext).shareCommon(shareresult);
		}
	}

}
