/*
 * Backs a two-level expandable list of partner practice history: each group is a time title and
 * its children are PracticeHistory records. Callers build the data in order with addGroup and
 * addChild. A running group index links each title in one map to its list of records in a
 * SparseArray, and addChild always appends to the group created last. setSourceInfo supplies the
 * source name that start entries show. The view methods inflate a row once, keep its child views
 * in a holder stored as the view's tag, and reuse that holder when the row is recycled.
 */
package com.rendalor.cn.module.partner.partnerpractice.history;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PartnerPracticeHistory;
import com.rendalor.cn.model.bean.PracticeHistory;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 结伴练习历史的列表适配器
 */

public class PartnerPracticeAdapter implements PracticeExpandableDataSource {


    private Context context;

    private PartnerPracticeHistory.SourceInfo sourceInfo;

    /**
     * Titles keyed by group index 0..groupIndex with no gaps, so the map size is the group count.
     * Titles are unique because addGroup skips a title that is already present.
     */
    private HashMap<Integer, String> groupTitles = new HashMap<>();

    /**
     * Record lists keyed by the same index as groupTitles; addGroup always creates the empty list
     * together with its title.
     */
    private SparseArray<List<PracticeHistory>> childHistories = new SparseArray<>();

    /**
     * Index of the newest group. It is -1 until the first addGroup, so an addChild before any
     * group finds no list and the record is dropped.
     */
    private int groupIndex = -1;

