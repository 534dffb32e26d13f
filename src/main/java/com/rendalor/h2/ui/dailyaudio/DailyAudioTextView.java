/*
 * Shows a daily audio's title, category with its month-day date, and full text in a bottom sheet
 * laid over the host activity's content frame, with an optional share bar. The static obtainView
 * reuses an instance found by its content description or builds and inserts one. After the first
 * global layout the sheet is sized and expanded. When the sheet reports the hidden state, the view
 * detaches itself and forwards that state to the registered callback. Both share routes publish
 * results on shareSubject, whose subscription lasts for the activity lifecycle. The lifecycle and
 * loading methods cast the context to BasicActivity, so the view needs one as its host.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;

/**
 * 每日音频文字悬浮展示窗
 *
 */
public class DailyAudioTextView extends ConstraintLayout implements DailyAudioHost {

    /**
     * 悬浮窗
     */
    private BottomSheetAudioTextView bottomSheet;
    /**
     * 点击收起悬浮窗的背景控件
     */
    private View hideView;
    /**
     * 下拉收起图标
     */
    private ImageView pullView;
    /**
     * 名称、描述、讯息显示控件
     */
    private TextView nameView, describeView, messageView;
    /**
     * 底部栏容器
     */
    private View bottomView;
    /**
     * 分享控件
     */
    private AttributeView shareView;
    private AttributeTextView shareTextView;

    private View pushView;
    private BottomSheetAudioTextView.BottomSheetCallback bottomSheetCallback;

    private DailyAudioPresenter presenter;

    /**
     * Shared sink for results from both the direct share route and the QR-code route. The
     * subscription in the constructor is bound to the host activity's lifecycle through
     * getLifecycleTransformer.
     */
    private PublishSubject<SharePlatform> shareSubject = PublishSubject.create();

