/*
 * Binds the item_kol_signle layout to its single required child, a Fresco image view under
 * sdv_cover. inflate builds the tree and bind checks for that one child before building the
 * binding, throwing a NullPointerException with the id's resource name if it is absent.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemKolSignleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Non-null once constructed, because bind only calls the constructor after the sdv_cover
     * lookup succeeds.
     */
    @NonNull
    public final SimpleDraweeView cover;

    private ItemKolSignleBinding(@NonNull ConstraintLayout rootView,
            @NonNull SimpleDraweeView cover) {
        this.rootView = rootView;
        this.cover = cover;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing attachToParent true with a null parent fails at parent.addView.
     */
    @NonNull
    public static ItemKolSignleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the item's own root, the view bind must cast.
        View root = inflater.inflate(R.layout.item_kol_signle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKolSignleBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, a failed check always leaves id at R.id.sdv_cover, so the message can
        // only name that view.
        missingId: {
            id = R.id.sdv_cover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
            // thrown.
            return new ItemKolSignleBinding((ConstraintLayout) rootView, cover);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
