/*
 * Binds the activity_adverting_detail layout: a ConstraintLayout root holding a completion view, a
 * Toolbar, a ConstraintLayout video container, a video view and a web view. The private
 * constructor means callers go through inflate, which creates the tree and calls bind, or through
 * bind on an existing root. bind looks up each child by ID in a fixed order and returns a binding
 * only when all five exist; otherwise it throws a NullPointerException carrying the resource name
 * of the first one missing.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.media.RendalorVideoView;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.h2.ui.advertising.AdvertingMediaCompletionView;
import com.rendalor.h2.widget.Toolbar;

public final class ActivityAdvertingDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AdvertingMediaCompletionView completionView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ConstraintLayout videoContainer;

    @NonNull
    public final RendalorVideoView videoView;

    @NonNull
    public final HTML5WebView webView;

    private ActivityAdvertingDetailBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AdvertingMediaCompletionView completionView, @NonNull Toolbar toolbar,
            @NonNull ConstraintLayout videoContainer, @NonNull RendalorVideoView videoView,
            @NonNull HTML5WebView webView) {
        this.rootLayout = rootLayout;
        this.completionView = completionView;
        this.toolbar = toolbar;
        this.videoContainer = videoContainer;
        this.videoView = videoView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ActivityAdvertingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdvertingDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that attachment is controlled by attachToParent alone;
        // when that flag is true, parent must be non-null, because addView is called on it.
        View view = inflater.inflate(R.layout.activity_adverting_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityAdvertingDetailBinding bind(@NonNull View view) {
        // Recorded before every findViewById call, so that when a lookup returns null the break
        // leaves the ID of exactly that view behind for the error message.
        int id;
        missingId:
        {
            // Checked in order completion_view, toolbar, video_container, video_view, web_view;
            // the first null stops the search, so later views are never examined after a failure.
            id = R.id.completion_view;
            AdvertingMediaCompletionView completionView = view.findViewById(R.id.completion_view);
            if (completionView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.video_container;
            ConstraintLayout videoContainer = view.findViewById(R.id.video_container);
            if (videoContainer == null) {
                break missingId;
            }

            id = R.id.video_view;
            RendalorVideoView videoView = view.findViewById(R.id.video_view);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.web_view;
            HTML5WebView webView = view.findViewById(R.id.web_view);
            if (webView == null) {
                break missingId;
            }

            // Only reached when every lookup succeeded; the root is cast to ConstraintLayout here,
            // after the children were found.
            return new ActivityAdvertingDetailBinding((ConstraintLayout) view, completionView, toolbar,
                    videoContainer, videoView, webView);
        }
        // Example: if web_view is the only view absent, the first four lookups pass, id ends as
        // R.id.web_view, and the exception names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
