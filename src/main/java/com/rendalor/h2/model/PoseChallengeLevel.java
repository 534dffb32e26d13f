/*
 * Holds one challenge level with its poses, score and unlock state, plus the local best score and
 * retry data. It also maps a score to stars and to an unlock result.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 挑战赛等级实体
 */
public class PoseChallengeLevel implements Serializable {

    public int level;
    public String id;
    public String name;
    public List<PoseChallengePose> poseList;

    public int score;//总分
    public boolean available;
    public int position;


    public int localScore;//取最高分
    public int retryCount;
    public long currentTime;

    /**
     * poseList must be set, and position must be a valid index into it.
     */
    public PoseChallengePose getCurrentPose() {
        return poseList.get(position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PoseChallengeLevel level = (PoseChallengeLevel) o;
        // equals and hashCode use the same four fields, with null-safe text comparison, so equal
        // levels hash alike.
        return this.level == level.level &&
                        score == level.score &&
                        TextUtils.equals(id, level.id)
                        && TextUtils.equals(name, level.name);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{level, score, id, name});

    }

    public boolean actionDescShow(int score) {
        return score > 0;
    }

    /**
     * Uses the score argument, not the field. The bands step by half stars; for example, 720 gives
     * 2.5 and exactly 320 gives 0.
     */
    public float getStarProgress(int score) {
        return score > 750 ?
                3f : score > 700 ?
                2.5f : score > 550 ?
                2f : score > 500 ?
                1.5f : score > 400 ?
                1f : score > 320 ?
                0.5f : 0f;
    }


    /**
     * Shares the 320 boundary with the first half star, so any unlocking score earns at least 0.5.
     */
    public boolean unlocked(int score) {
        return score > 320;
    }
}
