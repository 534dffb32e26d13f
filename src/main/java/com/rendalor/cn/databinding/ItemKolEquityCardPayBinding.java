/*
 * Binds the item_kol_equity_card_pay layout, rooted in a LinearLayout, to two image views, two
 * text views, a plain View and an AttributeView. inflate produces the tree and passes it to bind,
 * which resolves all six children by id in order and constructs the binding only when none is
 * missing; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;

public final class ItemKolEquityCardPayBinding implements ViewBinding {
    /**
     * Returned by getRoot; set from the cast in bind, so the layout root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * icon and select come from iv_icon and iv_select; description and name come from tv_desc and
     * tv_name.
     */
    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView select;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView name;

    /**
     * Typed only as View because R.id.view is bound without a narrower class, so any widget with
     * that id satisfies the lookup.
     */
    @NonNull
    public final View plainView;

    /**
     * From R.id.view_select_bg; a view of another class under that id would make the assignment in
     * bind throw ClassCastException.
     */
    @NonNull
    public final AttributeView selectBg;

    /**
     * Private; bind is the only caller and supplies non-null views for every parameter.
     */
    private ItemKolEquityCardPayBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull ImageView select, @NonNull TextView description, @NonNull TextView name,
            @NonNull View plainView, @NonNull AttributeView selectBg) {
        this.rootView = rootView;
        this.icon = icon;
        this.select = select;
        this.description = description;
        this.name = name;
        this.plainView = plainView;
        this.selectBg = selectBg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates then binds; attachToParent true requires a non-null parent since addView is called
     * on it directly.
     */
    @NonNull
    public static ItemKolEquityCardPayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // parent, and that root is what bind receives.
        View root = inflater.inflate(R.layout.item_kol_equity_card_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKolEquityCardPayBinding bind(@NonNull View rootView) {
        // Last id tried; read by the failure path to name the missing view.
        int id;
        missingId: {
            // Example: if iv_icon and iv_select resolve but tv_desc does not, id is left at
            // R.id.tv_desc, the break skips tv_name onward, and the message names tv_desc.
            id = R.id.iv_icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.iv_select;
            ImageView select = rootView.findViewById(id);
            if (select == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.view;
            View plainView = rootView.findViewById(id);
            if (plainView == null) {
                break missingId;
            }

            id = R.id.view_select_bg;
            AttributeView selectBg = rootView.findViewById(id);
            if (selectBg == null) {
                break missingId;
            }

            // Only reached after all six lookups succeed; the cast requires a LinearLayout root.
            return new ItemKolEquityCardPayBinding((LinearLayout) rootView, icon, select,
                    description, name, plainView, selectBg);
        }
        // Resource name of the failing id, used in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
