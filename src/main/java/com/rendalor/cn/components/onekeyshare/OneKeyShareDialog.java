/*
 * Bottom-anchored share sheet that lists share targets, sends the chosen content through
 * ShareHelper, and passes each share outcome back to the host activity. The caller constructs it
 * with default title, text, image URL and link, and may set per-platform texts, topic data, an
 * image path and the save-image option. It then calls showDialog or showShareDialog, which
 * inflates the layout, fills the list from ShareListBean and binds clicks. A tap goes through
 * onPlatformClick, which either opens an in-app screen or calls shareToPlatform. ShareHelper.share
 * is handed platformSubject, whose emissions are observed on the main thread and routed by
 * reportShareAction to a callback chosen by the host's type.
 */
package com.rendalor.cn.components.onekeyshare;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.rendalor.cn.module.course.action.ActionDetailsActivity;
import com.rendalor.cn.module.course.common.PlanInfoActivity;
import com.rendalor.cn.module.course.elective.ElectivePlanDetailActivity;
import com.rendalor.cn.module.course.kol.KOLPlanDetailActivity;
import com.rendalor.cn.module.my.MyFriendActivity;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamInfoActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.SharePlatformBase2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.course.plan.YogaPlanActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.h2.ui.live.LivePlayActivity;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleReportActivity;
import com.rendalor.h2.util.MobUtil;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserSession;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 普通分享
 */

public class OneKeyShareDialog extends Dialog {
    /**
     * Set only from isShowFreeTag in the three-argument constructor. When true, shareToPlatform
     * returns right after the optional image save and the dialogClickListener call, so
     * ShareHelper.share is never reached.
     */
    private boolean skipShare;//仅仅执行回调，跳过分享操作
    /**
     * Default content, used for every platform unless the per-platform branch of shareToPlatform
     * applies; shareImageUrl is passed on both branches.
     */
    private String shareTitle;
    private String shareText;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * When true, shareToPlatform shares only if UserSession.requireLogin(activity) returns true;
     * otherwise nothing happens for that tap.
     */
    private boolean requireLogin;
    /**
     * Per-platform title, text and link, filled by setShareContent, setMomentsContent and
     * setWeiboContent. onPlatformClick passes the triple of the tapped platform, but
     * shareToPlatform reads it only on the per-platform branch.
     */
    private String wechatTitle;
    private String wechatText;
    private String wechatUrl;
    private String momentsTitle;
    private String momentsText;
    private String momentsUrl;
    private String qqTitle;
    private String qqText;
    private String qqUrl;
    private String weiboTitle;
    private String weiboText;
    private String weiboUrl;
    private ShareAdapter shareAdapter;
    private boolean isCustomPlatform;
    /**
     * When non-null, tapping the in-app target opens MyFriendActivity with this team's name and
     * activity id instead of CreateTopicActivity, so partner_team_info and partner_activity_info
     * must then be non-null.
     */
    private Partner partner;//用于判断内容是否分享到小队
    /**
     * Overwritten on every showShareDialog call. It decides whether ShareAdapter shows the free
     * tag on the moments item, and makes a moments tap check login before anything else.
     */
    private boolean showFreeTagFlag; //是否显示免费分享标签
    /**
     * Seeded into the CreateTopicActivity intent when the in-app target is tapped and no partner
     * is set.
     */
    private String topicContent;
    private ArrayList<HotTopicListResultBean> topicList;

    /**
     * Host activity. Its type picks the lifecycle transformer, the live-play window handling in
     * show, the QQ text rule in shareToPlatform and the callback in reportShareAction.
     */
    private FragmentActivity activity;
    private TextView cancelView;
    private CheckBox saveImageCheckBox;//是否保存图片
    /**
     * Read only in initViews, so it must be set before the dialog is shown.
     */
    private boolean saveImageEnabled;//显示保存图片选择框
    /**
     * Source file for the gallery save, local image passed to ShareHelper.share, and image for
     * CreateTopicActivity. When saving is checked it must be non-null, since a File is built from
     * it.
     */
    private String imagePath; //保存或分享图片本地路径

    //分享平台列表类型，见ShareListBean.getShareListByType
    private int shareType = 1;

    /**
     * Receives the SDK platform name before the network, login and skipShare checks, so it fires
     * even when nothing is shared.
     */
    public interface OnShareDialogClickListener {
        void shareOnClickListener(String platform);
    }

