/*
 * Holds typed references to the views of the item_kol_school_zone_pad layout: four
 * SimpleDraweeView course slots, four course tag slots, a teacher slot, four AttributeTextView
 * free tags, three Space views, an AttributeView and a nested binding for an included title.
 * inflate creates the layout and hands it to bind. bind resolves eighteen ids in order and either
 * builds the binding or throws a NullPointerException naming the first id not found. All
 * references are final and set once, so a binding reflects the view tree as it was when bound.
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
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemKolSchoolZonePadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Wraps the included title layout rather than exposing its root View, so callers reach its
     * children through IncludeKolTitleBinding.
     */
    @NonNull
    public final IncludeKolTitleBinding inKolTitle;

    @NonNull
    public final SimpleDraweeView sdvCourse1;

    @NonNull
    public final SimpleDraweeView sdvCourse2;

    @NonNull
    public final SimpleDraweeView sdvCourse3;

    @NonNull
    public final SimpleDraweeView sdvCourse4;

    @NonNull
    public final SimpleDraweeView sdvCourseTag1;

    @NonNull
    public final SimpleDraweeView sdvCourseTag2;

    @NonNull
    public final SimpleDraweeView sdvCourseTag3;

    @NonNull
    public final SimpleDraweeView sdvCourseTag4;

    @NonNull
    public final SimpleDraweeView sdvTeacher;

    @NonNull
    public final Space space1;

    @NonNull
    public final Space space2;

    @NonNull
    public final Space spaceTag;

    @NonNull
    public final AttributeTextView tvFreeTag1;

    @NonNull
    public final AttributeTextView tvFreeTag2;

    @NonNull
    public final AttributeTextView tvFreeTag3;

    @NonNull
    public final AttributeTextView tvFreeTag4;

    @NonNull
    public final AttributeView viewWhite;

    /**
     * Private; only bind calls it, after each of the eighteen lookups has returned non-null.
     */
    private ItemKolSchoolZonePadBinding(@NonNull ConstraintLayout rootView,
            @NonNull IncludeKolTitleBinding inKolTitle, @NonNull SimpleDraweeView sdvCourse1,
            @NonNull SimpleDraweeView sdvCourse2, @NonNull SimpleDraweeView sdvCourse3,
            @NonNull SimpleDraweeView sdvCourse4, @NonNull SimpleDraweeView sdvCourseTag1,
            @NonNull SimpleDraweeView sdvCourseTag2, @NonNull SimpleDraweeView sdvCourseTag3,
            @NonNull SimpleDraweeView sdvCourseTag4, @NonNull SimpleDraweeView sdvTeacher,
            @NonNull Space space1, @NonNull Space space2, @NonNull Space spaceTag,
            @NonNull AttributeTextView tvFreeTag1, @NonNull AttributeTextView tvFreeTag2,
            @NonNull AttributeTextView tvFreeTag3, @NonNull AttributeTextView tvFreeTag4,
            @NonNull AttributeView viewWhite) {
        this.rootView = rootView;
        this.inKolTitle = inKolTitle;
        this.sdvCourse1 = sdvCourse1;
        this.sdvCourse2 = sdvCourse2;
        this.sdvCourse3 = sdvCourse3;
        this.sdvCourse4 = sdvCourse4;
        this.sdvCourseTag1 = sdvCourseTag1;
        this.sdvCourseTag2 = sdvCourseTag2;
        this.sdvCourseTag3 = sdvCourseTag3;
        this.sdvCourseTag4 = sdvCourseTag4;
        this.sdvTeacher = sdvTeacher;
        this.space1 = space1;
        this.space2 = space2;
        this.spaceTag = spaceTag;
        this.tvFreeTag1 = tvFreeTag1;
        this.tvFreeTag2 = tvFreeTag2;
        this.tvFreeTag3 = tvFreeTag3;
        this.tvFreeTag4 = tvFreeTag4;
        this.viewWhite = viewWhite;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates so the ViewBinding accessor and the typed accessor return the one stored root.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ItemKolSchoolZonePadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the new layout root instead of
        // parent, which is what bind needs. parent is still passed so the root's layout params are
        // generated from it.
        View root = inflater.inflate(R.layout.item_kol_school_zone_pad, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it;
        // the root is added after inflation and before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing id surfaces here as a NullPointerException from bind, and by then the root may
        // already have been added to parent.
        return bind(root);
    }

    @NonNull
    public static ItemKolSchoolZonePadBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // On a failed lookup the break leaves id holding that lookup's id. For example, if
        // R.id.sdv_course_tag2 is absent, the lookups from sdv_course_tag3 through view_white
        // never run and the message names sdv_course_tag2.
        missingId: {
            id = R.id.in_kol_title;
            // Found as a plain View because the include is bound separately on the next step.
            View inKolTitle = rootView.findViewById(id);
            if (inKolTitle == null) {
                break missingId;
            }
            // Built before the remaining lookups, so whatever IncludeKolTitleBinding.bind does
            // with its own children happens even if a later id here is missing.
            IncludeKolTitleBinding binding_inKolTitle = IncludeKolTitleBinding.bind(inKolTitle);

            id = R.id.sdv_course1;
            SimpleDraweeView sdvCourse1 = rootView.findViewById(id);
            if (sdvCourse1 == null) {
                break missingId;
            }

            id = R.id.sdv_course2;
            SimpleDraweeView sdvCourse2 = rootView.findViewById(id);
            if (sdvCourse2 == null) {
                break missingId;
            }

            id = R.id.sdv_course3;
            SimpleDraweeView sdvCourse3 = rootView.findViewById(id);
            if (sdvCourse3 == null) {
                break missingId;
            }

            id = R.id.sdv_course4;
            SimpleDraweeView sdvCourse4 = rootView.findViewById(id);
            if (sdvCourse4 == null) {
                break missingId;
            }

            id = R.id.sdv_course_tag1;
            SimpleDraweeView sdvCourseTag1 = rootView.findViewById(id);
            if (sdvCourseTag1 == null) {
                break missingId;
            }

            id = R.id.sdv_course_tag2;
            SimpleDraweeView sdvCourseTag2 = rootView.findViewById(id);
            if (sdvCourseTag2 == null) {
                break missingId;
            }

            id = R.id.sdv_course_tag3;
            SimpleDraweeView sdvCourseTag3 = rootView.findViewById(id);
            if (sdvCourseTag3 == null) {
                break missingId;
            }

            id = R.id.sdv_course_tag4;
            SimpleDraweeView sdvCourseTag4 = rootView.findViewById(id);
            if (sdvCourseTag4 == null) {
                break missingId;
            }

            id = R.id.sdv_teacher;
            SimpleDraweeView sdvTeacher = rootView.findViewById(id);
            if (sdvTeacher == null) {
                break missingId;
            }

            // The three Space lookups are required like the rest; removing a Space from the layout
            // makes bind throw rather than leave a field null.
            id = R.id.space1;
            Space space1 = rootView.findViewById(id);
            if (space1 == null) {
                break missingId;
            }

            id = R.id.space2;
            Space space2 = rootView.findViewById(id);
            if (space2 == null) {
                break missingId;
            }

            id = R.id.space_tag;
            Space spaceTag = rootView.findViewById(id);
            if (spaceTag == null) {
                break missingId;
            }

            id = R.id.tv_free_tag1;
            AttributeTextView tvFreeTag1 = rootView.findViewById(id);
            if (tvFreeTag1 == null) {
                break missingId;
            }

            id = R.id.tv_free_tag2;
            AttributeTextView tvFreeTag2 = rootView.findViewById(id);
            if (tvFreeTag2 == null) {
                break missingId;
            }

            id = R.id.tv_free_tag3;
            AttributeTextView tvFreeTag3 = rootView.findViewById(id);
            if (tvFreeTag3 == null) {
                break missingId;
            }

            id = R.id.tv_free_tag4;
            AttributeTextView tvFreeTag4 = rootView.findViewById(id);
            if (tvFreeTag4 == null) {
                break missingId;
            }

            id = R.id.view_white;
            AttributeView viewWhite = rootView.findViewById(id);
            if (viewWhite == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a layout with another root type passes all
            // lookups and then fails here with a ClassCastException.
            return new ItemKolSchoolZonePadBinding((ConstraintLayout) rootView, binding_inKolTitle,
                    sdvCourse1, sdvCourse2, sdvCourse3, sdvCourse4, sdvCourseTag1, sdvCourseTag2,
                    sdvCourseTag3, sdvCourseTag4, sdvTeacher, space1, space2, spaceTag, tvFreeTag1,
                    tvFreeTag2, tvFreeTag3, tvFreeTag4, viewWhite);
        }
        // Resolves the int id to its package:type/entry name for a readable message, such as one
        // ending in id/view_white.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
