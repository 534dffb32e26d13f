/*
 * Holds typed references to the children of an advertising item layout whose root is a
 * ConstraintLayout; they are found once by bind and kept in final fields. bind looks up seven ids
 * in a fixed order. If one is absent, it stops and throws a NullPointerException naming that id;
 * otherwise it passes all the views to the private constructor. getRoot and getRootLayout both
 * return the stored root, the first typed as View for the ViewBinding interface.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.media.RendalorVideoView;
import com.rendalor.h2.ui.advertising.AdvertingMediaCompletionView;
import com.rendalor.h2.ui.advertising.AdvertingMediaView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemAdvertisingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AdvertingMediaCompletionView completionView;

    @NonNull
    public final ImageView ivAdvert;

    @NonNull
    public final ImageView ivBannerClose;

    @NonNull
    public final AdvertingMediaView mediaView;

    @NonNull
    public final SimpleDraweeView sdvBanner;

    @NonNull
    public final RendalorVideoView videoView;

    /**
     * Private, so instances come only from bind, which has already checked each of the seven views
     * for null before calling it.
     */
    private ItemAdvertisingBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
            @NonNull AdvertingMediaCompletionView completionView, @NonNull ImageView ivAdvert,
            @NonNull ImageView ivBannerClose, @NonNull AdvertingMediaView mediaView,
            @NonNull SimpleDraweeView sdvBanner, @NonNull RendalorVideoView videoView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.completionView = completionView;
        this.ivAdvert = ivAdvert;
        this.ivBannerClose = ivBannerClose;
        this.mediaView = mediaView;
        this.sdvBanner = sdvBanner;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getRootLayout so the View-typed ViewBinding accessor and the typed accessor
        // always return the same stored root.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ItemAdvertisingBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labelled block lets each failed lookup jump past the constructor call to the shared
        // error path below, with id still set to the failing lookup. For example, a missing
        // R.id.iv_advert skips the iv_banner_close, media_view, sdv_banner and video_view lookups.
        missingId: {
            id = R.id.card_view;
            CardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.completion_view;
            AdvertingMediaCompletionView completionView = rootView.findViewById(id);
            if (completionView == null) {
                break missingId;
            }

            id = R.id.iv_advert;
            ImageView ivAdvert = rootView.findViewById(id);
            if (ivAdvert == null) {
                break missingId;
            }

            id = R.id.iv_banner_close;
            ImageView ivBannerClose = rootView.findViewById(id);
            if (ivBannerClose == null) {
                break missingId;
            }

            id = R.id.media_view;
            AdvertingMediaView mediaView = rootView.findViewById(id);
            if (mediaView == null) {
                break missingId;
            }

            id = R.id.sdv_banner;
            SimpleDraweeView sdvBanner = rootView.findViewById(id);
            if (sdvBanner == null) {
                break missingId;
            }

            id = R.id.video_view;
            RendalorVideoView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            // The cast assumes the passed root is a ConstraintLayout; any other root type raises a
            // ClassCastException here, after every lookup has succeeded.
            return new ItemAdvertisingBinding((ConstraintLayout) rootView, cardView,
                    completionView, ivAdvert, ivBannerClose, mediaView, sdvBanner, videoView);
        }
        // getResourceName gives the package:type/entry form, so the message ends with something
        // like id/card_view rather than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
