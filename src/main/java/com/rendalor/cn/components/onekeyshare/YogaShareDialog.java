/*
 * Shows a bottom-anchored share sheet and sends the chosen target to the matching share path, then
 * reports the outcome back to the host activity. Callers construct it with the common share data,
 * may call one of the reset methods and setLocalShareBitmap, and then call showYogaShare. Showing
 * inflates the layout, applies the reset flags to the visible views and attaches this dialog as
 * the click listener. A platform click goes through dealShareClick to YogaShareUtil, which calls
 * handleYogaShareResult back. That method turns the result into a numeric code and forwards it by
 * the host activity's runtime type.
 */
package com.rendalor.cn.components.onekeyshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.ActDesActivity;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;
import com.rendalor.cn.module.my.MyFriendActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.activity.ProfileActivity;
import com.rendalor.cn.module.course.plan.PlanDetailActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.cn.activity.ShareActivity;
import com.rendalor.cn.activity.ShareWaterMarkActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.activity.YogaSchoolDetailActivity;
import com.rendalor.cn.activity.YogaSchoolPlanDetailActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.module.ability.AbilityMeasureResultActivity;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamInfoActivity;
import com.rendalor.cn.module.youzan.YouZanSpecialActivity;
import com.rendalor.cn.utils.CommonUtil;

/**
 * 此Dialog用于控制分享弹窗的交互
 */

public class YogaShareDialog extends Dialog implements View.OnClickListener, YogaShareResultCallBack {
    /**
     * Host activity: it inflates the layout, supplies strings, launches activities and, through
     * its runtime type, picks where handleYogaShareResult delivers the result code.
     */
    private Activity mActivity;

    private LayoutInflater mLayoutInflater;
    private View mDialogView;

    private Button mBtnWechatMoment;
    private Button mBtnWechat;
    private Button mBtnSina;
    private Button mBtnQQ;
    private Button mBtnQQZone;
    /**
     * Shown only for partner shares; its click opens the friend list instead of calling
     * YogaShareUtil.
     */
    private Button mBtnRendaLor;
    private LinearLayout share_title;
    private LinearLayout share_cancel;

    //业务层对象
    private NetManager mNetManager;
    /**
     * Performs the actual share; this dialog passes itself as the callback, so results come back
     * through handleYogaShareResult.
     */
    private YogaShareUtil mYogaShareUtil;
    private MemberManager mMemberManager;

    //微信朋友圈信息
    private String mWechatMomentTitle;
    private String mWechatMomentContent;
    private String mWechatMomentShareUrl;

    //微信好友信息
    private String mWechatTitle;
    private String mWechatContent;
    private String mWechatShareUrl;

    //Sina信息
    private String mSinaTitle;
    private String mSinaContent;
    private String mSinaShareUrl;

    //QQ好友信息
    private String mQQTitle;
    private String mQQContent;
    private String mQQShareUrl;

    //QQ空间信息
    private String mQQZoneTitle;
    private String mQQZoneContent;
    private String mQQZoneShareUrl;

    //分享信息
    private String mShareTitle;
    private String mShareContent;
    /**
     * The constructor always assigns this field and mShareLink, so these initial values are
     * replaced by whatever the caller passes. The image is used on both the reset and the common
     * share paths.
     */
    private String mShareAdavar = "http://cdn.app.example/d1/29/d129a69a6ec68773a7b33ab92f907b0c.png";
    private String mShareLink = "http://www.app.example/";

    /**
     * When true, dealShareClick opens the login screen instead of sharing whenever the member
     * session id is empty.
     */
    private boolean mIsNeedLogin;

    /**
     * Either flag being true makes dealShareClick use the per-platform fields rather than
     * mShareTitle, mShareContent and mShareLink. They change only through the reset methods.
     */
    private boolean mIsNeedResetPartner; //是否为partner分享信息
    private boolean mIsNeedResetSessionComplete; //是否为course分享信息

    /**
     * Passed to every dealYogaShare call unchanged and may be null if setLocalShareBitmap was
     * never called.
     */
    private Bitmap mLocalShareBitmap;

