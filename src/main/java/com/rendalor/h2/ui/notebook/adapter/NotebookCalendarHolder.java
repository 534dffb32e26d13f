/*
 * Hosts the horizontally scrolling month calendar inside the notebook detail list and keeps a
 * title showing the year of the first visible month. When scrolling stops it saves the first
 * visible month's position and left offset. On the next bind it restores that spot when needScroll
 * is set, so rebinding does not jump back to the start. resetScroll clears the saved spot for
 * status 4, and the scroll listeners also toggle the yearView of the first and second visible
 * month cards as the strip moves.
 */
package com.rendalor.h2.ui.notebook.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NotebookDateBean;
import com.rendalor.plugin.droidassist.LogTransform;

public class NotebookCalendarHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView titleView;
    private RecyclerView calendarList;
    private NotebookCalendarAdapter calendarAdapter;
    /**
     * Adapter position and pixel offset of the leftmost visible month, recorded when scrolling
     * goes idle and replayed through scrollToPositionWithOffset.
     */
    private int scrollPosition;
    private int scrollOffset;
    private boolean needScroll;
    /**
     * Set once the initial year has been shown, so later binds leave the title to the scroll
     * listener.
     */
    private boolean yearShown;

    public NotebookCalendarHolder(@NonNull View itemView, boolean needScroll) {
        super(itemView);
        initViews(itemView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL,false);
        calendarList.setLayoutManager(layoutManager);
        // 16dp of spacing converted to pixels for the current screen density.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(CommonUtil.dpToPx(itemView.getContext(), 16f), 7);
        calendarList.addItemDecoration(itemDecoration);
        calendarAdapter = new NotebookCalendarAdapter();
        calendarList.setAdapter(calendarAdapter);
        this.needScroll = needScroll;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void resetScroll(int status) {
        // status 4 moves the calendar back to its first position
        if (status == 4) {
            // Clearing the saved values also keeps the next bind from restoring an older position.
            scrollPosition = 0;
            scrollOffset = 0;
            if (calendarList.getLayoutManager() != null) {
                LinearLayoutManager manager = ((LinearLayoutManager) calendarList.getLayoutManager());
                manager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
            }
        }

    }

    @Override
    public void bind2(Object data, int position) {
        // Anything other than a NotebookDateBean with a non-null list is ignored and leaves the
        // previous months in place.
        NotebookDateBean dateBean = null;
        if (data instanceof NotebookDateBean) {
            dateBean = (NotebookDateBean) data;
        }
        if (dateBean == null || dateBean.list == null) {
            return;
        }
        if (!yearShown && !TextUtils.isEmpty(dateBean.init_year)) {
            yearShown = true;
            titleView.setText(dateBean.init_year);
        }
        // The months are replaced on every bind before any saved scroll spot is restored.
        calendarAdapter.setItems(dateBean.list);
        // Restores the spot saved by the idle listener, e.g. position 3 with offset -40 puts month
        // 3 with its left edge 40px before the list's start.
        if (calendarList.getLayoutManager() != null && scrollPosition >= 0 && needScroll) {
            LogTransform.e("com.rendalor.h2.ui.notebook.adapter.NotebookCalendarHolder.bindPosition(java.lang.Object,int)",
                    "TAG", "1111");
            LinearLayoutManager manager = ((LinearLayoutManager) calendarList.getLayoutManager());
            manager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }

        calendarList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // getChildAt(0) is the leftmost laid-out child, which may be only partly visible,
                // so its negative left edge becomes the saved offset.
                View child = manager.getChildAt(0);
                if (child != null) {
                    scrollOffset = child.getLeft();
                    scrollPosition = manager.getPosition(child);
                }
            }
        });
        calendarList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager == null) {
                    return;
                }
                // findFirstVisibleItemPosition can return NO_POSITION (-1) when nothing is laid
                // out, and that case is skipped.
                int first = manager.findFirstVisibleItemPosition();
                if (first == RecyclerView.NO_POSITION) {
                    return;
                }
                // The month right after the first visible one, whose year label is the next to
                // come into view.
                int second = manager.findFirstVisibleItemPosition() + 1;
                if (calendarAdapter.getItems().size() > 0) {
                    // The title always follows the first visible month's year.
                    NotebookDateBean.DateBean first_visible = (NotebookDateBean.DateBean) calendarAdapter.getItems().get(first);
                    titleView.setText(first_visible.year);
                    NotebookCalendarAdapter.MyViewHolder viewHolder = (NotebookCalendarAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(first);
                    if (viewHolder == null) {
                        return;
                    }
                    // A positive dx moves the content toward later months, so the leftmost card's
                    // year label is hidden while the title shows that year. It is also hidden when
                    // that month's showYear is false.
                    if (dx > 0 || !first_visible.showYear) {
                        viewHolder.yearView.setVisibility(View.INVISIBLE);
                    }
                }
                if (calendarAdapter.getItems().size() > second) {
                    NotebookDateBean.DateBean second_visible = (NotebookDateBean.DateBean) calendarAdapter.getItems().get(second);
                    NotebookCalendarAdapter.MyViewHolder viewHolder2 = (NotebookCalendarAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(second);
                    if (viewHolder2 == null) {
                        return;
                    }
                    // Scrolling back (dx < 0), or a month whose showYear is true, makes the second
                    // card's year label visible again.
                    if (dx < 0 || second_visible.showYear) {
                        viewHolder2.yearView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Must run before the constructor touches calendarList.
     */
    private void initViews(View itemView) {
        calendarList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
