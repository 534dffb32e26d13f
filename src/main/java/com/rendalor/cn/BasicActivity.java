package com.rendalor.cn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rendalor.cn.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the older screens of this package: the app's base activity, each open screen kept in
 * ActivityBuffer (so that they can be looked up by name and closed together), the analytics tracker and
 * the shared image loader with its default options.
 */
public class BasicActivity extends com.rendalor.cn.base.BasicActivity {

    private static Tracker tracker;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    /** The options for the users' round avatars. */
    protected DisplayImageOptions roudOptions;

    public static Tracker getTrackerInstence(Context context) {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    /** The open screens whose class has the given simple name, oldest first. */
    public static List<Activity> getBufferedActivity(String name) {
        List<Activity> list = new ArrayList<Activity>();
        for (BasicActivity activity : ActivityBuffer.getInstance()._bufferList) {
            if (activity.getClass().getSimpleName().equals(name)) {
                list.add(activity);
            }
        }
        return list;
    }

    public static boolean isBuffered(String name) {
        return !getBufferedActivity(name).isEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        options = ImageLoaderOptions.getDefaultNoMemOption();
        roudOptions = ImageLoaderOptions.getAvatorOption();
        fixOtion();
        ActivityBuffer.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityBuffer.getInstance().remove(this);
        super.onDestroy();
    }

    /** Closes every open screen that the buffer holds. */
    public void exitAll(Context context, Activity activity) {
        ActivityBuffer.getInstance().clare();
    }

    /** Closes this screen when ActivityBuffer closes them all. */
    public void homeFinish() {
        finish();
    }
}