    //小伙伴bean对象
    private Partner mPartnerBean;//小伙伴信息
    /**
     * Read only in initView, so these must be set through resetSessionCompleteYogaShareData before
     * showYogaShare; both default to false, which hides the title and cancel rows.
     */
    private boolean isShowTitle;
    private boolean isShowCancel;

    /**
     * Holds the common share data used when neither reset method has set its flag; the managers
     * and share helper are fetched as singletons here.
     */
    public YogaShareDialog(Activity mActivity, String mShareTitle, String mShareContent, String mShareAdavar, String mShareLink, boolean mIsNeedLogin) {
        super(mActivity, R.style.shareDialog);
        this.mActivity = mActivity;
        this.mNetManager = NetManager.getInstance();
        this.mYogaShareUtil = YogaShareUtil.getInstance();
        this.mMemberManager = MemberManager.getInstance();

        this.mShareTitle = mShareTitle;
        this.mShareContent = mShareContent;
        this.mShareAdavar = mShareAdavar;
        this.mShareLink = mShareLink;
        this.mIsNeedLogin = mIsNeedLogin;
    }

    /**
     * Returns without effect when already showing, so a second call cannot stack content. Every
     * other show inflates a fresh view, which makes later changes to the reset data apply on the
     * next show.
     */
    public void showYogaShare() {
        if (mActivity == null || isShowing())
            return;

        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(mActivity);

        // A null parent is passed, so the layout root takes its size from the window parameters
        // set below rather than from a container.
        mDialogView = mLayoutInflater.inflate(R.layout.cn_yoga_share_dialog_layout, null);
        setContentView(mDialogView);
        Window mWindow = getWindow();
        WindowManager.LayoutParams mWindowParams = mWindow.getAttributes();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Full screen width with height wrapping the content, anchored to the bottom, gives a
        // sheet that slides in with the dialog_enter_exit animation.
        mWindowParams.width = mDisplayMetrics.widthPixels;
        mWindowParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mWindowParams.gravity = Gravity.BOTTOM;
        mWindowParams.windowAnimations = R.style.dialog_enter_exit;

        // initView must run before initListener, because initListener dereferences the views
        // initView looks up.
        initView();
        initData();
        initListener();

        super.show();
    }

    private void initView() {
        if (mActivity == null || mDialogView == null)
            return;

        mBtnWechatMoment = (Button) mDialogView.findViewById(R.id.btn_wechat_moment);
        mBtnWechat = (Button) mDialogView.findViewById(R.id.btn_wechat);
        mBtnSina = (Button) mDialogView.findViewById(R.id.btn_sina);
        mBtnQQ = (Button) mDialogView.findViewById(R.id.btn_qq);
        mBtnQQZone = (Button) mDialogView.findViewById(R.id.btn_qqzone);
        mBtnRendaLor = (Button) mDialogView.findViewById(R.id.btn_rendalor);
        share_title = (LinearLayout) mDialogView.findViewById(R.id.share_title);
        share_cancel = (LinearLayout) mDialogView.findViewById(R.id.share_cancel);
        // INVISIBLE rather than GONE keeps the button's space, so the other buttons keep their
        // positions when it is hidden.
        if (mIsNeedResetPartner)
            mBtnRendaLor.setVisibility(View.VISIBLE);
        else
            mBtnRendaLor.setVisibility(View.INVISIBLE);

        if(isShowTitle){
            share_title.setVisibility(View.VISIBLE);
        }else {
            share_title.setVisibility(View.GONE);
        }

        if(isShowCancel){
            share_cancel.setVisibility(View.VISIBLE);
        }else {
            share_cancel.setVisibility(View.GONE);
        }

    }


    private void initData() {

    }

