/*
 * Renders a calendar grid of PartnerCalendarBean cells in weeks of seven, where position % 7 == 0
 * is the first column and (position - 6) % 7 == 0 is the last. A cell whose date is "0" is a blank
 * placeholder. In mode 1 every real date is dark text on white; in any other mode, cells whose
 * timeStatus is not 2 get shaped backgrounds. Neighbours in the same row with equal isPractice are
 * joined as a left corner, rectangle and right corner, and a cell with no matching neighbour gets
 * an oval, blue when isPractice is 1 and gray otherwise. A cell with timeStatus 1 and isPractice 0
 * instead shows the today label and a practice button wired to PracticeListener.
 */
package com.rendalor.cn.module.partner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PartnerCalendarBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PartnerCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read during binding: 1 gives plain dates, and any other value gives the styled run shapes.
     */
    private int mode;
    /**
     * Holds a copy of the caller's list, so later changes to that list do not reach the grid until
     * setData is called again.
     */
    private List<PartnerCalendarBean> calendarBeans = new ArrayList<>();

    public void setData(List<PartnerCalendarBean> list, int mode) {
        this.mode = mode;
        // The mode is stored before the list changes and before notify, so every rebind uses the
        // new mode.
        replaceBeans(list);
        notifyDataSetChanged();
    }

    private void replaceBeans(List<PartnerCalendarBean> list) {
        // Non-null input is copied in; null input leaves an empty list, so getItemCount returns 0.
        if (list != null) {
            calendarBeans.clear();
            calendarBeans.addAll(list);
        } else {
            calendarBeans = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCalendarViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because createCalendarViewHolder is the only factory.
        bindCalendarViewHolder((CalendarViewHolder)holder, position);
    }

    public CalendarViewHolder createCalendarViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_task_calendar, parent, false);
        return new CalendarViewHolder(view);
    }

    public void bindCalendarViewHolder(CalendarViewHolder holder, int position) {
        PartnerCalendarBean currentItem = calendarBeans.get(position);
        // At the first and last positions the missing neighbour is a fresh bean, so edge cells
        // compare against a default bean instead of reading out of bounds.
        PartnerCalendarBean previousItem = new PartnerCalendarBean();
        PartnerCalendarBean nextItem = new PartnerCalendarBean();
        if (position != 0) {
            previousItem = calendarBeans.get(position - 1);
        }
        if (position != calendarBeans.size() - 1) {
            nextItem = calendarBeans.get(position + 1);
        }

        // Placeholder cell: every part is hidden, and the early return also skips attaching the
        // click listener.
        if ("0".equals(currentItem.date)) {
            holder.dateView.setVisibility(View.GONE);
            holder.todayView.setVisibility(View.GONE);
            holder.practiceView.setVisibility(View.GONE);
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.GONE);
            return;
        }

        if (mode != 1) {
            // Cell with timeStatus 1 and isPractice 0: the date is made INVISIBLE, so it keeps its
            // space, and the today label and practice button show instead.
            if (currentItem.timeStatus == 1 && currentItem.isPractice == 0) {
                holder.dateView.setVisibility(View.INVISIBLE);
                holder.practiceView.setVisibility(View.VISIBLE);
                holder.leftView.setVisibility(View.GONE);
                holder.rightView.setVisibility(View.GONE);
                holder.todayView.setVisibility(View.VISIBLE);
            } else {
                holder.todayView.setVisibility(View.GONE);
                holder.dateView.setText(currentItem.date);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.practiceView.setVisibility(View.GONE);
                // A timeStatus 2 cell is dark text on white with no side strips, and it never
                // joins a run.
                if (currentItem.timeStatus == 2) {
                    holder.dateView.setTextColor(0xff333333);
                    holder.leftView.setVisibility(View.GONE);
                    holder.rightView.setVisibility(View.GONE);
                    holder.dateView.setBackgroundColor(0xffffffff);
                } else {
                    holder.dateView.setText(currentItem.date);
                    holder.dateView.setTextColor(0xffffffff);
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.practiceView.setVisibility(View.GONE);
                    // First column: this cell can only join to the right. For example, position 7
                    // joins 8 when both have the same isPractice, and otherwise gets an oval.
                    if (position % 7 == 0){
                        if (currentItem.isPractice == nextItem.isPractice) {
                            applyLeftCorner(holder, currentItem.isPractice, nextItem);
                        } else {
                            applyOval(holder, currentItem.isPractice);
                        }
                    } else if ((position - 6) % 7 == 0) {
                        if (currentItem.isPractice == previousItem.isPractice && !"0".equals(previousItem.date)) {
                            applyRightCorner(holder, currentItem.isPractice);
                        } else {
                            applyOval(holder, currentItem.isPractice);
                        }
                    } else {
                        // Middle column, rectangle case: both neighbours share this cell's
                        // isPractice, the previous one is real, and the next is not timeStatus 2.
                        // For example, 8, 9 and 10 all practised makes 9 a rectangle.
                        if (!"0".equals(previousItem.date) && previousItem.isPractice == currentItem.isPractice && currentItem.isPractice == nextItem.isPractice && nextItem.timeStatus != 2) {
                            applyRectangle(holder, currentItem.isPractice, nextItem);
                        } else if (!"0".equals(previousItem.date) && previousItem.isPractice == currentItem.isPractice) {
                            applyRightCorner(holder, currentItem.isPractice);
                        } else if (nextItem.timeStatus != 2 && nextItem.isPractice == currentItem.isPractice) {
                            applyLeftCorner(holder, currentItem.isPractice, nextItem);
                        } else {
                            applyOval(holder, currentItem.isPractice);
                        }
                    }
                }
            }
        } else {
            // Mode 1 resets every piece, so a recycled holder loses any shape left from a styled
            // bind.
            holder.dateView.setText(currentItem.date);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setTextColor(0xff333333);
            holder.dateView.setBackgroundColor(0xffffffff);
            holder.todayView.setVisibility(View.GONE);
            holder.practiceView.setVisibility(View.GONE);
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.GONE);
        }

        // Attached on every non-placeholder bind, although the button is visible only in the today
        // cell. The listener field is read at click time, so setting it after binding still takes
        // effect.
        holder.practiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (practiceListener != null) {
                    practiceListener.onPractice();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null check on the list; replaceBeans leaves it non-null.
        return calendarBeans == null ? 0 : calendarBeans.size();
    }

    /**
     * Holds the views of one calendar cell, looked up once per inflated item.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView todayView;
        /**
         * Side strips whose color matches the run; leftView shows when the run continues to the
         * left, and rightView when it continues to the right.
         */
        View leftView;
        View rightView;
        TextView practiceView;

        CalendarViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            todayView = itemView.findViewById(R.id.tv_today);
            leftView = itemView.findViewById(R.id.view_left);
            rightView = itemView.findViewById(R.id.view_right);
            practiceView = itemView.findViewById(R.id.tv_to_practice);
        }
    }

    /**
     * Opens a run by showing the right strip. It falls back to an oval when the next cell has
     * timeStatus 1 and isPractice other than 1, so no strip leads into that cell.
     */
    private void applyLeftCorner(CalendarViewHolder holder, int isPractice, PartnerCalendarBean nextItem) {
        if (nextItem.timeStatus != 1 || nextItem.isPractice == 1) {
            if (isPractice == 1) {
                holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_left_corner_blue);
                holder.rightView.setBackgroundResource(R.color.yoga_base_color);
            } else {
                holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_left_corner_gray);
                holder.rightView.setBackgroundResource(R.color.cn_textview_low_remind_color);
            }
            holder.rightView.setVisibility(View.VISIBLE);
        } else {
            applyOval(holder, isPractice);
        }
        holder.leftView.setVisibility(View.GONE);
    }

    /**
     * Closes a run: the left strip is shown in the run's color and the right strip is hidden.
     */
    private void applyRightCorner(CalendarViewHolder holder, int isPractice) {
        if (isPractice == 1) {
            holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_right_corner_blue);
            holder.leftView.setBackgroundResource(R.color.yoga_base_color);
        } else {
            holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_right_corner_gray);
            holder.leftView.setBackgroundResource(R.color.cn_textview_low_remind_color);
        }
        holder.leftView.setVisibility(View.VISIBLE);
        holder.rightView.setVisibility(View.GONE);
    }

    /**
     * Stand-alone cell: both strips are hidden and only the shape color depends on isPractice.
     */
    private void applyOval(CalendarViewHolder holder, int isPractice) {
        if (isPractice == 1) {
            holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_oval_blue);
        } else {
            holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_oval_gray);
        }
        holder.rightView.setVisibility(View.GONE);
        holder.leftView.setVisibility(View.GONE);
    }

    /**
     * Middle of a run with both strips. When the next cell has timeStatus 1, a practised cell
     * stays a rectangle but an unpractised one ends as a right corner.
     */
    private void applyRectangle(CalendarViewHolder holder, int isPractice, PartnerCalendarBean nextItem) {
        if (nextItem.timeStatus != 1) {
            if (isPractice == 1) {
                holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_rectangle_blue);
                holder.rightView.setBackgroundResource(R.color.yoga_base_color);
                holder.leftView.setBackgroundResource(R.color.yoga_base_color);
            } else {
                holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_rectangle_gray);
                holder.rightView.setBackgroundResource(R.color.cn_textview_low_remind_color);
                holder.leftView.setBackgroundResource(R.color.cn_textview_low_remind_color);
            }
            holder.rightView.setVisibility(View.VISIBLE);
        } else {
            if (isPractice == 1) {
                holder.dateView.setBackgroundResource(R.drawable.shape_bg_partner_calendar_rectangle_blue);
                holder.rightView.setBackgroundResource(R.color.yoga_base_color);
                holder.leftView.setBackgroundResource(R.color.yoga_base_color);
                holder.rightView.setVisibility(View.VISIBLE);
            } else {
                applyRightCorner(holder, isPractice);
            }
        }
        // The left strip is visible in every branch; applyRightCorner has already hidden the right
        // strip where needed.
        holder.leftView.setVisibility(View.VISIBLE);
    }

    /**
     * Optional; while it is null, a practice tap is only tracked.
     */
    private PracticeListener practiceListener;

    public void setPracticeListener(PracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    /**
     * Callback for a tap on the practice button in the today cell.
     */
    public interface PracticeListener {
        void onPractice();
    }
}
