/*
 * Binds the views of the item_kol_teacher layout, rooted in a ConstraintLayout, to typed final
 * fields so callers need no lookups of their own. A caller either calls inflate, which builds the
 * tree and hands it to bind, or passes an already inflated root straight to bind. bind resolves
 * each required id in a fixed order and nests a binding for the included title block. It then
 * either builds the instance or throws, naming the first absent id. getRoot and getRootLayout
 * return the same root, and the instance keeps no other state.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HorizontalRecyclerView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemKolTeacherBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final IncludeKolTitleBinding kolTitle;

    @NonNull
    public final HorizontalRecyclerView teacherCourseList;

    @NonNull
    public final SimpleDraweeView teacherAvatar;

    @NonNull
    public final Space space;

    @NonNull
    public final TextView teacherDes;

    @NonNull
    public final TextView teacherName;

    @NonNull
    public final AttributeView viewBackground;

    /**
     * Private, so each instance comes from bind after every argument has been found.
     */
    private ItemKolTeacherBinding(@NonNull ConstraintLayout rootLayout, @NonNull IncludeKolTitleBinding kolTitle,
            @NonNull HorizontalRecyclerView teacherCourseList, @NonNull SimpleDraweeView teacherAvatar,
            @NonNull Space space, @NonNull TextView teacherDes, @NonNull TextView teacherName,
            @NonNull AttributeView viewBackground) {
        this.rootLayout = rootLayout;
        this.kolTitle = kolTitle;
        this.teacherCourseList = teacherCourseList;
        this.teacherAvatar = teacherAvatar;
        this.space = space;
        this.teacherDes = teacherDes;
        this.teacherName = teacherName;
        this.viewBackground = viewBackground;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ItemKolTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from the
        // parent without adding the view. When attachToParent is true, parent must not be null,
        // because addView is then called on it.
        View root = inflater.inflate(R.layout.item_kol_teacher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKolTeacherBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.in_kol_title;
            View inKolTitle = rootView.findViewById(id);
            if (inKolTitle == null) {
                break missingId;
            }
            // The nested binding is made before the later lookups, so anything it throws comes
            // ahead of the checks for rv_teacher_course and the ids after it.
            IncludeKolTitleBinding kolTitle = IncludeKolTitleBinding.bind(inKolTitle);

            id = R.id.rv_teacher_course;
            HorizontalRecyclerView teacherCourseList = rootView.findViewById(id);
            if (teacherCourseList == null) {
                break missingId;
            }

            id = R.id.sdv_teacher;
            SimpleDraweeView teacherAvatar = rootView.findViewById(id);
            if (teacherAvatar == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = rootView.findViewById(id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_teacher_des;
            TextView teacherDes = rootView.findViewById(id);
            if (teacherDes == null) {
                break missingId;
            }

            id = R.id.tv_teacher_name;
            TextView teacherName = rootView.findViewById(id);
            if (teacherName == null) {
                break missingId;
            }

            id = R.id.view_background;
            AttributeView viewBackground = rootView.findViewById(id);
            if (viewBackground == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root class
            // throws ClassCastException here.
            return new ItemKolTeacherBinding((ConstraintLayout) rootView, kolTitle, teacherCourseList, teacherAvatar,
                    space, teacherDes, teacherName, viewBackground);
        }
        // For example, if only tv_teacher_des is absent, the block is left with id still holding
        // R.id.tv_teacher_des, and the message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