    private OnShareDialogClickListener dialogClickListener;
    /**
     * ShareHelper.share emits share outcomes into this subject. Being a PublishSubject, it
     * delivers only items emitted after subscription, which is why the constructors subscribe to
     * it right away.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> platformSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * 普通分享
     * @param dialogType 分享平台列表类型
     * @param isShowFreeTag 为true时只回调点击，不执行分享
     */
    public OneKeyShareDialog(FragmentActivity activity, int dialogType, boolean isShowFreeTag) {
        // Delegates with no default content and requireLogin false, then overrides the list type;
        // with skipShare set, the dialog acts only as a picker that reports the tapped platform to
        // dialogClickListener.
        this(activity, null, null, null, null, false);
        shareType = dialogType;
        skipShare = isShowFreeTag;
    }

    /**
     * Main constructor; shareType keeps its default of 1 unless a delegating constructor overrides
     * it afterwards.
     */
    public OneKeyShareDialog(FragmentActivity activity, String shareTitle, String shareText, String shareImageUrl, String shareUrl, boolean requireLogin) {
        super(activity, R.style.shareDialog);
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareImageUrl = shareImageUrl;
        this.shareUrl = shareUrl;
        this.requireLogin = requireLogin;
        ObservableTransformer<SharePlatform, SharePlatform> lt;
        // Prefer the host's lifecycle transformer, so the subscription below is tied to the
        // activity; other hosts fall through to a pass-through.
        if (activity instanceof BaseActivity) {
            lt = ((BaseActivity) activity).getLifecycleTransformer();
        } else if (activity instanceof BasicActivity) {
            lt = ((BasicActivity) activity).getLifecycleTransformer();
        } else {
            // With no lifecycle transformer, every share result is passed through and reported.
            lt = observable -> bindLifecycle(observable);
        }
        // One subscription per dialog; each outcome is moved to the main thread before
        // reportShareAction touches the host's views.
        platformSubject.compose(lt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharePlatform -> onPlatformSelected(activity, sharePlatform))
                .isDisposed();
    }

    /**
     * Same wiring as the six-argument constructor, but the list type is given directly instead of
     * defaulting to 1.
     */
    public OneKeyShareDialog(FragmentActivity activity, String shareTitle, String shareText, String shareImageUrl, String shareUrl, boolean requireLogin, int shareType) {
        super(activity, R.style.shareDialog);
        this.shareType = shareType;
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareImageUrl = shareImageUrl;
        this.shareUrl = shareUrl;
        this.requireLogin = requireLogin;
        ObservableTransformer<SharePlatform, SharePlatform> lt;
        if (activity instanceof BaseActivity) {
            lt = ((BaseActivity) activity).getLifecycleTransformer();
        } else if (activity instanceof BasicActivity) {
            lt = ((BasicActivity) activity).getLifecycleTransformer();
        } else {
            lt = observable -> bindLifecycleAlt(observable);
        }
        platformSubject.compose(lt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharePlatform -> onPlatformSelectedAlt(activity, sharePlatform))
                .isDisposed();
    }
    /**
     * Note the argument order: the type comes before requireLogin here, unlike the seven-argument
     * constructor.
     */
    public OneKeyShareDialog(FragmentActivity activity, String shareTitle, String shareText, String shareImageUrl, String shareUrl, int type, boolean requireLogin){
        this(activity, shareTitle, shareText, shareImageUrl, shareUrl, requireLogin);
        this.shareType = type;
    }


    private ObservableSource bindLifecycle(Observable source) {
        // No lifecycle to bind to: the stream is passed through so every share from the same
        // dialog is reported.
        return source;
    }

    /**
     * FragmentActivity is an Activity, so this cast always succeeds.
     */
    private void onPlatformSelected(FragmentActivity activity, SharePlatform sharePlatform) throws Exception {
        reportShareAction((Activity) activity, sharePlatform);
    }

    /**
     * Pass-through used by the seven-argument constructor when the host provides no lifecycle
     * transformer.
     */
    private ObservableSource bindLifecycleAlt(Observable source) {
        return source;
    }

    /**
     * Subscriber body for the seven-argument constructor; it reports exactly as onPlatformSelected
     * does.
     */
    private void onPlatformSelectedAlt(FragmentActivity activity, SharePlatform sharePlatform) throws Exception {
        reportShareAction((Activity) activity, sharePlatform);
    }

    /**
     * Shows the sheet without the free tag.
     */
    public void showDialog() {
        showShareDialog(false);
    }

