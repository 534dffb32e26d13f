/*
 * Switches a shared loading overlay and an empty or no-network panel inside a screen whose layout
 * contains views with fixed ids such as fl_root_loading_view, fl_loading, av_loading and
 * ll_empty_network. A constructor looks those views up once, from either an activity or a root
 * view, and makes the view with the given id visible; the activity form also wires the toolbar's
 * back button. After that, showLoading and the showEmptyNetwork variants switch between the
 * spinner and the empty panel, each hiding the other first and then showing the root container
 * again.
 */
package com.rendalor.cn.widget.loading;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.widget.Toolbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 描述页面通用Loading
 */

public class LoadingHelper {
    /**
     * Id of the content view made visible on setup; 0 skips all lookups and leaves every view
     * field null.
     */
    private int targetId = 0;
    private Activity activity;
    private View rootView;
    private View anchorView;
    private FrameLayout rootLoadingView;
    private FrameLayout loadingContainer;
    private Toolbar toolbar;
    private AVLoadingIndicatorView loadingView;
    private LinearLayout emptyNetworkLayout;
    private ImageView emptyNetworkImage;
    private TextView emptyNetworkText;
    private TextView emptyNetworkDescText;
    private TextView emptyNetworkExtraText;

    /**
     * Callback for taps on the extra label shown by showEmptyNetworkFull.
     */
    public interface ExtraClickListener {
        void onExtraClick();
    }

    public LoadingHelper(Activity activity, int id) {
        this.activity = activity;
        targetId = id;
        initFromActivity();
    }

    public LoadingHelper(View rootView, int id) {
        this.rootView = rootView;
        targetId = id;
        initFromView();
    }

    private void initFromActivity() {
        // With no activity or an id of 0, nothing is looked up, so the null-guarded show and hide
        // methods do nothing.
        if (activity == null || targetId == 0) return;
        anchorView = activity.findViewById(targetId);
        rootLoadingView = activity.findViewById(R.id.fl_root_loading_view);
        loadingContainer = activity.findViewById(R.id.fl_loading);
        toolbar = activity.findViewById(R.id.toolbar_loading);
        loadingView = activity.findViewById(R.id.av_loading);
        emptyNetworkLayout = activity.findViewById(R.id.ll_empty_network);
        emptyNetworkImage = activity.findViewById(R.id.iv_empty_network);
        emptyNetworkText = activity.findViewById(R.id.tv_empty_network);
        emptyNetworkDescText = activity.findViewById(R.id.tv_empty_network_desc);
        emptyNetworkExtraText = activity.findViewById(R.id.tv_empty_network_extra);
        // targetId must resolve in the activity's layout, since the result is used directly.
        anchorView.setVisibility(View.VISIBLE);
        if (toolbar != null) {
            // Only the activity path has a toolbar; its navigation icon triggers back navigation
            // and then reports the click through SensorsDataAutoTrackHelper.
            toolbar.setNavigationOnClickListener(this::onBackClick);
        }
    }

