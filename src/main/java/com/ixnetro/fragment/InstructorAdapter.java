package com.ixnetro.fragment;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The teacher grid's adapter: the forum's teacher cells (ForumInstructorAdapter) with the app's image loader.
 */
public class InstructorAdapter extends ForumInstructorAdapter {

    public InstructorAdapter(Activity activity, ArrayList<Instructor> data) {
        super(activity, data, ImageLoader.getInstance());
    }
}
