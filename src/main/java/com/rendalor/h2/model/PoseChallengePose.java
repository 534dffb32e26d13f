/*
 * Describes one challenge pose by id, recognition action id, name, score, level and order. The
 * nested type carries a score and a result code.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

/**
 * Pose实体
 */
public class PoseChallengePose implements Serializable {
    public int pose_id;//姿势ID
    public String action_id;//用于识别动作
    public String name;//姿势名字
    public int score;
    public int level;
    public int order;
    public boolean report;

    public static class PoseReport {
        public int score;
        public int ret;
    }
}
