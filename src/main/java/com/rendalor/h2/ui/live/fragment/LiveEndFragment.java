/*
 * Shows a refreshable list of the user's ended live sessions. Data is fetched through
 * UserLivePresenter, which reports back through showPlayback. A load starts when the page becomes
 * visible, or when the LoadingHelper login check passes. Pull-to-refresh is handed to the host
 * activity when it implements LoadableView. showPlayback switches the empty state on the count,
 * stops the refresh spinner and gives the list to the inner adapter, whose rows open the live
 * detail screen. Views are bound in onCreateView, and the adapter and refresh listener are set up
 * in onActivityCreated, so a result that arrives before then is dropped.
 */
package com.rendalor.h2.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.h2.ui.live.presenter.UserLivePresenter;
import com.rendalor.h2.ui.live.view2.LoadableView;
import com.rendalor.h2.ui.live.view2.UserLiveView;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Locale;

public class LiveEndFragment extends BasicFragment implements UserLiveView, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    /**
     * Set only when the host context implements LoadableView. It stays null otherwise, and
     * onRefresh then does nothing.
     */
    private LoadableView refreshListener;
    private LoadingHelper loadingHelper;
    private UserLivePresenter presenter;

    public static LiveEndFragment newInstance() {
        return new LiveEndFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoadableView) {
            refreshListener = (LoadableView) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists, so a load can finish while adapter or
        // refreshLayout is still null; showPlayback returns early in that case.
        presenter = new UserLivePresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_live_end, container, false);
        bindViews(view);
        // The login check is overridden to start a playback load whenever the base check passes,
        // and it reports true whatever the base result is. The null check on loadingHelper skips
        // the load if this runs inside the LoadingHelper constructor, before the field has been
        // assigned.
        loadingHelper = new LoadingHelper(view, R.id.cl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        presenter.loadPlaybackList();
                    }
                }
                return true;
            }
        };
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView has bound recyclerView and refreshLayout, or these calls
        // would hit null fields.
        setupRecyclerView();
        setupRefresh();
    }


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Public entry point for the host to trigger a reload. It does nothing while presenter is
     * still null, that is, before onCreate.
     */
    public void refreshData() {
        if (presenter != null) {
            presenter.loadPlaybackList();
        }
    }

    private void setupRefresh() {
        // showPlayback replaces the whole item list at once, so paging through load-more is turned
        // off and only pull-to-refresh is wired.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onVisible() {
        refreshData();
        AnalyticsUtil.trackPageViewLegacy("298", getString(R.string.all_end));
    }

    @Override
    public void onFirstVisible() {
        AnalyticsUtil.trackPageViewLegacy("298", getString(R.string.all_end));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (refreshListener != null) {
            refreshListener.load();
        }
    }


    @Override
    public void showPlayback(UserLiveBean userLiveBean) {
        if (adapter == null || refreshLayout == null) {
            return;
        }

        if (userLiveBean.getCount() == 0) {
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search,"暂无内容");
        } else {
            loadingHelper.hideEmptyNetwork();
        }

        refreshLayout.finishRefresh();
        adapter.setItems(userLiveBean.list);
    }

    private void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    /**
     * Every row, whatever its view type, is built through createItemHolder from
     * item_user_live_end.
     */
    public class InnerAdapter extends BasicAdapter<LiveSessionBean> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public BasicViewHolder<LiveSessionBean> createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_live_end, parent, false);
            return new LiveEndItemHolder(rootView);
        }

        class LiveEndItemHolder extends BasicViewHolder<LiveSessionBean> {
            SimpleDraweeView cover;
            TextView titleText;
            TextView remindText;
            TextView categoryText;
            TextView teacherText;
            AttributeTextView statusText;
            TextView expirationText;
            LinearLayout expirationLayout;
            View lineView;

            public LiveEndItemHolder(@NonNull View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.sdv_cover);
                titleText = itemView.findViewById(R.id.tv_title);
                remindText = itemView.findViewById(R.id.tv_remind);
                categoryText = itemView.findViewById(R.id.tv_category);
                teacherText = itemView.findViewById(R.id.tv_teacher);
                statusText = itemView.findViewById(R.id.tv_status);
                expirationText = itemView.findViewById(R.id.tv_expiration_info);
                expirationLayout = itemView.findViewById(R.id.ll_expiration_info);
                lineView = itemView.findViewById(R.id.view_line);
            }


            /**
             * Holders are recycled, so every field is rebound on each call. Teacher and divider
             * visibility are set in both branches so a reused row never keeps the state of a
             * previous row.
             */
            @Override
            public void bind2(LiveSessionBean item, int position) {
                // 隐藏观看期布局
                expirationLayout.setVisibility(View.GONE);

                // 封面
                FrescoImageLoader2.setImageUri(cover,item.listImg);

                titleText.setText(item.title);
                // Category and duration are joined by one space; for example, categoryText "Flow"
                // and liveDur "45min" give "Flow 45min".
                categoryText.setText(String.format("%s %s",item.categoryText,item.liveDur));

                // 授课老师
                if (item.teacher != null) {
                    teacherText.setVisibility(View.VISIBLE);
                    teacherText.setText(String.format(getContext().getString(R.string.live_teacher_name), item.teacher.name));
                } else {
                    teacherText.setVisibility(View.GONE);
                }

                // 剩余过期天数
                remindText.setText(String.format(Locale.CHINA, getContext().getString(R.string.expire_day_count), item.expireDay));
                // 直播结束
                if (item.liveStatus == 2) {
                    // liveStatus 2 gets the ended label; any other status falls through to the
                    // check-live label.
                    statusText.setText(getContext().getString(R.string.live_end));
                } else{
                    statusText.setText(getContext().getString(R.string.check_live));
                }

                // Hides the divider only on the last row. For example, with 3 items, positions 0
                // and 1 show it and position 2 hides it.
                lineView.setVisibility(position != getItems().size() - 1 ? View.VISIBLE : View.GONE);

                // 点击跳转到直播详情页
                ViewClickHelper.setClickListener(view -> onItemClick(item, view), new View[]{itemView});
            }

            /**
             * Logs click event 507 with the session id parsed through parseIntSafe and the all_end
             * title as source, then opens the detail screen for the same session id. Tracking runs
             * first, so the click is recorded before navigation starts.
             */
            private void onItemClick(@NonNull LiveSessionBean item, View view) throws Exception {
                ClickAnalytics.create(507)
                        .setClickSourceId(CommonUtil.parseIntSafe(item.sessionId))
                        .setClickSourceUrl(getContext().getString(R.string.all_end))
                        .track();

                getContext().startActivity(LiveDetailActivity.sessionIntent(getContext(), item.sessionId));
            }
        }
    }
}
