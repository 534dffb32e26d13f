/*
 * Inflates and binds the home-page resource slot made of a banner carousel over a background view.
 * inflate creates the layout and passes it to bind, which finds both children by ID and stores
 * them with the root in final fields. A missing child stops binding with a NullPointerException
 * naming its resource, and the root must be a ConstraintLayout because bind casts it.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.ui.widget.AttributeView;

/**
 * 主页-kol资源位
 */
public final class ItemBannerKolBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same view that bind received.
     */
    private final ConstraintLayout rootLayout;

    /**
     * banner图
     */
    @NonNull
    public final BannerView bannerView;

    /**
     * 背景图
     */
    @NonNull
    public final AttributeView backgroundView;

    private ItemBannerKolBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull BannerView bannerView, @NonNull AttributeView backgroundView) {
        this.rootLayout = rootLayout;
        this.bannerView = bannerView;
        this.backgroundView = backgroundView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Parent supplies layout params during inflation; the view joins parent only when
     * attachToParent is true.
     */
    @NonNull
    public static ItemBannerKolBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns the new root rather than parent, which bind needs as its
        // starting view.
        View root = inflater.inflate(R.layout.item_banner_kol, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBannerKolBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks to the throw; banner_view is checked before view_background, so if
        // both are missing the banner is named.
        missingId: {
            id = R.id.banner_view;
            BannerView bannerView = rootView.findViewById(R.id.banner_view);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.view_background;
            AttributeView viewBackground = rootView.findViewById(R.id.view_background);
            if (viewBackground == null) {
                break missingId;
            }

            // Reached only once both children exist; a root of another type throws
            // ClassCastException here.
            return new ItemBannerKolBinding((ConstraintLayout) rootView, bannerView, viewBackground);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
