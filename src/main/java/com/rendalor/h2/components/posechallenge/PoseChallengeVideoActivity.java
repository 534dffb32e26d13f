/*
 * Runs one level of the pose challenge on a camera screen. It opens on the prepare fragment,
 * switches to the challenge fragment, and when a pose is selected takes a picture whose bytes go
 * to the presenter for upload. The activity is both the presenter's view and the fragments' action
 * target, so presenter callbacks such as showPrepare land on the same fragment swap. The camera
 * and the shared challenge music follow onResume and onPause, and showResult hands the level and
 * level list to the result screen before finishing.
 */
package com.rendalor.h2.components.posechallenge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.posechallenge.mvp.ChallengeMusicPlayer;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeActions;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengePresenter;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeView;
import com.rendalor.h2.components.posechallenge.widget.ChallengeFragment;
import com.rendalor.h2.components.posechallenge.widget.PrepareFragment;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.model.PoseChallengePose;
import com.rendalor.plugin.droidassist.LogTransform;
import com.google.android.cameraview.CameraView;

import java.util.ArrayList;
import java.util.List;

public class PoseChallengeVideoActivity extends BasicActivity implements PoseChallengeView, PoseChallengeActions {
    private static final String logTag = PoseChallengeVideoActivity.class.getName();
    private ImageView backButton;
    private PoseChallengePresenter presenter;
    /**
     * Level being played. onCreate stamps its start time in seconds, and showPrepare and
     * showResult replace it with whatever instance the caller passes.
     */
    private PoseChallengeLevel level;
    private List<PoseChallengeLevel> levelList;
    /**
     * Pose chosen in onPoseSelected, read later when the picture arrives.
     */
    private PoseChallengePose pose;
    private CameraView cameraView;
    /**
     * Only a finished picture triggers work here; open and close events are just logged.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            LogTransform.d("com.rendalor.h2.components.posechallenge.PoseChallengeVideoActivity$1.onCameraOpened(com.google.android.cameraview.CameraView)",
                    logTag, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            LogTransform.d("com.rendalor.h2.components.posechallenge.PoseChallengeVideoActivity$1.onCameraClosed(com.google.android.cameraview.CameraView)",
                    logTag, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            LogTransform.d("com.rendalor.h2.components.posechallenge.PoseChallengeVideoActivity$1.onPictureTaken(com.google.android.cameraview.CameraView,byte[])",
                    logTag, "onPictureTaken " + data.length);
            // Reads the level and pose fields as they are when the picture arrives, so
            // onPoseSelected must set pose before asking for the picture.
            presenter.submitPicture(level, pose, data);
        }
    };

    /**
     * The list is copied into an ArrayList so it travels as a Serializable extra. Both extras are
     * keyed by class name, matching the reads in onCreate.
     */
    public static Intent createIntent(Context context, PoseChallengeLevel challengeLevel, List<PoseChallengeLevel> levelList) {
        Intent intent = new Intent(context, PoseChallengeVideoActivity.class);
        intent.putExtra(PoseChallengeLevel.class.getName(), challengeLevel);
        intent.putExtra(List.class.getName(), new ArrayList<>(levelList));
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since the views are looked up in it.
        setContentView(R.layout.act_pose_challenge_video);
        bindViews();
        setImmersiveMode(true);
        level = (PoseChallengeLevel) getIntent().getSerializableExtra(PoseChallengeLevel.class.getName());
        levelList = (List<PoseChallengeLevel>) getIntent().getSerializableExtra(List.class.getName());
        // A missing level list ends the activity before any camera or presenter setup.
        if (levelList == null) {
            finish();
            return;
        }
        // Start time in whole seconds, later sent as practice_cur_time with each upload; for
        // example, 12,345 ms gives 12 because of integer division.
        level.currentTime = System.currentTimeMillis() / 1000;
        // createPresenter may return a subclass. The camera callback is registered before the
        // first fragment appears, so any picture taken later reaches the presenter.
        presenter = PoseChallengePresenter.createPresenter(this);
        presenter.attach(context);
        cameraView.addCallback(cameraCallback);
        // The back icon runs hideNavigationBar, which simply performs onBackPressed.
        ViewClickHelper.setOnClickListener(v -> hideNavigationBar(v), backButton);
        showPrepare(level);
    }

    private void hideNavigationBar(View v) throws Exception {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preview only starts when camera permission is granted; without it the camera stays
        // stopped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraView.start();
        }
        ChallengeMusicPlayer.getInstance().resume();
    }


    @Override
    protected void onPause() {
        // Camera and music are both halted here and restarted in onResume.
        cameraView.stop();
        super.onPause();
        ChallengeMusicPlayer.getInstance().pause();
    }


    @Override
    public void showPrepare(PoseChallengeLevel level) {
        this.level = level;
        // commitAllowingStateLoss lets the swap happen even after state is saved, as when a
        // presenter reply arrives late, at the cost of that swap not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, PrepareFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public void showChallenge() {
        // Logs the challenge start for this level before the challenge fragment takes over the
        // container.
        AnalyticsUtil.trackPoseChallenge(2, level.name);
        ChallengeFragment challengeFragment = ChallengeFragment.newInstance(level);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, challengeFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showResult(PoseChallengeLevel level) {
        this.level = level;
        // Closes the guide screen still on the stack, then opens the result screen with the
        // updated level and the full list. Finishing afterwards means back does not return here.
        ActivityStackUtil.finishActivity(PoseChallengeGuideActivity.class.getName());
        startActivity(PoseChallengeResultActivity.newIntent(getContext(), this.level, levelList));
        finish();
    }

    @Override
    public void onPoseSelected(PoseChallengePose pose) {
        // pose is stored first because onPictureTaken reads it when the picture comes back.
        this.pose = pose;
        cameraView.takePicture();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, an event is logged only when the level has a current
        // pose. The label is name_pose_position with a 1-based position; for example, position 0
        // of level A with pose B gives A_B_1.
        super.onBackPressed();
        PoseChallengePose currentPose = level.getCurrentPose();
        if (currentPose == null) {
            return;
        }
        AnalyticsUtil.trackPoseChallenge(4, level.name + "_" + currentPose.name + "_" + (level.position + 1));
    }


    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        cameraView = findViewById(R.id.cameraView);
    }
}