    public void showShareDialog(boolean showFreeTagFlag) {
        // A second call while visible is ignored, so the layout and listeners are not rebuilt over
        // a live dialog.
        if (isShowing()) {
            return;
        }
        setContentView(R.layout.dialog_yoga_share);

        Window window = this.getWindow();
        if (window != null) {
            // Full screen width, content height, pinned to the bottom, with the enter/exit
            // animation style.
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = displayMetrics.widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.dialog_enter_exit;
        }
        // Stored before initViews, because the adapter is created from this flag.
        this.showFreeTagFlag = showFreeTagFlag;
        initViews();
        bindListeners();
        show();
    }

    /**
     * Requests an immersive-sticky, full-screen layout with both the status bar and the navigation
     * bar hidden.
     */
    private void hideNavigationBar(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private boolean isLivePlay() {
        return (activity instanceof LivePlayActivity);
    }

    @Override
    public void show() {
        // Any exception while showing is printed and swallowed, so callers never see a failure
        // from show.
        try {
            if (isLivePlay()) {
                //直播播放页：显示前先设为不可获取焦点
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            super.show();
            if (isLivePlay()) {
                //直播播放页：隐藏导航栏后恢复焦点
                hideNavigationBar(getWindow().getDecorView());
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        cancelView = findViewById(R.id.tv_cancel);
        // The checked state is restored from the shared preference that the listener in
        // bindListeners writes, so the choice carries over between dialogs.
        saveImageCheckBox = findViewById(R.id.cb_save_image);
        saveImageCheckBox.setVisibility(saveImageEnabled ? View.VISIBLE : View.GONE);
        saveImageCheckBox.setChecked(SpUtil.getBoolean("practice_complete_share_save_image", false));//首次默认不选中
        // The shareType must be one that ShareListBean knows (0–4). An empty list would give a
        // grid span count of zero, which GridLayoutManager rejects.
        List<ShareListBean> shareList = ShareListBean.getShareListByType(shareType);
        // More than five items scroll in one horizontal row, and five or fewer share one grid row
        // equally; for example, type 1 gives four columns. ShareAdapter uses the same threshold to
        // pick its item layout.
        if (shareList.size() > 5) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), shareList.size()));
        }
        shareAdapter = new ShareAdapter(showFreeTagFlag);
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setItems(shareList);
    }

