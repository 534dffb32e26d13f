/*
 * Creates or wraps a title layout holding a custom Toolbar and a TextView under a FrameLayout
 * root. inflate builds the view from R.layout.view_login_dispose_title, optionally adds it to a
 * parent, and hands it to bind; bind resolves the two children by id and throws
 * NullPointerException naming the first one missing.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public final class ViewLoginDisposeTitleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView otherLoginText;

    private ViewLoginDisposeTitleBinding(@NonNull FrameLayout rootLayout, @NonNull Toolbar toolbar,
            @NonNull TextView otherLoginText) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.otherLoginText = otherLoginText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewLoginDisposeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater use parent for layout params
        // while attaching only happens through the explicit addView below.
        View root = inflater.inflate(R.layout.view_login_dispose_title, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly; null with true throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind resolves toolbar and tv_other_login from the new root, so a layout lacking either
        // fails here even though inflation succeeded.
        return bind(root);
    }

    @NonNull
    public static ViewLoginDisposeTitleBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A null lookup breaks out of this labeled block, skipping the return and leaving id set
        // to the view that was missing.
        missingId:
        {
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_other_login;
            TextView otherLoginText = rootView.findViewById(id);
            if (otherLoginText == null) {
                break missingId;
            }

            // The cast requires the inflated or passed root to be a FrameLayout, otherwise
            // ClassCastException is thrown.
            return new ViewLoginDisposeTitleBinding((FrameLayout) rootView, toolbar,
                    otherLoginText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
