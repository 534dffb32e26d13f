/*
 * Binds the three required child views of the item_kol_teacher_course layout, whose root is an
 * AttributeConstraintLayout, to public final fields. inflate creates the view tree without
 * attaching it first and passes it to bind. bind looks up sdv_course_tag, sdv_teacher_course and
 * tv_free_tag in that order, then returns a new binding or throws, naming the first absent id.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemKolTeacherCourseBinding implements ViewBinding {
    @NonNull
    private final AttributeConstraintLayout rootLayout;

    @NonNull
    public final SimpleDraweeView courseTag;

    @NonNull
    public final SimpleDraweeView teacherCourse;

    @NonNull
    public final AttributeTextView freeTag;

    /**
     * Private, so instances only come from bind after all three lookups have succeeded.
     */
    private ItemKolTeacherCourseBinding(@NonNull AttributeConstraintLayout rootLayout,
            @NonNull SimpleDraweeView courseTag, @NonNull SimpleDraweeView teacherCourse,
            @NonNull AttributeTextView freeTag) {
        this.rootLayout = rootLayout;
        this.courseTag = courseTag;
        this.teacherCourse = teacherCourse;
        this.freeTag = freeTag;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public AttributeConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ItemKolTeacherCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here. The root is added to it afterwards only
        // when attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.item_kol_teacher_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKolTeacherCourseBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.sdv_course_tag;
            SimpleDraweeView courseTag = rootView.findViewById(id);
            if (courseTag == null) {
                break missingId;
            }

            id = R.id.sdv_teacher_course;
            SimpleDraweeView teacherCourse = rootView.findViewById(id);
            if (teacherCourse == null) {
                break missingId;
            }

            id = R.id.tv_free_tag;
            AttributeTextView freeTag = rootView.findViewById(id);
            if (freeTag == null) {
                break missingId;
            }

            // The root must be an AttributeConstraintLayout; a root of any other class makes this
            // cast throw ClassCastException.
            return new ItemKolTeacherCourseBinding((AttributeConstraintLayout) rootView, courseTag, teacherCourse,
                    freeTag);
        }
        // If sdv_course_tag is found but sdv_teacher_course is not, id holds
        // R.id.sdv_teacher_course here and the exception names that resource. tv_free_tag is never
        // checked in that case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
