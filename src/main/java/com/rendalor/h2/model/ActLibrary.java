/*
 * Models a list of acts, each with a play file, audio cues and display text, plus playback
 * counters that callers change during play and clear with resetAct.
 */
package com.rendalor.h2.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * function:获取后台返回的act列表
 */

public class ActLibrary {
    public List<Act> actList;

    public static class Act {
        public String id;

        public String playFile;

        public List<Audio> audioList;

        public String textString;

        public String titleString;

        public String icon;

        public int playCount;

        public long playTime;
        /**
         * Always returns null.
         */
        public Bitmap getIconBitmap(){
            return null;
        }

        /**
         * Playback progress and counters start at zero and are zeroed together by resetAct.
         */
        public long mProgressPosition = 0;
        public int mCurrentPlayVideoCount = 0;
        public int mCurrentPlayAudioCount = 0;

        public void resetAct() {
            mProgressPosition = 0;
            mCurrentPlayVideoCount = 0;
            mCurrentPlayAudioCount = 0;
        }

        public int getMaxPlayCount() {
            return playCount;
        }

        public String getPlayFileName() {
            // Removes every "@" from the file name, so "@intro" gives "intro"; a null or empty
            // playFile gives "".
            if (!TextUtils.isEmpty(playFile)) {
                return playFile.replace("@", "");
            } else {
                return "";
            }
        }

        public String getTitle() {
            return titleString;
        }

        public long getPlayTime() {
            return playTime;
        }

    }

    public static class Audio {
        public String id;
        public long startTime;
    }

    /**
     * Creates and stores an empty list when the field is null, so later additions persist.
     */
    public List<Act> getActList() {
        return actList == null ? actList = new ArrayList<>() : actList;
    }

}