    private void bindListeners() {
        saveImageCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Persists each toggle and reports the click to Sensors analytics.
            SpUtil.putBoolean("practice_complete_share_save_image", isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        ViewClickHelper.setOnClickListener(this::onCancelClick, cancelView);
        shareAdapter.setItemClickListener(shareListBean -> onPlatformClick(shareListBean));
    }

    private void onCancelClick(View v) throws Exception {
        dismiss();
    }

    private void onPlatformClick(ShareListBean shareListBean) {
        if (shareListBean == null) return;
        String platformName = null;
        // A tap on a platform that MobUtil reports as unavailable is ignored, and the dialog stays
        // open.
        if (!MobUtil.isPlatformAvailable(shareListBean.platformName)) return;
        // The in-app target opens a screen inside the app instead of the share SDK, and reports
        // "rendalor" to onShareStart.
        if (SharePlatformBase2.platformTag.equals(shareListBean.platformName)) {
            platformName = "rendalor";
            Intent intent;
            if (partner != null) {//分享活动内容跳转
                intent = MyFriendActivity.newIntent(getContext(), "MyFollowerActivity", UserSession.getUid(), partner.partner_team_info.team_name, partner.partner_activity_info.id);
            } else {
                LinkModel linkModel = new LinkModel();
                linkModel.topicContent = topicContent;
                intent = CreateTopicActivity.createIntent(getContext(), 2, imagePath, linkModel, topicList);
            }
            getContext().startActivity(intent);
            onShareStart(platformName);
        } else {
            Platform platform = null;
            if (WechatMoments.NAME.equals(shareListBean.platformName)) {
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                // With the free tag shown, a moments tap checks login first; if that fails, the
                // method returns before sharing, onShareStart and dismiss.
                if (showFreeTagFlag && !UserSession.requireLogin(activity)) {
                    return;
                }
                shareToPlatform(WechatMoments.NAME, momentsTitle, momentsText, momentsUrl);
            } else if (Wechat.NAME.equals(shareListBean.platformName)) {
                platform = ShareSDK.getPlatform(Wechat.NAME);
                shareToPlatform(Wechat.NAME, wechatTitle, wechatText, wechatUrl);
            } else if (SinaWeibo.NAME.equals(shareListBean.platformName)) {
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                shareToPlatform(SinaWeibo.NAME, weiboTitle, weiboText, weiboUrl);
            } else if (QQ.NAME.equals(shareListBean.platformName)) {
                platform = ShareSDK.getPlatform(QQ.NAME);
                shareToPlatform(QQ.NAME, qqTitle, qqText, qqUrl);
            }

            // The code for onShareStart comes from the SDK platform looked up in the matching
            // branch above.
            platformName = ShareHelper.getPlatformCode(platform);
            onShareStart(platformName);
        }
        // Reached after every handled tap, including when shareToPlatform returned early to
        // request permissions.
        dismiss();
    }

    private void shareToPlatform(String platformName, String title, String text, String url) {
        //保存图片到相册
        if (saveImageCheckBox.getVisibility() == View.VISIBLE && saveImageCheckBox.isChecked()) {
            // Without storage permission it requests it and returns. For this tap nothing is saved
            // or shared and the listener is not called, so the user has to tap again.
            if (!PermissionRequester.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }
            ImageUtils.saveImageToGallery(getContext(), new File(imagePath));
        }
        // Runs after the optional save but before the skipShare, network and login checks.
        if (dialogClickListener != null) {
            dialogClickListener.shareOnClickListener(platformName);
        }
        if (skipShare) return;
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // Offline: only a toast is shown; no share is attempted.
            ToastUtil.showToast(R.string.err_net_toast);
        } else if (requireLogin && !UserSession.requireLogin(activity)) {
        } else if (shareType == 2 || isCustomPlatform) {
            // List type 2 (or the custom flag) uses the title, text and link passed in for the
            // tapped platform; the image URL and local image path are common to all platforms.
            ShareHelper.share(ShareSDK.getPlatform(platformName), title, text, shareImageUrl, url, imagePath, platformSubject);
        } else {
            if (activity instanceof LivePlayActivity && QQ.NAME.equals(platformName)) { //直播页面分享到QQ不传分享文本
                ShareHelper.share(ShareSDK.getPlatform(platformName), shareTitle, null, shareImageUrl, shareUrl, imagePath, platformSubject);
            } else {
                // All other types ignore the per-platform arguments and share the constructor's
                // default content.
                ShareHelper.share(ShareSDK.getPlatform(platformName), shareTitle, shareText, shareImageUrl, shareUrl, imagePath, platformSubject);
            }
        }
    }

    private void requestPermissions(String... permissions) {
        // The callback then requests each permission and reports the result, but it does not
        // resume the share that triggered it.
        PermissionRequester permissionRequester = new PermissionRequester(activity);
        permissionRequester.request(activity, requestedPermissions -> {
            onPermissionsRequested(permissionRequester, requestedPermissions);
        }, permissions);
    }

    private void onPermissionsRequested(PermissionRequester permissionRequester, String[] permissions) {
        // Each permission yields its own result, so a denial is reported per permission.
        permissionRequester.requestEach(permissions)
                .subscribe(permissionResult -> {
                    handlePermissionResult(permissionResult);
                }, throwable -> {
                    onPermissionError(throwable);
                })
                .isDisposed();
    }

    private static void onPermissionError(Throwable throwable) throws Exception {
    }

    private void handlePermissionResult(PermissionResult permissionResult) throws Exception {

        // Only a denied permission needs action: the app's dialog is shown naming it.
        if (!permissionResult.granted) {
            PermissionsUtil.showDeniedDialog(activity, permissionResult.getName());
        }
    }

    /**
     * Sets all per-platform content and the partner in one call. The partner changes the in-app
     * target's destination, while the per-platform texts take effect only on the per-platform
     * branch of shareToPlatform.
     */
    public void setShareContent(String momentsTitle, String momentsText, String momentsUrl,
                                String wechatTitle, String wechatText, String wechatUrl,
                                String weiboTitle, String weiboText, String weiboUrl,
                                String qqTitle, String qqText, String qqUrl, Partner partner) {
        this.momentsTitle = momentsTitle;
        this.momentsText = momentsText;
        this.momentsUrl = momentsUrl;
        this.wechatTitle = wechatTitle;
        this.wechatText = wechatText;
        this.wechatUrl = wechatUrl;
        this.weiboTitle = weiboTitle;
        this.weiboText = weiboText;
        this.weiboUrl = weiboUrl;
        this.qqTitle = qqTitle;
        this.qqText = qqText;
        this.qqUrl = qqUrl;
        this.partner = partner;
    }

