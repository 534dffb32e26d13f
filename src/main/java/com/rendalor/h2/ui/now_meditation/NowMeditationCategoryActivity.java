package com.rendalor.h2.ui.now_meditation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NowMeditationCategory;
import com.rendalor.h2.util.AppBarUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 每日冥想 - 分类专辑
 */
public class NowMeditationCategoryActivity extends BasicActivity implements NowMeditationView {

    /**
     * Read from the category_id extra. If it is null, the activity finishes before any loading
     * starts.
     */
    private String categoryId;
    private NowMeditationPresenter presenter;
    private LoadingHelper loadingHelper;
    private InnerAdapter adapter;
    /**
     * Stays null until showCategory stores the first successful load; the toolbar callback reads
     * it for the subtitle.
     */
    private NowMeditationCategory category;

    //views
    private SimpleDraweeView bannerImage;
    private TextView titleText;
    private TextView describeText;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;

    /**
     * Builds an intent carrying the category_id extra that onCreate requires.
     */
    public static Intent createIntent(Context context, String categoryId) {
        Intent intent = new Intent(context, NowMeditationCategoryActivity.class);
        intent.putExtra("category_id", categoryId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_now_meditation_category);

        initViews();
        translucentStatusOffsetView(toolbar);

        // The listener updates the toolbar and the collapsing layout as the app bar scrolls; the
        // callback below adds the category title as the subtitle.
        AlphaOnOffsetChangedListener listener = new AlphaOnOffsetChangedListener(toolbar, collapsingToolbar);
        appBarLayout.addOnOffsetChangedListener(listener);
        listener.setCallback(new AlphaOnOffsetChangedListener.ScrollCallback() {
            @Override
            public void onStateChanged(int state, AppBarLayout appBarLayout, int verticalOffset) {
                // The subtitle is set at most once, and only when the listener reports state 2. If
                // the category has not loaded yet, nothing is set, so a later state-2 report can
                // still set it.
                if (toolbar.getSubtitle() != null || state != 2) {
                    return;
                }

                if (category == null) {
                    return;
                }
                toolbar.setSubtitle(category.category_title);
            }
        });

        //查询参数
        categoryId = getIntent().getStringExtra("category_id");
        // Without an id there is nothing to load, so the screen closes; onResume checks the same
        // field to skip tracking.
        if (categoryId == null) {
            finish();
            return;
        }

        //初始化
        loadingHelper = new LoadingHelper(this, R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                // The override always returns true. It reloads the category only when the base
                // check passes and the helper has been assigned, and it passes false where the
                // first load in onCreate passes true.
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    presenter.loadCategory(categoryId, false);
                }
                return true;
            }
        };
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // showCategory turns scrolling back on once the data arrives.
        AppBarUtil.setScrollEnabled(appBarLayout, false);
        // Created after the loading helper, whose reload path calls it, and before the first load
        // below.
        presenter = new NowMeditationPresenter(this);
        loadingHelper.showLoading();
        presenter.loadCategory(categoryId, true);
    }

    @Override protected void onResume() {
        super.onResume();
        if (categoryId == null) {
            return;
        }
        // Records the VIP source and a page view for this category on every resume, not just the
        // first one.
        VipSourceUtil.getInstance().recordSource(30084, categoryId);
        AnalyticsUtil.trackPageViewLegacy("272", categoryId);
    }

    // NowMeditationView
    @Override public void showCategory(NowMeditationCategory category) {
        // Stored first so the toolbar callback can read the title from it.
        this.category = category;
        AppBarUtil.setScrollEnabled(appBarLayout, true);
        loadingHelper.hideLoading();
        titleText.setText(this.category.category_title);
        describeText.setText(this.category.category_desc);
        FrescoImageLoader2.setImageUri(bannerImage, this.category.category_banner);
        // The category's items are copied into a new list, so the footer placeholder can be added
        // without changing the category's own list. The placeholder is always the last row.
        List<Object> list = new ArrayList<>(this.category.getCategoryList());
        list.add(new PlaceholderState());
        adapter.setData(list, this.category);
    }

    // NowMeditationView
    @Override public void showError(String errorMsg) {
        // Once rows exist, an error is ignored and the loaded content stays. Only an empty list
        // shows the network error page.
        if (adapter.getItemCount() != 0) {
            return;
        }
        loadingHelper.showEmptyNetwork(errorMsg);
    }

    private void initViews() {
        bannerImage = findViewById(R.id.sdv_cover);
        titleText = findViewById(R.id.tv_title);
        describeText = findViewById(R.id.tv_describe);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    public static class InnerAdapter extends BasicAdapter {
        private NowMeditationCategory category;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override public int getItemViewType(int position) {
            Object item = getItems().get(position);
            if (item instanceof NowMeditationView.PlaceholderState) {
                return 103;
            }
            return super.getItemViewType(position);
        }

        /**
         * Stores the items first, then the category that createHolder hands to each new row.
         */
        public void setData(List<Object> data, NowMeditationCategory category) {
            super.setItems(data);
            this.category = category;
        }

        public BasicAdapter.BasicViewHolder<Object> createHolder(ViewGroup parent, int viewType) {
            if (viewType != 103) {
                View roItemView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_now_meditation_category_detail, parent, false);
                return new ViewHolder(roItemView, category);
            } else {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_now_meditation_copy_right, parent, false);
                // The footer gets a dp_12 top margin through its constructor.
                return new NowMeditationCopyRightHolder(view,R.dimen.dp_12);
            }
        }
    }

    public static class ViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        SimpleDraweeView coverImage;
        ImageView iconImage;
        TextView titleText;
        TextView describeText;
        TextView timeText;
        private NowMeditationCategory category;

        public ViewHolder(View itemView, NowMeditationCategory category) {
            super(itemView);

            this.category = category;
            coverImage = itemView.findViewById(R.id.sdv_content);
            iconImage = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            describeText = itemView.findViewById(R.id.tv_describe);
            timeText = itemView.findViewById(R.id.tv_time);
        }

        /**
         * Any item that is not a YogaPlanData is cast to Session, so only these two types may
         * reach this holder. A plan shows its session count followed by 节 (8 sessions give 8节); a
         * session shows its display duration.
         */
        @Override public void bind2(Object data, final int position) {
            String coverUrl;
            boolean isShowIcon;
            String title;
            String desc;
            String timeDesc;
            if (data instanceof YogaPlanData) {
                YogaPlanData plan = (YogaPlanData)data;
                coverUrl = plan.logo_cover;
                isShowIcon = plan.limit_free_type == 2;
                title = plan.title;
                desc = plan.desc;
                timeDesc = plan.session_count + "节";
            } else {
                Session session = (Session)data;
                coverUrl = session.logo_cover;
                isShowIcon = session.free_limit;
                title = session.title;
                desc = session.desc;
                timeDesc = session.getDisplayDuration();
            }
            FrescoImageLoader2.setImageUri(coverImage, coverUrl);
            // The badge appears only when the item is marked, meaning limit_free_type 2 for a plan
            // or free_limit for a session, and UserUtil.hasNowMedDuration returns false.
            iconImage.setVisibility(!isShowIcon || UserUtil.hasNowMedDuration() ? View.GONE : View.VISIBLE);
            titleText.setText(title);
            describeText.setText(desc);
            timeText.setText(timeDesc);
            // The position is captured at bind time, and that is the value sent with the click
            // event.
            ViewClickHelper.setClickListener(v -> onItemClick(data, position, v), itemView);
        }

        /**
         * Opens the plan or session detail screen by id. It logs click event 377 with the bound
         * position and a source code: 116 for plans, 115 for sessions.
         */
        private void onItemClick(Object data, int position, View v) throws Exception {
            int id;
            int source;
            Intent intent;
            if (data instanceof YogaPlanData) {
                id = ((YogaPlanData)data).programId;
                source = 116;
                intent = NowMeditationPlanActivity.createIntent(getContext2(), id);
            } else {
                id = ((Session)data).sessionId;
                source = 115;
                intent = NowMeditationSessionActivity.createIntent(getContext2(), id);
            }
            AnalyticsUtil.trackClickSourceGeneral(377,
                    id, String.valueOf(position), source, "");
            startActivitySafely(intent);
        }
    }
}