    public PartnerPracticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A negative or unknown position gives null instead of a row.
        if (groupPosition < 0 || !groupTitles.containsKey(groupPosition))
            return null;
        TimeHolder holder;
        if (convertView == null) {
            holder = new TimeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_partner_priactice_time, null, false);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (TimeHolder) convertView.getTag();
        }
        holder.timeText.setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        List<PracticeHistory> histories = childHistories.get(groupPosition);
        // A group with no list, or a child position out of range, gives null instead of a row.
        if (histories == null || childPosition < 0 || childPosition >= histories.size())
            return null;
        HistoryHolder holder;
        if (convertView == null) {
            holder = new HistoryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_partner_practice_history, null, false);
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.centerView = convertView.findViewById(R.id.center_view);
            holder.practiceText = (TextView) convertView.findViewById(R.id.tv_practice_content);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_partner_status);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        PracticeHistory history = histories.get(childPosition);
        // Every status branch sets the icon, both connector lines and the center background,
        // because a recycled row may still show the look of another status.
        if (history != null) {
            // Status 1 is a start entry. Its bottom connector is hidden, and its text includes the
            // source name, so the text is built only once sourceInfo has been set.
            if (history.activity_practice_status == 1) {
                holder.statusIcon.setImageResource(R.drawable.icon_partner_start);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
                holder.topLine.setVisibility(View.VISIBLE);
                holder.centerView.setBackgroundResource(R.drawable.shape_practice_circle);
                if (sourceInfo != null) {
                    String startText = "【" + sourceInfo.source_name + "】 start " + history.done_users + "人完成 能量值+" + history.energy
                            + " 结伴天数+" + history.days;
                    SpannableStringBuilder startSpanned = new SpannableStringBuilder(startText);
                    // The text before done_users is 9 + name length characters long, and "人完成
                    // 能量值+" adds 8 more. The span therefore starts at the plus sign before energy
                    // and ends after energy. For name "AB", done_users "3" and energy "10", it
                    // covers 19..22, which is "+10".
                    startSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_vip_address_remind_color)),
                            (16 + sourceInfo.source_name.length() + history.done_users.length()),
                            (17 + sourceInfo.source_name.length() + history.done_users.length() + history.energy.length()),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Starts one character before the days value and runs to the end, so it
                    // highlights "+" and days. The other branches do the same.
                    startSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_vip_address_remind_color)),
                            (startText.length() - 1 - history.days.length()), (startText.length()),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.practiceText.setText(startSpanned);
                }
            } else if (history.activity_practice_status == 3) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.icon_partner_finish);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.VISIBLE);
                holder.centerView.setBackgroundResource(R.drawable.shape_practice_circle);
                String finishText = "";
                if (history.is_done == 1) {
                    finishText = "结伴结束，本次结伴成功 " + history.done_users + "人完成 能量值+" + history.energy + " 结伴天数+" + history.days;
                } else {
                    finishText = "结伴结束，本次结伴失败 " + history.done_users + "人完成 能量值+" + history.energy + " 结伴天数+" + history.days;
                }
                SpannableStringBuilder finishSpanned = new SpannableStringBuilder(finishText);
                // Both finish prefixes are 12 characters long, so energy begins at 20 + done_users
                // length, and the span starts one character earlier, at its plus sign.
                finishSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_vip_address_remind_color)),
                        (19 + history.done_users.length()),
                        (20 + history.done_users.length() + history.energy.length()),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                finishSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_vip_address_remind_color)),
                        (finishText.length() - 1 - history.days.length()), (finishText.length()),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.practiceText.setText(finishSpanned);

            } else {
                // Any other status is an ordinary practice day: no status icon, and a ring instead
                // of a filled circle.
                holder.statusIcon.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.VISIBLE);
                holder.centerView.setBackgroundResource(R.drawable.shape_practice_ring);
                String cate = history.done_users + "人完成 能量值+" + history.energy + " 结伴天数+" + history.days;
                SpannableStringBuilder practiceSpanned = new SpannableStringBuilder(cate);
                // Here the text starts with done_users, so the plus sign before energy is at 7 +
                // its length. For "3", "10" and "1", the text "3人完成 能量值+10 结伴天数+1" gets "+10" at
                // 8..11 and "+1" at 16..18.
                practiceSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_vip_address_remind_color)),
                        (7 + history.done_users.length()),
                        (8 + history.done_users.length() + history.energy.length()),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                practiceSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_vip_address_remind_color)),
                        (cate.length() - 1 - history.days.length()), (cate.length()),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.practiceText.setText(practiceSpanned);

            }
            // Only the last character of the formatted upload time is drawn at 12dp, which dp2px
            // converts to pixels.
            String serverTime = CommonUtil.formatDayOfMonth(history.upload_time);
            SpannableStringBuilder serverSpanned = new SpannableStringBuilder(serverTime);
            serverSpanned.setSpan(new AbsoluteSizeSpan(ImageUtils.dp2px(context,12.0F)),
                    (serverTime.length()-1), (serverTime.length()),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.dayText.setText(serverSpanned);
        }
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no list reports zero children instead of failing.
        if (childHistories.get(groupPosition) != null) {
            return childHistories.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public String getGroupTitle(int groupPosition) {
        // A missing title comes back as an empty string rather than null.
        if (groupTitles.get(groupPosition) != null) {
            return groupTitles.get(groupPosition);
        }
        return "";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPractice(groupPosition, childPosition);
    }

    public PracticeHistory getPractice(int groupPosition, int childPosition) {
        if (childHistories.get(groupPosition) != null) {
            List<PracticeHistory> histories = childHistories.get(groupPosition);
            if (childPosition >= 0 && childPosition < histories.size()) {
                return histories.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Adds a group only when its title is new. A repeated title leaves groupIndex unchanged, so
     * the addChild calls that follow go to the newest group, not to the group that already holds
     * that title. Returns this so calls can be chained.
     */
    public PartnerPracticeAdapter addGroup(String groupTitle) {
        if (!groupTitles.containsValue(groupTitle)) {
            groupIndex++;
            groupTitles.put(groupIndex, groupTitle);
            childHistories.put(groupIndex, new ArrayList<PracticeHistory>());
        }
        return this;
    }

    /**
     * Appends to the group created last, and returns this for chaining.
     */
    public PartnerPracticeAdapter addChild(PracticeHistory practiceHistory) {
        if (childHistories.get(groupIndex) != null) {
            childHistories.get(groupIndex).add(practiceHistory);
        }
        return this;
    }

    /**
     * getChildView reads this when it binds a start entry, so it needs to be set before those rows
     * are shown.
     */
    public void setSourceInfo(PartnerPracticeHistory.SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    private class TimeHolder {
        TextView timeText;
    }

    private class HistoryHolder {
        TextView dayText;
        TextView practiceText;
        View topLine;
        View bottomLine;
        View centerView;
        ImageView statusIcon;
    }
}
