package com.rendalor.cn.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's open activities, oldest first, kept from the Application's lifecycle callbacks once
 * init has run; screens look them up and close them by class name.
 */
public class ActivityStackUtil {

    private static final Stack<Activity> STACK = new Stack<>();
    private static Application registeredApp;

    public static synchronized void init(Application application) {
        if (registeredApp == application) return;
        registeredApp = application;
        STACK.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                STACK.push(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                STACK.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Stack<Activity> getActivityStack() {
        return STACK;
    }

    public static Activity getTopActivity() {
        return STACK.isEmpty() ? null : STACK.peek();
    }

    /** The position of the newest activity of the class in the stack, -1 when none is open. */
    public static int indexOf(String className) {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            if (STACK.get(i).getClass().getName().equals(className)) return i;
        }
        return -1;
    }

    public static int getActivityIndex(String className) {
        return indexOf(className);
    }

    /** The newest open activity of the class, or null. */
    public static Activity findActivity(String className) {
        int i = indexOf(className);
        return i < 0 ? null : STACK.get(i);
    }

    public static Activity getActivity(String className) {
        return findActivity(className);
    }

    public static Activity findActivityByName(String className) {
        return findActivity(className);
    }

    public static boolean contains(String className) {
        return indexOf(className) >= 0;
    }

    public static boolean isInStack(String className) {
        return contains(className);
    }

    public static boolean isActivityInStack(String className) {
        return contains(className);
    }

    public static boolean hasActivity(String className) {
        return contains(className);
    }

    /** Closes every open activity of the class. */
    public static void finishActivity(String className) {
        for (Activity activity : new ArrayList<>(STACK)) {
            if (activity.getClass().getName().equals(className)) activity.finish();
        }
    }

    public static void finishActivityByName(String className) {
        finishActivity(className);
    }

    public static void removeActivity(String className) {
        finishActivity(className);
    }

    public static void removeFromStack(String className) {
        finishActivity(className);
    }

    /** Closes an open copy of the activity that is about to open again, so one stays. */
    public static void recordActivity(String className) {
        finishActivity(className);
    }

    /** Closes the activities above the newest one of the class, so that it shows again. */
    public static void backTo(String className) {
        int i = indexOf(className);
        if (i < 0) return;
        List<Activity> above = new ArrayList<>(STACK.subList(i + 1, STACK.size()));
        for (Activity activity : above) activity.finish();
    }

    /** Closes every activity but the given one. */
    public static void finishOthers(Activity keep) {
        for (Activity activity : new ArrayList<>(STACK)) {
            if (activity != keep) activity.finish();
        }
    }

    /** Closes every activity but those of the class. */
    public static void finishOtherActivity(String className) {
        for (Activity activity : new ArrayList<>(STACK)) {
            if (!activity.getClass().getName().equals(className)) activity.finish();
        }
    }

    public static void finish(String className) {
        finishActivity(className);
    }

    /** Whether the activity is still open: neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
