package com.rendalor.h2.ui.now_meditation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.model.NowMeditationPackageWarp;
import com.rendalor.h2.util.AppBarUtil;
import com.rendalor.h2.util.UserSession;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the login callback: after a login started from a session row, onLogin reloads the
 * plan so the membership-dependent UI is rebuilt.
 */
public class NowMeditationPlanActivity extends BasicActivity implements NowMeditationView, UserUtil.LoginCallback {
    private SimpleDraweeView coverImage;
    private TextView titleView;
    private TextView timeView;
    private TextView descView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private TextView vipRemindView;
    private LoadingHelper loadingHelper;
    private InnerAdapter adapter;
    private NowMeditationPresenter presenter;
    private YogaPlanData planData;

    private int programId;

    /**
     * The id travels under the "program_id" extra, which onCreate reads back with a default of 0.
     */
    public static Intent createIntent(Context context, int programId) {
        Intent intent = new Intent(context, NowMeditationPlanActivity.class);
        intent.putExtra("program_id", programId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_now_meditation_plan);
        bindViews();
        translucentStatusOffsetView(toolbar);
        AlphaOnOffsetChangedListener alphaListener = new AlphaOnOffsetChangedListener(toolbar, collapsingToolbar);
        appBarLayout.addOnOffsetChangedListener(alphaListener);
        // Puts the plan title in the toolbar subtitle once the header collapses; the subtitle is
        // set only once, and only after planData has arrived.
        alphaListener.setCallback(new AlphaOnOffsetChangedListener.ScrollCallback() {
            @Override
            public void onStateChanged(int state, AppBarLayout appBarLayout, int verticalOffset) {
            // state 2: the app bar is collapsed
            if (toolbar.getSubtitle() != null || state != 2) {
                return;
            }
            if (planData == null) {
                return;
            }
            toolbar.setSubtitle(planData.title);
            }
        });

        programId = getIntent().getIntExtra("program_id", 0);

        // The override reloads the plan with a fresh loading state when the base helper reports a
        // logged-in user, and it always answers true.
        loadingHelper = new LoadingHelper(this, R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        presenter.loadPlan(programId, false);
                    }
                }
                return true;
            }
        };
        adapter = new InnerAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Header scrolling stays off until showPlan has data to show in it.
        AppBarUtil.setScrollEnabled(appBarLayout, false);

        presenter = new NowMeditationPresenter(this);

        loadingHelper.showLoading();
        presenter.loadPlan(programId, true);

        ViewClickHelper.bindClick(this::hideNavigationBar, vipRemindView);
    }

    /**
     * Bound to the membership bar; opens the meditation card page with this activity as the login
     * callback.
     */
    private void hideNavigationBar(View v) throws Exception {
        NowMeditationPackageWarp.doJumpNowMeditationCard(getContext(), this);
    }

    /**
     * Runs for every presenter result and again from onResume with the cached planData, so
     * membership state read from UserSession is re-applied each time.
     */
    @Override
    public void showPlan(YogaPlanData data) {
        planData = data;
        AppBarUtil.setScrollEnabled(appBarLayout, true);

        loadingHelper.hideLoading();
        FrescoUtil.setImageUri(coverImage, data.logo_detail);

        titleView.setText(data.title);
        // Session count with a Chinese "sessions" suffix, e.g. 12 becomes "12节".
        timeView.setText(String.format("%d节", data.session_count));
        descView.setText(data.desc);

        // 会员提醒
        CoordinatorLayout.LayoutParams recyclerParams
            = (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
        // Members and plans with limit_free_type 2 get no reminder bar and no bottom margin;
        // everyone else gets the bar and a dp_68 bottom margin on the list.
        if (UserSession.hasNowMedDuration() || data.limit_free_type == 2) {
            vipRemindView.setVisibility(View.GONE);
            recyclerParams.bottomMargin = 0;
        } else {
            vipRemindView.setVisibility(View.VISIBLE);
            recyclerParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_68);
        }
        recyclerView.setLayoutParams(recyclerParams);
        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(10);
        // Uses the guide button text from the remind info when one exists, otherwise the default
        // open-card string.
        String title = remindInfo != null ? remindInfo.guide_button
            : getResources().getString(R.string.open_now_meditation_card);
        vipRemindView.setText(title);

        // 课程目录
        List<Object> items = new ArrayList<>(planData.getSessions());
        items.add(new NowMeditationView.PlaceholderState());
        adapter.setSessions(items, planData);
    }

    @Override
    public void showError(String message) {
        // An error from a later reload keeps the list already shown; the empty-network state
        // appears only while the adapter has no rows.
        if (adapter.getItemCount() != 0) {
            return;
        }
        loadingHelper.showEmptyNetwork(message);
    }

    @Override
    public void onLogin() {
        if (presenter == null) {
            return;
        }
        presenter.loadPlan(programId, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the VIP source and page view with the program id on every resume.
        VipSourceUtil.getInstance().recordSource(30083, String.valueOf(programId));
        AnalyticsUtil.trackPageViewLegacy("274", String.valueOf(programId));
        if (planData != null) {
            showPlan(planData);
        }
    }

    private void bindViews() {
        coverImage = findViewById(R.id.sdv_cover);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        descView = findViewById(R.id.tv_describe);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        recyclerView = findViewById(R.id.recyclerView);
        vipRemindView = findViewById(R.id.tv_remind_vip);
    }

    /**
     * Row for a single session; the adapter binds it through bindSession, which also needs the
     * plan, instead of bind2.
     */
    public static class ViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        TextView indexView;
        TextView itemTitleView;
        TextView itemTimeView;
        AttributeImageView lockIcon;

        private UserSession.LoginCallback loginCallback;

        public ViewHolder(View itemView, UserSession.LoginCallback loginCallback) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
            itemTitleView = itemView.findViewById(R.id.tv_title);
            itemTimeView = itemView.findViewById(R.id.tv_time);
            lockIcon = itemView.findViewById(R.id.iv_lock);
            this.loginCallback = loginCallback;
        }

        @Override
        public void bind2(Object data, int position) {
        }

        public void bindSession(Object data, int position, YogaPlanData planData) {
            YogaPlanDetailData session = (YogaPlanDetailData) data;
            // Numbers rows from 1 with two digits below ten: position 0 shows "01", position 9
            // shows "10".
            indexView.setText(position + 1 > 9 ? String.valueOf(position + 1) : "0" + (position + 1));
            itemTitleView.setText(session.title);

            // 锁定状态
            if (UserSession.hasNowMedDuration() || planData.limit_free_type == 2) {
                lockIcon.setImageResource(R.drawable.icon_audio_play);
            } else {
                lockIcon.setImageResource(R.drawable.icon_download_lock);
            }
            itemTimeView.setText(session.getDisplayDuration());

            ViewClickHelper.bindClick(v -> {
                // A false result means login is still pending; the row does nothing now and the
                // callback reloads the plan afterwards.
                if (!UserSession.requireLoginWithCallback(getContext2(), loginCallback)) {
                    return;
                }
                // 未开通时，去开通界面
                if (!UserSession.hasNowMedDuration() && planData.limit_free_type != 2) {
                    NowMeditationPackageWarp.doJumpNowMeditationCard(getContext2(), loginCallback);
                    return;
                }
                // Opens the player for this session, passing the whole plan and the zero-based
                // position.
                startActivitySafely(NowMeditationSessionActivity.createPlanIntent(getContext2(), planData, position));
            }, itemView);
        }
    }

    /**
     * Mixes session rows and one placeholder row in one item list and keeps the plan so each
     * session row can check limit_free_type.
     */
    public static class InnerAdapter extends BasicAdapter {
        private YogaPlanData planData;
        private UserSession.LoginCallback loginCallback;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BasicAdapter.BasicViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public InnerAdapter(UserSession.LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItems().get(position) instanceof NowMeditationView.PlaceholderState) {
                return 103;
            }
            return super.getItemViewType(position);
        }

        /**
         * Items and plan are set together; bindItem reads planData for each session row.
         */
        public void setSessions(List<Object> items, YogaPlanData planData) {
            super.setItems(items);
            this.planData = planData;
        }

        public BasicViewHolder<Object> createHolder(ViewGroup parent, int viewType) {
            if (viewType == 103) {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_meditation_copy_right, parent, false);
                return new NowMeditationCopyRightHolder(inflate, R.dimen.dp_12);
            }

            View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_now_meditation_session, parent, false);
            return new ViewHolder(itemView, loginCallback);
        }

        @Override
        public void bindItem(BasicViewHolder holder, int position) {
            Object data = items.get(position);
            if (holder instanceof NowMeditationPlanActivity.ViewHolder) {
                ((ViewHolder) holder).bindSession(data, position, planData);
            } else {
                holder.bind2(data, position);
            }
        }
    }
}
