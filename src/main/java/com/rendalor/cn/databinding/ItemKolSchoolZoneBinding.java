/*
 * Binds the item_kol_school_zone layout to a nested title binding, a horizontal list, a teacher
 * image, two spacers and an AttributeView. bind resolves the title include first and delegates its
 * contents to IncludeKolTitleBinding.bind, then looks up the remaining five children in order,
 * constructing the binding only once all are found. inflate produces the ConstraintLayout-rooted
 * tree that bind expects, and the first missing id is reported in a NullPointerException.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HorizontalRecyclerView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemKolSchoolZoneBinding implements ViewBinding {
    /**
     * Same instance getRoot returns; obtained by casting the bound root, so the layout root must
     * be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding built from the view under R.id.in_kol_title, not the view itself.
     */
    @NonNull
    public final IncludeKolTitleBinding kolTitle;

    /**
     * From R.id.rv_school_zone; teacherImage comes from sdv_teacher.
     */
    @NonNull
    public final HorizontalRecyclerView schoolZoneList;

    @NonNull
    public final SimpleDraweeView teacherImage;

    /**
     * firstSpace and secondSpace map to space1 and space2 in that order; swapping them in the
     * constructor call would silently exchange the fields, since both share the type Space.
     */
    @NonNull
    public final Space firstSpace;

    @NonNull
    public final Space secondSpace;

    /**
     * From R.id.view_gradual; must be an AttributeView or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final AttributeView gradual;

    /**
     * Private; instances come only from bind after every lookup has succeeded.
     */
    private ItemKolSchoolZoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull IncludeKolTitleBinding kolTitle,
            @NonNull HorizontalRecyclerView schoolZoneList,
            @NonNull SimpleDraweeView teacherImage, @NonNull Space firstSpace,
            @NonNull Space secondSpace, @NonNull AttributeView gradual) {
        this.rootView = rootView;
        this.kolTitle = kolTitle;
        this.schoolZoneList = schoolZoneList;
        this.teacherImage = teacherImage;
        this.firstSpace = firstSpace;
        this.secondSpace = secondSpace;
        this.gradual = gradual;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A true attachToParent needs a non-null parent, as the root is added through parent.addView.
     */
    @NonNull
    public static ItemKolSchoolZoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false, inflate returns the layout's own root for bind to cast.
        View root = inflater.inflate(R.layout.item_kol_school_zone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKolSchoolZoneBinding bind(@NonNull View rootView) {
        // Remembers the id being resolved so the throw after the block can name it.
        int id;
        missingId: {
            // The include root is only checked for presence; its internal views are handled by the
            // nested bind below.
            id = R.id.in_kol_title;
            View kolTitle = rootView.findViewById(id);
            if (kolTitle == null) {
                break missingId;
            }
            // Called before the other five lookups, so its outcome comes ahead of any
            // missing-child error for rv_school_zone onward.
            IncludeKolTitleBinding binding_kolTitle = IncludeKolTitleBinding.bind(kolTitle);

            id = R.id.rv_school_zone;
            HorizontalRecyclerView schoolZoneList = rootView.findViewById(id);
            if (schoolZoneList == null) {
                break missingId;
            }

            id = R.id.sdv_teacher;
            SimpleDraweeView teacherImage = rootView.findViewById(id);
            if (teacherImage == null) {
                break missingId;
            }

            // Example: if everything through sdv_teacher is found but space1 is absent, id stays
            // R.id.space1, space2 and view_gradual are skipped, and the message names space1.
            id = R.id.space1;
            Space firstSpace = rootView.findViewById(id);
            if (firstSpace == null) {
                break missingId;
            }

            id = R.id.space2;
            Space secondSpace = rootView.findViewById(id);
            if (secondSpace == null) {
                break missingId;
            }

            id = R.id.view_gradual;
            AttributeView gradual = rootView.findViewById(id);
            if (gradual == null) {
                break missingId;
            }

            // Reached only after all six lookups pass; hands over the nested title binding, not
            // the raw include view.
            return new ItemKolSchoolZoneBinding((ConstraintLayout) rootView, binding_kolTitle,
                    schoolZoneList, teacherImage, firstSpace, secondSpace, gradual);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
