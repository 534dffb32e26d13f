/*
 * Holds partner-practice history entries grouped under time labels and builds the rows of a
 * two-level list from them. Callers fill it in order with addGroup and then addChild, and call
 * setSourceInfo before start entries are drawn. Groups get consecutive positions from 0, so the
 * counts and the position lookups agree. getGroupView shows a group's label. getChildView picks an
 * icon, connector lines and an orange-highlighted summary by activity_practice_status, then adds a
 * day label whose last character is shrunk. Both row methods reuse convertView through a holder
 * kept in its tag.
 */
package com.rendalor.cn.module.partnerpractice.source;

import android.content.Context;
import android.graphics.Color;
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
import com.rendalor.cn.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartnerHistoryAdapterDataSource implements IPartnerHistoryAdapterDataSource {

    /**
     * Maps a group position to its time label; only addGroup writes keys, as 0, 1, 2 and so on, so
     * keys always match list positions.
     */
    private HashMap<Integer , String> mGroups = new HashMap<>();
    /**
     * Maps a group position to its entries, with the same keys as mGroups; each group starts with
     * an empty list.
     */
    private SparseArray<List<PracticeHistory>> mGroupData = new SparseArray<>();
    /**
     * Position of the newest group, which addChild appends to; it stays -1 until the first
     * addGroup.
     */
    private int mCurrentGroup = -1;
    private Context mContext;
    /**
     * Supplies source_name for the text of start entries; while it is null, start rows get no text
     * set.
     */
    private PartnerPracticeHistory.SourceInfo mSourceInfo;

    public PartnerHistoryAdapterDataSource(Context context){
        mContext = context;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Returns null for any position no group was added under, negatives included.
        if (groupPosition < 0 || !mGroups.containsKey(groupPosition)){
            return null;
        }
        TimeViewHolder timeViewHolder;
        // Inflates and caches the label view only for a fresh row; a recycled row brings its
        // holder in its tag.
        if (convertView == null){
            timeViewHolder = new TimeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_partner_priactice_time, null, false);
            timeViewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(timeViewHolder);
        }else{
            timeViewHolder = (TimeViewHolder) convertView.getTag();
        }
        timeViewHolder.tvTime.setText(mGroups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        List<PracticeHistory> item = mGroupData.get(groupPosition);
        // No row for an unknown group or an out-of-range child.
        if (item == null || childPosition < 0 || childPosition >= item.size()){
            return null;
        }
        ContentViewHolder contentViewHolder;
        if (convertView == null){
            contentViewHolder = new ContentViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_partner_practice_history, null, false);
            contentViewHolder.tvDay = convertView.findViewById(R.id.tv_day);
            contentViewHolder.topLine = convertView.findViewById(R.id.top_line);
            contentViewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            contentViewHolder.centerView = convertView.findViewById(R.id.center_view);
            contentViewHolder.practiceContent = convertView.findViewById(R.id.tv_practice_content);
            contentViewHolder.partnerStatus = convertView.findViewById(R.id.iv_partner_status);
            convertView.setTag(contentViewHolder);
        } else {
            contentViewHolder = (ContentViewHolder) convertView.getTag();
        }
        PracticeHistory history = item.get(childPosition);
        // A null entry returns the row as it came, without rebinding it.
        if (history == null){
            return convertView;
        }
        // Status 1 is the start entry: start icon, no line below, line above. Every branch sets
        // the icon and both lines, because reused rows carry state from earlier entries.
        if (history.activity_practice_status == 1){//start
            contentViewHolder.partnerStatus.setImageResource(R.drawable.icon_partner_start);
            contentViewHolder.partnerStatus.setVisibility(View.VISIBLE);
            contentViewHolder.bottomLine.setVisibility(View.GONE);
            contentViewHolder.topLine.setVisibility(View.VISIBLE);
            contentViewHolder.centerView.setBackgroundResource(R.drawable.shape_practice_circle);
            if (mSourceInfo != null) {
                // Span offsets count characters of fixed text. The bracket, the name, the closing
                // bracket and ' start ' make name length plus 9, and the 7 characters after
                // done_users put the + at name+done+16. For name 'ab', done '3' and energy '10',
                // the span runs from 19 to 22 over '+10'. source_name, done_users, energy and days
                // must be non-null, since their lengths are read.
                String originText = "【" + mSourceInfo.source_name + "】 start " +
                        history.done_users + "人完成 能量值+" +
                        history.energy + " 结伴天数+" + history.days;
                SpannableStringBuilder builder = new SpannableStringBuilder(originText);
                builder.setSpan(new ForegroundColorSpan(Color.rgb(253, 126, 16)),
                        history.done_users.length() + mSourceInfo.source_name.length() + 16,
                        history.done_users.length() + mSourceInfo.source_name.length() + 17 + history.energy.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Colours the last days.length()+1 characters, the + and the day count; each
                // branch ends with this same span.
                builder.setSpan(new ForegroundColorSpan(Color.rgb(253, 126, 16)),
                        originText.length() - history.days.length() - 1,
                        originText.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                contentViewHolder.practiceContent.setText(builder);
            }
        } else if (history.activity_practice_status == 3){//finish
            contentViewHolder.partnerStatus.setVisibility(View.VISIBLE);
            contentViewHolder.partnerStatus.setImageResource(R.drawable.icon_partner_finish);
            contentViewHolder.bottomLine.setVisibility(View.VISIBLE);
            contentViewHolder.topLine.setVisibility(View.VISIBLE);
            contentViewHolder.centerView.setBackgroundResource(R.drawable.shape_practice_circle);
            String originText;
            if (history.is_done == 1) {
                originText = "结伴结束，本次结伴成功 " +
                        history.done_users + "人完成 能量值+" +
                        history.energy + " 结伴天数+" + history.days;
            }else {
                originText = "结伴结束，本次结伴失败 " +
                        history.done_users + "人完成 能量值+" +
                        history.energy + " 结伴天数+" + history.days;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(originText);
            // Both finish prefixes are 12 characters and 7 more follow done_users, so the + sits
            // at 19 + done length. For done '5' and energy '20', the span runs from 20 to 23.
            builder.setSpan(new ForegroundColorSpan(Color.rgb(253, 126, 16)),
                    + 19 + history.done_users.length(),
                    + 19 + history.done_users.length() + 1 + history.energy.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.rgb(253, 126, 16)),
                    originText.length() - history.days.length() - 1,
                    originText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentViewHolder.practiceContent.setText(builder);
        }else {
            // Any other status is an ordinary day: no icon, both lines, and a ring instead of a
            // filled circle.
            contentViewHolder.partnerStatus.setVisibility(View.GONE);
            contentViewHolder.bottomLine.setVisibility(View.VISIBLE);
            contentViewHolder.topLine.setVisibility(View.VISIBLE);
            contentViewHolder.centerView.setBackgroundResource(R.drawable.shape_practice_ring);
            String originText = history.done_users + "人完成 能量值+" + history.energy + " 结伴天数+" + history.days;
            SpannableStringBuilder builder = new SpannableStringBuilder(originText);
            // The + sits at 7 + done length. For done '3' and energy '10', this span covers 8 to
            // 11 over '+10', and days '2' makes the last span 16 to 18 in the 18-character text.
            builder.setSpan(new ForegroundColorSpan(Color.rgb(253, 126, 16)),
                    + 7 + history.done_users.length(),
                    + 7 + history.done_users.length() + 1 + history.energy.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.rgb(253, 126, 16)),
                    originText.length() - history.days.length() - 1,
                    originText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentViewHolder.practiceContent.setText(builder);
        }
        // Every branch falls through to this day label built from upload_time; its last character
        // is drawn at 12dp, converted to pixels for this context.
        String day = CommonUtil.getDayDateByUnixStringTimes(history.upload_time);
        SpannableStringBuilder builder = new SpannableStringBuilder(day);
        builder.setSpan(new AbsoluteSizeSpan(ImageUtil.dp2px(mContext,12)),
                day.length() - 1,
                day.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentViewHolder.tvDay.setText(builder);
        return convertView;
    }

    @Override
    public int getGroupCount() {
        // Because keys run contiguously from 0, this size is also the number of valid positions.
        return mGroups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Zero for a position with no group.
        return mGroupData.get(groupPosition) != null ? mGroupData.get(groupPosition).size() : 0;
    }

    @Override
    public String getGroup(int groupPosition) {
        // An empty string, not null, for a missing group.
        return mGroups.get(groupPosition) != null ? mGroups.get(groupPosition) : "";
    }

    @Override
    public PracticeHistory getChild(int groupPosition, int childPosition) {
        if (mGroupData.get(groupPosition) != null){
            List<PracticeHistory> practiceHistories = mGroupData.get(groupPosition);
            if (childPosition >=0 && childPosition < practiceHistories.size()){
                return practiceHistories.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Returns this so calls chain, as in addGroup(time).addChild(entry).
     */
    public PartnerHistoryAdapterDataSource addGroup(String time){
        // A label already present creates no group and leaves mCurrentGroup unchanged, so later
        // children still go to the newest group rather than the one holding that label;
        // containsValue scans every label.
        if (!mGroups.containsValue(time)){
            mCurrentGroup++;
            mGroups.put(mCurrentGroup , time);
            mGroupData.put(mCurrentGroup , new ArrayList<PracticeHistory>());
        }
        return this;
    }

    public PartnerHistoryAdapterDataSource addChild(PracticeHistory practiceHistory){
        // Before any addGroup there is no list at -1, so the entry is silently dropped.
        if (mGroupData.get(mCurrentGroup) != null){
            mGroupData.get(mCurrentGroup).add(practiceHistory);
        }
        return this;
    }

    public void setSourceInfo(PartnerPracticeHistory.SourceInfo sourceInfo) {
        mSourceInfo = sourceInfo;
    }

    /**
     * Holders keep a row's child views in its tag, so recycled rows skip findViewById.
     */
    private class TimeViewHolder{
        TextView tvTime;
    }
    private class ContentViewHolder{
        TextView tvDay;
        View topLine;
        View bottomLine;
        View centerView;
        TextView practiceContent;
        ImageView partnerStatus;
    }
}
