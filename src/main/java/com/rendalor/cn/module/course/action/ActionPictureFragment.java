/*
 * Shows one picture whose address arrives in the fragment arguments under "image_path".
 * onCreateView inflates the layout; onActivityCreated then captures the host activity, finds the
 * drawee view and loads the image through FrescoImageLoader2. Each step returns early if the root
 * view, host, arguments or image view is missing, so the picture stays blank in that case.
 */
package com.rendalor.cn.module.course.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActionPictureFragment extends BaseFragment {

    private View rootView;
    private Activity hostActivity;
    private SimpleDraweeView pictureView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_action_picture, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        findViews();
        loadPicture();
    }

    private void findViews() {
        if (rootView == null || hostActivity == null) {
            return;
        }
        pictureView = rootView.findViewById(R.id.sdv_act_picture);
    }

    private void loadPicture() {
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and the view keeps whatever the layout shows.
        if (hostActivity == null || bundle == null || pictureView == null) {
            return;
        }
        FrescoImageLoader2.setImageUri(pictureView, bundle.getString("image_path"));
    }
}
