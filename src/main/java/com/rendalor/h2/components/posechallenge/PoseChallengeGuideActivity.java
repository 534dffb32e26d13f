/*
 * Loops a muted guide video and starts the challenge once camera and microphone permissions are
 * granted. The current level and the level list come from the extras that createIntent writes. The
 * start button runs hideNavigationBar, which checks the permissions, requests them if needed, and
 * then calls startRecording. If the presenter is ready, startRecording calls presenter.start();
 * otherwise it opens PoseChallengeVideoActivity with the level's progress reset. The video and the
 * shared ChallengeMusicPlayer follow resume and pause, and the video is released in onDestroy.
 */
package com.rendalor.h2.components.posechallenge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.posechallenge.mvp.ChallengeMusicPlayer;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengePresenter;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeView;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.model.PoseChallengeSource;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.player.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

public class PoseChallengeGuideActivity extends BasicActivity implements PoseChallengeView {

    private ImageView backButton;
    private PLVideoTextureView videoView;
    private ImageView startButton;

    private PoseChallengePresenter presenter;
    private PoseChallengeLevel currentLevel;
    private List<PoseChallengeLevel> levels;

    public static Intent createIntent(Context context, PoseChallengeLevel level, List<PoseChallengeLevel> levels) {
        Intent intent = new Intent(context, PoseChallengeGuideActivity.class);
        intent.putExtra(PoseChallengeLevel.class.getName(), level);
        // Copying into an ArrayList gives a Serializable extra whatever List implementation the
        // caller passed.
        intent.putExtra(List.class.getName(), new ArrayList<>(levels));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pose_challenge_guide);

        findViews();
        setImmersiveMode(true);

        currentLevel = (PoseChallengeLevel) getIntent().getSerializableExtra(PoseChallengeLevel.class.getName());
        levels = (List<PoseChallengeLevel>) getIntent().getSerializableExtra(List.class.getName());
        // The activity only finishes when the list extra is missing; the level extra is read here
        // but never checked.
        if (levels == null) {
            finish();
            return;
        }

        presenter = PoseChallengePresenter.createPresenter(this);
        presenter.attach(context);
        // Zero left and right volume mutes the guide video.
        videoView.setVolume(0, 0);
        videoView.setVideoPath(PoseChallengeSource.getGuideVideoPath());
        // Restarting on completion makes the guide play in a loop.
        videoView.setOnCompletionListener(this::playVideo);

        ViewClickHelper.setOnClickListener(this::onBackClicked, new View[]{backButton});
        ViewClickHelper.setOnClickListener(this::hideNavigationBar, new View[]{startButton});
    }

    /**
     * 打开视频识别activity
     */
    public void openVideoActivity() {
        // position and localScore are reset on the same level object before it is handed on, so
        // each run starts from zero.
        currentLevel.position = 0;
        currentLevel.localScore = 0;
        Intent intent = PoseChallengeVideoActivity.createIntent(getContext(), currentLevel, levels);
        startActivity(intent);
    }

    /**
     * 开始引导视频循环播放
     */
    private void playVideo() {
        videoView.start();
    }

    /**
     * 返回键
     */
    private void onBackClicked(View view) throws Exception {
        onBackPressed();
    }

    /**
     * 开始
     */
    private void hideNavigationBar(View view) throws Exception {
        // Both permissions must already be held to skip the request. If either is missing, both
        // are requested.
        if (PermissionRequester.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            startRecording();
        } else {
            requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void requestPermissions(String... permissions) {
        PermissionRequester permissionRequester = new PermissionRequester(this);
        // The request callback passes the permission names on to subscribePermissions, which
        // tracks each grant.
        permissionRequester.request(this, (names) -> subscribePermissions(permissionRequester, names), permissions);
    }

    private void subscribePermissions(PermissionRequester permissionRequester, String[] names) {
        // Every permission is reported separately, so startRecording runs only once all requested
        // permissions are granted. A denial shows a dialog for that permission.
        final int[] grantedCount = {0};
        permissionRequester.requestEach(names).subscribe((permission) -> {
            if (!permission.granted) {
                PermissionsUtil.showDeniedDialog(PoseChallengeGuideActivity.this, permission.getName());
                return;
            }
            // For example, with CAMERA and RECORD_AUDIO, the counter reaches 2 only when both are
            // granted. One denial leaves it at 1, so recording does not start.
            if (++grantedCount[0] == names.length) {
                startRecording();
            }
        }, PoseChallengeGuideActivity::ignoreError).isDisposed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video is started on every resume, so the loop continues after the screen returns
        // from the video activity or the background.
        videoView.start();
        ChallengeMusicPlayer.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        ChallengeMusicPlayer.getInstance().pause();
    }

    /**
     * 开始识别
     */
    private void startRecording() {
        // Readiness is decided by the presenter.
        if (presenter.isReady()) {
            presenter.start();
        } else {
            openVideoActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base teardown, once the activity is being destroyed.
        videoView.release();
    }

    private void findViews() {
        backButton = findViewById(R.id.iv_back);
        videoView = findViewById(R.id.plVideo);
        startButton = findViewById(R.id.iv_start);
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }
}
