/*
 * Backs a swipeable list of a user's schedule that alternates day-heading rows and action rows,
 * handing each action row's clicks back to the hosting UserScheduleAddSessionActivity. Rows at
 * even positions are drawn as day headings and rows at odd positions as actions, so the items list
 * is expected to alternate an Integer day index with a Session. An action whose title or intensity
 * list is empty is treated as an empty slot: it shows an add button and cannot be swiped. A filled
 * action shows its title and the duration of the intensity chosen by mSessionSelectedIndex.
 * setItems swaps in a new list and redraws.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.components.widget.swipemenulistview.BaseSwipListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 添加动作的adapter
 */

public class UserScheduleAdapter extends BaseSwipListAdapter {
    // 课程列表view种类
    private final int viewTypeCount = 2;
    // 天数view
    private final int dayViewType = 0;
    // 动作view
    private final int addSessionViewType = 1;
    // context
    private Context context;
    // 列表数据
    private ArrayList<Object> items;

    /**
     * Keeps the list reference as given, so later changes to the caller's list show up after
     * notifyDataSetChanged.
     */
    public UserScheduleAdapter(Context context,
                               ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // When there is no list, a boxed 0 is returned instead of null.
        return null != items ? items.get(i) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids follow positions rather than items.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView recycle day rows and action rows separately, so getView only
        // receives a convertView whose tag holder matches the type.
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from position parity, not from the item's class: position 0 gives 0
        // (day), position 3 gives 1 (action).
        return position % 2;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Swiping is blocked only for an in-range Session that is an empty slot; day rows,
        // non-Session items, out-of-range positions and a missing context all fall through to
        // true.
        if (null != context && null != items && items.size() > position) {
            Object itemObj = items.get(position);
            if (itemObj instanceof Session) {
                Session session = (Session) itemObj;
                if (session != null) {
                    // A Session with no title or with no intensities counts as an empty slot; the
                    // same test is used in getView to show the add button.
                    if (TextUtils.isEmpty(session.title) || session.getIntensity().isEmpty()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // If the context or list is missing, or the position is out of range, the given
        // convertView is returned untouched, which may be null.
        if (null != context && null != items && items.size() > position) {
            int viewType = getItemViewType(position);
            final DayViewHolder dayHolder;
            final AddSessionViewHolder addSessionViewHolder;
            // A new row is inflated and its holder stored as the view tag; a recycled row reuses
            // the holder from its tag, cast according to the view type.
            if (convertView == null) {
                if (viewType == dayViewType) {
                    // 天
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_user_schedule_day,
                            null);
                    dayHolder = new DayViewHolder();
                    addSessionViewHolder = null;
                    dayHolder.dayOrderText = (TextView) convertView.findViewById(R.id.tv_day_order);
                    dayHolder.divider = convertView.findViewById(R.id.view_lv_divider);
                    convertView.setTag(dayHolder);
                } else if (viewType == addSessionViewType) {
                    // 动作view
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_user_schedule_add_session,
                            null);
                    dayHolder = null;
                    addSessionViewHolder = new AddSessionViewHolder();
                    addSessionViewHolder.addedSessionLayout = (RelativeLayout) convertView.findViewById(R
                            .id.rl_added_session);
                    addSessionViewHolder.deleteButton = (ImageView) convertView.findViewById(R.id
                            .iv_delete_added_session);
                    addSessionViewHolder.titleText = (TextView) convertView.findViewById(R.id
                            .tv_added_session_title);
                    addSessionViewHolder.durationText = (TextView) convertView.findViewById(R.id
                            .tv_added_session_duration);
                    addSessionViewHolder.addButton = (TextView) convertView.findViewById(R.id.tv_add_session);
                    convertView.setTag(addSessionViewHolder);
                } else {
                    dayHolder = null;
                    addSessionViewHolder = null;
                }
            } else {
                if (viewType == dayViewType) {
                    // 天
                    dayHolder = (DayViewHolder) convertView.getTag();
                    addSessionViewHolder = null;
                } else if (viewType == addSessionViewType) {
                    // 动作view
                    dayHolder = null;
                    addSessionViewHolder = (AddSessionViewHolder) convertView.getTag();
                } else {
                    dayHolder = null;
                    addSessionViewHolder = null;
                }
            }
            // A null item leaves the row as inflated or recycled, with no data bound.
            Object item = items.get(position);
            if (item == null) {
                return convertView;
            }
            if (viewType == dayViewType) {
                if (item instanceof Integer) {
                    // The Integer item is a zero-based day index, shown one-based: an item of 2
                    // displays "3".
                    int positionTemp = (Integer) item;
                    dayHolder.dayOrderText.setText(positionTemp + 1 + "");
                    // The divider above a day heading is hidden only for the very first row, so
                    // the list does not start with a line.
                    if (position == 0) {
                        dayHolder.divider.setVisibility(View.GONE);
                    } else {
                        dayHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
            } else if (viewType == addSessionViewType) {
                if (item instanceof Session) {
                    Session session = (Session) item;
                    if (session != null) {
                        if (TextUtils.isEmpty(session.title) || session.getIntensity().isEmpty()) {
                            addSessionViewHolder.addedSessionLayout.setVisibility(View.GONE);
                            addSessionViewHolder.addButton.setVisibility(View.VISIBLE);
                            // The listener is set again on every bind so that it captures the
                            // current position; in an empty slot, a click asks the activity to
                            // open the action editor for that row.
                            addSessionViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != context && context instanceof UserScheduleAddSessionActivity) {
                                        ((UserScheduleAddSessionActivity) context).openSessionEditor(position);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else {
                            addSessionViewHolder.addedSessionLayout.setVisibility(View.VISIBLE);
                            addSessionViewHolder.addButton.setVisibility(View.GONE);
                            addSessionViewHolder.titleText.setText(session.title);
                            // The duration comes from the intensity at mSessionSelectedIndex; if
                            // that index is not below the list size, the duration text is not set
                            // in this bind.
                            if (session.mSessionSelectedIndex < session.getIntensity().size()) {
                                Session.Intensity intensity = session.getIntensity().get(session
                                        .mSessionSelectedIndex);
                                if (!TextUtils.isEmpty(intensity.getDisplayDuration())) {
                                    addSessionViewHolder.durationText.setText
                                            (intensity.getDisplayDuration());
                                } else {
                                    addSessionViewHolder.durationText.setText("");
                                }
                            }
                            // The delete button passes the row position to the activity's
                            // scrollToPosition; this adapter does not change the list itself.
                            addSessionViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != context && context instanceof UserScheduleAddSessionActivity) {
                                        ((UserScheduleAddSessionActivity) context).scrollToPosition(position);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Replaces the list reference and redraws every row; the view type of each row is worked out
     * again from its position.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of a day-heading row, stored as the row's tag.
     */
    private static class DayViewHolder {
        // 课程天数
        public TextView dayOrderText;
        public View divider;
    }

    /**
     * Holds the views of an action row; the added-session layout and the add button are shown one
     * at a time, depending on whether the slot is empty.
     */
    private static class AddSessionViewHolder {
        // 已添加的动作layout
        public RelativeLayout addedSessionLayout;
        // 删除按钮
        public ImageView deleteButton;
        // 动作的title
        public TextView titleText;
        // 动作的时长
        public TextView durationText;
        // 添加动作按钮
        public TextView addButton;
    }

}
