/*
 * Shows a bottom-sheet dialog that lets the user share a practice-completion image and optionally
 * save it to the gallery. The constructor builds two offscreen image sources: a sticker image for
 * the entry named SharePlatformBase.NAME, which is sent through the Wechat platform with custom
 * parameters, and a completion poster for every other platform. Every share call reports back
 * through shareSubject, whose subscription calls the callback's onShareAction on the main thread
 * and then closes the dialog. The save-image checkbox is persisted in SpUtil and, when checked,
 * requires storage permission before any share can start.
 */
package com.rendalor.cn.module.practice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.onekeyshare.ShareAdapter;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.onekeyshare.ShareListBean;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.SharePlatformBase;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.SpUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.util.List;

/**
 * 打卡成功分享图Dialog
 */


public class PracticeCompleteShareDialog extends Dialog implements ViewClickHelper.ClickConsumer {

    private CheckBox saveImageCheckBox;
    private TextView cancelText;
    private PracticeCompleteShareView completeShareView;
    private PracticeStickerView stickerView;
    private ShareCallback shareCallback;
    private ShareAdapter shareAdapter;
    private PracticeCompleteShareActivity activity;
    /**
     * Receives share results from ShareHelper. It is subscribed once in the constructor, so every
     * share started from this dialog reports back through this same stream.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();
    private String shareTitle;
    private String shareDate;
    /**
     * Only passed on to completeShareView.
     */
    private int sessionType;
    private String shareDescription;

    /**
     * ClickConsumer entry point: the argument is cast to View, so a non-View value throws
     * ClassCastException.
     */
    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    @SuppressLint("CheckResult")
    public PracticeCompleteShareDialog(@NonNull PracticeCompleteShareActivity activity, int type, File coverImage, String shareDate,
                                       String shareDescription, LifecycleTransformer<SharePlatform> transformer, ShareCallback shareCallback,
                                       String posesTime, String ocean, String positionCount, String calorie, String shareTitle,
                                       String setCount, int dataType, String practiceType) {
        super(activity, R.style.cn_yoga_sweert_alert_dialog_style);
        // Must come before initViews, because findViewById searches this layout.
        setContentView(R.layout.dialog_practice_complete_share);
        this.activity=activity;
        this.shareTitle = shareTitle;
        this.shareDate = shareDate;
        this.sessionType = type;
        this.shareDescription = shareDescription;
        this.shareCallback = shareCallback;
        // True only for dataType 1, 2, 3, 10 or 11; for example, dataType 4 gives false. The flag
        // is handed to the poster view.
        boolean isHighCalorie = dataType==1||dataType==10||dataType==11||dataType==2||dataType==3;
        completeShareView = new PracticeCompleteShareView(activity, coverImage,this.shareTitle,
                this.sessionType, practiceType, setCount, calorie, positionCount, dataType, isHighCalorie, null);
        // The sticker text comes from posesTime, ocean, positionCount and calorie, in that order.
        stickerView = new PracticeStickerView(activity, posesTime, ocean, positionCount, calorie);
        // The transformer ties the subscription to the lifecycle the caller supplies. Results are
        // moved to the main thread because the handler dismisses the dialog.
        shareSubject.compose(transformer)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((SharePlatform platform) -> handleSharePlatform(platform))
                .isDisposed();
        // initViews must run first: bindListeners uses saveImageCheckBox, cancelText and
        // shareAdapter, which stay null until initViews assigns them.
        initViews();
        bindListeners();
    }

    /**
     * A null result is ignored. Otherwise the platform and action go to the callback and the
     * dialog closes.
     */
    private void handleSharePlatform(SharePlatform platform) throws Exception {
        if (platform == null) {
            return;
        }

        shareCallback.onShareAction(platform.platform, platform.action);

        dismiss();
    }

