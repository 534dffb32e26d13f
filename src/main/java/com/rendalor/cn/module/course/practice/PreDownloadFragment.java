/*
 * Shows a pre-download screen for one media resource and drives its download until it is ready to
 * play. newInstance stores the wrapper, media type, cover URL and session flag in the arguments,
 * and onCreate reads them back. onActivityCreated then sets margins and the cover for the current
 * orientation and picks a random tip. The DownloadManager singleton starts the download on every
 * resume and cancels it on every pause, and calls back into onProgress and onError to update the
 * percentage, bar and reload link. Reaching 100% while not paused sends the loading stats and
 * tells the host through PreDownloadListener. The reported and paused2 flags make stats go out
 * once per instance and the finish callback fire once per resume.
 */
package com.rendalor.cn.module.course.practice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.plugin.droidassist.LogTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;
import java.util.Random;

public class PreDownloadFragment extends BaseFragment implements DownloadListener2 {
    private static final String TAG = "com.rendalor.cn.module.course.practice.PreDownloadFragment";
    private Toolbar toolbar;
    private TextView currentText;
    private TextView statusText;
    private ProgressBar progressBar;
    private LinearLayout mottoLayout;
    private ConstraintLayout loadingLayout;
    private TextView tipsText;
    private TextView reloadText;
    private FrameLayout orientationLayout;
    private ImageView sessionBg;
    private SimpleDraweeView coverOrientation;
    private FrameLayout portraitLayout;
    private SimpleDraweeView coverPortrait;
    private String[] playTips;
    private DownloadWrapper downloadWrapper;
    private String coverUrl;
    private String mediaType;
    /**
     * Set in onActivityCreated. reportStats subtracts it from the current time to get the loading
     * duration.
     */
    private long startTime;
    /**
     * Set on the first reportStats call, so finishing and later onDestroy do not both send
     * analytics.
     */
    private boolean reported;
    /**
     * True between onPause and onResume, and after finish has been delivered. onProgress checks it
     * so onPreDownloadFinish is not sent while paused or twice in one resume cycle.
     */
    private boolean paused2;
    private boolean isSession;
    /**
     * Stays null unless the host context implements the interface, and then the finish callback is
     * never sent.
     */
    private PreDownloadListener preDownloadListener;

    /**
     * Implemented by the host activity, which is told once the download reaches 100% while the
     * fragment is resumed.
     */
    public interface PreDownloadListener {
        void onPreDownloadFinish();
    }

    /**
     * The argument keys must match those read in onCreate. The wrapper is stored as a Serializable
     * under its class name.
     */
    public static PreDownloadFragment newInstance(DownloadWrapper wrapper, String mediaType, String coverUrl, boolean isSession) {
        PreDownloadFragment fragment = new PreDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DownloadWrapper.class.getName(), wrapper);
        bundle.putString("media_type", mediaType);
        bundle.putString("cover", coverUrl);
        bundle.putBoolean("isSession", isSession);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null, and onActivityCreated returns before wiring
        // anything.
        if (getArguments() != null) {
            downloadWrapper = (DownloadWrapper) getArguments().getSerializable(DownloadWrapper.class.getName());
            mediaType = getArguments().getString("media_type");
            coverUrl = getArguments().getString("cover");
            isSession = getArguments().getBoolean("isSession");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements PreDownloadListener is remembered.
        if (context instanceof PreDownloadListener) {
            preDownloadListener = (PreDownloadListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_pre_download, container, false);
        initViews(view);
        return view;
    }

    /**
     * Must run before onActivityCreated and before any download callback. onProgress and onError
     * test only currentText for null before touching the other views.
     */
    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        currentText = view.findViewById(R.id.tv_current);
        statusText = view.findViewById(R.id.tv_status);
        progressBar = view.findViewById(R.id.progressBar);
        mottoLayout = view.findViewById(R.id.ll_motto);
        loadingLayout = view.findViewById(R.id.cl_loading);
        tipsText = view.findViewById(R.id.tv_tips);
        reloadText = view.findViewById(R.id.tv_reload);
        orientationLayout = view.findViewById(R.id.fl_orientation);
        sessionBg = view.findViewById(R.id.iv_session_bg);
        coverOrientation = view.findViewById(R.id.sdv_cover_ori);
        portraitLayout = view.findViewById(R.id.fl_portrait);
        coverPortrait = view.findViewById(R.id.sdv_cover_por);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both early returns leave the click listeners unbound and startTime at zero.
        // resumeDownload and reportStats also do nothing while the wrapper is null.
        if (getArguments() == null) {
            return;
        }
        if (downloadWrapper == null) {
            return;
        }
        // The fallback "media" is what reportStats sends as the media type.
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = "media";
        }
        startTime = System.currentTimeMillis();
        toolbar.setNavigationOnClickListener(this::onBackClick);
        ViewClickHelper.bind(reloadText).onClick(view -> onReloadClick(view));

