/*
 * Binds the top section of an activity list: bind finds the challenge and team-up containers and
 * the team-up label by ID and stores them with the root in final fields. A missing child aborts
 * with a NullPointerException naming its resource. The root must be a ConstraintLayout, since bind
 * casts it.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeLinearLayout;

public final class ItemActiveTopBinding implements ViewBinding {
    /**
     * Returned by getRoot; holds the same view that was passed to bind.
     */
    private final ConstraintLayout rootLayout;

    /**
     * 挑战
     */
    @NonNull
    public final AttributeLinearLayout challengeLayout;

    /**
     * 组队
     */
    @NonNull
    public final AttributeLinearLayout partnerLayout;

    /**
     * 组队文本
     */
    @NonNull
    public final TextView partnerText;

    private ItemActiveTopBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AttributeLinearLayout challengeLayout,
            @NonNull AttributeLinearLayout partnerLayout, @NonNull TextView partnerText) {
        this.rootLayout = rootLayout;
        this.challengeLayout = challengeLayout;
        this.partnerLayout = partnerLayout;
        this.partnerText = partnerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemActiveTopBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks here to the throw; checks run challenge, partner, label, so the
        // first missing one in that order is named.
        missingId: {
            id = R.id.ll_challenge;
            AttributeLinearLayout challengeLayout = rootView.findViewById(R.id.ll_challenge);
            if (challengeLayout == null) {
                break missingId;
            }

            id = R.id.ll_partner;
            AttributeLinearLayout partnerLayout = rootView.findViewById(R.id.ll_partner);
            if (partnerLayout == null) {
                break missingId;
            }

            id = R.id.tv_partner;
            TextView partnerText = rootView.findViewById(R.id.tv_partner);
            if (partnerText == null) {
                break missingId;
            }

            // Reached only when all three children were found; the cast fails with
            // ClassCastException for a non-ConstraintLayout root.
            return new ItemActiveTopBinding((ConstraintLayout) rootView, challengeLayout,
                    partnerLayout, partnerText);
        }
        // Builds a readable package:type/entry name from the ID recorded before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
