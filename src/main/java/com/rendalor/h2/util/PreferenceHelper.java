package com.rendalor.h2.util;

/**
 * The settings of {@link SpUtil} under the name that some screens use, with the keys of the
 * one-time guides.
 */
public class PreferenceHelper extends SpUtil {

    public static final String KEY_PRACTICE_GUIDE = "practice_guide_shown";
    public static final String KEY_INTELLIGENCE_GUIDE = "intelligence_guide_shown";
    public static final String KEY_USER_CALENDAR_GUIDE = "user_calendar_guide_shown";
}