    private void onBackClick(View v){
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initFromView() {
        // Same lookups as initFromActivity without the toolbar, so showToolbar does nothing for
        // helpers built from a view.
        if (rootView == null || targetId == 0) return;
        anchorView = rootView.findViewById(targetId);
        rootLoadingView = rootView.findViewById(R.id.fl_root_loading_view);
        loadingContainer = rootView.findViewById(R.id.fl_loading);
        loadingView = rootView.findViewById(R.id.av_loading);
        emptyNetworkLayout = rootView.findViewById(R.id.ll_empty_network);
        emptyNetworkImage = rootView.findViewById(R.id.iv_empty_network);
        emptyNetworkText = rootView.findViewById(R.id.tv_empty_network);
        emptyNetworkDescText = rootView.findViewById(R.id.tv_empty_network_desc);
        emptyNetworkExtraText = rootView.findViewById(R.id.tv_empty_network_extra);
        anchorView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        if (rootLoadingView == null || loadingContainer == null || loadingView == null || emptyNetworkLayout == null)
            return;
        // Hiding the empty panel also hides the root container, which is then shown again below.
        hideEmptyNetwork();
        rootLoadingView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    public void showEmptyNetworkDefault() {
        // An empty text and image id 0 select the default no-network image and message.
        showEmptyNetworkWithImage("", 0);
    }


    public void showEmptyNetwork(String emptyText) {
        showEmptyNetworkWithImage(emptyText, 0);
    }

    public void showEmptyNetworkWithImage(String emptyText, int imageId) {
        if (rootLoadingView == null || emptyNetworkLayout == null || emptyNetworkImage == null || emptyNetworkText == null || emptyNetworkDescText == null || emptyNetworkExtraText == null)
            return;
        // hideLoading turns the root container off, so it is turned back on right after.
        hideLoading();
        rootLoadingView.setVisibility(View.VISIBLE);
        emptyNetworkLayout.setVisibility(View.VISIBLE);
        emptyNetworkImage.setVisibility(View.VISIBLE);
        // 0 means no custom image and selects img_no_net.
        if (imageId != 0) {
            emptyNetworkImage.setImageResource(imageId);
        } else {
            emptyNetworkImage.setImageResource(R.drawable.img_no_net);
        }
        emptyNetworkText.setVisibility(View.VISIBLE);
        emptyNetworkText.setTextColor(YogaApp.getYoga().getResources().getColor(R.color.cn_textview_remind_color));
        // An empty or null emptyText falls back to ApiObserver.networkErrorTips().
        if (!TextUtils.isEmpty(emptyText)) {
            emptyNetworkText.setText(emptyText);
        } else {
            emptyNetworkText.setText(ApiObserver.networkErrorTips());
        }
        // This variant never shows a description and always shows the click_refresh label, whose
        // click handler calls isUserLoggedIn.
        emptyNetworkDescText.setVisibility(View.GONE);
        emptyNetworkExtraText.setVisibility(View.VISIBLE);
        emptyNetworkExtraText.setText(R.string.click_refresh);
        ViewClickHelper.bindClick(new ViewClickHelper.ClickCallback<View>() {
            @Override
            public void accept(View view) throws Exception {
                isUserLoggedIn();
            }
        }, emptyNetworkExtraText);
    }

    public void showEmptyNetworkWithImageAndText(int imgId, String text) {
        // Passes text as the description with an empty title and no extra label, so only the image
        // and this text appear.
        showEmptyNetworkFull(imgId, "", text, "", null);
    }

    public void enableEmptyNetworkClick() {
        // Makes the panel take taps itself. This method and the next two use emptyNetworkLayout
        // without a null guard, so they must only be called after the lookup found it.
        emptyNetworkLayout.setClickable(true);
        emptyNetworkLayout.setFocusable(true);
    }

    public void setEmptyNetworkTopPadding() {
        emptyNetworkLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyNetworkLayout.setPadding(0, CommonUtil.dpToPx(YogaApp.getContext(), 40.0f), 0, 0);
    }

    public void showEmptyNetworkWithDesc(int imgId, String text, String desc) {
        // Title plus description with no extra label; an imgId of 0 gives the default image.
        showEmptyNetworkFull(imgId, text, desc, "", null);
    }

    public void setTransparentBackground(boolean isTransparent) {
        if (isTransparent) {
            emptyNetworkLayout.setBackgroundResource(R.color.transparent);
        } else {
            emptyNetworkLayout.setBackgroundResource(R.color.cn_white_base_color);
        }
    }

    public void showEmptyNetworkFull(int imageId, String text, String desc, String extraText, ExtraClickListener listener) {
        if (rootLoadingView == null || emptyNetworkLayout == null || emptyNetworkImage == null || emptyNetworkText == null || emptyNetworkDescText == null || emptyNetworkExtraText == null)
            return;
        hideLoading();
        rootLoadingView.setVisibility(View.VISIBLE);
        emptyNetworkLayout.setVisibility(View.VISIBLE);
        emptyNetworkImage.setVisibility(View.VISIBLE);
        // The root container gets a listener that only reports the click for analytics. Setting a
        // click listener also makes the view clickable, so taps on the overlay do not reach the
        // content beneath it.
        rootLoadingView.setOnClickListener(v -> trackClick(v));
        if (imageId != 0) {
            emptyNetworkImage.setImageResource(imageId);
        } else {
            emptyNetworkImage.setImageResource(R.drawable.img_no_net);
        }
        // Each of the three texts is shown only when non-empty and is otherwise hidden and
        // cleared, so text left from an earlier call cannot reappear.
        if (!TextUtils.isEmpty(text)) {
            emptyNetworkText.setVisibility(View.VISIBLE);
            emptyNetworkText.setText(text);
            emptyNetworkText.setTextColor(YogaApp.getYoga().getResources().getColor(R.color.cn_textview_normal_color));
        } else {
            emptyNetworkText.setVisibility(View.GONE);
            emptyNetworkText.setText("");
        }
        if (!TextUtils.isEmpty(desc)) {
            emptyNetworkDescText.setVisibility(View.VISIBLE);
            emptyNetworkDescText.setText(desc);
        } else {
            emptyNetworkDescText.setVisibility(View.GONE);
            emptyNetworkDescText.setText("");
        }
        if (!TextUtils.isEmpty(extraText)) {
            emptyNetworkExtraText.setVisibility(View.VISIBLE);
            emptyNetworkExtraText.setText(extraText);
            // A null listener is allowed; the tap is then ignored.
            ViewClickHelper.bindClick(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    if (listener != null) {
                        listener.onExtraClick();
                    }
                }
            }, emptyNetworkExtraText);
        } else {
            emptyNetworkExtraText.setVisibility(View.GONE);
            emptyNetworkExtraText.setText("");
        }
    }

    private static void trackClick(View v){
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void hideLoading() {
        // Requires the three loading views; the indicator is stopped as well as hidden, together
        // with the root container.
        if (rootLoadingView == null || loadingContainer == null || loadingView == null)
            return;
        rootLoadingView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
    }

    public void hideEmptyNetwork() {
        // The loading views keep their own visibility; only the root container and the panel are
        // hidden.
        if (rootLoadingView == null || emptyNetworkLayout == null) return;
        rootLoadingView.setVisibility(View.GONE);
        emptyNetworkLayout.setVisibility(View.GONE);
    }

    public boolean isUserLoggedIn() {
        return NetworkManager.getInstance().isLoggedIn();
    }

    public FrameLayout getRootLoadingView() {
        return rootLoadingView;
    }

    public void showToolbar() {
        if (toolbar == null) return;
        // Gives the overlay a white background before revealing the toolbar. It needs the activity
        // constructor, since only that path looks up the toolbar.
        rootLoadingView.setBackgroundResource(R.color.cn_white_base_color);
        toolbar.setVisibility(View.VISIBLE);
    }

}
