/*
 * Shows a single-choice list of schedule templates and tracks which row is selected. The selection
 * starts on the last template whenever a non-empty list is supplied, through the constructor or
 * through setTemplates. Tapping a template name moves the selection and redraws every row, so
 * exactly one row is drawn highlighted with its check icon. Callers read the result through
 * getSelectedPosition.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.UserScheduleTemplateResultBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 模板列表
 */

public class UserScheduleTemplateAdapter extends BaseAdapter {

    private Context context;
    private List<UserScheduleTemplateResultBean> templates;
    // 当前选中的position
    private int selectedPosition = 0;

    public UserScheduleTemplateAdapter(Context
                                               context,
                                       List<UserScheduleTemplateResultBean> templates) {
        this.context = context;
        this.templates = templates;
        // Defaults the selection to the last template: with 3 templates, selectedPosition becomes
        // 2.
        if (templates != null && templates.size() > 0) {
            selectedPosition = templates.size() - 1;
        }
    }

    @Override
    public int getCount() {
        return templates != null ? templates.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // When there is no list, a boxed 0 is returned instead of null.
        return templates != null ? templates.get(i) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // If the context or list is missing, or the position is out of range, the given view is
        // returned as is, which may be null.
        if (context != null && templates != null && templates.size() > position) {
            TemplateViewHolder holder;

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_user_schedule_template,
                        null);
                holder = new TemplateViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.tv_schedule_template);
                holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_template_selected);
                view.setTag(holder);
            } else {
                holder = (TemplateViewHolder) view.getTag();
            }
            // The icon is hidden first and then shown again below only for the selected row, so
            // recycled rows start from the unselected state.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            UserScheduleTemplateResultBean template = templates.get(position);
            // A null template or an empty name leaves the name text as it was in the inflated or
            // recycled view.
            if (template != null && !TextUtils.isEmpty(template.name)) {
                holder.nameText.setText(template.name);
            }

            // Every visible row is restyled on each bind; the selected row gets the base colour
            // and the icon, the others get the remind colour.
            if (position == this.selectedPosition) {
                holder.nameText.setSelected(true);
                holder.nameText.setTextColor(context.getResources().getColor(R
                        .color.yoga_base_color));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setSelected(false);
                holder.nameText.setTextColor(context.getResources().getColor(R
                        .color.cn_textview_remind_color));
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }

            holder.nameText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Tapping the row that is already selected does nothing; any other row
                        // becomes selected, and the full redraw clears the old highlight.
                        if (position != selectedPosition) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return view;
    }

    /**
     * A non-empty list moves the selection to its last item; an empty or null list keeps the
     * previous selectedPosition, which may then be outside the new list.
     */
    public void setTemplates
            (List<UserScheduleTemplateResultBean> templates) {
        this.templates = templates;
        if (templates != null && templates.size() > 0) {
            selectedPosition = templates.size() - 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the selected row index; with no templates this is 0 or the previous selection, not a
     * valid row.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    private static class TemplateViewHolder {
        // 模板名称
        public TextView nameText;
        // 选中状态指示器
        public ImageView selectedIcon;
    }
}
