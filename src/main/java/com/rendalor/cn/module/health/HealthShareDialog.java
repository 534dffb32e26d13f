/*
 * Bottom-sheet share dialog for a health-data image. It lists share platforms in a RecyclerView.
 * Tapping one either hands the original image to the ShareCallback (for the platform matching
 * SharePlatformBase2.platformTag) or builds a per-platform file through HealthShareCard and sends
 * it with ShareHelper. Share results come back through platformSubject, which is bound to the
 * caller's lifecycle transformer and observed on the main thread; they drive analytics, the
 * completion callback and dismissal. A "save image" checkbox, persisted in SpUtil, also copies the
 * shared file to the gallery and needs storage permission before a share proceeds.
 */
package com.rendalor.cn.module.health;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.ShareAdapter;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.onekeyshare.ShareListBean;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.SharePlatformBase2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.SpUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

public class HealthShareDialog extends Dialog {
    private ShareCallback listener;
    private RecyclerView recyclerView;
    private CheckBox saveImageCheckBox;
    private TextView cancelButton;
    private HealthCenterShareActivity activity;
    private String shareText;
    private String shareUrl;
    private File imageFile;
    private ShareAdapter adapter;
    /**
     * Receives share results: it is passed to ShareHelper.share and subscribed in the constructor,
     * so each emitted SharePlatform reaches onPlatformSelected.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> platformSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Builds the platform-specific image file in shareToPlatform; toFile may return null, which
     * aborts that share.
     */
    private HealthShareCard presenter;


