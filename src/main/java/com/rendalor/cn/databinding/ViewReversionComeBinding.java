/*
 * Binds a ConstraintLayout-rooted layout to six required children: two nested ConstraintLayouts
 * and four ImageViews. bind looks them up in a fixed order, first the two layouts and then iv_1,
 * iv_3, iv_end and iv_next. It then either passes all six to the private constructor or throws
 * with the resource name of the first id it could not find.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ViewReversionComeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout nextLayout1;

    @NonNull
    public final ConstraintLayout nextLayout2;

    /**
     * The image field names follow the ids iv_1, iv_3, iv_end and iv_next that bind reads them
     * from.
     */
    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final ImageView imageEnd;

    @NonNull
    public final ImageView imageNext;

    /**
     * Private; the parameter order matches the order in which bind finds the views.
     */
    private ViewReversionComeBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout nextLayout1, @NonNull ConstraintLayout nextLayout2,
            @NonNull ImageView image1, @NonNull ImageView image3, @NonNull ImageView imageEnd,
            @NonNull ImageView imageNext) {
        this.rootLayout = rootLayout;
        this.nextLayout1 = nextLayout1;
        this.nextLayout2 = nextLayout2;
        this.image1 = image1;
        this.image3 = image3;
        this.imageEnd = imageEnd;
        this.imageNext = imageNext;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ViewReversionComeBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // With six lookups, the reported id is whichever lookup fails first. If cl_next_1 and
        // cl_next_2 exist but iv_1 does not, the message names iv_1 even if iv_3 is also missing.
        missingId: {
            id = R.id.cl_next_1;
            ConstraintLayout nextLayout1 = rootView.findViewById(id);
            if (nextLayout1 == null) {
                break missingId;
            }

            id = R.id.cl_next_2;
            ConstraintLayout nextLayout2 = rootView.findViewById(id);
            if (nextLayout2 == null) {
                break missingId;
            }

            id = R.id.iv_1;
            ImageView image1 = rootView.findViewById(id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.iv_3;
            ImageView image3 = rootView.findViewById(id);
            if (image3 == null) {
                break missingId;
            }

            id = R.id.iv_end;
            ImageView imageEnd = rootView.findViewById(id);
            if (imageEnd == null) {
                break missingId;
            }

            id = R.id.iv_next;
            ImageView imageNext = rootView.findViewById(id);
            if (imageNext == null) {
                break missingId;
            }

            // Only reached after all six lookups are non-null; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ViewReversionComeBinding((ConstraintLayout) rootView, nextLayout1,
                    nextLayout2, image1, image3, imageEnd, imageNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
