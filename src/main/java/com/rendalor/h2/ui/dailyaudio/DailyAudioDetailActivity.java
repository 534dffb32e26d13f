/*
 * Shows the daily audio columns: a banner, a subscribe button, a play-order selector, a
 * special-column dropdown and a list whose group headers stay pinned, with each expanded group's
 * audios listed under its header. onCreate builds the views, creates a DailyAudioPresenter with
 * the statically held selectedGroup and calls loadData(true). Results come back through the
 * DailyAudioHost callbacks: onLoadSuccess stores the form, and onGroupExpanded rebuilds
 * displayList for InnerAdapter. The activity registers with DailyAudioManager in onCreate and
 * unregisters in onDestroy, so player events redraw rows and trigger the share hint and subscribe
 * reminder. Playback goes through the controller passed to setPresenter, and share results flow
 * through shareSubject into reportShare.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.banner.CenterCropBannerFactory;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.pinnedheader.PinnedHeaderAdapter;
import com.rendalor.h2.components.pinnedheader.PinnedHeaderItemDecoration;
import com.rendalor.h2.components.pinnedheader.PinnedHeaderRecyclerView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.util.ActivityUtil;
import com.rendalor.h2.util.AppBarUtil;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.AudioRotateImageView;
import com.rendalor.h2.widget.RateView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.AttributeViewHelper;
import com.rendalor.ui.widget.AttributeButton;
import com.rendalor.ui.widget.AttributeTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts both as the presenter's view (DailyAudioHost) and as a player listener that receives its
 * controller through setPresenter.
 */
public class DailyAudioDetailActivity extends BasicActivity implements DailyAudioHost, PlayerCallback<PlayerCallback.PlayerController> {
    // Group handed over by newIntent; read when the presenter is created
    private static DailyAudioForm.DailyAudioGroup selectedGroup;
    private BannerView bannerView;
    private Toolbar toolbar;
    private ImageView shareView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private PinnedHeaderRecyclerView recyclerView;
    private AttributeButton subscribeButton;
    private AttributeTextView subscribeText;
    private AttributeTextView specialColumnText;
    private AttributeTextView playOrderText;
    private LinearLayout specialColumnLayout;
    private LinearLayout shareHintLayout;
    private LoadingHelper loadingHelper;
    private InnerAdapter adapter;
    /**
     * Created in onCreate after the adapter and loading helper exist, because the result callbacks
     * use both.
     */
    private DailyAudioPresenter presenter;
    /**
     * Null until onLoadSuccess; every handler that reads or flips is_subscribe returns early while
     * it is null.
     */
    private DailyAudioForm form;
    /**
     * Flat list that mixes DailyAudioGroup headers and DailyAudio rows; it is rebuilt in place by
     * onGroupExpanded and handed to the adapter.
     */
    private List<Object> displayList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Null until setPresenter runs; row clicks do nothing and rows draw as idle while it is null.
     */
    private PlayerCallback.PlayerController playerController;
    /**
     * Keeps the share hint to at most one showing per activity instance, however many download
     * callbacks arrive.
     */
    private boolean shareHintShown;
    /**
     * Receives share outcomes from both the Wechat friend path and the Moments image path;
     * onCreate subscribes it to reportShare.
     */
    private PublishSubject<SharePlatform> shareSubject = PublishSubject.create();
    /**
     * After a login that a click demanded, reloads the page without the first-load flag, so the
     * subscribe state and list reflect the new user.
     */
    private UserUtil.LoginCallback loginCallback = new UserUtil.LoginCallback() {
        @Override
        public void onLogin() {
            if (presenter == null) return;
            presenter.loadData(false);
        }
    };

    /**
     * Clears the static group, so the presenter gets null and no pending audio is scrolled to.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, DailyAudioDetailActivity.class);
        selectedGroup = null;
        return intent;
    }

    /**
     * The group is stored in a static field rather than in the intent, so onCreate sees whichever
     * group the most recent newIntent call set.
     */
    public static Intent newIntent(Context context, DailyAudioForm.DailyAudioGroup group) {
        Intent intent = new Intent(context, DailyAudioDetailActivity.class);
        selectedGroup = group;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_daily_audio_detail);
        // Must follow setContentView, and must come before any use of the view fields below.
        bindViews();
        // Registration is paired with removeListener in onDestroy.
        DailyAudioManager.getInstance().addListener(this);