    public HealthShareDialog(final HealthCenterShareActivity context, final File imageFile, String shareType, String shareUrl,
                          final LifecycleTransformer<SharePlatform> transformer,
                          ShareCallback listener) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.dialog_health_data_share);
        this.shareText = shareType;
        this.shareUrl = shareUrl;
        this.listener = listener;
        presenter = new HealthShareCard(context, imageFile);
        this.imageFile = imageFile;
        this.activity = context;

        // The subscription is made before any share can start, so results from ShareHelper have an
        // observer. compose(transformer) ties it to the host lifecycle, and results are handled on
        // the main thread.
        platformSubject.compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareListBean -> onPlatformSelected(shareListBean))
                .isDisposed();

        // initViews creates the adapter and finds the checkbox that bindListeners attaches to, so
        // it must run first.
        initViews();
        bindListeners();
    }

    /**
     * Each result goes to ShareHelper's consumer first, then branches on action. Actions 0, 1 and
     * 2 each log analytics with that value, and only action 1 also calls listener.onShareComplete
     * and closes the dialog. Other action values reach only the consumer, and null results are
     * dropped.
     */
    private void onPlatformSelected(SharePlatform shareListBean) throws Exception {
        if (shareListBean == null) return;
        ShareHelper.resultConsumer().accept(shareListBean);
        switch (shareListBean.action) {
            case 0:
                AnalyticsUtil.trackShareResult("85", "", ShareHelper.getPlatformCode(shareListBean.platform), 0);
                break;
            case 1:
                AnalyticsUtil.trackShareResult("85", "", ShareHelper.getPlatformCode(shareListBean.platform), 1);
                listener.onShareComplete(shareListBean.platform);
                dismiss();
                break;
            case 2:
                AnalyticsUtil.trackShareResult("85", "", ShareHelper.getPlatformCode(shareListBean.platform), 2);
                break;
        }
    }

    private void initViews() {
        saveImageCheckBox = findViewById(R.id.cb_save_image);
        recyclerView = findViewById(R.id.recycler_view);
        cancelButton = findViewById(R.id.tv_cancel);

        // Restores the last checkbox choice and defaults to unchecked on first use; the listener
        // in bindListeners writes it back under the same key.
        boolean hasSavedImage = SpUtil.getBoolean("practice_complete_share_save_image", false);
        saveImageCheckBox.setChecked(hasSavedImage);

        List<ShareListBean> list = ShareListBean.getShareListByType(2);
        // More than five platforms scroll horizontally. Five or fewer fill one grid row with one
        // column per item, for example 4 platforms give a 4-span grid.
        if (list.size() > 5) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
        }
        adapter = new ShareAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItems(list);
    }

    private void bindListeners() {
        // Each toggle is saved at once, so the next dialog opens with the same choice.
        saveImageCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtil.putBoolean("practice_complete_share_save_image", isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        ViewClickHelper.setOnClickListener(this::onCancelClicked, cancelButton);
        adapter.setItemClickListener(this::onShareItemClick);
    }


    private void onCancelClicked(View view) throws Exception {
        dismiss();
    }

    private void onShareItemClick(ShareListBean shareListBean) {
        String raPermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        String roPermission = "android.permission.READ_EXTERNAL_STORAGE";

        // Permission is checked only when saving to the gallery is requested. If it is missing,
        // the request starts and this click ends; nothing here resumes the share after the
        // request.
        if (saveImageCheckBox.isChecked()) {
            if (!PermissionRequester.isGranted(getContext(), raPermission, roPermission)) {
                requestStoragePermission(raPermission, roPermission);
                return;
            }
        }

        // The tagged platform shares the original imageFile as it is: the file is saved if
        // requested, reported with the fixed "rendalor" code, and its absolute path is handed to
        // listener.onImageReady. Every other platform goes through shareToPlatform.
        if (SharePlatformBase2.platformTag.equals(shareListBean.platformName)) {
            if (saveImageCheckBox.isChecked()) {
                ImageUtils.saveToGallery(getContext(), imageFile);
            }
            listener.onShareStart(ShareSDK.getPlatform(SharePlatformBase2.platformTag));
            AnalyticsUtil.trackShareResult("85", "", "rendalor", 1);
            if (listener != null) {
                listener.onImageReady(imageFile.getAbsolutePath());
            }
        } else {
            shareToPlatform(ShareSDK.getPlatform(shareListBean.platformName));
        }
    }

    /**
     * onShareStart fires before the file is built, so a null file from presenter.toFile ends with
     * only the start callback and a toast. The gallery copy is this platform-specific file, not
     * imageFile.
     */
    private void shareToPlatform(Platform platform) {
        listener.onShareStart(platform);
        File shareImagePath = presenter.toFile(platform);
        if (shareImagePath == null) {
            ToastUtil.show("分享失败");
            return;
        }
        if (saveImageCheckBox.isChecked()) {
            ImageUtils.saveToGallery(getContext(), shareImagePath);
        }
        // Only Sina Weibo gets text: its title is shareUrl followed by shareText (for example "u"
        // and "t" give "ut"), and its text is shareText alone. Other platforms get null title and
        // text, so only the image path is sent.
        String title = null;
        String text = null;
        if (platform instanceof SinaWeibo) {
            title = shareUrl + shareText;
            text = shareText;
        }
        ShareHelper.share(platform, null, title, null, text, shareImagePath.getAbsolutePath(), platformSubject);
    }

    @Override
    public void show() {
        // Window attributes are set before super.show(): full screen width, content height, pinned
        // to the bottom, with the dialog_enter_exit animation. A null window skips this step and
        // the dialog shows with its style defaults.
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.dialog_enter_exit;
        }
        super.show();
    }

    /**
     * Host callbacks. onShareStart fires before each share attempt, onImageReady fires only on the
     * tagged-platform branch, and onShareComplete fires only when a result with action 1 arrives.
     */
    public interface ShareCallback {
        /**
         * @param platform 分享将要发起
         */
        void onShareStart(Platform platform);

        void onImageReady(String path);

        void onShareComplete(Platform platform);
    }

    /**
     * The requester is built on the host activity. Once request's callback runs,
     * requestPermissionsThen asks for each permission and reacts to the results.
     */
    private void requestStoragePermission(String... per) {
        PermissionRequester requester = new PermissionRequester(activity);
        requester.request(activity, perm -> requestPermissionsThen(requester, perm), per);
    }

    private void requestPermissionsThen(PermissionRequester requester, String[] per) {
        requester.requestEach(per)
                .subscribe(this::onPermissionResult, HealthShareDialog::handleError)
                .isDisposed();
    }

    /**
     * A permission reported as not granted opens the denied dialog naming it. Granted results do
     * nothing further, so the user taps a platform again to share.
     */
    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            PermissionsUtil.showDeniedDialog(activity, permissionResult.getName());
        }
    }

    private static void handleError(Throwable t) throws Exception {

    }
}
