package com.rendalor.cn.module.course.teaching;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;

/**
 * A row of the teaching page's category list (TeachingCategoryFragment): the category's title,
 * which opens the category's list.
 */
public class TeachingCategoryItem extends ListItem {
    private final YogaTeachingResultBean.YogaTeachingCategoryBean category;

    public TeachingCategoryItem(YogaTeachingResultBean.YogaTeachingCategoryBean category) {
        this.category = category;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teaching_category_content, null);
        }
        TextView titleView = convertView.findViewById(R.id.tv_teaching_category_title);
        titleView.setText(category.name + "");
        convertView.findViewById(R.id.rl_teaching_category).setOnClickListener(v -> {
            if (getActivity() != null) {
                CourseLauncher.launchCategory(getActivity(), category.category_id, category.name,
                        category.selected_type, 0, false, false);
            }
        });
        return convertView;
    }
}
