/*
 * Calls the challenge fragments make into their host screen: choosing a pose, and moving between
 * prepare, challenge and result.
 */
package com.rendalor.h2.components.posechallenge.mvp;

import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.model.PoseChallengePose;

public interface PoseChallengeActions {
    void onPoseSelected(PoseChallengePose pose);

    void showPrepare(PoseChallengeLevel level);

    void showChallenge();

    void showResult(PoseChallengeLevel level);
}