    private void initListener() {
        mBtnWechatMoment.setOnClickListener(this);
        mBtnWechat.setOnClickListener(this);
        mBtnSina.setOnClickListener(this);
        mBtnQQ.setOnClickListener(this);
        mBtnQQZone.setOnClickListener(this);
        mBtnRendaLor.setOnClickListener(this);
        share_title.setOnClickListener(this);
        share_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Guard clause: when any required object is null, the click is ignored and the dialog
        // stays open.
        if (v == null || mActivity == null || mNetManager == null || mMemberManager == null || mYogaShareUtil == null)
            return;

        // Stays empty for the title and cancel rows, so onClickShareCallBack receives "" for them.
        String mSharePlatform = "";
        switch (v.getId()) {
            case R.id.btn_wechat_moment:// 微信朋友圈
                mSharePlatform = mActivity.getString(R.string.share_weixinyuan);
                // When WeChat is missing, only a toast is shown. The platform label is already
                // set, so the callback and dismiss below still run.
                if (!CommonUtil.isInstallWx(mActivity)) {
                    CommonUtil.showToast(mActivity, R.string.err_install_wx);
                    break;
                }
                dealShareClick(WechatMoments.NAME, mWechatMomentTitle, mWechatMomentContent, mWechatMomentShareUrl);
                break;
            case R.id.btn_wechat://微信好友
                mSharePlatform = mActivity.getString(R.string.share_wenxinfriends);
                if (!CommonUtil.isInstallWx(mActivity)) {
                    CommonUtil.showToast(mActivity, R.string.err_install_wx);
                    break;
                }
                dealShareClick(Wechat.NAME, mWechatTitle, mWechatContent, mWechatShareUrl);
                break;
            case R.id.btn_sina://sina分享
                mSharePlatform = mActivity.getString(R.string.share_sina);
                dealShareClick(SinaWeibo.NAME, mSinaTitle, mSinaContent, mSinaShareUrl);
                break;
            case R.id.btn_qq://QQ好友
                mSharePlatform = mActivity.getString(R.string.share_qq);
                dealShareClick(QQ.NAME, mQQTitle, mQQContent, mQQShareUrl);
                break;
            case R.id.btn_qqzone://QQ空间
                mSharePlatform = mActivity.getString(R.string.share_qqzone);
                dealShareClick(QZone.NAME, mQQZoneTitle, mQQZoneContent, mQQZoneShareUrl);
                break;
            // Does not go through the network or login checks. It sends the current uid and the
            // partner bean, which is null unless resetPartnerYogaShareData supplied one.
            case R.id.btn_rendalor://DailyYoga分享
                mSharePlatform = mActivity.getString(R.string.share_rendalor);
                Intent mFriendIntent = new Intent(mActivity, MyFriendActivity.class);
                Bundle mFriendBundle = new Bundle();
                mFriendBundle.putString("mkey", "MyFollowerActivity");
                mFriendBundle.putString("userId", MemberManager.getInstance().getUid());
                mFriendBundle.putSerializable("partner", mPartnerBean);
                mFriendIntent.putExtras(mFriendBundle);
                mActivity.startActivity(mFriendIntent);
                break;
            default:
                break;
        }

        // Runs for every click, even when the share was blocked or never started.
        onClickShareCallBack(mSharePlatform);

        // Every click closes the sheet, so the share result arrives after the dialog is gone.
        dismiss();
    }

    /**
     * The checks run in order: no network gives a toast, then a missing login gives the login
     * screen, and only then does sharing start. Sharing uses either the given per-platform values
     * or the common constructor values, depending on the reset flags.
     */
    private void dealShareClick(String mPlatform, String mResetTitle, String mResetContent, String mResetShareUrl) {
        if (mActivity == null || mNetManager == null || mMemberManager == null || mYogaShareUtil == null)
            return;

        if (!mNetManager.isOpenNetWork()) {
            CommonUtil.showToast(mActivity, R.string.err_net_toast);
        } else if (mIsNeedLogin && CommonUtil.isEmpty(mMemberManager.getSid())) {
            Intent mLoginIntent = new Intent(mActivity, NewLogInActivity.class);
            mActivity.startActivity(mLoginIntent);
        } else {
            // Partner and session-complete shares carry different text and links for each
            // platform; any other share sends the same title, content and link everywhere.
            if (mIsNeedResetPartner || mIsNeedResetSessionComplete) {//重置的数据信息
                mYogaShareUtil.dealYogaShare(mActivity, mPlatform, mResetTitle, mResetContent, mShareAdavar, mResetShareUrl, mLocalShareBitmap, this);
            } else {//初始化的公共信息
                mYogaShareUtil.dealYogaShare(mActivity, mPlatform, mShareTitle, mShareContent, mShareAdavar, mShareLink, mLocalShareBitmap, this);
            }
        }
    }

