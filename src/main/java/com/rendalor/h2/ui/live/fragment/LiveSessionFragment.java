/*
 * Lists the live sessions of one category, with a calendar row at the top when day entries were
 * passed in. Loads go through LiveSessionListPresenter with a day time and a calendar index. They
 * are triggered by visibility, by reloadSessions, by tapping a calendar day or by playNextDay.
 * Results come back through showSessionList or onSessionListError. currentIndex holds the selected
 * day and is overwritten by each delivered result, so playNextDay advances from the day last
 * shown.
 */
package com.rendalor.h2.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.LiveExtendInfo;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.h2.ui.live.LivePlayActivity;
import com.rendalor.h2.ui.live.adapter.LiveSessionAdapter;
import com.rendalor.h2.ui.live.presenter.LiveSessionListPresenter;
import com.rendalor.h2.ui.live.view2.LiveSessionListView;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;

public class LiveSessionFragment extends BasicFragment implements LiveSessionListView {
    private RecyclerView recyclerView;
    private LiveSessionAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView errorText;

    /**
     * Index into calendarBeans of the selected day. It is reset to whatever index the last result
     * carried.
     */
    private int currentIndex;
    private ArrayList<LiveExtendInfo.LiveCalendarBean> calendarBeans;
    private LiveExtendInfo.LiveCalendar calendar;

    /**
     * Reused for each result: cleared, then filled with the optional calendar header followed by
     * the sessions, so it holds Object items of two kinds.
     */
    private List<Object> items = new ArrayList<>();

    private LiveSessionListPresenter presenter;

    public static LiveSessionFragment newInstance(LiveExtendInfo.LiveCategoryBean categoryBean, ArrayList<LiveExtendInfo.LiveCalendarBean> calendarBeans) {
        Bundle args = new Bundle();
        args.putSerializable("category_bean", categoryBean);
        args.putSerializable("calendar_bean", calendarBeans);

        LiveSessionFragment fragment = new LiveSessionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            LiveExtendInfo.LiveCategoryBean categoryBean = (LiveExtendInfo.LiveCategoryBean) getArguments().getSerializable("category_bean");
            calendarBeans = (ArrayList<LiveExtendInfo.LiveCalendarBean>) getArguments().getSerializable("calendar_bean");

            // Without a category no presenter is created, and every load method below returns
            // early.
            if (categoryBean == null) return;
            presenter = new LiveSessionListPresenter(this, categoryBean.categoryId);

            // The calendar header is built only from a non-empty day list; otherwise no header row
            // is added.
            if (calendarBeans != null && !calendarBeans.isEmpty()) {
                calendar = new LiveExtendInfo.LiveCalendar(calendarBeans);
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_session, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new LiveSessionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new LiveSessionAdapter.OnSessionClickListener() {
            @Override
            public void onCalendarItemClick(LiveExtendInfo.LiveCalendarBean calendarBean, int index) {
                // 列表数据为 null 时不处理点击事件
                if (adapter.getItems() == null) return;
                // The index is stored before the load starts, and showSessionList stores the
                // returned index again.
                currentIndex = index;
                if (presenter != null) {
                    presenter.loadSessions(calendarBean.time, index);
                }
            }

            @Override
            public void onSessionItemClick(LiveSessionBean session) {
                // A session with status 0 or 1 that has a reservation goes straight to the player.
                // Every other case, including unreserved sessions with those statuses, opens the
                // detail page.
                if (session.liveStatus == 0 || session.liveStatus == 1) {
                    if (session.isReservation()) {
                        startActivity(LivePlayActivity.newIntent(getContext(), session.sessionId));
                    } else {
                        startActivity(LiveDetailActivity.sessionIntent(getContext(), session.sessionId));
                    }
                } else {
                    startActivity(LiveDetailActivity.sessionIntent(getContext(), session.sessionId));
                }
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (presenter == null) return;
        // Each time the page becomes visible, it reloads with time 0 and calendar index 0.
        presenter.loadSessions(0L, 0);
    }


    public void reloadSessions() {
        if (presenter == null) return;
        presenter.loadSessions(0L, 0);
    }

    public void playNextDay() {
        if (presenter == null) return;
        if (calendarBeans == null) return;
        // Advances only while another day exists. For example, with 7 days and currentIndex 6, the
        // test 6 + 1 < 7 fails and nothing loads.
        if (currentIndex + 1 < calendarBeans.size()) {
            currentIndex++;
            LiveExtendInfo.LiveCalendarBean bean = calendarBeans.get(currentIndex);
            presenter.loadSessions(bean.time, currentIndex);
        }
    }
    @Override
    public void showSessionList(List<LiveSessionBean> liveSessionBeans, int index) {
        if (adapter == null) return;
        items.clear();

        if (calendar != null) {
            items.add(calendar);
        }

        if (liveSessionBeans == null || liveSessionBeans.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            errorText.setText("暂无数据");
        } else {
            emptyLayout.setVisibility(View.GONE);
            items.addAll(liveSessionBeans);
        }

        adapter.setCalendarPosition(index);
        currentIndex = index;
        adapter.setItems(items);

        // Jumps back to the top, so the new day's list starts at its first row.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onSessionListError(YogaApiException e) {
        emptyLayout.setVisibility(View.VISIBLE);

        errorText.setText(e.getMessage());
    }

    private void bindViews(View rootView) {
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        errorText = rootView.findViewById(R.id.tv_error_msg);
    }
}
