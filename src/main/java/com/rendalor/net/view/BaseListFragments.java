/*
 * Adds image loading and a process-wide load buffer to the cursor-backed list fragment. After the
 * parent has requested data and built the list, onActivityCreated prepares the Universal Image
 * Loader singleton and its option sets. It then runs the subclass's post task when the static
 * buffer holds no entry for this fragment's key. Subclass row-binding code calls the avatar and
 * post-image helpers.
 */
package com.rendalor.net.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

/**
 * UI灰色小框统一基类
 */

public abstract class BaseListFragments extends BasicFragment {
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public DisplayImageOptions roudOptions;
    protected ViewGroup mFooterView;
    Bitmap mDefaultIcon;
    Drawable mUserIcon;
    Drawable mPostImage;
    /**
     * Static, so one map serves every instance of every subclass and outlives single fragments; it
     * maps a list key to a Long.
     */
    private static HashMap<String, Long> mLoadBuffer;

    boolean isDropDown = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs first so the parent's list view, cursor, adapter and request already exist before
        // this method reads the adapter or starts the task.
        super.onActivityCreated(savedInstanceState);
        initImageLoader(getActivity().getApplicationContext());

        if (mLoadBuffer == null) {
            mLoadBuffer = new HashMap<String, Long>();
            Log.d("mLoadBuffer", getClass().getSimpleName());
        }

        // With no entry for the key, paging restarts at offset 0 and the subclass's post task is
        // run.
        if (mLoadBuffer.get(mKey) == null) {
            mStart = 0;
            startLoad();
        } else if (mCursorAdapter.getCount() > 9) {
        }
    }

    @Override
    public void onResume() {
        // Redraws the list and re-notifies the adapter on each return to the foreground, so rows
        // written while paused appear.
        mAbsListView.invalidate();
        mCursorAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Each field is built only while still null, so repeated calls keep existing instances; the
     * singleton gets the default configuration of the application context.
     */
    private void initImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        if (roudOptions == null) {
            // Round avatars: one default icon covers loading, empty URL and failure, images are
            // cached in memory and on disk, and corners are rounded with radius 90.
            roudOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.user_defult_icon)
                    .showImageForEmptyUri(R.drawable.user_defult_icon)
                    .showImageOnFail(R.drawable.user_defult_icon)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(90)).build();
        }
        if (options == null) {
            options = ImageLoaderOptions.getDefaultNoMemOption();
        }
    }

    /**
     * Uses the shared avatar options from ImageLoaderOptions rather than roudOptions.
     */
    public void updateUserIcon(ImageView userIcon, String userIconUrl) {
        ImageLoader.getInstance().displayImage(userIconUrl,
                userIcon, ImageLoaderOptions.getAvatorOption());

    }

    public void updatePostImage(ImageView postImage, String imageurl) {
        ImageLoader.getInstance().displayImage(imageurl, postImage,
                ImageLoaderOptions
                        .getCommonOption(R.drawable.post_image_default,
                                R.drawable.post_image_default,
                                R.drawable.post_image_default));

    }


    /**
     * Clamps negatives to zero before converting: -3 gives "0", 12 gives "12".
     */
    public String getReplyCount(int count) {
        count = count < 0 ? 0 : count;
        return (count + "");
    }

    /**
     * Static, so it resets the buffer for all subclasses; the next onActivityCreated then starts a
     * fresh load.
     */
    public static void clearBuffer() {
        if (mLoadBuffer != null) {
            mLoadBuffer.clear();
        }
    }



}
