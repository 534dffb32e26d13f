package com.rendalor.cn;

import androidx.fragment.app.Fragment;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.utils.CommonUtil;

/**
 * Reports a screen view named after the concrete fragment class each time it starts; holds the shared
 * image loader.
 */
public class BasicTrackFragment extends Fragment {

        /** The shared image loader; a page initialises it before its first use. */
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        /** The options for the course pictures of the lists. */
        protected DisplayImageOptions programoptions = ImageLoaderOptions.getDefaultNoMemOption();
        /** The options for the other pictures of the lists (the cooperators' logos). */
        protected DisplayImageOptions options = ImageLoaderOptions.getDefaultNoMemOption();

        public boolean checkNet() {
                return CommonUtil.checkNet(getActivity());
        }

        /** Whether the screen is at least 600dp wide (the tablet layouts). */
        public boolean is600dp() {
                return getResources().getBoolean(R.bool.isSw600);
        }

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
