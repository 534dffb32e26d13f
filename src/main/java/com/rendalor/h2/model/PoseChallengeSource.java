/*
 * Builds file paths for the pose challenge's videos, sounds and images inside an app directory
 * named pose_challenge. Each getter calls sourceDir afresh and returns null when that yields null.
 * Otherwise it joins the directory path with a fixed relative path. Body, cover and pose-back
 * image names also carry a pad or phone segment chosen from a screen-width resource, so each
 * device class has its own files.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.h2.util.FileUtils;

import java.io.File;

/**
 * 姿势挑战赛本地资源路径
 */
public class PoseChallengeSource {
    /**
     * Relative paths under the source directory, built with File.separator so they match the
     * running platform.
     */
    private static final String VIDEO_PREPARE = "video" + File.separator + "prepare.mp4";
    private static final String VIDEO_INTRODUCE = "video" + File.separator + "introduce.mp4";

    private static final String AUDIO_BGM = "audio" + File.separator + "bgm.mp3";
    private static final String AUDIO_INTRODUCE = "audio" + File.separator + "introduce.mp3";
    private static final String AUDIO_INTRODUCE_NO = "audio" + File.separator + "not_allow_rec.mp3";
    private static final String AUDIO_COUNT_DOWN = "audio" + File.separator + "count_down.mp3";
    private static final String AUDIO_GOOD = "audio" + File.separator + "good.mp3";
    private static final String AUDIO_MISS = "audio" + File.separator + "miss.mp3";
    private static final String AUDIO_PERFECT = "audio" + File.separator + "perfect.mp3";
    private static final String AUDIO_START_REC = "audio" + File.separator + "start_rec.mp3";

    private static final String POSE_BODY = "image" + File.separator + "pose_body";
    private static final String POSE_COVER = "image" + File.separator + "pose_cover";

    private static final String ICON = "image" + File.separator + "icon";

    public String url;
    public String md5;


    /**
     * Resolved on every call through FileUtils with the app context. It may yield null, and every
     * string path getter checks for that.
     */
    public static File sourceDir() {
        return FileUtils.getAppDir(YogaApp.getContext(), "pose_challenge");
    }

    public static String getGuideVideoPath() {
        File file = sourceDir();
        if (file == null)
            return null;

        // Concatenating a File uses its path text, giving for example <dir>/video/prepare.mp4.
        return file + File.separator + VIDEO_PREPARE;
    }

    public static String getStartVideoPath() {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator + VIDEO_INTRODUCE;
    }

    public static String getBgmPath() {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator + AUDIO_BGM;
    }

    public static String getCountDownPath() {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator + AUDIO_COUNT_DOWN;
    }

    public static String getGoodPath() {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator + AUDIO_GOOD;
    }

    /**
     * When record is true the introduction audio is returned; when it is false the not_allow_rec
     * variant is returned.
     */
    public static String getIntroducePath(boolean record) {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator +
                (record ? AUDIO_INTRODUCE : AUDIO_INTRODUCE_NO);
    }

    public static String getMissPath() {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator + AUDIO_MISS;
    }

    public static String getPerfectPath() {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator + AUDIO_PERFECT;
    }

    public static String getStartRecPath() {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator + AUDIO_START_REC;
    }

    public static String getPoseBodyPath(int poseId) {
        File file = sourceDir();
        if (file == null)
            return null;

        // Example: pose 12 on a phone gives <dir>/image/pose_body/pose_body_phone_12.png; on a
        // large screen the segment is pad.
        return file + File.separator + POSE_BODY +
                File.separator + "pose_body_" + getModel() + "_" + poseId + ".png";
    }

    public static String getPoseCoverPath(int poseId) {
        File file = sourceDir();
        if (file == null)
            return null;

        return file + File.separator + POSE_COVER +
                File.separator + "pose_cover_" + getModel() + "_" + poseId + ".png";
    }

    public static String getIconPoseBgPath(String poseId) {
        File file = sourceDir();
        if (file == null)
            return null;

        // The pose id is text here, and the file is a jpg in the icon folder.
        return file + File.separator + ICON +
                File.separator + "pose_game_pose_back_" + getModel() + "_" + poseId + ".jpg";
    }

    public static String getIconResultPath(String poseId) {
        File file = sourceDir();
        if (file == null)
            return null;

        // Unlike the other image paths, this file name has no pad or phone segment.
        return file + File.separator + ICON +
                File.separator + "pose_game_pose_" + poseId + ".png";
    }

    public static File getPictureFile(String filename) {
        File file = sourceDir();
        // Appends .jpg to the given name. If sourceDir yields null, java.io.File resolves the name
        // as a relative path.
        return new File(file, filename + ".jpg");
    }

    private static String getModel() {
        // Returns "pad" when the isSw600 boolean resource is true and "phone" otherwise. The
        // result becomes the device part of image file names.
        return YogaApp.getYoga().getResources().getBoolean(R.bool.isSw600) ? "pad" : "phone";
    }
}
