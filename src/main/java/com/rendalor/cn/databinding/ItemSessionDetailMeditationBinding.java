/*
 * Binds a single web view child inside a LinearLayout item root. bind looks up wv_meditation_teach
 * and either returns a binding holding it or throws with that id's resource name.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.HTML5WebView;

public final class ItemSessionDetailMeditationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HTML5WebView wvMeditationTeach;

    private ItemSessionDetailMeditationBinding(@NonNull LinearLayout rootView,
            @NonNull HTML5WebView wvMeditationTeach) {
        this.rootView = rootView;
        this.wvMeditationTeach = wvMeditationTeach;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSessionDetailMeditationBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, the only way out of this block other than the return is that lookup
        // failing, so the exception below always names wv_meditation_teach.
        missingId: {
            id = R.id.wv_meditation_teach;
            HTML5WebView wvMeditationTeach = rootView.findViewById(id);
            if (wvMeditationTeach == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a LinearLayout.
            return new ItemSessionDetailMeditationBinding((LinearLayout) rootView, wvMeditationTeach);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
