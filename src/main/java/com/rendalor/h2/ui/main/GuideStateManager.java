/*
 * Picks which first-run guide to show from persisted flags and records the guides that were shown.
 */
package com.rendalor.h2.ui.main;

import com.rendalor.h2.util.PersistenceUtils;

public class GuideStateManager {
    public static boolean guideDecided = false;

    public static int resolveGuideStep() {
        boolean reger_guided = PersistenceUtils.getBoolean2("show_9_version_register_guide");
        boolean me_guided = PersistenceUtils.getBoolean2("first_create_intelligence_schedule_v9");
        boolean main_guided = PersistenceUtils.getBoolean2("show_9_version_main_guide");
        // Set only while false, so it latches true once a call finds a guide; the guide views
        // clear it on dismiss.
        if (!guideDecided) {
            guideDecided = reger_guided || (!me_guided && !main_guided);
        }
        // Example: with the register flag true, this returns 2, clears that flag and sets the main
        // flag, so the next call returns -1. If the schedule and main flags are both false, it
        // returns 1 once, then -1.
        if (reger_guided) {
            resetRegisterGuide();
            registerGuideShown = true;
            return 2;
        } else if (!me_guided && !main_guided) {
            markMainGuideShown();
            return 1;
        }
        return -1;
    }

    public static boolean isScheduleCreated() {
        return PersistenceUtils.getBoolean2("first_create_intelligence_schedule_v9");
    }

    public static boolean isSwipeLeftPlanPending(){
        return PersistenceUtils.getBoolean3("first_show_swipe_left_plan",true);
    }

    private static void markMainGuideShown() {
        PersistenceUtils.putBoolean("show_9_version_main_guide", true);
    }

    public static void  resetRegisterGuide(){
        PersistenceUtils.putBoolean("show_9_version_register_guide", false);
        markMainGuideShown();
    }

    public static void markSwipeLeftPlanShown() {
        PersistenceUtils.putBoolean("first_show_swipe_left_plan", false);
    }

    public static boolean registerGuideShown = false;
}
