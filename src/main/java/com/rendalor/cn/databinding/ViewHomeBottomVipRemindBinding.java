/*
 * Maps an inflated layout to six typed children: two Fresco SimpleDraweeView backgrounds, a close
 * ImageView, two TextViews and a plain View. bind resolves them under the given root in a fixed
 * order and only constructs the binding when all six are present; the first missing one stops the
 * lookups and is reported by resource name in a NullPointerException. Unlike most bindings here,
 * the root is kept and returned as a plain View, so bind performs no cast on it and accepts any
 * root type.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewHomeBottomVipRemindBinding implements ViewBinding {
    /**
     * Held as View rather than a layout subclass because bind stores the passed root as is, with
     * no cast.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final SimpleDraweeView background;

    @NonNull
    public final SimpleDraweeView secondBackground;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final TextView subContentText;

    @NonNull
    public final TextView mainTitleText;

    @NonNull
    public final View contentView;

    private ViewHomeBottomVipRemindBinding(@NonNull View rootView,
            @NonNull SimpleDraweeView background, @NonNull SimpleDraweeView secondBackground,
            @NonNull ImageView closeIcon, @NonNull TextView subContentText,
            @NonNull TextView mainTitleText, @NonNull View contentView) {
        this.rootView = rootView;
        this.background = background;
        this.secondBackground = secondBackground;
        this.closeIcon = closeIcon;
        this.subContentText = subContentText;
        this.mainTitleText = mainTitleText;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHomeBottomVipRemindBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block, so the return is skipped and id names
        // the first child not found.
        missingId:
        {
            id = R.id.iv_background;
            SimpleDraweeView background = rootView.findViewById(id);
            if (background == null) {
                break missingId;
            }

            id = R.id.iv_background2;
            SimpleDraweeView secondBackground = rootView.findViewById(id);
            if (secondBackground == null) {
                break missingId;
            }

            // findViewById searches only this root and its descendants, so the iv_close id
            // resolves to this layout's close icon even though other layouts use the same id.
            id = R.id.iv_close;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.tv_content_sub;
            TextView subContentText = rootView.findViewById(id);
            if (subContentText == null) {
                break missingId;
            }

            id = R.id.tv_title_main;
            TextView mainTitleText = rootView.findViewById(id);
            if (mainTitleText == null) {
                break missingId;
            }

            // Looked up as a plain View, so any widget type carrying this id satisfies the check.
            id = R.id.view;
            View contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }

            // The root is passed through uncast, followed by the six children in the same order
            // they were looked up.
            return new ViewHomeBottomVipRemindBinding(rootView, background,
                    secondBackground, closeIcon, subContentText, mainTitleText, contentView);
        }
        // Example: if all lookups before tv_title_main succeed and it fails, id equals
        // R.id.tv_title_main and that name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