    public DailyAudioTextView(Context context, DailyAudio audio, boolean needShare) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.view_daily_audio_text, this, true);
        bindViews(root);
        presenter = new DailyAudioPresenter(this);
        nameView.setText(audio.sub_title);
        // audio.date is multiplied by 1000L so the product is computed as a long before it is
        // formatted as milliseconds. Category and date are separated by a tab.
        describeView.setText(String.format("%s\t%s", audio.cate_name, CommonUtil.formatMonthDayMillis(audio.date * 1000L)));
        messageView.setText(audio.text);

        // needShare controls the whole bottom bar. The share icon and its label additionally
        // depend on DailyAudioHost.isShareEnabled, so both must hold for the share button to be
        // visible.
        bottomView.setVisibility(needShare ? VISIBLE : GONE);
        shareView.setVisibility(DailyAudioHost.isShareEnabled() ? View.VISIBLE : View.GONE);
        shareTextView.setVisibility(DailyAudioHost.isShareEnabled() ? View.VISIBLE : View.GONE);

        // One listener serves all four views and dispatches by id in onButtonClick. bottomSheet is
        // registered here but has no case in that switch.
        ViewClickHelper.setOnClickListener(view -> onButtonClick(audio, view), pullView, hideView, bottomSheet, shareView);

        // This listener is never removed and runs on every layout pass. adjustSheetHeight guards
        // itself so its body runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustSheetHeight(needShare));

        bottomSheet.setBottomSheetCallback(newState -> DailyAudioTextView.this.onSheetStateChanged(newState));

        // Results are delivered on the main thread because reportShareResult shows UI.
        shareSubject.compose(getLifecycleTransformer()).observeOn(AndroidSchedulers.mainThread()).subscribe(shareResult ->
                DailyAudioTextView.reportShareResult(shareResult)).isDisposed();

        AnalyticsUtil.pageView("237", audio.id);
    }

    /**
     * Both the pull icon and the background collapse the sheet. The share case needs the context
     * to be a FragmentActivity for the cast to succeed.
     */
    private void onButtonClick(DailyAudio audio, View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_pull:
            case R.id.view_hide:
                bottomSheet.animateToCollapsed();
                break;
            case R.id.view_share:
                FragmentActivity activity = (FragmentActivity) getContext();
                OneKeyShareDialog shareDialog = new OneKeyShareDialog(activity, 0,
                        true);
                shareDialog.showDialog();
                shareDialog.setShareDialogClickListener((typeCode) -> DailyAudioTextView.this.
                        shareToPlatform(audio, activity, typeCode));
                break;
        }
    }

    /**
     * Picks the route by platform name. WeChat Moments goes through the presenter to load a QR
     * code, which comes back through onShareQrCode. Any other choice shares directly. The current
     * group from DailyAudioManager is passed along in both cases.
     */
    private void shareToPlatform(DailyAudio audio, FragmentActivity activity, String typeCode) {
        DailyAudioForm.DailyAudioGroup group = DailyAudioManager.getInstance().getCurrentGroup();
        if (typeCode.equals(WechatMoments.NAME)) {
            AnalyticsUtil.clickEvent("237", "", "weixin_zone");
            presenter.loadShareQrCode(audio, group);
        } else {
            AnalyticsUtil.clickEvent("237", "", "weixin_fri");
            DailyAudioHost.shareToWechat(activity, audio, group, shareSubject);
        }
    }

    /**
     * 首次布局后计算悬浮窗高度并展开
     *
     * @param needShare 是否显示底部栏
     */
    private void adjustSheetHeight(boolean needShare) {
        // The sheet's selected flag serves as a once-only marker. It is set on the first pass, so
        // later global layouts skip the sizing and expanding.
        if (bottomSheet != null && !bottomSheet.isSelected()) {
            bottomSheet.setSelected(true);
            int minHeight = (int) getResources().getDimension(R.dimen.dp_76);
            // Without the bottom bar, the status bar height is added to the top margin. Example:
            // with getHeight() 2000px, action bar 168px, status bar 72px and dp_12 36px, maxHeight
            // = 2000 − 240 − 36 − 0 = 1724.
            int statusBarHeight = needShare ? 0 : StatusBarUtil.getStatusBarHeight(getContext());
            int topMargin = StatusBarUtil.getActionBarHeight(getContext()) + statusBarHeight;
            float bottomMargin = needShare ? getResources().getDimension(R.dimen.dp_55) : 0;
            // getHeight() is valid here because this runs only after a layout pass.
            int maxHeight = (int) (getHeight() - topMargin - getResources().getDimension(R.dimen.dp_12) - bottomMargin);
            bottomSheet.setMinHeight(minHeight);
            bottomSheet.setMaxHeight(maxHeight);
            bottomSheet.animateToExpanded();
        }
    }

    /**
     * States other than expanded and hidden are ignored. The external callback is notified only
     * for the hidden state, after the view has already been removed from the content frame.
     */
    private void onSheetStateChanged(int newState) {
        // 3：展开，5：隐藏
        if (newState == 3) {
            if (hideView == null) return;
            hideView.setVisibility(VISIBLE);
            if (pushView != null) pushView.setVisibility(GONE);
        } else if (newState == 5) {
            if (pushView != null) pushView.setVisibility(VISIBLE);
            removeFromActivity(DailyAudioTextView.this);
            if (bottomSheetCallback != null) bottomSheetCallback.onStateChanged(newState);
        }
    }

    /**
     * Shows the result message first, then logs action codes 0, 1 and 2 with the platform code.
     * Other action values are shown but not logged.
     */
    private static void reportShareResult(SharePlatform result) throws Exception {
        ShareHelper.showShareResult(result);
        switch (result.action) {
            case 0:
                AnalyticsUtil.shareResult("237", "", ShareHelper.getPlatformCode(result.platform), 0);
                break;
            case 1:
                AnalyticsUtil.shareResult("237", "", ShareHelper.getPlatformCode(result.platform), 1);
                break;
            case 2:
                AnalyticsUtil.shareResult("237", "", ShareHelper.getPlatformCode(result.platform), 2);
                break;
        }
    }

    /**
     * pushView is hidden while the sheet is expanded and shown again when the sheet is hidden.
     * DailyAudioView passes in its push button.
     */
    public void setPushView(View pushView) {
        this.pushView = pushView;
    }

    public void setBottomSheetCallback(BottomSheetAudioTextView.BottomSheetCallback callback) {
        this.bottomSheetCallback = callback;
    }

    /**
     * Used by DailyAudioView to close the sheet; the state change that follows drives the removal.
     */
    public void hideBottomSheet() {
        bottomSheet.animateToCollapsed();
    }

    @Override
    public void onShareQrCode(DailyAudio audio, DailyAudioForm.DailyAudioGroup group) {
        DailyAudioShareHelper helper = new DailyAudioShareHelper(getContext());
        helper.setContent(audio.qr_code_bitmap, group.column_name);
        File file = helper.saveAsImage();
        if (file == null) return;
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        ShareHelper.share(platform, "", "", "", "", file.getAbsolutePath(), shareSubject);
    }

    public void startActivity(Intent intent) {

    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        BasicActivity activity = (BasicActivity) getContext();
        return activity.getLifecycleTransformer();
    }

    public Observable<?> lifecycle() {
        BasicActivity activity = (BasicActivity) getContext();
        return activity.lifecycle();
    }

    @Override
    public void setLoading(boolean show) {
        BasicActivity activity = (BasicActivity) getContext();
        activity.setLoading(show);
    }

    /**
     * On reuse, the audio and needShare arguments are ignored, so an existing sheet keeps its old
     * content. The context must be an Activity for the cast to succeed.
     */
    public static DailyAudioTextView obtainView(Context context, DailyAudio audio, boolean needShare) {
        Activity activity = (Activity) context;
        FrameLayout rootView = (FrameLayout)
                activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        ArrayList<View> views = new ArrayList<>();
        rootView.findViewsWithText(views, "audio_view_text_description", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (!views.isEmpty() && views.get(0) instanceof DailyAudioTextView) {
            return (DailyAudioTextView) views.get(0);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DailyAudioTextView dailyAudioTextView = new DailyAudioTextView(activity, audio, needShare);
        dailyAudioTextView.setContentDescription("audio_view_text_description");
        // Inserting at childCount − 1 places the sheet just below the frame's current last child,
        // so that child stays drawn on top. In an empty frame the index is −1, which appends.
        rootView.addView(dailyAudioTextView, rootView.getChildCount() - 1, params);
        return dailyAudioTextView;
    }

    /**
     * Looks up the content frame again from the view's own context rather than keeping a reference
     * to it.
     */
    private static void removeFromActivity(DailyAudioTextView view) {
        if (view == null) return;
        Activity activity = (Activity) view.getContext();
        FrameLayout rootView = (FrameLayout)
                activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        rootView.removeView(view);
    }

    private void bindViews(View root) {
        // R.id.content here is the layout's own id, not android.R.id.content.
        bottomSheet = root.findViewById(R.id.content);
        hideView = root.findViewById(R.id.view_hide);
        pullView = root.findViewById(R.id.iv_pull);
        nameView = root.findViewById(R.id.tv_name);
        describeView = root.findViewById(R.id.tv_describe);
        messageView = root.findViewById(R.id.tv_message);
        bottomView = root.findViewById(R.id.bottom_view);
        shareView = root.findViewById(R.id.view_share);
        shareTextView = root.findViewById(R.id.tv_share);
    }
}
