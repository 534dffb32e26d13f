/*
 * Plays one meditation session and reports it. Arguments carry an optional plan, the session and
 * its zero-based position in the plan. The host activity must implement PlayCallback, since
 * onAttach casts the context to it. onActivityCreated starts playback at once when a plan exists;
 * otherwise the first tap on the play button starts it. Playback reads the session's downloaded
 * config JSON, plays the voice track on ForegroundPlayer and optionally music on BackgroundPlayer,
 * and the fragment listens to ForegroundPlayer through AudioListener. onStop(Audio) ends
 * everything: it uploads practice time, builds a UnifyUploadBean and either uploads it or opens a
 * result screen, then finishes the activity; it runs both on completion and, with null, on user
 * exit.
 */
package com.rendalor.h2.ui.now_meditation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.analytics.PracticeAnalyticsFactory;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.CourseTransformKt;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.MeditationInfo;
import com.rendalor.h2.model.SessionPlayTimes;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.ui.now_meditation.audio.Audio;
import com.rendalor.h2.ui.now_meditation.audio.AudioListener;
import com.rendalor.h2.ui.now_meditation.audio.BackgroundPlayer;
import com.rendalor.h2.ui.now_meditation.audio.ForegroundPlayer;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UnifyUploadManager;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.UserSession;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.widget.NowMeditationPlayView;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class NowMeditationPlayFragment extends BasicFragment implements AudioListener {
    private PlayCallback host;
    private NowMeditationPlayView playView;
    private YogaPlanData planData;
    private Session session;
    private int position;
    /**
     * Latest playback position in milliseconds, written by onProgress3 and read once in onStop.
     */
    private long playedMs;
    private DownloadWrapper download;
    private YogaScaleDialog exitDialog;
    /**
     * Set by onAudioPause so onResume knows to resume both players.
     */
    private boolean paused = false;
    /**
     * Start time in epoch seconds, fixed when the fragment is constructed. reportStatus,
     * uploadPracticeTime and onStop all send it, so they share one practice start time.
     */
    private long startTime = System.currentTimeMillis() / 1000;
    /**
     * Filled asynchronously by fetchPlayTimes; onStop adds the practice count only when it has
     * arrived.
     */
    private SessionPlayTimes playTimes;

    public static NowMeditationPlayFragment newInstance(YogaPlanData planData, Session session, int position) {
        Bundle args = new Bundle();
        args.putSerializable(YogaPlanData.class.getName(), planData);
        args.putSerializable(Session.class.getName(), session);
        args.putInt("position", position);

        NowMeditationPlayFragment fragment = new NowMeditationPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement PlayCallback.
        host = (PlayCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        planData = (YogaPlanData) args.getSerializable(YogaPlanData.class.getName());
        session = (Session) args.getSerializable(Session.class.getName());
        position = args.getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_now_meditation_session_play, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (session == null) {
            return;
        }
        // Without a plan, playback waits for the play button, whose handler calls startPlayback
        // while the player has no audio.
        download = session.getDownloadWrapper();
        if (planData != null) {
            startPlayback();
        }

        ViewClickHelper.bindClick(this::onPlayClick, playView.getIvPlay());
        ForegroundPlayer.getInstance().setListener(this);
        reportPractice();
        fetchSessionInfo();
    }

    /**
     * Login is required first; after a login started here, the callback runs reportPractice. A
     * player with no audio is started; otherwise both players pause or resume together.
     */
    private void onPlayClick(View v) throws Exception {
        if (!UserSession.requireLoginWithCallback(getContext(), this::reportPractice)) {
            return;
        }
        if (ForegroundPlayer.getInstance().getAudio() == null) {
            startPlayback();
        } else {
            if (ForegroundPlayer.getInstance().isPlaying()) {
                ForegroundPlayer.getInstance().pause();
                BackgroundPlayer.getInstance().pause();
            } else {
                ForegroundPlayer.getInstance().resume();
                BackgroundPlayer.getInstance().resume();
            }
        }
    }

    private void fetchSessionInfo() {
        // Plans use type 11, the program id and the one-based position (position 2 sends 3);
        // single sessions use type 10, the session id and position 0.
        int fromType = planData != null ? 11 : 10;
        int objId = planData != null ? planData.programId : session.sessionId;
        int position = planData != null ? this.position + 1 : 0;
        YogaHttpCommonRequest.getRecommendConfig(String.valueOf(objId), fromType, position);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playView == null) {
            return;
        }
        // Resumes only what onAudioPause paused, then matches the play button to the foreground
        // player's real state.
        if (paused) {
            paused = false;
            ForegroundPlayer.getInstance().resume();
            BackgroundPlayer.getInstance().resume();
        }

        if (ForegroundPlayer.getInstance().isPlaying()) {
            playView.play();
        } else {
            playView.pause();
        }
    }

    private void startPlayback() {
        File assetsDir = download.getSessionAssetsDir();
        File configFile = new File(assetsDir, "meditation_session_info.json");
        // A missing or unusable config, or one with no entries, shows the download-error dialog
        // and plays nothing.
        if (!DownloadUtil.isFileUsable(configFile)) {
            showDownloadError();
            return;
        }
        MeditationInfo metadata = parseInfo(configFile);
        if (metadata.getMeditationInfoList().isEmpty()) {
            showDownloadError();
            return;
        }
        MeditationInfo.Meditation meditation = metadata.getMeditationInfoList().get(0);
        // Only the first config entry is used; its AudioName picks the file, e.g. "breath"
        // resolves to <assetsDir>/ogg-zh/breath.ogg.
        File audioFile = new File(assetsDir.getAbsolutePath() + "/ogg-zh/" + meditation.AudioName + ".ogg");
        File musicFile = MusicAlbum.getNowMeditationMusicAlbum().getNowMeditationBackgroundMusicDownloadWrapper()
            .getNowMeditationBackgroundMusicFile();

        Audio audio = new Audio();
        audio.uri = Uri.fromFile(audioFile);
        audio.title = session.title;
        audio.imageUrl = session.logo_cover;
        audio.showNotification = true;

        Audio music = new Audio();
        music.uri = Uri.fromFile(musicFile);

        ForegroundPlayer.getInstance().play(audio);
        // Background music plays only for sessions with now_med_gb_music set.
        if (session.now_med_gb_music) {
            BackgroundPlayer.getInstance().play(music, true);
        }
        playView.play();

        host.onPlayerReady();
        // Status type 69 is reported for plan sessions and 68 for single sessions.
        reportStatus(planData != null ? 69 : 68);
        fetchPlayTimes();

        PracticeAnalyticsFactory.INSTANCE.forNowMeditation(planData, CourseTransformKt.transformSession(session))
                .track("start_action");
    }

    /**
     * Never returns null: any read or parse failure shows the error dialog and yields an empty
     * MeditationInfo, which the caller treats as having no entries.
     */
    private MeditationInfo parseInfo(File playListFile) {
        MeditationInfo metadatas = null;
        try {
            InputStream inputStream = new FileInputStream(playListFile);
            Reader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            metadatas = GsonUtil.parseJson(bufferedReader, MeditationInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            showDownloadError();
        }
        if (metadatas == null) {
            metadatas = new MeditationInfo();
        }
        return metadatas;
    }

    /**
     * Either button runs onErrorExit, which deletes the session's downloaded files and closes the
     * activity.
     */
    private void showDownloadError() {
        new YogaCommonDialog.CommonDialogBuilder(getContext()).setMessage(getString(R.string.cn_session_play_show_text))
            .setSubmitText(getString(R.string.cn_session_play_redownload))
            .setSubmitListener(this::onErrorExit)
            .setCancelListener(this::onErrorExit)
            .build().show();
    }

    private void onErrorExit() {
        DownloadUtil.deleteModelSessions(session);
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void onStop(Audio audio) {
        uploadPracticeTime(playedMs);
        PersistenceUtils.putBoolean("has_played" + UserSession.getUid(), true);

        session.content_type = 2;
        session.session_index = position;
        UnifyUploadBean unifyUploadBean = new UnifyUploadBean();
        unifyUploadBean.practice_current_time = startTime;
        if (playTimes != null) {
            unifyUploadBean.setPracticeCounts(playTimes.play_time);
        }
        unifyUploadBean.isNowMeditation = true;
        if (planData != null) {
            planData.content_type = 2;
            unifyUploadBean.mJumpType = 11;
            unifyUploadBean.mYogaPlanData = planData;
        } else {
            unifyUploadBean.mJumpType = 10;
        }
        unifyUploadBean.mOldSession = session;
        boolean isDone = audio != null;
        // A finished session sends not-exit with completion 1; an early exit sends exit with
        // completion 0.
        unifyUploadBean.setPlayInfo(playedMs, 0, 0, !isDone, isDone ? 1 : 0);

        PracticeAnalyticsFactory.INSTANCE.forNowMeditation(planData, CourseTransformKt.transformSession(session))
                .setPlaySeconds((int) (playedMs / 1000))
                .track(isDone ? "end_action" : "exit_action");

        // When the bean is flagged as an exit, the result is uploaded here and the had_practiced
        // flag is saved under its objId; otherwise the result screen opens with the plan cover, or
        // the session cover if there is no plan.
        if (unifyUploadBean.mIsExit) {
            UnifyUploadManager.getInstance().startUpload(unifyUploadBean);
            UnifyUploadManager.getInstance().reportJumpType(unifyUploadBean);
            SpUtil.saveBoolean("had_practiced" + unifyUploadBean.objId, true);
        } else {
            Intent intent = planData != null
                ? unifyUploadBean.createIntent(getContext(), planData.logo_cover)
                : unifyUploadBean.createIntent(getContext(), session.logo_cover);
            startActivity(intent);
        }

        // Both branches close the hosting activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void onProgress3(Audio audio, long total, long current, String audioBufferPath) {
        if (host == null) {
            return;
        }
        // Progress is kept in milliseconds so onStop(Audio) can upload it; playTime divides it by
        // 1000, so 90500 ms is sent as 90.
        playedMs = current;
        host.onPlayError(audioBufferPath);
    }

    @Override
    public void onPlayStateChanged(Audio audio, boolean playing) {
        if (playView == null) {
            return;
        }
        if (host == null) {
            return;
        }
        if (playing) {
            playView.play();
        } else {
            playView.pause();
        }

        host.onPlaybackChanged(playing);
    }

    /**
     * Pauses both players and records it, so onResume can pick playback back up.
     */
    @Override
    public void onAudioPause() {
        paused = true;
        ForegroundPlayer.getInstance().pause();
        BackgroundPlayer.getInstance().pause();
    }

    /**
     * The dialog is built once and reused; togglePlay gets the playing value read when it was
     * built. Both players pause while the dialog is open.
     */
    public void showExitDialog() {
        final boolean playing = ForegroundPlayer.getInstance().isPlaying();

        if (exitDialog == null) {
            exitDialog = YogaScaleDialog.create(getContext())
                .setType(27)
                .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
                .setDoubleSubmitText(getString(R.string.keep_training))
                .setDoubleCancelText(getString(R.string.end_training))
                .setConfirmListener(() -> togglePlay(playing))
                .setCancelListener(this::postExit)
                .setCanceledOnTouchOutside3(false)
                .setCancelable3(false)
                .build();
        }
        exitDialog.show();
        ForegroundPlayer.getInstance().pause();
        BackgroundPlayer.getInstance().pause();
    }

    /**
     * Keep training resumes both players only when the given value is true; otherwise playback
     * stays paused.
     */
    private static void togglePlay(boolean playing) {
        if (!playing) {
            return;
        }
        ForegroundPlayer.getInstance().resume();
        BackgroundPlayer.getInstance().resume();
    }

    private void postExit() {
        // Runs exitPlayback on the main scheduler 300 ms after end training is pressed.
        RxScheduler.main().scheduleDirect(this::exitPlayback, 300, TimeUnit.MILLISECONDS);
    }

    private void exitPlayback() {
        // Null tells onStop the user exited before the track finished.
        onStop((Audio) null);
    }

    private void reportStatus(final int type) {
        if (session == null) {
            return;
        }
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // objId is sent only for plan sessions; session_index is one-based. The response and
        // errors are ignored.
        params.put("type", "" + type);
        if (planData != null) {
            params.put("objId",  String.valueOf(planData.programId));
        }
        params.put("session_index", "" + (position + 1));
        params.put("session_id", String.valueOf(session.sessionId));
        params.put("practice_current_time", "" + startTime);
        YogaHttpCommonRequest.uploadUserAction(getLifecycleTransformer(), params, new ApiObserver() {
            @Override
            public void onNext(Object data) {
                handleResult((YogaResult) data);
            }

            @Override
            public void onError(YogaApiException e) {
            }

            public void handleResult(YogaResult result) {
                // 上报事件，不做任何操作
            }
        });
    }

    private void uploadPracticeTime(long playTimeMillis) {
        if (session == null) {
            return;
        }
        UnifyUploadBean.Builder builder = new UnifyUploadBean.Builder(3)
            .playTime(playTimeMillis / 1000 + "")
            .programId(planData == null ? 0 : planData.programId)
            .sessionId(session.sessionId)
            .sessionIndex(position + 1)
            .practiceCurrentTime(startTime)
            .sourceDevice(1)
            .isDone("1");
        UploadUtil.uploadPlayTime(builder.builder(), null);
    }

    private void fetchPlayTimes() {
        // Requests this session's play counts; the result is only stored, for onStop to use.
        HttpParams params = new HttpParams();
        if (planData != null) {
            params.put("program_id", planData.programId);
        }
        params.put("session_id", session.sessionId);
        params.put("session_index", position + 1);

        YogaHttpCommonRequest.getSchoolSessionInfo(getLifecycleTransformer(), params,
            new ApiObserver() {
                @Override
                public void onNext(Object sessionPlayTimes) {
                    setPlayTimes((SessionPlayTimes) sessionPlayTimes);
                }
            });
    }

    private void setPlayTimes(SessionPlayTimes sessionPlayTimes) {
        playTimes = sessionPlayTimes;
    }

    /**
     * Skipped for logged-out users; onPlayClick calls it again after login. Type 116 is used with
     * a plan and 115 without.
     */
    private void reportPractice() {
        if (!UserSession.isLogin()) {
            return;
        }
        int fromType = planData != null ? 116 : 115;
        int objId = planData != null ? planData.programId : session.sessionId;
        YogaHttpCommonRequest.getRecommendList(objId, fromType, 0, "0", "0", 2, session.sessionId);
    }

    private void bindViews(View root) {
        playView = root.findViewById(R.id.playView);
    }

    /**
     * Contract the host activity fulfils: onPlayerReady runs after playback starts,
     * onPlaybackChanged after each play-state change, and onPlayError from onProgress3.
     */
    public interface PlayCallback {

        void onPlayerReady();

        /**
         * No-op by default, so hosts may ignore play-state changes.
         */
        default void onPlaybackChanged(boolean playing) {

        }

        void onPlayError(String message);
    }
}
