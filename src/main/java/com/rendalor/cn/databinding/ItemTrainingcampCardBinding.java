/*
 * Binds a ConstraintLayout card that holds an included module-name layout, wrapped in its own
 * IncludeModuleNameBinding, and a ViewPager2 under R.id.vp_courses. bind finds both in order and
 * throws a NullPointerException naming the first missing ID. The private constructor leaves bind
 * as the only builder.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rendalor.cn.R;

public final class ItemTrainingcampCardBinding implements ViewBinding {
    /**
     * Root view passed to bind, cast to ConstraintLayout; both getRoot and getRootLayout return
     * it.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Holds the nested binding built from the included view, not the raw view, so the module-name
     * children are reached through it.
     */
    public final IncludeModuleNameBinding includeModuleName;

    /**
     * Found under R.id.vp_courses.
     */
    public final ViewPager2 coursesPager;

    private ItemTrainingcampCardBinding(ConstraintLayout rootLayout, IncludeModuleNameBinding includeModuleName,
                                        ViewPager2 coursesPager) {
        this.rootLayout = rootLayout;
        this.includeModuleName = includeModuleName;
        this.coursesPager = coursesPager;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public static ItemTrainingcampCardBinding bind(View rootView) {
        int id;
        // include_module_name is checked before its binding is built, so
        // IncludeModuleNameBinding.bind never receives null. A missing vp_courses is only detected
        // after that nested bind has already run.
        missingId: {
            id = R.id.include_module_name;
            View includeModuleName = rootView.findViewById(R.id.include_module_name);
            if (includeModuleName == null) {
                break missingId;
            }
            IncludeModuleNameBinding includeModuleNameBinding = IncludeModuleNameBinding.bind(includeModuleName);

            id = R.id.vp_courses;
            ViewPager2 coursesPager = rootView.findViewById(R.id.vp_courses);
            if (coursesPager == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a ConstraintLayout fails
            // here with ClassCastException.
            return new ItemTrainingcampCardBinding((ConstraintLayout) rootView,
                    includeModuleNameBinding, coursesPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