        // The layout params are changed in place for the orientation and only take effect when
        // reassigned below. Landscape shows the orientation cover and can add a session
        // background, while portrait shows the portrait cover.
        Configuration configuration = getResources().getConfiguration();
        ConstraintLayout.LayoutParams motoLayoutLp = (ConstraintLayout.LayoutParams) mottoLayout.getLayoutParams();
        ConstraintLayout.LayoutParams pllLp = (ConstraintLayout.LayoutParams) loadingLayout.getLayoutParams();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            motoLayoutLp.setMargins(getResources().getDimensionPixelSize(R.dimen.pre_download_landscape_margin_left),
                    getResources().getDimensionPixelSize(R.dimen.pre_download_landscape_margin_top), 0, 0);
            pllLp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.pre_download_landscape_margin_bottom));
            orientationLayout.setVisibility(View.VISIBLE);
            portraitLayout.setVisibility(View.GONE);
            FrescoImageLoader2.setImageUri(coverOrientation, coverUrl);

            if (isSession) {
                sessionBg.setVisibility(View.VISIBLE);
                // The resource id is a string turned into an int by parseIntSafe to choose the
                // background drawable.
                sessionBg.setImageResource(UiStyleUtils.getSessionBackground(CommonUtil.parseIntSafe(downloadWrapper.resourceId)));
            } else {
                sessionBg.setVisibility(View.GONE);
            }
        } else {
            motoLayoutLp.setMargins(getResources().getDimensionPixelSize(R.dimen.pre_download_portrait_margin_left),
                    getResources().getDimensionPixelSize(R.dimen.pre_download_portrait_margin_top), 0, 0);
            pllLp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.pre_download_portrait_margin_bottom));
            orientationLayout.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(coverPortrait, coverUrl);
        }
        mottoLayout.setLayoutParams(motoLayoutLp);
        loadingLayout.setLayoutParams(pllLp);

        // The string array must not be empty, because Random.nextInt(0) throws. Each element is
        // equally likely.
        playTips = getResources().getStringArray(R.array.inc_session_play_pre_download_array);
        String playTip = playTips[new Random().nextInt(playTips.length)];
        tipsText.setText(playTip);

        downloadWrapper.isPause();
        // When the state equals 6, the stored progress is set to 0, so the first onProgress call
        // from resumeDownload shows 0%.
        if (downloadWrapper.state == 6) {
            downloadWrapper.progress = 0;
        }
    }

    /**
     * Uses the activity's back handling, so leaving works the same as the system back button, and
     * records the click for analytics.
     */
    private void onBackClick(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reuses the resume path. Its first onProgress call hides the reload link again.
     */
    private void onReloadClick(View view) throws Exception {
        resumeDownload();
    }

    @Override
    public void onResume() {
        // paused2 is cleared before resumeDownload so that a wrapper already at 100 finishes at
        // once through the synchronous onProgress call.
        paused2 = false;
        super.onResume();
        resumeDownload();
    }

    @Override
    public void onPause() {
        // Setting paused2 before cancelling means any late progress event cannot trigger the
        // finish callback. The listener stays registered until onDestroy.
        paused2 = true;
        super.onPause();
        DownloadManager.getInstance().cancelDownload(downloadWrapper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared manager, then sends stats unless finishing already sent
        // them.
        DownloadManager.getInstance().removeListener(this);
        reportStats();
    }

    /**
     * Sends the loading outcome: the current bar progress, duration in whole seconds and network
     * type. Integer division truncates, so 12,345 ms is reported as 12. The id is empty when
     * resourceType equals 4. The flag is set before the null check, so even a call with no wrapper
     * counts as reported.
     */
    private void reportStats() {
        if (reported) {
            return;
        }
        reported = true;
        if (downloadWrapper == null || progressBar == null) {
            return;
        }
        int duration = (int) (System.currentTimeMillis() - startTime);
        int progress = progressBar.getProgress();
        String id = downloadWrapper.resourceType == 4 ? "" : downloadWrapper.resourceObjId;
        AnalyticsUtil.trackLoadingAction(id, downloadWrapper.resourceId,
                NetworkUtil.getNetworkType(), progress, duration / 1000, downloadWrapper.downloadingUrl, mediaType);
    }

    /**
     * Pushes the last known progress to the UI before registering and starting, so the screen
     * shows it without waiting for the first callback.
     */
    private void resumeDownload() {
        if (downloadWrapper == null) {
            return;
        }
        onProgress(downloadWrapper, downloadWrapper.progress);
        DownloadManager.getInstance().addListener(this);
        DownloadManager.getInstance().startDownload(downloadWrapper);
    }


    @Override
    public void onProgress(DownloadWrapper model, int progress) {
        LogTransform.d("com.rendalor.cn.module.course.practice.PreDownloadFragment.onProgress(com.rendalor.h2.model.DownloadWrapper,int)",
                TAG, "progress:" + progress);
        if (currentText == null || !DownloadWrapper.equals(model, downloadWrapper)) {
            return;
        }
        currentText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        currentText.setText(String.format(Locale.CHINA, "%d%%", progress));
        progressBar.setProgress(progress);
        statusText.setText(R.string.loading);
        reloadText.setVisibility(View.GONE);

        // paused2 is set before notifying, so a repeated 100 event does nothing until the next
        // onResume.
        if (progress == 100 && preDownloadListener != null && !paused2) {
            paused2 = true;
            reportStats();
            preDownloadListener.onPreDownloadFinish();
        }
    }

    @Override
    public void onError(DownloadWrapper model, int error, long length) {
        LogTransform.d("com.rendalor.cn.module.course.practice.PreDownloadFragment.onError(com.rendalor.h2.model.DownloadWrapper,int,long)",
                TAG, "errorCode:" + error);
        if (currentText == null || !DownloadWrapper.equals(model, downloadWrapper)) {
            return;
        }
        currentText.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        if (error == 5) {
            showNoSpaceDialog(length);
        }
    }

    /**
     * Does nothing once detached. The value is divided by 1024 twice with truncation, so 5,242,880
     * gives 5, and the result is placed between the header and footer strings. The dialog has a
     * single button.
     */
    public void showNoSpaceDialog(long spaceNum) {
        if (getContext() == null) {
            return;
        }
        String header_text = getResources().getString(R.string.cn_device_no_space_header_text);
        String footer_text = getResources().getString(R.string.cn_device_no_space_footer_text);
        long total_space = spaceNum / 1024 / 1024;

        String message = header_text + total_space + footer_text;
        String button_text = getString(R.string.guide_bt_text);
        new YogaCommonDialog.CommonDialogBuilder(getContext()).setMessage(message)
                .setButtonMode(1).setSingleText(button_text).build().show();
    }
}
