/*
 * Binds a ConstraintLayout item holding two SimpleDraweeView images and a title TextView, all
 * found by ID in bind. Because the constructor is private, bind is the only builder, and a missing
 * child stops it with a NullPointerException naming that ID.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemTeachingGoalV9Binding implements ViewBinding {
    /**
     * Root view passed to bind, cast to ConstraintLayout; both getRoot and getRootLayout return
     * it.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Found under R.id.sdv_icon.
     */
    public final SimpleDraweeView icon;

    /**
     * Found under R.id.sdv_sub_icon.
     */
    public final SimpleDraweeView subIcon;

    /**
     * Found under R.id.tv_title.
     */
    public final TextView title;

    private ItemTeachingGoalV9Binding(ConstraintLayout rootLayout, SimpleDraweeView icon,
                                      SimpleDraweeView subIcon, TextView title) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.subIcon = subIcon;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public static ItemTeachingGoalV9Binding bind(View rootView) {
        int id;
        // Lookups run in the order sdv_icon, sdv_sub_icon, tv_title. The first null breaks out
        // with id still naming that view, so only one missing view is reported.
        missingId: {
            id = R.id.sdv_icon;
            SimpleDraweeView sdvIcon = rootView.findViewById(R.id.sdv_icon);
            if (sdvIcon == null) {
                break missingId;
            }

            id = R.id.sdv_sub_icon;
            SimpleDraweeView sdvSubIcon = rootView.findViewById(R.id.sdv_sub_icon);
            if (sdvSubIcon == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; a root that is not a ConstraintLayout
            // fails here with ClassCastException.
            return new ItemTeachingGoalV9Binding((ConstraintLayout) rootView, sdvIcon, sdvSubIcon,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
