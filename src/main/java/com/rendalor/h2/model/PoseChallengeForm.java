/*
 * Groups the challenge's level list and pose list into two fields.
 */
package com.rendalor.h2.model;

import java.util.List;

public class PoseChallengeForm {

    public List<PoseChallengeLevel> level_list;
    public List<PoseChallengePose> pose_list;
}