    private void initViews() {
        saveImageCheckBox = findViewById(R.id.cb_save_image);
        // Restores the user's last choice; it is unchecked the first time.
        saveImageCheckBox.setChecked(SpUtil.getBoolean("practice_complete_share_save_image", false));

        cancelText = findViewById(R.id.tv_cancel);

        RecyclerView shareRecyclerView = findViewById(R.id.recycler_view);
        List<ShareListBean> shareList = ShareListBean.getShareListByType(3);
        // More than five entries scroll in a horizontal row. Five or fewer fill a single grid row
        // whose span count equals the entry count, so four entries give four equal columns.
        if (shareList.size() > 5) { // 超过5个水平列表
            shareRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else { // 分享列表最多五个
            shareRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), shareList.size()));
        }
        shareAdapter = new ShareAdapter();
        shareRecyclerView.setAdapter(shareAdapter);
        shareAdapter.setItems(shareList);
    }

    private void bindListeners() {
        // Each toggle is saved at once, so the next dialog opens in the same state; the click is
        // also reported to the analytics tracker.
        saveImageCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtil.putBoolean("practice_complete_share_save_image", isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // Cancel only dismisses; the callback is not notified.
        ViewClickHelper.setClickListener(this::onCancelClicked, new View[]{cancelText});
        shareAdapter.setItemClickListener(this::onShareItemClicked);
    }

    private void onCancelClicked(View view) throws Exception {
        dismiss();
    }

    private void onShareItemClicked(ShareListBean shareBean) {
        // When saving is on and storage permission is missing, this only asks for permission and
        // returns. Nothing resumes the share afterwards, so the user must tap the entry again.
        if (saveImageCheckBox.isChecked() && !PermissionRequester.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }
        if (SharePlatformBase.NAME.equals(shareBean.platformName)) {
            // Generated anew on every tap, because PracticeStickerView keeps no cached file.
            File shareImage = stickerView.createShareImage();
            if (shareImage == null) {
                ToastUtil.showToast("分享失败");
                return;
            }

            if (saveImageCheckBox.isChecked()) {
                ImageUtils.saveToGallery(getContext(), shareImage);
            }

            // The callback is told about the Wechat platform before the share starts.
            Platform pm = ShareSDK.getPlatform(Wechat.NAME);
            shareCallback.onSharePlatform(pm);

            // For example, nickname "A", 12 practice days and 5 days this month give
            // "@A\t坚持打卡12天,本月累计打卡5天".
            String shareDesc = "@" + MemberManager.getInstance().getNickName() + "\t坚持打卡"
                    + MemberManager.getInstance().getPracticeDays(true) + "天,本月累计打卡"
                    + MemberManager.getInstance().getMonthPracticeDays(true) + "天";

            Platform.ShareParams wxParams = new Platform.ShareParams();
            wxParams.setTitle(shareDesc);
            wxParams.setUrl(ApiUrls.SHARE_URL);
            wxParams.setImagePath(shareImage.getAbsolutePath());
            wxParams.setShareType(11);
            wxParams.setWxMiniProgramType(YogaApp.getYoga().getMiniProgramType());
            // The outcome arrives through shareSubject and ends in handleSharePlatform.
            ShareHelper.shareWithParams(pm, wxParams, shareSubject);
        } else {
            shareToPlatform(ShareSDK.getPlatform(shareBean.platformName));
        }
    }

    private void shareToPlatform(Platform platform) {
        // Called before the image is built, so onSharePlatform fires even when image creation
        // fails and only the failure toast follows.
        shareCallback.onSharePlatform(platform);

        File shareImage = completeShareView.createShareImage();
        if (shareImage == null) {
            ToastUtil.showToast("分享失败");
            return;
        }

        if (saveImageCheckBox.isChecked()) {
            ImageUtils.saveToGallery(getContext(), shareImage);
        }

        String text = null;
        // Only Sina Weibo gets text: the description (an empty string if null), the practice-day
        // sentence and the share link with tracking parameters appended. Other platforms receive
        // just the image.
        if (platform instanceof SinaWeibo) {
            text = (shareDescription == null ? "" : shareDescription) + "我在每日瑜伽坚持打卡第" + MemberManager.getInstance().getPracticeDays(true) + "天" + ApiUrls.appendTrackParams(shareDate, 7);
        }
        ShareHelper.share(platform, null, text, null, null, shareImage.getAbsolutePath(), shareSubject);
    }

    /**
     * 底部显示
     */
    public void showAtBottom(Activity activity) {
        // A null or finishing activity skips showing entirely.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Sets full screen width, content height, bottom gravity and the enter/exit animation
            // style on the window's attributes before showing.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.dialog_enter_exit;
        }
        super.show();
    }

    /**
     * onSharePlatform is called as a share begins, before its image is generated; onShareAction is
     * called once ShareHelper emits a result.
     */
    public interface ShareCallback {
        void onSharePlatform(Platform platform);

        void onShareAction(Platform platform, int action);
    }
    private void requestPermissions(String... permissions) {
        PermissionRequester requester = new PermissionRequester(activity);
        // The requester's callback passes the permission array on to a second request call in
        // onPermissionsRequested.
        requester.request(activity, perms -> onPermissionsRequested(requester, perms), permissions);
    }

    @SuppressLint("CheckResult")
    private void onPermissionsRequested(PermissionRequester requester, String[] permissions) {
        // Grant results go to handlePermissionResult, and errors go to handleError.
        requester.request(permissions).subscribe((PermissionResult result) -> handlePermissionResult(result), (e) -> handleError(e)).isDisposed();
    }

    private void handlePermissionResult(PermissionResult result) throws Exception {
        // On denial, shows the names of the denied permissions. A grant triggers nothing further.
        if (!result.granted) {
            PermissionsUtil.show(activity, result.getNameParts());
        }
    }

    private static void handleError(Throwable e) throws Exception {

    }

    public void onViewClick(View view) throws Exception {

    }
}