        translucentStatusOffsetView(toolbar);
        toolbar.setSubtitle(R.string.daily_video);

        bannerView.setImageLoader(new CenterCropBannerFactory());
        // Sizes the banner from the full screen width and a float aspect read from resources.
        bannerView.setViewAspect(getResources().getDisplayMetrics().widthPixels, AppUtil.getFloatRes(context, R.dimen.daily_audio_banner_aspect));

        AlphaOnOffsetChangedListener alphaOnOffsetChangedListener = new AlphaOnOffsetChangedListener(toolbar, collapsingToolbarLayout);
        appBarLayout.addOnOffsetChangedListener(alphaOnOffsetChangedListener);
        // State 2 swaps in the black share icon and state 1 the white shadowed one; other states
        // keep the current icon, and the tint callback recolours whichever drawable is set.
        alphaOnOffsetChangedListener.setCallback(new AlphaOnOffsetChangedListener.ScrollCallback() {
            @Override
            public void onStateChanged(int state, AppBarLayout appBarLayout, int verticalOffset) {
                switch (state) {
                    case 2:
                        shareView.setImageResource(R.drawable.icon_menu_share_black);
                        break;
                    case 1:
                        shareView.setImageResource(R.drawable.icon_menu_share_white_shadow);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTintChanged(int tintColor) {
                AttributeViewHelper.applyTint(shareView.getDrawable(), tintColor);
            }
        });

        // Retry hook: when the base check passes, it shows the spinner and reloads. It always
        // returns true. The null check covers a call made before this statement has assigned the
        // field.
        loadingHelper = new LoadingHelper(this, R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    presenter.loadData(false);
                }
                return true;
            }
        };

        adapter = new InnerAdapter();

        // The app bar stays fixed until onLoadSuccess re-enables scrolling, so an empty header
        // cannot be collapsed.
        AppBarUtil.setScrollEnabled(appBarLayout, false);
        updatePlayOrderText();

        layoutManager = new LinearLayoutManager(context);
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        appBarLayout.addOnOffsetChangedListener(provideScrollListener());
        recyclerView.addOnScrollListener(provideScrollListener());

        presenter = new DailyAudioPresenter(this, selectedGroup);
        loadingHelper.showLoading();
        // true marks the first load; the login callback and retry hook reload with false.
        presenter.loadData(true);

        initBanner();

        // Share outcomes are delivered on the main thread and only while the activity's lifecycle
        // allows, then tracked by reportShare.
        shareSubject.compose(getLifecycleTransformer()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(platform -> reportShare(platform)).isDisposed();

        shareView.setVisibility(DailyAudioHost.isShareEnabled() ? View.VISIBLE : View.GONE);

        // If audio is already playing when the page opens, no download callback will come, so the
        // share hint logic runs now.
        if (DailyAudioManager.getInstance().isPlaying()) {
            onPreDownloadFinish();
        }
    }

    /**
     * Besides the banner listener, wires pinned-header clicks and routes four views through one
     * click handler.
     */
    private void initBanner() {
        bannerView.setOnBannerListener(new BannerListener() {
            @Override
            public void onBannerExposed(int position, List<Banner> data) {

            }

            @Override
            public void onBannerClicked(int position, List<Banner> data) {
                // Tracks the banner id as an int, then opens the banner target; the exposure
                // callback is left empty.
                AnalyticsUtil.trackBannerClick("170", 205, CommonUtil.toInt(data.get(position).getId()), "", 0);
                BannerHelper.openBanner(context, data.get(position), 0);
            }
        });

        // A pinned header reports an adapter position; anything that is not a group at that
        // position is ignored.
        recyclerView.setOnPinnedHeaderClickListener(position -> {
            Object item = adapter.getItems().get(position);
            if (!(item instanceof DailyAudioForm.DailyAudioGroup)) {
                return;
            }

            onGroupClick((DailyAudioForm.DailyAudioGroup) item);
        });

        ViewClickHelper.setClickListener(this::hideNavigationBar,
                new View[]{subscribeButton, playOrderText, specialColumnText, shareView});
    }


