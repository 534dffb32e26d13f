/*
 * Shows a plan's gist entries as title and description rows, and can fold them down to the first
 * entry. bindData stores the entries and the collapsible choice, and refreshList rebuilds the
 * adapter items from that state and the expanded flag. The last visible row carries an arrow that
 * toggles expanded and rebuilds the list. The same row sends a block exposure event when it is
 * bound, and the arrow sends click events.
 */
package com.rendalor.h2.ui.practice.session;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.GistDesc;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class SessionIntroducesAdapter extends BasicAdapter {

    /**
     * When false, the first row's top space is hidden.
     */
    private boolean showFirstSpace;
    /**
     * Changed only by the arrow click; bindData resets it only when collapsing is not requested,
     * so a later collapsible bind keeps the previous state.
     */
    private boolean expanded;
    private boolean collapsible; // 是否可以收起
    /**
     * May be null; exposure tracking then sends nothing.
     */
    private YogaPlanData planData;
    private List<GistDesc> gists;
    private String pageName;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row holder.
        return createItemHolder(parent, viewType);
    }

    public SessionIntroducesAdapter() {
        this(false);
    }

    public SessionIntroducesAdapter(boolean showFirstSpace) {
        this.showFirstSpace = showFirstSpace;
    }

    public void setPlanData(YogaPlanData planData) {
        this.planData = planData;
    }

    /**
     * With null gists only pageName changes; the current items and flags stay as they were.
     */
    public void bindData(String pageName, List<GistDesc> gists, boolean collapsible) {
        this.pageName = pageName;
        if (gists == null) {
            return;
        }
        this.gists = gists;
        if (collapsible) {
            // 列表传参中，课时信息大于等于3条时才可以收起，否则全部展示
            this.collapsible = gists.size() >= 3;
        } else {
            this.collapsible = false;
            this.expanded = false;
        }
        refreshList();
    }

    private void refreshList() {
        if (gists == null) {
            return;
        }
        // Items are rebuilt from scratch on every refresh, so the old contents never linger.
        items.clear();
        if (collapsible) {
            if (expanded) {
                items.addAll(gists);
            } else {
                // The get(0) call cannot fail, because collapsible is only true when there are at
                // least 3 entries.
                items.add(gists.get(0));
            }
        } else {
            items.addAll(gists);
        }
        // isLast is written onto the GistDesc objects themselves, so the same object changes role
        // as the list changes. With 4 gists collapsed, g0 is last; after expanding, g3 is last and
        // g0 is not.
        for (int i = 0; i < getItems().size(); i++) {
            GistDesc gistDesc = (GistDesc) getItems().get(i);
            gistDesc.isLast = i == getItems().size() - 1;
        }
        // A full refresh is needed because a change to isLast alters other rows, not just the
        // added or removed ones.
        notifyDataSetChanged();
    }

    public BasicViewHolder<GistDesc> createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_introduces, parent, false);
        return new IntroducesHolder(view);
    }

    public class IntroducesHolder extends BasicAdapter.BasicViewHolder<GistDesc> {

        Space topSpace;
        TextView titleView;
        TextView contentView;
        AttributeTextView arrowView;
        Space bottomSpace;

        public IntroducesHolder(View itemView) {
            super(itemView);
            topSpace = itemView.findViewById(com.evvavo.http.R.id.top);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            arrowView = itemView.findViewById(R.id.tv_arrow);
            bottomSpace = itemView.findViewById(com.evvavo.http.R.id.bottom);
        }

        @Override
        public void bind2(GistDesc data, int position) {
            topSpace.setVisibility(position == 0 && !showFirstSpace ? View.GONE : View.VISIBLE);
            titleView.setText(data.title);
            contentView.setText(data.desc);
            // Only the last row, and only when collapsible, shows the arrow instead of the bottom
            // space.
            if (data.isLast) {
                if (collapsible) {
                    bottomSpace.setVisibility(View.GONE);
                    arrowView.setVisibility(data.isLast ? View.VISIBLE : View.GONE);
                    int arrowRes = expanded ? R.drawable.icon_up_arrow : R.drawable.icon_down_arrow;
                    arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowRes, 0);
                    arrowView.setCompoundDrawablesColors(0, 0, getContext2().getColor(R.color.yoga_base_color), 0);
                    arrowView.setText(getContext2().getString(expanded ? R.string.retract : R.string.see_more));
                    // Exposure is sent on every bind of the last collapsible row;
                    // FirstShowFilter decides whether that page and uniqueId have already
                    // been reported.
                    trackArrowExposure();
                } else {
                    arrowView.setVisibility(View.GONE);
                    bottomSpace.setVisibility(View.VISIBLE);
                }
            } else {
                arrowView.setVisibility(View.GONE);
                bottomSpace.setVisibility(View.GONE);
            }
            // The listener is bound on every row, but only the last collapsible row has a visible
            // arrow.
            ClickBinder.bind(this::onArrowClick, arrowView);
        }

        private void onArrowClick(View view) throws Exception {
            // The label is read before toggling, so the click event carries the action shown when
            // tapped (see_more while collapsed). The BlockClick call below gets the label for the
            // new state.
            String buttonName = arrowView.getText().toString();
            AnalyticsUtil.trackClick(pageName, 305, 0, buttonName, 0);
            expanded = !expanded;
            refreshList();
            BlockClick.pageBlockInfoExtraDetail(planData.getTotalPageId(), 71, planData.getProgramId() + "",
                    planData.getJoinInfo(),
                    getContext2().getString(expanded ? R.string.retract : R.string.see_more));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private void trackArrowExposure() {
            if (planData == null) {
                return;
            }
            int totalPageId = planData.getTotalPageId();
            // The suffix depends on expanded, so each state is reported separately for the same
            // program and join info.
            String uniqueId = "71_" + planData.getProgramId() + "_" + planData.getJoinInfo() + "_" + (expanded ? "收起态" : "展开态");
            // If the filter returns false, no exposure event is sent.
            if (!FirstShowFilter.markFirstShown(totalPageId, uniqueId)) {
                return;
            }
            BlockView.pageBlockInfoExtraDetail(planData.getTotalPageId(), 71, planData.getProgramId() + "",
                    planData.getJoinInfo(),
                    expanded ? "收起态" : "展开态");
        }
    }
}
