/*
 * Static helpers that turn user settings into codes: one remaps a unit type number, another
 * derives a body code from a shape and goal pair, and the last tells whether that pair is the
 * athlete case.
 */
package com.yolanda.health.qnblesdk.util;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

public class AthleteUtils {
    //单位类型映射，0 时使用传入的默认单位，未列出的类型原样返回
    public static int mapUnitType(int unitType, int defUnit) {
        // Examples: mapUnitType(2, 7) returns 3 and mapUnitType(0, 7) returns 7. mapUnitType(8, 7)
        // returns 8 unchanged, as do 7, 9, 11 and above, and negatives.
        switch (unitType) {
            case 0:
                unitType = defUnit;
                break;
            case 1:
                unitType = 6;
                break;
            case 2:
                unitType = 3;
                break;
            case 3:
                unitType = 1;
                break;
            case 4:
                unitType = 2;
                break;
            case 5:
                unitType = 4;
                break;
            case 6:
                unitType = 5;
                break;
            case 10:
                unitType = 12;
                break;
        }
        return unitType;
    }

    /**
     * Both NONE gives 0. Shape SLIM, NORMAL or PLIM with goal LOSE_FAT, STAY_HEALTH or GAIN_MUSCLE
     * gives 2. STRONG gives 10 with POWER_OFTEN_EXERCISE and 4 with POWER_LITTLE_EXERCISE or
     * POWER_OFTEN_RUN. Every other pair gives -1, including one NONE with the other set, or a null
     * argument, so the initial 2 is never returned as a fallback.
     */
    public static int getBodyCode(UserShape userShape, UserGoal userGoal) {
        int bodyCode = 2;//默认普通

        if (userShape == UserShape.SHAPE_NONE && userGoal == UserGoal.GOAL_NONE) {
            bodyCode = 0;
        } else {
            if (userShape == UserShape.SHAPE_SLIM) {
                if (userGoal == UserGoal.GOAL_LOSE_FAT ||
                        userGoal == UserGoal.GOAL_STAY_HEALTH ||
                        userGoal == UserGoal.GOAL_GAIN_MUSCLE) {
                    bodyCode = 2;
                } else {
                    bodyCode = -1;
                }
            } else if (userShape == UserShape.SHAPE_NORMAL) {
                if (userGoal == UserGoal.GOAL_LOSE_FAT ||
                        userGoal == UserGoal.GOAL_STAY_HEALTH ||
                        userGoal == UserGoal.GOAL_GAIN_MUSCLE) {
                    bodyCode = 2;
                } else {
                    bodyCode = -1;
                }
            } else if (userShape == UserShape.SHAPE_STRONG) {
                if (userGoal == UserGoal.POWER_OFTEN_EXERCISE) {
                    bodyCode = 10;
                } else if (userGoal == UserGoal.POWER_LITTLE_EXERCISE ||
                        userGoal == UserGoal.POWER_OFTEN_RUN) {
                    bodyCode = 4;
                } else {
                    bodyCode = -1;
                }
            } else if (userShape == UserShape.SHAPE_PLIM) {
                if (userGoal == UserGoal.GOAL_LOSE_FAT ||
                        userGoal == UserGoal.GOAL_STAY_HEALTH ||
                        userGoal == UserGoal.GOAL_GAIN_MUSCLE) {
                    bodyCode = 2;
                } else {
                    bodyCode = -1;
                }
            } else {
                bodyCode = -1;
            }
        }
        return bodyCode;
    }

    /**
     * True exactly for the STRONG and POWER_OFTEN_EXERCISE pair, the same pair for which
     * getBodyCode returns 10.
     */
    public static boolean isAthlete(UserShape userShape, UserGoal userGoal) {
        boolean isAthlete = false;
        if (userShape == UserShape.SHAPE_STRONG && userGoal == UserGoal.POWER_OFTEN_EXERCISE) {
            isAthlete = true;
        }
        return isAthlete;
    }
}