    //重置各平台的分享信息：微信朋友圈 微信好友 微博 QQ QQ空间
    public void resetPartnerYogaShareData(String mWechatMomentTitle, String mWechatMomentContent, String mWechatMomentShareUrl,
                                          String mWechatTitle, String mWechatContent, String mWechatShareUrl, String mSinaTitle,
                                          String mSinaContent, String mSinaShareUrl, String mQQTitle, String mQQContent, String mQQShareUrl,
                                          String mQQZoneTitle, String mQQZoneContent, String mQQZoneShareUrl, Partner mPartnerBean, boolean mIsNeedResetPartner) {
        // Fills every platform slot at once; passing null for one platform sends null for that
        // platform once mIsNeedResetPartner is true.
        this.mWechatMomentTitle = mWechatMomentTitle;
        this.mWechatMomentContent = mWechatMomentContent;
        this.mWechatMomentShareUrl = mWechatMomentShareUrl;
        this.mWechatTitle = mWechatTitle;
        this.mWechatContent = mWechatContent;
        this.mWechatShareUrl = mWechatShareUrl;
        this.mSinaTitle = mSinaTitle;
        this.mSinaContent = mSinaContent;
        this.mSinaShareUrl = mSinaShareUrl;
        this.mQQTitle = mQQTitle;
        this.mQQContent = mQQContent;
        this.mQQShareUrl = mQQShareUrl;
        this.mQQZoneTitle = mQQZoneTitle;
        this.mQQZoneContent = mQQZoneContent;
        this.mQQZoneShareUrl = mQQZoneShareUrl;
        this.mPartnerBean = mPartnerBean;
        // Also controls the visibility of the in-app friend button on the next showYogaShare.
        this.mIsNeedResetPartner = mIsNeedResetPartner;
    }

    //重置SessionComplete的分享信息
    public void resetSessionCompleteYogaShareData(String mWechatMomentTitle, String mWechatMomentContent, String mWechatMomentShareUrl,
                                                  String mWechatTitle, String mWechatContent, String mWechatShareUrl, String mSinaTitle,
                                                  String mSinaContent, String mSinaShareUrl, String mQQTitle, String mQQContent, String mQQShareUrl,
                                                  String mQQZoneTitle, String mQQZoneContent, String mQQZoneShareUrl, boolean mIsNeedResetSessionComplete, boolean isShowTitle, boolean isShowCancel) {
        // Works like the partner reset, but it leaves mPartnerBean untouched and also sets the
        // title and cancel row visibility for the next show.
        this.mWechatMomentTitle = mWechatMomentTitle;
        this.mWechatMomentContent = mWechatMomentContent;
        this.mWechatMomentShareUrl = mWechatMomentShareUrl;
        this.mWechatTitle = mWechatTitle;
        this.mWechatContent = mWechatContent;
        this.mWechatShareUrl = mWechatShareUrl;
        this.mSinaTitle = mSinaTitle;
        this.mSinaContent = mSinaContent;
        this.mSinaShareUrl = mSinaShareUrl;
        this.mQQTitle = mQQTitle;
        this.mQQContent = mQQContent;
        this.mQQShareUrl = mQQShareUrl;
        this.mQQZoneTitle = mQQZoneTitle;
        this.mQQZoneContent = mQQZoneContent;
        this.mQQZoneShareUrl = mQQZoneShareUrl;
        // Setting this flag to true is enough to switch dealShareClick to these per-platform
        // values.
        this.mIsNeedResetSessionComplete = mIsNeedResetSessionComplete;
        this.isShowTitle = isShowTitle;
        this.isShowCancel = isShowCancel;
    }

    /**
     * Must be called before a platform click for the bitmap to reach dealYogaShare.
     */
    public void setLocalShareBitmap(Bitmap mLocalShareBitmap) {
        this.mLocalShareBitmap = mLocalShareBitmap;
    }

