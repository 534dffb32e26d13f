/*
 * Holds a list of meditation entries; its getter lazily stores and returns an empty list, so it
 * never returns null, and each entry defaults its two names to empty strings.
 */
package com.rendalor.h2.model;

import java.util.ArrayList;
import java.util.List;

public class MeditationInfo {
    public List<Meditation> meditationInfoList;

    public List<Meditation> getMeditationInfoList() {
        if(meditationInfoList == null){
            meditationInfoList = new ArrayList<>();
        }

        return meditationInfoList;
    }

    public static class Meditation {
        public String AudioName = "";
        public String InstructorName = "";
        public int type;
    }
}