    /**
     * Dispatches on the clicked view's id for the subscribe button, play-order text,
     * special-column text and share icon.
     */
    private void hideNavigationBar(View view) throws Exception {
        switch (view.getId()) {
            case R.id.btn_subscribe:
                // Without a login this stops here, and loginCallback reloads the page once the
                // user has logged in.
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }

                if (form == null) {
                    return;
                }

                // The tracked label is the action about to happen: "cancel subscribe" when already
                // subscribed, otherwise "subscribe".
                AnalyticsUtil.trackButtonClick(284, 0, getString(form.is_subscribe ? R.string.cancel_subscribe : R.string.subscribe), 0, "");

                // Unsubscribing needs confirmation; the actual change happens in
                // onSubscribeConfirmed.
                if (form.is_subscribe) {
                    new YogaCommonDialog.CommonDialogBuilder(this).setTitle(getString(R.string.close_daily_audio))
                            .setMessage(getString(R.string.close_daily_audio_message)).setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.confirm)).setCancelListener(this::onSubscribeCancelled)
                            .setSubmitListener(this::onSubscribeConfirmed).build().show();
                    return;
                }

                // Subscribing is applied at once: server via presenter, the local form flag, then
                // the button and stored preference.
                presenter.setSubscribed(true);
                form.is_subscribe = true;
                updateSubscribeState(true);
                break;
            case R.id.iv_share:
                if (!UserUtil.requireLoginWithCallback(context, loginCallback)) {
                    return;
                }
                // Hides the hint and persists that the user has shared, so onPreDownloadFinish
                // never shows the hint again.
                shareHintLayout.setVisibility(View.GONE);
                PersistenceUtils.putBoolean("daily_audio_share", true);
                OneKeyShareDialog dialog = new OneKeyShareDialog(this, 0, true);
                dialog.showDialog();
                // The chosen platform name is passed to shareToPlatform.
                dialog.setShareDialogClickListener(this::shareToPlatform);
                break;
            case R.id.tv_special_column:
                if (form == null) {
                    return;
                }

                // Swaps the column arrow to "up" while the dropdown is open;
                // restoreSpecialColumnArrow puts the down arrow back on dismiss.
                Drawable icon = getResources().getDrawable(R.drawable.icon_audio_special_column);
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                Drawable arrow = getResources().getDrawable(R.drawable.icon_white_up_arrow);
                arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
                AttributeViewHelper.applyTint(arrow, getResources().getColor(R.color.cn_textview_low_remind_color));
                specialColumnText.setCompoundDrawablesWithIntrinsicBounds(icon, null, arrow, null);

                int[] location = new int[2];
                specialColumnLayout.getLocationOnScreen(location);
                // Places the dropdown just below the column bar in window coordinates: screen y
                // minus status bar height plus bar height plus 1. Example: y 300, status bar 60,
                // height 120 gives 361.
                float translation = location[1] - StatusBarUtil.getStatusBarHeight(getContext()) + specialColumnLayout.getHeight() + 1;
                // Picking a column loads that group expanded via expandGroup, which ends in
                // onGroupExpanded.
                DailyAudioSpecialColumnDialog columnDialog = new DailyAudioSpecialColumnDialog(this, form.getAudioGroupList(), translation)
                        .setListener(this::expandGroup);
                columnDialog.setOnDismissListener(() -> restoreSpecialColumnArrow(icon));
                columnDialog.showAtLocation(toolbar, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_play_order:
                int[] location2 = new int[2];
                playOrderText.getLocationOnScreen(location2);
                // Same placement idea as the column dropdown, but the popup is pulled up by the
                // dp_15 dimension so it overlaps the bottom of the play-order text.
                float translation2 = location2[1] - StatusBarUtil.getStatusBarHeight(getContext()) + playOrderText.getHeight() - getResources().getDimension(R.dimen.dp_15);
                PlayOrderPopup playOrderPopup = new PlayOrderPopup(getContext(), translation2);
                // The popup can change the manager's play order, so the label is refreshed on
                // dismiss.
                playOrderPopup.setOnDismissListener(this::updatePlayOrderText);
                playOrderPopup.showAtLocation(toolbar, Gravity.CENTER, 0, 0);
                break;
        }
    }

    private void onSubscribeCancelled() {
        AnalyticsUtil.trackButtonClick(293, 0, getString(R.string.cancel), 0, "");
    }

    /**
     * Reached only from the dialog shown after the form null check, so form is set here.
     */
    private void onSubscribeConfirmed() {
        AnalyticsUtil.trackButtonClick(293, 0, getString(R.string.confirm), 0, "");
        presenter.setSubscribed(false);
        form.is_subscribe = false;
        updateSubscribeState(false);
    }

    private void expandGroup(DailyAudioForm.DailyAudioGroup group) {
        presenter.loadGroup(group, true);
    }

    /**
     * Reuses the column icon from the open step and only swaps the trailing arrow back to the
     * tinted down arrow.
     */
    private void restoreSpecialColumnArrow(Drawable icon) {
        Drawable arrow = getResources().getDrawable(R.drawable.icon_white_down_arrow);
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        AttributeViewHelper.applyTint(arrow, getResources().getColor(R.color.cn_textview_low_remind_color));
        specialColumnText.setCompoundDrawablesWithIntrinsicBounds(icon, null, arrow, null);
    }

    /**
     * Shows the outcome to the user, then tracks it with the action code passed through unchanged
     * (0, 1 or 2). Any other action is shown but not tracked.
     */
    private static void reportShare(SharePlatform platform) throws Exception {
        ShareHelper.showShareResult(platform);
        switch (platform.action) {
            case 0:
                AnalyticsUtil.trackShareResult("170", "", ShareHelper.getPlatformCode(platform.platform), 0);
                break;
            case 1:
                AnalyticsUtil.trackShareResult("170", "", ShareHelper.getPlatformCode(platform.platform), 1);
                break;
            case 2:
                AnalyticsUtil.trackShareResult("170", "", ShareHelper.getPlatformCode(platform.platform), 2);
                break;
        }
    }

    /**
     * Uses the currently playing audio and group when both exist; Moments shares a generated QR
     * image via the presenter, and every other platform name takes the direct Wechat share.
     */
    private void shareToPlatform(String type) {
        DailyAudio audio = DailyAudioManager.getInstance().getCurrentAudio();
        DailyAudioForm.DailyAudioGroup audioGroup = DailyAudioManager.getInstance().getCurrentGroup();

        // Nothing playing: fall back to the first audio of the first non-empty group
        if (audio == null || audioGroup == null) {
            // If no group has any audio, audio and audioGroup stay null and are passed on as they
            // are.
            for (int i = 0; i < displayList.size(); i++) {
                Object item = displayList.get(i);
                if (!(item instanceof DailyAudioForm.DailyAudioGroup)) {
                    continue;
                }
                DailyAudioForm.DailyAudioGroup group = (DailyAudioForm.DailyAudioGroup) item;
                if (group.getAudioList().isEmpty()) {
                    continue;
                }
                audio = group.getAudioList().get(0);
                audioGroup = group;
                break;
            }
        }

        if (type.equals(WechatMoments.NAME)) {
            AnalyticsUtil.trackShareChannel("170", "", "weixin_zone");
            // The QR code loads asynchronously; the share itself happens in onShareQrCode.
            presenter.loadShareQrCode(audio, audioGroup);
        } else {
            AnalyticsUtil.trackShareChannel("170", "", "weixin_fri");
            DailyAudioHost.shareToWechat(context, audio, audioGroup, shareSubject);
        }
    }

    /**
     * Order 0 shows the ascending label and icon, 1 the "close" label; any other value leaves the
     * text unchanged.
     */
    private void updatePlayOrderText() {
        switch (DailyAudioManager.getInstance().getPlayOrder()) {
            case 0:
                playOrderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_order_down, 0, 0, 0);
                playOrderText.setText(R.string.play_order_asc);
                break;
            case 1:
                playOrderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_order_close, 0, 0, 0);
                playOrderText.setText(R.string.play_order_close);
                break;
        }
    }

    /**
     * The button is drawn selected when not subscribed, and unselected with the "subscribed" text
     * otherwise. The state is also written to SpUtil under daily_audio_subscribe.
     */
    private void updateSubscribeState(boolean subscribe) {
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeText.setVisibility(View.VISIBLE);
        if (subscribe) {
            subscribeButton.setSelected(false);
            subscribeButton.setText(R.string.had_subscribe);
            subscribeText.setText(R.string.every_day_remind);
        } else {
            subscribeButton.setSelected(true);
            subscribeButton.setText(R.string.free_subscribe);
            subscribeText.setText(R.string.unsubscribe_every_day_remind);
        }
        SpUtil.putBoolean("daily_audio_subscribe", subscribe);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the reminder only appears when a one-shot flag has been set
        // since the last check.
        showSubscribeRemindIfNeeded();
    }

    /**
     * Shows the subscribe reminder only when the page is loaded, not finishing, the flag is set,
     * the user is not subscribed and has not opted out.
     */
    private void showSubscribeRemindIfNeeded() {
        if (form == null) return;

        if (isFinishing()) {
            return;
        }

        boolean showRemind = SpUtil.getBoolean("daily_audio_subscribe_show_remind");
        boolean neverRemind = PersistenceUtils.getBoolean("daily_audio_subscribe_never_remind");
        // The flag is cleared before the subscribe and opt-out checks, so each setting of it
        // yields at most one check that can show the dialog.
        SpUtil.putBoolean("daily_audio_subscribe_show_remind", false);

        if (form.is_subscribe || !showRemind || neverRemind) {
            return;
        }

        AnalyticsUtil.trackPageShow("214", "");

        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(this).setTitle(getString(R.string.subscribe_daily_audio))
                .setMessage(getString(R.string.subscribe_daily_audio_message)).setCancelText(getString(R.string.never_remind)).setSubmitText(getString(R.string.add_home))
                .setCancelListener(this::onNeverRemind).setSubmitListener(this::onAddHome).build();
        // Checked after building the dialog so a dead activity never shows a window.
        if (!ActivityUtil.isAlive(this)) return;
        dialog.show();
    }

    private void onNeverRemind() {
        AnalyticsUtil.trackButtonClick(285, 0, getString(R.string.never_remind), 0, "");
        // The opt-out is stored with PersistenceUtils, separate from the SpUtil one-shot flag, and
        // is never cleared here.
        PersistenceUtils.putBoolean("daily_audio_subscribe_never_remind", true);
    }

    /**
     * Same subscribe path as the subscribe button: presenter, form flag, then UI and stored state.
     */
    private void onAddHome() {
        AnalyticsUtil.trackButtonClick(285, 0, getString(R.string.add_home), 0, "");

        presenter.setSubscribed(true);
        form.is_subscribe = true;
        updateSubscribeState(true);
    }

    /**
     * Stores the form and fills the banner and subscribe controls; the list itself is built only
     * when a group arrives in onGroupExpanded.
     */
    @Override
    public void onLoadSuccess(DailyAudioForm form) {
        this.form = form;

        AppBarUtil.setScrollEnabled(appBarLayout, true);

        bannerView.setBannerList(form.getBannerList(), true);
        updateSubscribeState(form.is_subscribe);
    }

    @Override
    public void onGroupExpanded(DailyAudioForm.DailyAudioGroup group, boolean expand) {
        // An empty audio list is rejected up front, which also keeps the last-item lookup below in
        // range.
        if (form == null || group.getAudioList().isEmpty()) {
            return;
        }

        // Rebuilds the whole flat list in form order: each header, followed by its audios when
        // expanded. Example: A expanded with 3 audios and B collapsed gives [A, a1, a2, a3, B].
        displayList.clear();
        for (DailyAudioForm.DailyAudioGroup audioGroup : form.getAudioGroupList()) {
            // Only the matching group takes the new list and expanded flag; other groups keep
            // their earlier state, so several can be open at once.
            if (DailyAudioForm.DailyAudioGroup.equals(audioGroup, group)) {
                audioGroup.audio_list = group.audio_list;
                audioGroup.expanded = expand;
                // Marks the group's final audio so its row hides the divider and shows the bottom
                // spacer.
                audioGroup.getAudioList().get(audioGroup.getAudioList().size() - 1).isLast = true;
            }
            displayList.add(audioGroup);
            if (audioGroup.expanded) {
                displayList.addAll(audioGroup.getAudioList());
            }
        }

        // The share icon also hides when there is nothing to list.
        shareView.setVisibility(DailyAudioHost.isShareEnabled() && !displayList.isEmpty() ? View.VISIBLE : View.GONE);

        loadingHelper.hideLoading();
        adapter.setItems(displayList);

        // Collapsing never scrolls; only expansion moves the list.
        if (!expand) {
            return;
        }

        // Scroll to the playing audio, else the pending one, else the group header
        int pos;
        int offset = 0;
        // The target is the playing audio if it is in this group, else the pending audio when the
        // page was opened for a specific group, else the group header. The two audio cases are
        // offset by dp_46 so the row sits below the pinned header.
        if (group.getAudioList().contains(DailyAudioManager.getInstance().getCurrentAudio())) {
            pos = displayList.indexOf(DailyAudioManager.getInstance().getCurrentAudio());
            offset = (int) getResources().getDimension(R.dimen.dp_46);
        } else if (selectedGroup != null && group.getAudioList().contains(DailyAudioManager.getInstance().getPendingAudio())) {
            pos = displayList.indexOf(DailyAudioManager.getInstance().getPendingAudio());
            offset = (int) getResources().getDimension(R.dimen.dp_46);
        } else {
            pos = displayList.indexOf(group);
        }

        // indexOf returns -1 when the item is missing, so nothing scrolls in that case.
        if (pos >= 0 && pos < displayList.size()) {
            int scrollOffset = offset;
            // Posted 100 ms later, so the scroll runs on a later message after setItems; the
            // offset is copied into an effectively final local for the lambda.
            recyclerView.postDelayed(() -> scrollToItem(pos, scrollOffset), 100);
        }
    }

    private void scrollToItem(int pos, int offset) {
        if (layoutManager == null) {
            return;
        }
        // scrollToPositionWithOffset then puts the item exactly offset pixels below the list's top
        // edge.
        recyclerView.scrollToPosition(pos);
        layoutManager.scrollToPositionWithOffset(pos, offset);
    }

    @Override
    public void onLoadError(YogaApiException e) {
        if (loadingHelper == null || adapter == null) {
            return;
        }

        // With nothing shown yet, the whole page becomes a network error view; otherwise existing
        // content stays and the error is a toast.
        if (adapter.getItemCount() == 0) {
            loadingHelper.showEmptyNetwork(e.getMessage());
        } else {
            ToastUtil.show(e.getMessage());
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onShareQrCode(DailyAudio audio, DailyAudioForm.DailyAudioGroup group) {
        DailyAudioShareHelper helper = new DailyAudioShareHelper(context);
        // Renders the audio's QR bitmap and the group's column name into one image and saves it; a
        // null file ends the share silently.
        helper.setContent(audio.qr_code_bitmap, group.column_name);
        File file = helper.saveAsImage();
        if (file == null) {
            return;
        }

        // Shares only the image path to Moments; the outcome comes back through shareSubject to
        // reportShare.
        ShareHelper.share(ShareSDK.getPlatform(WechatMoments.NAME), "", "", "", "", file.getAbsolutePath(), shareSubject);
    }

    @Override
    public void setPresenter(PlayerCallback.PlayerController controller) {
        // The only place the controller is set; AudioHolder uses it for clicks and for drawing
        // play state.
        playerController = controller;
    }

    @Override
    public void onPlayingChanged(boolean isDownload) {
        if (adapter == null) return;
        // Rebinds every row, since which audio is current and whether it plays affect all rows.
        adapter.notifyDataSetChanged();
        if (isDownload) {
            onPreDownloadFinish();
        }
    }

    @Override
    public void onAudioChanged() {
        // Audio changes give the subscribe reminder another chance without waiting for a resume.
        showSubscribeRemindIfNeeded();
    }

    /**
     * Shows the share hint only while the share icon is visible and only once per instance. Users
     * who have shared before get it hidden, and it is hidden again after 5000 ms either way.
     */
    private void onPreDownloadFinish() {
        if (shareView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (shareHintShown) {
            return;
        }
        shareHintShown = true;

        boolean share = PersistenceUtils.getBoolean("daily_audio_share");
        shareHintLayout.setVisibility(share ? View.GONE : View.VISIBLE);
        shareHintLayout.postDelayed(this::hideShareHint, 5000);
    }

    private void hideShareHint() {
        shareHintLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the first form group whose list contains the audio, or null when the form is missing
     * or no group holds it.
     */
    private DailyAudioForm.DailyAudioGroup findGroupOf(DailyAudio audio) {
        if (form == null || form.getAudioGroupList().isEmpty()) {
            return null;
        }

        for (DailyAudioForm.DailyAudioGroup group : form.getAudioGroupList()) {
            if (group.getAudioList().contains(audio)) {
                return group;
            }
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in onCreate so the manager holds no reference after destroy.
        DailyAudioManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void bindViews() {
        bannerView = (BannerView) findViewById(R.id.bannerView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareView = (ImageView) findViewById(R.id.iv_share);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        recyclerView = (PinnedHeaderRecyclerView) findViewById(R.id.recyclerView);
        subscribeText = (AttributeTextView) findViewById(R.id.tv_subscribe);
        specialColumnText = (AttributeTextView) findViewById(R.id.tv_special_column);
        playOrderText = (AttributeTextView) findViewById(R.id.tv_play_order);
        subscribeButton = (AttributeButton) findViewById(R.id.btn_subscribe);
        specialColumnLayout = (LinearLayout) findViewById(R.id.ll_special_column);
        shareHintLayout = (LinearLayout) findViewById(R.id.ll_share);
    }

    /**
     * Collapsing is local and keeps the loaded audio list; expanding tracks the column and asks
     * the presenter to load it, and the rows arrive via onGroupExpanded.
     */
    private void onGroupClick(DailyAudioForm.DailyAudioGroup group) {
        if (group.expanded) {
            onGroupExpanded(group, false);
        } else {
            AnalyticsUtil.trackButtonClick(288, 0, group.column_name, 0, "");
            presenter.loadGroup(group, true);
        }
    }

    /**
     * Two view types: 112 for group headers, which are also the pinned headers, and 0 for audio
     * rows.
     */
    public class InnerAdapter extends BasicAdapter implements PinnedHeaderAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BasicViewHolder<Object> createHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 112:
                    View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_audio_detail_group, parent, false);
                    return new AudioGroupHolder(groupView);
                // Any type other than 112 gets an audio row.
                default:
                    View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_audio_detail, parent, false);
                    return new AudioHolder(holderView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (getItems().get(position) instanceof DailyAudioForm.DailyAudioGroup) {
                return 112;
            }

            return 0;
        }

        @Override
        public boolean isPinnedHeader(int position) {
            return getItemViewType(position) == 112;
        }
    }

    /**
     * Both arrow drawables are created and tinted once per holder, so binding only swaps between
     * them.
     */
    public class AudioGroupHolder extends BasicAdapter.BasicViewHolder<Object> {
        private TextView titleText;
        private TextView periodText;
        private ImageView arrowView;
        private Drawable upArrow;
        private Drawable downArrow;

        public AudioGroupHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            periodText = itemView.findViewById(R.id.tv_period);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            upArrow = getResources2().getDrawable(R.drawable.icon_white_up_arrow);
            upArrow.setBounds(0, 0, upArrow.getIntrinsicWidth(), upArrow.getIntrinsicHeight());
            AttributeViewHelper.applyTint(upArrow, getResources2().getColor(R.color.cn_textview_low_remind_color));
            downArrow = getResources2().getDrawable(R.drawable.icon_white_down_arrow);
            downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getIntrinsicHeight());
            AttributeViewHelper.applyTint(downArrow, getResources2().getColor(R.color.cn_textview_low_remind_color));
        }

        @Override
        public void bind2(Object item, int position) {
            DailyAudioForm.DailyAudioGroup group = (DailyAudioForm.DailyAudioGroup) item;
            titleText.setText(group.column_name);
            periodText.setText(String.format("(%s)", group.update_text));
            arrowView.setImageDrawable(group.expanded ? upArrow : downArrow);

            // The listener is reset on each bind so a recycled header acts on the group it
            // currently shows.
            ViewClickHelper.setClickListener(view -> onHeaderClick(group, view), new View[]{itemView});
        }

        private void onHeaderClick(DailyAudioForm.DailyAudioGroup group, View view) throws Exception {
            DailyAudioDetailActivity.this.onGroupClick(group);
        }
    }

    public class AudioHolder extends BasicAdapter.BasicViewHolder<Object> {
        private DailyAudio audio;
        AudioRotateImageView audioImage;
        TextView titleView;
        TextView stageView;
        TextView dateView;
        TextView timeView;
        ImageView playView;
        RateView waveView;
        View lineView;
        View spaceView;

        public AudioHolder(View itemView) {
            super(itemView);
            audioImage = itemView.findViewById(R.id.sdv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            stageView = itemView.findViewById(R.id.tv_stage);
            dateView = itemView.findViewById(R.id.tv_date);
            timeView = itemView.findViewById(R.id.tv_time);
            playView = itemView.findViewById(R.id.iv_play);
            waveView = itemView.findViewById(R.id.sdv_wave);
            lineView = itemView.findViewById(R.id.line);
            spaceView = itemView.findViewById(R.id.spaceView);
            audioImage.setElementParams((int) getResources2().getDimension(R.dimen.dp_72), (int) getResources2().getDimension(R.dimen.dp_36));
        }

        @Override
        public void bind2(Object item, int position) {
            audio = (DailyAudio) item;
            // Only the last audio in a group hides its divider and shows the spacer, as set in
            // onGroupExpanded.
            lineView.setVisibility(audio.isLast ? View.GONE : View.VISIBLE);
            spaceView.setVisibility(audio.isLast ? View.VISIBLE : View.GONE);
            audioImage.setImageUrl(audio.image);
            titleView.setText(audio.title);
            stageView.setText(String.format(Locale.CHINA, "第%d期", audio.period));
            timeView.setText(audio.duration);
            // The date is in seconds; multiplying by 1000L makes the product a long, so converting
            // to milliseconds cannot overflow int.
            dateView.setText(CommonUtil.formatMonthDayMillis(audio.date * 1000L));

            updatePlayState();

            // The click is dropped when offline (with a toast), when no controller exists, when
            // this row is already current (wave shown) or when login is required. Every path still
            // reports the click to the Sensors tracker.
            itemView.setOnClickListener(v -> {
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.show(R.string.err_net_toast);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (playerController == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (waveView.isShown()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!UserUtil.requireLoginWithCallback(getContext2(), loginCallback)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Plays with a fixed source label, then tells the controller which group the audio
                // belongs to, which may be null.
                playerController.play(audio, "列表页点击播放", getContext2());
                playerController.selectGroup(findGroupOf(audio));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * With no controller or an idle player, every row draws as not playing. Only the current
         * audio's row gets the highlight colour and the wave, which animates while playing and
         * stops when paused.
         */
        private void updatePlayState() {
            if (playerController == null || playerController.isIdle()) {
                resetPlayState();
                return;
            }

            if (titleView == null) {
                return;
            }

            // 更新播放状态
            if (DailyAudio.equals(playerController.getCurrentAudio(), audio)) {
                titleView.setTextColor(getResources2().getColor(R.color.yoga_base_color));
                playView.setVisibility(View.INVISIBLE);
                waveView.setVisibility(View.VISIBLE);

                if (playerController.isPlaying()) {
                    titleView.setSelected(false);
                    waveView.startAnimation();
                } else {
                    titleView.setSelected(false);
                    waveView.stopAnimation();
                }
            } else {
                resetPlayState();
            }
        }

        /**
         * Restores the default look: theme text colour, selected title, play icon shown, wave
         * hidden with its animation stopped.
         */
        private void resetPlayState() {
            if (titleView == null) {
                return;
            }
            titleView.setTextColor(getResources2().getColor(R.color.cn_textview_theme_color));
            titleView.setSelected(true);
            playView.setImageResource(R.drawable.icon_audio_play);
            playView.setVisibility(View.VISIBLE);
            waveView.setVisibility(View.GONE);
            waveView.stopAnimation();
        }
    }
}