    /**
     * Empty hook that runs after each click with the localized platform label. Callers can
     * override it, for example with an anonymous subclass.
     */
    public void onClickShareCallBack(String mPlatform) {

    }

    @Override
    public void handleYogaShareResult(YogaShareResult mYogaShareResult, String mSharePlatform) {
        //注意这里的统一字段描述1为分享成功，2为取消分享，0为分享失败
        try {
            // Starts at 0, so a null or unmatched result is reported the same as ERROR. For
            // example, CANCEL gives 2.
            int mShareResultCode = 0;
            if (mYogaShareResult == YogaShareResult.ERROR) {
                mShareResultCode = 0;
            } else if (mYogaShareResult == YogaShareResult.COMPLETE) {
                mShareResultCode = 1;
            } else if (mYogaShareResult == YogaShareResult.CANCEL) {
                mShareResultCode = 2;
            }

            // The first matching instanceof branch wins. Host activities outside this chain
            // receive no result.
            if (mActivity instanceof SessionDetailActivity) {//Course分享
                ((SessionDetailActivity) mActivity).showSharePlatformResult(mShareResultCode, mSharePlatform);
            } else if (mActivity instanceof TopicDetailsActivity) {//话题分享
                ((TopicDetailsActivity) mActivity).onShareResult(mShareResultCode, mSharePlatform);
            } else if (mActivity instanceof ActDesActivity) {
                ((ActDesActivity) mActivity).shareCommon(mShareResultCode);
            } else if (mActivity instanceof PlanDetailActivity) {//计划分享
                // Only a successful share (code 1) is forwarded here; cancel and error are
                // dropped.
                if (mShareResultCode == 1) ((PlanDetailActivity) mActivity).submitSimpleAction(4);
            } else if (mActivity instanceof WebBrowserActivity) {//Web界面分享
                ((WebBrowserActivity) mActivity).showShareResult(mShareResultCode);
            } else if (mActivity instanceof ShareWaterMarkActivity) {
                ((ShareWaterMarkActivity) mActivity).shareCommon(mShareResultCode, mSharePlatform);
            } else if (mActivity instanceof YogaSchoolDetailActivity) {
                // The stat event is recorded for every result code, before the activity sees it.
                Stat.stat(mActivity, "yogastudio_pay_from", "practice_complete");
                ((YogaSchoolDetailActivity) mActivity).shareCommon(mShareResultCode);
            } else if (mActivity instanceof ActionDetailActivity) {
                ((ActionDetailActivity) mActivity).showShareResult(mShareResultCode);
            } else if (mActivity instanceof PartnerChatActivity) {
                ((PartnerChatActivity) mActivity).shareCommon(mShareResultCode);
            } else if (mActivity instanceof PartnerTeamInfoActivity) {
                ((PartnerTeamInfoActivity) mActivity).onShareResult(mShareResultCode, new SharePlatform(ShareSDK.getPlatform(mSharePlatform), mShareResultCode));
            } else if (mActivity instanceof ShareActivity) {
                ((ShareActivity) mActivity).shareCommon(mShareResultCode);
            } else if (mActivity instanceof ProfileActivity || mActivity instanceof YouZanSpecialActivity) {
                // Both host types share one static handler. It wraps the platform looked up by
                // name with the result code.
                ShareHelper.showShareResult(new SharePlatform(ShareSDK.getPlatform(mSharePlatform), mShareResultCode));
            } else if (mActivity instanceof HuodongWebviewActivity) {
                ((HuodongWebviewActivity) mActivity).onShareResult(mShareResultCode);
            } else if (mActivity instanceof YogaSchoolPlanDetailActivity) {
                ((YogaSchoolPlanDetailActivity) mActivity).shareCommon(mShareResultCode);
            } else if(mActivity instanceof AbilityMeasureResultActivity){
                AbilityMeasureResultActivity activity = (AbilityMeasureResultActivity) mActivity;
                activity.showShareResult(mShareResultCode);
            }
        } catch (Exception e) {
            // Any exception from a host handler is only printed, so a failing handler cannot crash
            // the share callback.
            e.printStackTrace();
        }
    }
}
