/*
 * Binds the eight required child views of the item_live_shop layout to public final fields, with a
 * ConstraintLayout as root. inflate builds the tree unattached and passes it to bind. bind looks
 * up each id in a fixed order and returns a binding only when all are present; otherwise it
 * throws, naming the first absent id. Several field names differ from their ids: button comes from
 * tv_btn, itemView from view and cover from sdv_cover.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemLiveShopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final SimpleDraweeView cover;

    /**
     * Found under tv_btn. Both this and tag are AttributeTextView, so if the layout declares those
     * ids as plain TextView, the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AttributeTextView button;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView icon;

    @NonNull
    public final TextView price;

    @NonNull
    public final AttributeTextView tag;

    @NonNull
    public final TextView title;

    /**
     * Found under the id view, not under an id matching its name.
     */
    @NonNull
    public final AttributeView itemView;

    /**
     * Private; bind is its only caller and passes the root and each found child in field order.
     */
    private ItemLiveShopBinding(@NonNull ConstraintLayout rootLayout, @NonNull SimpleDraweeView cover,
            @NonNull AttributeTextView button, @NonNull TextView desc, @NonNull TextView icon, @NonNull TextView price,
            @NonNull AttributeTextView tag, @NonNull TextView title, @NonNull AttributeView itemView) {
        this.rootLayout = rootLayout;
        this.cover = cover;
        this.button = button;
        this.desc = desc;
        this.icon = icon;
        this.price = price;
        this.tag = tag;
        this.title = title;
        this.itemView = itemView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ItemLiveShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent, because the root is then added to it
        // with addView after inflation.
        View root = inflater.inflate(R.layout.item_live_shop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveShopBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.sdv_cover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.tv_btn;
            AttributeTextView button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView desc = rootView.findViewById(id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.tv_icon;
            TextView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView price = rootView.findViewById(id);
            if (price == null) {
                break missingId;
            }

            id = R.id.tv_tag;
            AttributeTextView tag = rootView.findViewById(id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // This is the last lookup, so reaching the constructor below means all eight ids
            // resolved.
            id = R.id.view;
            AttributeView itemView = rootView.findViewById(id);
            if (itemView == null) {
                break missingId;
            }

            return new ItemLiveShopBinding((ConstraintLayout) rootView, cover, button, desc, icon, price, tag, title,
                    itemView);
        }
        // For example, with tv_price missing, the checks for sdv_cover, tv_btn, tv_desc and
        // tv_icon pass and id is left at R.id.tv_price. tv_tag, tv_title and view are then never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
