/*
 * Shows one meditation session and moves it between a locked state, a download fragment and a play
 * fragment. The screen opens either with a session id, loading the session through
 * NowMeditationPresenter cache first, or with a plan and a position, taking the session straight
 * from the plan. showSession is the central step: it stores the session, fills the header views,
 * decides access from the plan or session free flags and UserUtil, and picks the fragment.
 * Download progress events, registered in onCreate and removed in onDestroy, switch to playback or
 * start background music when a download reaches 100.
 */
package com.rendalor.h2.ui.now_meditation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.NowMeditationPackageWarp;
import com.rendalor.h2.ui.now_meditation.audio.Audio;
import com.rendalor.h2.ui.now_meditation.audio.BackgroundPlayer;
import com.rendalor.h2.ui.now_meditation.audio.ForegroundPlayer;
import com.rendalor.h2.ui.now_meditation.music.NowMeditationSettingFragment;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.NowMeditationCopyRightView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class NowMeditationSessionActivity extends BasicActivity implements DownloadListener2, NowMeditationPlayFragment.PlayCallback, NowMeditationView, UserUtil.LoginCallback {

    private SimpleDraweeView backgroundView;
    private ImageView settingView;
    private Toolbar toolbar;
    private TextView titleView;
    private TextView timeView;
    private ImageView xmView;
    private ConstraintLayout describeLayout;
    private TextView describeView;
    private NowMeditationCopyRightView copyRightView;
    private TextView remindVipView;
    private Guideline bottomLine;
    private ImageView lockView;

    private LoadingHelper loadingView;
    private NowMeditationPresenter presenter;

    /**
     * Set from the session_id extra, and 0 when that extra is missing, as in plan mode.
     */
    private int sessionId;
    private Session session;
    /**
     * Taken from the session in showSession and checked there to choose between the play and
     * download fragments.
     */
    private DownloadWrapper downloadWrapper;
    /**
     * Non-null only when opened through createPlanIntent; throughout the class, a non-null value
     * selects plan mode.
     */
    private YogaPlanData planData;
    /**
     * Index into planData's sessions, reset to 0 when out of range before use.
     */
    private int position;

    public static Intent createIntent(Context context, int sessionId) {
        Intent intent = new Intent(context, NowMeditationSessionActivity.class);
        intent.putExtra("session_id", sessionId);
        return intent;
    }

    /**
     * The plan travels as a Serializable extra keyed by YogaPlanData's class name, which onCreate
     * reads back with the same key.
     */
    public static Intent createPlanIntent(Context context, YogaPlanData planData, int position) {
        Intent intent = new Intent(context, NowMeditationSessionActivity.class);
        intent.putExtra(YogaPlanData.class.getName(), planData);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_now_meditation_session);
        bindViews();
        translucentStatusOffsetView(toolbar);
        // The helper's login hook: when the base check reports a logged-in user, it shows loading
        // and reloads the session from the network only (loadCache false). It returns true in
        // every case. The loadingView null check matters because the field is assigned only after
        // this constructor returns.
        loadingView = new LoadingHelper(this, R.id.sdv_background) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        presenter.loadSession(sessionId,false);
                    }
                }
                return true;
            }
        };
        // Extras are read before the presenter loads anything, since loading uses sessionId.
        sessionId = getIntent().getIntExtra("session_id", 0);
        planData = (YogaPlanData) getIntent().getSerializableExtra(YogaPlanData.class.getName());
        position = getIntent().getIntExtra("position", 0);
        presenter = new NowMeditationPresenter(this);
        copyRightView.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        // Registered here and removed in onDestroy, so the activity receives onProgress for
        // downloads while it lives.
        DownloadManager.getInstance().addListener(this);
        if (planData == null) {
            loadingView.showLoading();
            presenter.loadSession(sessionId, true);
        } else {
            // An empty plan leaves the screen unfilled and returns before the click listeners
            // below are attached.
            if (planData.getSessions().isEmpty()) return;
            // Example: position 5 in a plan of 3 sessions becomes 0.
            if (position < 0 || position >= planData.getSessions().size()) position = 0;
            showSession(planData.getSessions().get(position));
        }
        ViewClickHelper.setClickListener(this::onViewClick, settingView, remindVipView);
    }

    /**
     * The settings click needs a loaded session. An existing settings fragment found by its tag is
     * reused rather than a second one being created.
     */
    private void onViewClick(View v) throws Exception {

        switch (v.getId()) {
            case R.id.iv_setting:
                if (session == null) {
                    return;
                }
                NowMeditationSettingFragment settingFragment = (NowMeditationSettingFragment) getSupportFragmentManager()
                        .findFragmentByTag(NowMeditationSettingFragment.class.getName());
                if (null == settingFragment) {
                    settingFragment = NowMeditationSettingFragment.newInstance(session.now_med_gb_music);
                }
                settingFragment.show(getSupportFragmentManager(), NowMeditationSettingFragment.class.getName());
                break;
            case R.id.tv_remind_vip:
                NowMeditationPackageWarp.doJumpNowMeditationCard(getContext(), this);
                break;
        }
    }

    /**
     * In plan mode only the plan's limit_free_type decides, and value 2 grants access just as
     * owning meditation duration does. Otherwise the session's free_limit flag decides. With
     * neither a plan nor a session, access is denied.
     */
    private boolean canAccess() {
        if (planData != null)
            return planData.limit_free_type == 2 || UserUtil.hasNowMedDuration();
        if (session != null) {
            return session.free_limit || UserUtil.hasNowMedDuration();
        }
        return false;
    }

    @Override
    public void showSession(Session session) {
        // Plan mode adds a download resource of type 8 with the program id before
        // getDownloadWrapper is read. Because onResume calls showSession again, this call repeats
        // on each resume.
        if (null != planData) {
            session.appendDownloadResource(8, String.valueOf(planData.programId));
        }
        this.session = session;
        // Must come before the fragment choice below, which reads downloadWrapper.
        downloadWrapper = session.getDownloadWrapper();
        loadingView.hideLoading();
        FrescoImageLoader2.setImageUri(backgroundView, this.session.logo_detail);
        titleView.setText(this.session.title);
        timeView.setText(this.session.getDisplayDuration());
        if (null != planData) {
            // Visible only when limit_free_type is 2 and the user has no meditation duration.
            // Trace: type 2 with no duration gives !(true && true), which is false, so VISIBLE;
            // type 2 with duration gives GONE.
            xmView.setVisibility(!(planData.limit_free_type == 2 && !UserUtil.hasNowMedDuration()) ? View.GONE : View.VISIBLE);
            remindVipView.setVisibility(canAccess() ? View.GONE : View.VISIBLE);
        } else {
            // The same rule in session mode, with free_limit in place of the plan type.
            xmView.setVisibility(session.free_limit && !UserUtil.hasNowMedDuration() ? View.VISIBLE : View.GONE);
            remindVipView.setVisibility(canAccess() ? View.GONE : View.VISIBLE);
        }
        // The guideline sits at 75 percent when the VIP prompt is shown and at 85 percent
        // otherwise. It reads the visibility set just above, so this order matters.
        bottomLine.setGuidelinePercent(remindVipView.getVisibility() == View.VISIBLE ? (float) 0.75 : (float) 0.85);
        describeView.setText(session.desc);
        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(9);
        // Remind info for key 9 supplies the button text when present; otherwise the local string
        // resource is used.
        remindVipView.setText(remindInfo != null ? remindInfo.guide_button : getResources().getString(R.string.open_now_meditation_card));
        // Without access only the lock is shown and the fragment container is left as it is. With
        // access, a completed download that needs no update goes to playback, and anything else,
        // including a download needing an update, goes to the download fragment.
        if (!canAccess()) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
            if (downloadWrapper.completed() && (!downloadWrapper.needUpdate())) {
                showPlayFragment();
            } else {
                showDownloadFragment();
            }
        }
    }

    /**
     * Login callback that repeats onCreate's loading logic, returning early if the presenter has
     * not been created yet.
     */
    @Override
    public void onLogin() {
        if (null == presenter) return;
        if (planData == null) {
            loadingView.showLoading();
            presenter.loadSession(sessionId, true);
        } else {
            if (planData.getSessions().isEmpty()) return;
            if (position < 0 || position >= planData.getSessions().size()) position = 0;
            showSession(planData.getSessions().get(position));
        }
    }

    @Override
    public void showError(String message) {
        loadingView.showEmptyNetwork(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs only in session mode, on every resume, with the session id as text.
        if (planData == null) {
            //记录vip来源
            VipSourceUtil.getInstance().recordSource(30082, String.valueOf(sessionId));
            //发送跳转页面记录
            AnalyticsUtil.trackPageViewLegacy("273", String.valueOf(sessionId));
        }
        // Re-rendering on resume re-evaluates canAccess and the VIP views against the current
        // UserUtil state.
        if (null != session) {
            showSession(session);
        }
    }

    /**
     * Returns if a play fragment is already in the container, so repeated showSession calls keep
     * the existing one. commitAllowingStateLoss lets the commit go through even after the activity
     * state is saved, since showSession can run from asynchronous presenter results.
     */
    private void showPlayFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NowMeditationPlayFragment)
            return;
        NowMeditationPlayFragment fragment = NowMeditationPlayFragment.newInstance(planData, session, position);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Same guard for the download fragment, which is given the plan and session but not the
     * position.
     */
    private void showDownloadFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NowMeditationDownloadFragment)
            return;
        NowMeditationDownloadFragment fragment = NowMeditationDownloadFragment.newInstance(planData, session);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Both players are stopped and the download listener is removed before the base teardown.
        ForegroundPlayer.getInstance().stop();
        BackgroundPlayer.getInstance().stop();
        DownloadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // settingView only becomes visible in onPlayerReady, so the exit dialog is offered only
        // once playback is ready. Otherwise all downloads are cancelled and the activity closes.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof NowMeditationPlayFragment && settingView.getVisibility() == View.VISIBLE) {
            ((NowMeditationPlayFragment) fragment).showExitDialog();
        } else {
            DownloadManager.getInstance().cancelAll();
            super.onBackPressed();
        }
    }

    @Override
    public void onPlayerReady() {
        // Called by the play fragment. It reveals the settings button, which also changes what
        // back press does.
        if (settingView == null) return;
        settingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayError(String msg) {
        // The failure message replaces the duration text, and the description block is hidden.
        if (timeView == null || describeLayout == null) return;
        timeView.setText(msg);
        describeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(DownloadWrapper downloadWrapper, int downloadProgress) {
        // Only a finished download (progress 100) is handled, and only while context is set.
        if (downloadProgress != 100 || context == null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // With the download fragment showing, a finished download switches to the play fragment.
        // With the play fragment showing, the wrapper's background music file, if present, is
        // played with the meditation album's title and logo.
        if (fragment instanceof NowMeditationDownloadFragment) {
            showPlayFragment();
        } else if (fragment instanceof NowMeditationPlayFragment) {
            MusicAlbum musicAlbum = MusicAlbum.getNowMeditationMusicAlbum();
            File file = downloadWrapper.getNowMeditationBackgroundMusicFile();
            if (null == file) return;
            Uri uri = Uri.fromFile(file);
            playBackgroundMusic(musicAlbum, uri);
        }
    }

    @Override
    public void onError(DownloadWrapper downloadWrapper, int i, long l) {

    }


    /**
     * A null argument skips playback. Otherwise an Audio is built from the uri and the album's
     * title and logo and handed to the shared BackgroundPlayer with the flag true.
     */
    private void playBackgroundMusic(MusicAlbum musicAlbum, Uri uri) {
        if (null == musicAlbum || null == uri) return;
        Audio audio = new Audio();
        audio.uri = uri;
        audio.title = musicAlbum.title;
        audio.imageUrl = musicAlbum.logo;
        BackgroundPlayer.getInstance().play(audio, true);
    }

    /**
     * Must run right after setContentView and before anything uses the view fields, as onCreate
     * does.
     */
    private void bindViews() {
        backgroundView = findViewById(R.id.sdv_background);
        settingView = findViewById(R.id.iv_setting);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        xmView = findViewById(R.id.iv_xm);
        describeLayout = findViewById(R.id.cl_describe);
        describeView = findViewById(R.id.tv_describe);
        copyRightView = findViewById(R.id.copyRightView);
        remindVipView = findViewById(R.id.tv_remind_vip);
        bottomLine=findViewById(R.id.bottom_line);
        lockView=findViewById(R.id.iv_lock);
    }
}
