/*
 * Maps an inflated layout to three TextViews under a LinearLayout root. bind resolves
 * tv_next_act_name, tv_next_act_time and tv_next_text in that order, casts the root and builds the
 * binding through the private constructor; if any lookup returns null it throws
 * NullPointerException naming that id instead.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ViewNextActionNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView actionNameText;

    @NonNull
    public final TextView actionTimeText;

    @NonNull
    public final TextView nextText;

    private ViewNextActionNoticeBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView actionNameText, @NonNull TextView actionTimeText,
            @NonNull TextView nextText) {
        this.rootLayout = rootLayout;
        this.actionNameText = actionNameText;
        this.actionTimeText = actionTimeText;
        this.nextText = nextText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewNextActionNoticeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A null lookup breaks out of this labeled block, skipping the return so the error code
        // runs with id set to the missing view.
        missingId:
        {
            id = R.id.tv_next_act_name;
            TextView actionNameText = rootView.findViewById(id);
            if (actionNameText == null) {
                break missingId;
            }

            id = R.id.tv_next_act_time;
            TextView actionTimeText = rootView.findViewById(id);
            if (actionTimeText == null) {
                break missingId;
            }

            id = R.id.tv_next_text;
            TextView nextText = rootView.findViewById(id);
            if (nextText == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; the three TextViews are passed in
            // lookup order to match the constructor.
            return new ViewNextActionNoticeBinding((LinearLayout) rootView, actionNameText,
                    actionTimeText, nextText);
        }
        // Example: if tv_next_act_name resolves but tv_next_act_time does not, the message names
        // tv_next_act_time and tv_next_text is not looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
