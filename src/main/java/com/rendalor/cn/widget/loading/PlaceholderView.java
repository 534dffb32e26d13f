/*
 * Placeholder that inflates view_placeholder into itself and shows one of three states: a loading
 * indicator, an empty panel with an image and text, or an error panel with text. Each show method
 * makes the whole view visible and hides the other two panels, while hide makes the whole view
 * gone. bindAppBarLayout optionally pads the bottom by an app bar's measured height.
 */
package com.rendalor.cn.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 描述：内容展位控件，loading、空页面、错误页面
 */
public class PlaceholderView extends FrameLayout {
    private AVLoadingIndicatorView loadingIndicator;
    private LinearLayout errorLayout;
    private TextView errorText;
    private TextView emptyNetworkExtraText;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Bottom padding taken from the bound app bar; 0 means no non-zero height has been recorded
     * yet.
     */
    private int appBarHeight;

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_placeholder, this);
        loadingIndicator = findViewById(R.id.av_loading);
        errorLayout = findViewById(R.id.ll_error);
        errorText = findViewById(R.id.tv_error);
        emptyNetworkExtraText = findViewById(R.id.tv_empty_network_extra);
        emptyLayout = findViewById(R.id.ll_empty);
        emptyImage = findViewById(R.id.iv_img);
        emptyText = findViewById(R.id.tv_empty);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void bindAppBarLayout(AppBarLayout appBarLayout) {
        if (appBarLayout == null) return;
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered for every later layout pass but acts only until a
                // non-zero height is recorded; while the height is 0 it keeps retrying.
                if (appBarHeight != 0) {
                    return;
                }
                appBarHeight = appBarLayout.getHeight();
                // Only the bottom is padded; top, left and right padding are set to 0.
                setPadding(0, 0, 0, appBarHeight);
            }
        });
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Only the visibility is switched here; the indicator's show method is not called.
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    public void showNoNetwork() {
        // The no-network state reuses the empty panel with the img_no_net image and an empty
        // description.
        showEmpty(R.drawable.img_no_net, "");
    }

    public void showEmpty(int imageId, String description) {
        setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(imageId);
        emptyText.setText(description);
    }

    public void showError(String description) {
        setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(description);
    }

    public void setOnErrorClickListener(ViewClickHelper.ClickConsumer<View> listener) {
        // The listener is attached to the tv_empty_network_extra view, not to errorText or the
        // error panel.
        ViewClickHelper.with(emptyNetworkExtraText).setListener(listener);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