    /**
     * Replaces only the moments content; the other platforms keep their values.
     */
    public void setMomentsContent(String momentsTitle, String momentsText, String momentsUrl) {
        this.momentsTitle = momentsTitle;
        this.momentsText = momentsText;
        this.momentsUrl = momentsUrl;
    }

    /**
     * Replaces only the Weibo content; the other platforms keep their values.
     */
    public void setWeiboContent(String weiboTitle, String weiboText, String weiboUrl) {
        this.weiboTitle = weiboTitle;
        this.weiboText = weiboText;
        this.weiboUrl = weiboUrl;
    }

    /**
     * Read when the in-app target is tapped without a partner, so it can be set any time before
     * that tap.
     */
    public void setTopicContent(ArrayList<HotTopicListResultBean> topicList, String topicContent) {
        this.topicList = topicList;
        this.topicContent = topicContent;
    }

    /**
     * Takes effect only if called before showShareDialog, since initViews reads it then.
     */
    public void setSaveImageEnabled(boolean saveImageEnabled) {
        this.saveImageEnabled = saveImageEnabled;
    }

    /**
     * Read at tap time by the save, the share and the in-app topic screen.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void reportShareAction(Activity activity, SharePlatform sharePlatform) {
        if (activity == null || sharePlatform == null) return;
        try {
            int shareResultStatus = 0;
            // Maps the emitted action to a status: 1 and 2 pass through, and any other value
            // becomes 0. For example, action 3 reports status 0.
            if (sharePlatform.action == 1) {
                shareResultStatus = 1;
            } else if (sharePlatform.action == 2) {
                shareResultStatus = 2;
            }
            //获取分享渠道
            String channel = "";
            // A null platform leaves the channel empty rather than failing.
            if (sharePlatform.platform != null) {
                channel = ShareHelper.getPlatformCode(sharePlatform.platform);
            }
            if (activity instanceof SessionDetailActivity) {
                ((SessionDetailActivity) activity).showSharePlatformResult(shareResultStatus, channel);
            } else if (activity instanceof TopicDetailsActivity) {
                ((TopicDetailsActivity) activity).onShareResult(shareResultStatus, channel);
            } else if (activity instanceof YogaPlanActivity) {
                ((YogaPlanActivity) activity).onShareResult(shareResultStatus, channel);
            } else if (activity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) activity).showShareResult(shareResultStatus);
            } else if (activity instanceof ActionDetailActivity) {
                ((ActionDetailActivity) activity).showShareResult(shareResultStatus);
            } else if (activity instanceof PartnerChatActivity) {
                ((PartnerChatActivity) activity).onShareResult(shareResultStatus);
            } else if (activity instanceof PartnerTeamInfoActivity) {
                ((PartnerTeamInfoActivity) activity).onShareResult(shareResultStatus, sharePlatform);
            } else if (activity instanceof HuodongWebviewActivity) {
                ((HuodongWebviewActivity) activity).onShareResult(shareResultStatus);
            } else if (activity instanceof KOLPlanDetailActivity) {
                ((KOLPlanDetailActivity) activity).onSharePlatformSelected(sharePlatform);
            } else if (activity instanceof ActionDetailsActivity) {
                ((ActionDetailsActivity) activity).onShareResult(shareResultStatus, sharePlatform);
            } else if (activity instanceof ElectivePlanDetailActivity) {
                ((ElectivePlanDetailActivity) activity).logAnalytics(shareResultStatus, channel);
            } else if (activity instanceof PlanInfoActivity) {
                ((PlanInfoActivity) activity).onShareResult(shareResultStatus, channel);
            } else if (activity instanceof IntelligenceScheduleReportActivity) {
                ((IntelligenceScheduleReportActivity) activity).onSharePlatformSelected(shareResultStatus, sharePlatform);
            } else if (activity instanceof LivePlayActivity) {
                ((LivePlayActivity) activity).onSharePlatform(sharePlatform);
            } else {
                // Hosts not matched above fall back to ShareHelper's generic result display.
                ShareHelper.showShareResult(sharePlatform);
            }
        } catch (Exception e) {
            // Exceptions from host callbacks are caught here, so they never reach the Rx
            // subscriber and the subscription keeps receiving later results.
            e.printStackTrace();
        }
    }

    public void setShareDialogClickListener(OnShareDialogClickListener attatchActivity) {
        // Replaces any earlier listener; pass null to stop callbacks.
        this.dialogClickListener = attatchActivity;
    }

    /**
     * 开始分享时调用，默认无操作
     */
    public void onShareStart(String platform) {

    }
}
