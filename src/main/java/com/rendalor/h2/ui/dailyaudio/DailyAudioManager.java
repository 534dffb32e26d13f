/*
 * Keeps one process-wide audio player for daily audio items and keeps it in step with the
 * on-screen player views, the wake and Wi-Fi locks, audio focus and the registered callbacks.
 * Playing an item tears down any previous ExoPlayer, builds a new one and binds it to the first
 * entry of dailyAudioViews, which every method treats as the primary view. Attaching and detaching
 * activities reorder or trim that list. The state field tracks three stages: 0 for stopped, 1 for
 * shown and 2 for slid out by scrolling. Group selection loads the stored groups, and the
 * adjacent-audio methods step within the current group and then across neighbouring groups, which
 * drives automatic continuation when a track ends.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.media.exo.demo.player.DemoUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.FixedWebView;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.DailyAudioGroupDao;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.model.DailyAudioForm.DailyAudioGroup;
import com.rendalor.h2.player.DailyAudioService;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.player.BasePlayer;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.util.Log;
import com.google.android.material.appbar.AppBarLayout;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DailyAudioManager extends BasePlayer
        implements PlayerCallback.PlayerController<DailyAudio> {
    private static final String TAG = DailyAudioManager.class.getName();
    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this one
     * manager and its player.
     */
    private static DailyAudioManager instance;

    private SimpleExoPlayer player;
    private List<PlayerCallback> listeners = new ArrayList<>();
    /**
     * Ordered list of views; index 0 is the primary view, which receives the player and supplies
     * the Context for autoPlay and keep-screen-on.
     */
    private List<DailyAudioView> dailyAudioViews = new ArrayList<>();
    private DailyAudio currentAudio;
    private DailyAudioForm.DailyAudioGroup currentGroup;

    private DailyAudioGroupDao audioGroupDao = YogaDatabase.getInstance().dailyAudioDao();
    /**
     * Ordered group list loaded from the DAO; it stays null until selectGroup completes, and
     * findAdjacentGroup returns null until then.
     */
    private List<DailyAudioForm.DailyAudioGroup> groups;

    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    /**
     * Audio focus holder, created on the first READY state while playing; losing focus pauses
     * playback.
     */
    private YogaAudioFocusManager stayAwakeTimer;

    /**
     * 0 means stopped, 1 means views shown and 2 means views slid out after a scroll; only
     * obtainView, collapseViews, the scroll listener and release change it.
     */
    private int state = 0;
    /**
     * Read once when the singleton is built; setPlayOrder updates both this field and the stored
     * value. Order 0 continues to the next item when one ends.
     */
    private int playOrder = PersistenceUtils.getInt2("daily_audio_play_order");

    /**
     * Counts consecutive failed adjacent-group loads; a successful load resets it to zero.
     */
    private int retryCount;
    private DailyAudio pendingAudio;

    private DailyAudioManager() {
        // No lock is held yet, so this only creates the wake and Wi-Fi locks without acquiring
        // them.
        resetWakeLocks();
    }

    public static synchronized DailyAudioManager getInstance() {
        if (instance == null) {
            instance = new DailyAudioManager();
        }
        return instance;
    }

    @SuppressLint({"NewApi", "WakelockTimeout", "WifiManagerLeak"})
    public void resetWakeLocks() {
        boolean wakeHeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeHeld = true;
                wakeLock.release();
            }
            wakeLock = null;
        }

        @SuppressLint("InvalidWakeLockTag") PowerManager pm = (PowerManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.ui.dailyaudio.DailyAudioManager.setWakeMode()",YogaApp.getYoga(), Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                DailyAudioManager.class.getName());

        // With reference counting off, a single release frees the lock however many times acquire
        // ran, which lets setKeepAwake pair calls loosely.
        wakeLock.setReferenceCounted(false);

        if (wakeHeld) {
            wakeLock.acquire();
        }

        // the wifi lock is also re-acquired when the wake lock was held
        boolean wifiHeld = wakeHeld;
        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                wifiHeld = true;
                wifiLock.release();
            }

            wifiLock = null;
        }

        WifiManager wm = (WifiManager)PrivacyApiTransform.getSystemService("com.rendalor.h2.ui.dailyaudio.DailyAudioManager.setWakeMode()", YogaApp.getYoga().getApplicationContext(), Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, DailyAudioManager.class.getName());

        if (wifiHeld) {
            wifiLock.acquire();
        }
    }

    /**
     * Acquires or releases each lock only when its held state differs from keepAwake, so repeated
     * calls with the same value leave the locks alone.
     */
    private void setKeepAwake(boolean keepAwake) {
        if (wakeLock != null) {
            if (keepAwake && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!keepAwake && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        if (wifiLock != null) {
            if (keepAwake && !wifiLock.isHeld()) {
                wifiLock.acquire();
            } else if (!keepAwake && wifiLock.isHeld()) {
                wifiLock.release();
            }
        }

        DailyAudioView dailyAudioView = getPrimaryView("stayAwake");
        // Without a primary view the locks still change, but the screen flag is left as it was.
        if(dailyAudioView == null){
            return;
        }
        // The screen flag follows keepAwake, so releasing the locks also clears keep-screen-on.
        UiStyleUtils.setKeepScreenOn(dailyAudioView.getContext(), keepAwake);
    }

    /**
     * Plays an item in the primary view's Context; it is used for automatic continuation and error
     * restarts and does nothing when no view is registered.
     */
    public void autoPlay(DailyAudio dailyAudio) {
        DailyAudioView dailyAudioView = getPrimaryView("play");
        if(dailyAudioView == null){
            return;
        }
        play(dailyAudio, "自动播放",dailyAudioView.getContext());
    }
    @Override
    public void play(DailyAudio dailyAudio, String type, Context context) {
        // The old player is stopped and released first, so the previous item ends before the new
        // one starts.
        stopAndReleasePlayer();
        this.currentAudio = dailyAudio;
        AnalyticsUtil.trackClickGeneral("", 295,
                CommonUtil.parseIntSafe(dailyAudio.id), type,0);
        // This also moves state from 0 to 1. If no view can be obtained, currentAudio is already
        // updated but no player is created.
        DailyAudioView dailyAudioView = obtainView(context);
        if(dailyAudioView == null){
            return;
        }
        player = DemoUtil.createPlayer(context);
        // The listener handles end-of-track continuation, audio focus, callbacks and error
        // recovery for this player instance.
        player.addListener(new PlayerListener());
        player.setPlayWhenReady(true);
        dailyAudioView.setPlayer(player);
        // The request carries the app user-agent headers, and the URL comes from currentAudio,
        // which was set above.
        MediaItem mediaItem = DemoUtil.createMediaItem(context, Uri.parse(currentAudio.audio_url), CommonUtil.getUserAgentHeaders());
        player.setMediaItem(mediaItem);
        player.prepare();
        // Moving the view to the front makes it the primary view that getPrimaryView and
        // attachToActivity rely on.
        dailyAudioViews.remove(dailyAudioView);
        dailyAudioViews.add(0, dailyAudioView);
        setKeepAwake(true);
    }

    @Override
    public void selectGroup(DailyAudioForm.DailyAudioGroup group) {
        this.currentGroup = group;
        Observable.<DailyAudioForm>create((emitter) -> fetchAudioGroups(emitter))
                .compose(RxScheduler.applySchedulers())
                .subscribe(form -> onFormLoaded(form),
                        error->error.printStackTrace());
    }

    private void fetchAudioGroups(ObservableEmitter<DailyAudioForm> emitter) throws Exception {
        DailyAudioForm temp = new DailyAudioForm();
        temp.audio_group = audioGroupDao.getGroups();
        emitter.onNext(temp);
        emitter.onComplete();
    }

    private void onFormLoaded(DailyAudioForm form) throws Exception {
        // Replaces the cached list that findAdjacentGroup walks.
        this.groups = form.getAudioGroupList();
        loadAdjacentGroup(true);
    }

    @Override
    public DailyAudio getCurrentAudio() {
        return currentAudio;
    }

    public DailyAudioForm.DailyAudioGroup getCurrentGroup() {
        return currentGroup;
    }

    @Override
    public boolean isIdle() {
        // True both before any play and after release, because release nulls the player.
        return player == null || player.getPlaybackState() == SimpleExoPlayer.STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void resumePlayback() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(true);
        setKeepAwake(true);
    }

    public void pausePlayback() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
        setKeepAwake(false);
    }

    public boolean isScrolled() {
        return state == 2;
    }

    /**
     * Slides every view back in and marks state 1, undoing what the scroll listener does.
     */
    public void collapseViews() {
        for (DailyAudioView dav : dailyAudioViews) {
            dav.slideIn();
        }
        this.state = 1;
    }

    public void release() {
        // Full teardown in this order: locks off, views dismissed and unbound from the player,
        // state back to 0, service stopped, player released, selection cleared and audio focus
        // given up. After this, isStopped is true and attachToActivity does nothing until play
        // runs again.
        setKeepAwake(false);
        // An iterator is used so views can be removed from the list while walking it.
        Iterator<DailyAudioView> iterator = dailyAudioViews.iterator();
        while (iterator.hasNext()) {
            DailyAudioView dav = iterator.next();
            DailyAudioView.dismissView(dav);
            dav.setPlayer(null);
            iterator.remove();
        }
        state = 0;
        DailyAudioService.stopAudio();
        stopAndReleasePlayer();
        currentGroup = null;
        currentAudio = null;
        if(stayAwakeTimer!=null){
            stayAwakeTimer.abandonFocus();
        }
    }

    /**
     * Runs only on framework or detail pages, and only while something has been played. The
     * activity's view becomes primary and is the only one bound to the player; the rest are
     * unbound, so one view at a time shows playback.
     */
    public void attachToActivity(Activity activity) {
        if(!isFrameworkPage(activity)){
            return;
        }
        if (state == 0 || currentAudio==null) {
            return;
        }
        DailyAudioView primaryView = obtainView(activity);
        if(primaryView == null){
            return;
        }
        dailyAudioViews.remove(primaryView);
        dailyAudioViews.add(0, primaryView);
        for (DailyAudioView dav : dailyAudioViews) {
            if(primaryView == dav){
                dav.setPlayer(player);
            }else {
                dav.setPlayer(null);
            }
        }
    }

    public void detachFromActivity(Activity activity) {
        if(!isFrameworkPage(activity)){
            return;
        }
        // Removes this activity's view from the list so it can no longer be chosen as primary; the
        // player and state are left as they are.
        DailyAudioView dailyAudioView = DailyAudioView.obtainView(activity, false);
        if(dailyAudioView == null){
            return;
        }
        DailyAudioView.dismissView(dailyAudioView);
        dailyAudioViews.remove(dailyAudioView);
    }

    private DailyAudioView obtainView(Context context) {
        // The first view obtained after a stop marks the manager as shown (state 1).
        if (state == 0) {
            this.state = 1;
        }
        DailyAudioView dailyAudioView = DailyAudioView.obtainView(context, true);
        if (dailyAudioView == null) {
            Log.e(TAG, " dailyAudioView == null create DailyAudioView error");
        }
        return dailyAudioView;
    }

    private void notifyListeners() {
        // With no current group there is nothing to report, so the callbacks are skipped.
        if (currentGroup == null) {
            return;
        }
        for (PlayerCallback callback : listeners) {
            callback.onGroupToggled(currentGroup, true);
        }
    }

    /**
     * Moves currentGroup across a group boundary when needed and notifies listeners of the change.
     */
    public DailyAudio getAdjacentAudio(boolean next) {
        return resolveAdjacentAudio(next, true);
    }

    /**
     * Stays in the current group while it holds a neighbour of currentAudio, and otherwise tries
     * the adjacent group. Example: in group [A,B,C] playing C, going next, C is at 2 and 3 is out
     * of range, so the next group [D,E] is tried. C is not in it, so the index stays -1 and
     * becomes 0, giving D. Going back from A into [X,Y], the index starts at 2 and becomes 1,
     * giving Y.
     */
    public DailyAudio resolveAdjacentAudio(boolean next, boolean changeGroup) {
        if (currentGroup == null) {
            return null;
        }

        DailyAudioForm.DailyAudioGroup adjacentGroup = currentGroup;
        if(!hasAdjacentAudio(adjacentGroup, next)){
            adjacentGroup = findAdjacentGroup(next);
            if(!hasAdjacentAudio(adjacentGroup, next)){
                return null;
            }
        }

        // With changeGroup false, the result can come from another group while currentGroup stays
        // unchanged.
        if (!DailyAudioForm.DailyAudioGroup.equals(currentGroup, adjacentGroup)) {
            if (changeGroup) {
                currentGroup = adjacentGroup;
                notifyListeners();
            }
        }

        // The start value makes a missing currentAudio step to the first item going forward or to
        // the last item going back.
        int index = next ? -1 : adjacentGroup.getAudioList().size();
        for (int i = 0; i < adjacentGroup.getAudioList().size(); i++) {
            DailyAudio temp = adjacentGroup.getAudioList().get(i);
            if (DailyAudio.equals(temp, currentAudio)) {
                index = i;
                break;
            }
        }
        index += next ? 1 : -1;

        return adjacentGroup.getAudioList().get(index);
    }


    /**
     * Uses the same index search as resolveAdjacentAudio and reports whether the stepped index
     * falls inside the list; a null or empty group gives false in both directions.
     */
    private boolean hasAdjacentAudio(DailyAudioForm.DailyAudioGroup group, boolean next) {
        if (group == null) {
            return false;
        }

        int index = next ? -1 : group.getAudioList().size();
        for (int i = 0; i < group.getAudioList().size(); i++) {
            DailyAudio temp = group.getAudioList().get(i);
            if (DailyAudio.equals(temp, currentAudio)) {
                index = i;
                break;
            }
        }
        index = next ? (index + 1) : (index - 1);
        if (index < 0 || index >= group.getAudioList().size()) {
            return false;
        }

        return true;
    }

    /**
     * Returns the front of dailyAudioViews and logs the caller's name when the list is empty.
     */
    private DailyAudioView getPrimaryView(String funcName) {
        if (dailyAudioViews.isEmpty()) {
            Log.e(TAG, funcName + "()--> mDailyAudioViewList.isEmpty()");
            return null;
        }
        return dailyAudioViews.get(0);
    }

    private void stopAndReleasePlayer() {
        // Nulling the field after release is what isIdle, isPlaying and the pause and resume
        // methods test.
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        player = null;
    }

    /**
     * 判断当前页面是否为主框架页面或音频详情页面
     */
    public boolean isFrameworkPage(Activity activity){
        if(activity instanceof FrameworkActivity){
            return true;
        }
        if(activity instanceof DailyAudioDetailActivity){
            return true;
        }

        return false;
    }

    /**
     * 获取当前播放顺序
     * @return  0：顺序播放 其他：播放完成后停止
     */
    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
        PersistenceUtils.putInt("daily_audio_play_order",playOrder);
    }

    public void setPendingAudio(DailyAudio dailyAudio) {
        this.pendingAudio = dailyAudio;
    }

    public DailyAudio getPendingAudio() {
        return pendingAudio;
    }

    public interface ScrollListenerProvider {
        OnMultipleScrollListener provideScrollListener();
    }

    /**
     * Treats only downward movement of more than 10 pixels per event on a RecyclerView,
     * NestedScrollView, FixedWebView or AppBarLayout as a scroll, then calls onScrollTriggered, an
     * empty hook for subclasses.
     */
    public static class OnMultipleScrollListener extends RecyclerView.OnScrollListener
            implements NestedScrollView.OnScrollChangeListener, FixedWebView.OnScrollChangedListener,
            AppBarLayout.OnOffsetChangedListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 10) {
                onScrollTriggered();
            }
        }

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            final int distance = scrollY - oldScrollY;
            if (distance > 10) {
                onScrollTriggered();
            }
        }

        @Override
        public void onScroll(View view, int l, int t, int oldL, int oldT) {
            final int distance = t - oldT;
            if (distance > 10) {
                onScrollTriggered();
            }
        }

        public void onScrollTriggered() {
        }

        private int lastOffset;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The offset grows more negative as the bar collapses. Example: with lastOffset 0 and
            // a new offset of -15, distance is -15, so -distance is 15, which exceeds 10 and
            // triggers. lastOffset starts at 0.
            final int distance = verticalOffset - this.lastOffset;
            this.lastOffset = verticalOffset;
            if (-distance > 10) {
                onScrollTriggered();
            }
        }

    }

    /**
     * Finds currentGroup in the cached list by DailyAudioGroup.equals and returns its neighbour.
     * It returns null when the list is not loaded, the group is absent or the step leaves the
     * list.
     */
    private DailyAudioGroup findAdjacentGroup(boolean next) {
        if(groups ==null || groups.isEmpty()){
            return null;
        }
        if(currentGroup == null){
            return null;
        }
        int currentGroupPosition = -1;
        for (int i = 0; i < groups.size(); i++) {
            if(DailyAudioForm.DailyAudioGroup.equals(groups.get(i),currentGroup)){
                currentGroupPosition = i;
                break;
            }
        }
        if(currentGroupPosition<0){
            return null;
        }
        currentGroupPosition += next? 1 : -1;
        if(currentGroupPosition<0 || currentGroupPosition>= groups.size()){
            return null;
        }
        return groups.get(currentGroupPosition);
    }


    /**
     * Fetches only when the neighbouring group reports needRefresh. The result is mapped through
     * refreshGroups, which reloads the cached list from the DAO and passes the group on unchanged.
     */
    private void loadAdjacentGroup(boolean next) {
        final DailyAudioGroup group = findAdjacentGroup(next);
        if(group == null){
            return;
        }
        if(!group.needRefresh()){
            return ;
        }
        DailyAudioPresenter.fetchGroupDetail(group)
                .map(result ->{ return refreshGroups(result);})
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object emit) {
                        onGroupLoaded((DailyAudioGroup) emit);
                    }

                    public void onGroupLoaded(DailyAudioGroup adjacentGroup) {
                        super.onNext(adjacentGroup);
                        retryCount = 0;
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        // Retries in the same direction while failures number three or fewer:
                        // failures one to three retry, and the fourth stops.
                        retryCount++;
                        if(retryCount > 3){
                            return;
                        }
                        loadAdjacentGroup(next);
                    }
                });
    }

    private DailyAudioGroup refreshGroups(DailyAudioGroup adjacentGroup) throws Exception {
        groups =  audioGroupDao.getGroups();
        return adjacentGroup;
    }

    /**
     * Player events for the instance built in play; it reads the manager's fields directly.
     */
    private class PlayerListener extends BasePlayer.PlayerListener{
        @Override
        public void onEnded() {
            if(currentAudio !=null){
                AnalyticsUtil.trackClickGeneral("", 206,
                        CommonUtil.parseIntSafe(currentAudio.id), "",0);
            }
            SpUtil.putBoolean("daily_audio_subscribe_show_remind",true);
            // Continues only in play order 0 and only when an adjacent item exists. Otherwise the
            // player is rewound, paused and stopped on the finished item.
            boolean isNeedRepeat = true;
            DailyAudioManager dailyAudioManager = DailyAudioManager.getInstance();
            if(dailyAudioManager.getPlayOrder() ==0){
                // Preloads the group after the current one before stepping, so its items may be
                // ready for later steps.
                loadAdjacentGroup(true);
                DailyAudio audio = getAdjacentAudio(true);
                if(audio !=null){
                    // autoPlay replaces both the player and currentAudio, so the code below acts
                    // on the new item.
                    autoPlay(audio);
                    isNeedRepeat = false;
                }
            }
            if(isNeedRepeat && player!=null){
                player.seekTo(0);
                player.setPlayWhenReady(false);
                player.stop();
            }
            HttpParams httpParams = new HttpParams();
            httpParams.put("type", "90");
            YogaHttpCommonRequest.postUserActionLog(httpParams);
            if(currentAudio == null){
                return;
            }
            // Callbacks are told of the change after the user action log is posted, and not at all
            // when no audio is set.
            for (PlayerCallback callback : listeners) {
                callback.onAudioChanged();
            }
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            // Audio focus is requested while actually playing at READY. If focus is lost, the
            // callback pauses playback, which also releases the locks.
            if(playWhenReady && isPlaying() && playbackState == Player.STATE_READY) {
                if(stayAwakeTimer == null){
                    stayAwakeTimer = new YogaAudioFocusManager();
                }
                stayAwakeTimer.requestAudioFocus( () -> pausePlayback());
            }
            if(!isPlaying() && playbackState == Player.STATE_READY && stayAwakeTimer !=null) {
                stayAwakeTimer.abandonFocus();
            }
            // Every state change, not only play and pause, is forwarded to callbacks and views and
            // starts the service.
            for (PlayerCallback callback : listeners) {
                callback.onPlayingChanged(playWhenReady);
            }
            for (DailyAudioView dav : dailyAudioViews) {
                dav.refreshState();
            }
            DailyAudioService.startAudio();
        }

        /**
         * Walks the cause chain of a source error looking for a BehindLiveWindowException.
         */
        private boolean isBehindLiveWindow(ExoPlaybackException e) {
            if (e.type != ExoPlaybackException.TYPE_SOURCE) {
                return false;
            }
            Throwable cause = e.getSourceException();
            while (cause != null) {
                if (cause instanceof BehindLiveWindowException) {
                    return true;
                }
                cause = cause.getCause();
            }
            return false;
        }
        @Override
        public void onError(ExoPlaybackException error) {
            error.printStackTrace();
            Log.d(TAG, DailyAudioManager.class.getName() + ":onPlayerError()" + error.getMessage());
            CrashReportUtils.reportException(error);
            // This case restarts the current item from scratch through autoPlay; other errors are
            // only logged and reported.
            if (isBehindLiveWindow(error)) {
                autoPlay(currentAudio);
            }
        }
    }

    public void addListener(PlayerCallback callback) {
        // setPresenter runs on every call, even when the callback is already registered; the list
        // holds no duplicates.
        callback.setPresenter(this);
        if(listeners.contains(callback)){
            return;
        }
        listeners.add(callback);
    }

    public void removeListener(PlayerCallback callback) {
        listeners.remove(callback);
    }

    public OnMultipleScrollListener getScrollListener() {
        // Hosts attach this single shared listener to their scrolling views.
        return scrollListener;
    }

    public boolean isStopped() {
        return state == 0;
    }

    /**
     * On a triggered scroll, slides every view out and marks state 2, but ignores scrolls while
     * stopped.
     */
    private OnMultipleScrollListener scrollListener = new OnMultipleScrollListener(){

        @Override
        public void onScrollTriggered() {
            super.onScrollTriggered();
            if(state == 0){
                return;
            }
            for (DailyAudioView dav : dailyAudioViews) {
                dav.slideOut();
            }
            state = 2;
        }
    };
}
