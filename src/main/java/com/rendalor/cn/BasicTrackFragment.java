package com.rendalor.cn;

import androidx.fragment.app.Fragment;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Reports a screen view named after the concrete fragment class each time it starts; holds the shared
 * image loader.
 */
public class BasicTrackFragment extends Fragment {

        /** The shared image loader; a page initialises it before its first use. */
        protected ImageLoader imageLoader = ImageLoader.getInstance();

        @Override
        public void onStart() {
                Tracker easyTracker = BasicActivity
                                .getTrackerInstence(getActivity());
                // "&cd" is the screen-name field, so subclasses are told apart by their simple
                // class name.
                easyTracker.set("&cd", getClass().getSimpleName());
                easyTracker.send(MapBuilder.createAppView().build());
                super.onStart();
        
        }

}
