package com.rendalor.h2.components.posechallenge.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.posechallenge.mvp.ActionVideoPlayer;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeActions;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.model.PoseChallengePose;
import com.rendalor.h2.model.PoseChallengeSource;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import butterknife.ButterKnife;

/**
 * Runs the poses of one level: each pose shows its cover through a 3 s countdown, then its body
 * outline through a 5 s hold, when the host takes the picture; the score that the upload brings
 * (or a miss after 5 s) is shown for 2 s, then the next pose follows, and after the last one the
 * host shows the result.
 */
public class ChallengeFragment extends BasicFragment {
    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_BODY_COUNTDOWN = 2;
    private static final int MSG_WAIT_REPORT = 3;
    private static final int MSG_NEXT_POSE = 4;
    private static final int COUNTDOWN = 3;
    private static final int BODY_COUNTDOWN = 5;
    private static final int REPORT_WAIT = 5;

    TextView mTvCountdown;
    SimpleDraweeView mIvPoseCover;
    SimpleDraweeView mIvPoseBody;
    TextView mTvBodyCountdown;
    RatingProgressView mRatingProgressView;
    ImageView mIvResult;

    private PoseChallengeLevel level;
    private PoseChallengeActions listener;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    countdown(msg.arg1);
                    break;
                case MSG_BODY_COUNTDOWN:
                    bodyCountdown(msg.arg1);
                    break;
                case MSG_WAIT_REPORT:
                    waitReport(msg.arg1);
                    break;
                case MSG_NEXT_POSE:
                    nextPose();
                    break;
            }
            return true;
        }
    });

    public static ChallengeFragment newInstance(PoseChallengeLevel level) {
        ChallengeFragment fragment = new ChallengeFragment();
        Bundle args = new Bundle();
        args.putSerializable(PoseChallengeLevel.class.getName(), level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PoseChallengeActions) {
            listener = (PoseChallengeActions) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_pose_challenge_challenge, container, false);
        ButterKnife.bind(this, view);
        level = (PoseChallengeLevel) getArguments().getSerializable(PoseChallengeLevel.class.getName());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current pose starts over each time the screen comes back.
        showPose();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActionVideoPlayer.getInstance().pause();
        handler.removeCallbacksAndMessages(null);
    }

    private void showPose() {
        PoseChallengePose pose = level.getCurrentPose();
        pose.report = false;
        pose.score = 0;
        mRatingProgressView.setProgress(level.localScore);
        mIvResult.setVisibility(View.GONE);
        mIvPoseBody.setVisibility(View.GONE);
        mTvBodyCountdown.setVisibility(View.GONE);
        mIvPoseCover.setVisibility(View.VISIBLE);
        mTvCountdown.setVisibility(View.VISIBLE);
        setImage(mIvPoseCover, PoseChallengeSource.getPoseCoverPath(pose.pose_id));
        setImage(mIvPoseBody, PoseChallengeSource.getPoseBodyPath(pose.pose_id));
        play(PoseChallengeSource.getCountDownPath());
        countdown(COUNTDOWN);
    }

    private void countdown(int seconds) {
        if (seconds > 0) {
            mTvCountdown.setText(String.valueOf(seconds));
            handler.sendMessageDelayed(handler.obtainMessage(MSG_COUNTDOWN, seconds - 1, 0), 1000);
            return;
        }
        mIvPoseCover.setVisibility(View.GONE);
        mTvCountdown.setVisibility(View.GONE);
        mIvPoseBody.setVisibility(View.VISIBLE);
        mTvBodyCountdown.setVisibility(View.VISIBLE);
        play(PoseChallengeSource.getStartRecPath());
        bodyCountdown(BODY_COUNTDOWN);
    }

    private void bodyCountdown(int seconds) {
        if (seconds > 0) {
            mTvBodyCountdown.setText(String.valueOf(seconds));
            handler.sendMessageDelayed(handler.obtainMessage(MSG_BODY_COUNTDOWN, seconds - 1, 0), 1000);
            return;
        }
        mTvBodyCountdown.setVisibility(View.GONE);
        if (listener != null) {
            listener.onPoseSelected(level.getCurrentPose());
        }
        waitReport(REPORT_WAIT);
    }

    /**
     * The presenter marks the pose reported when its score comes back; an unreported pose counts
     * as a miss once the wait is over.
     */
    private void waitReport(int seconds) {
        PoseChallengePose pose = level.getCurrentPose();
        if (!pose.report && seconds > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_WAIT_REPORT, seconds - 1, 0), 1000);
            return;
        }
        mRatingProgressView.setProgress(level.localScore + pose.score);
        // A pose is perfect or good when every pose at its score would give the level three stars
        // or unlock it.
        int levelRate = pose.score * level.poseList.size();
        if (pose.report && level.getStarProgress(levelRate) == 3f) {
            play(PoseChallengeSource.getPerfectPath());
            mIvResult.setImageResource(R.drawable.ic_good);
        } else if (pose.report && level.unlocked(levelRate)) {
            play(PoseChallengeSource.getGoodPath());
            mIvResult.setImageResource(R.drawable.ic_good);
        } else {
            play(PoseChallengeSource.getMissPath());
            mIvResult.setImageResource(R.drawable.miss);
        }
        mIvResult.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(MSG_NEXT_POSE, 2000);
    }

    private void nextPose() {
        level.localScore += level.getCurrentPose().score;
        if (level.position + 1 < level.poseList.size()) {
            level.position++;
            showPose();
        } else if (listener != null) {
            listener.showResult(level);
        }
    }

    private void play(String path) {
        if (path != null) {
            ActionVideoPlayer.getInstance().play(path);
        }
    }

    private static void setImage(SimpleDraweeView view, String path) {
        if (path != null) {
            view.setImageURI(Uri.fromFile(new File(path)));
        }
    }
}
