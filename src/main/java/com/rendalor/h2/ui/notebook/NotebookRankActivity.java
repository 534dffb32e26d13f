/*
 * Shows a paged ranking of users' yoga notebooks below a header card for the current user's own
 * notebook. onCreate wires the views, adapter, loading helper and listeners, then requests page 1.
 * onResume rebuilds the header from NotebookManager each time the screen returns. Each response
 * passes through mergeRankList, which folds it into the shared artists list; the observer then
 * records the page and hands that list to InnerAdapter. Pull-to-refresh restarts at page 1, and
 * load-more asks for page + 1.
 */
package com.rendalor.h2.ui.notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NotebookRankBean;
import com.rendalor.h2.model.NotebookRankBean.NotebookArtist;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;

public class NotebookRankActivity extends BasicActivity {
    private LinearLayout headLayout;
    private ConstraintLayout noNotebookLayout;
    private CardView hasNotebookCard;
    private View noNotebookBottom;
    private View hasNotebookBottom;
    private SimpleDraweeView avatarView;
    private SimpleDraweeView gradeView;
    private TextView startTimeText;
    private TextView recordTimeText;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingLayout;

    private InnerAdapter adapter;

    //页码
    private int page = 1;

    /**
     * Accumulated ranking with no repeated uid, rebuilt from page 1 on refresh; mergeRankList may
     * replace it with the response's own list, and the adapter receives this same list after every
     * successful load.
     */
    private List<NotebookArtist> artists = new ArrayList<>();


    public static Intent newIntent(Context context) {
        return new Intent(context, NotebookRankActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notebook_rank);

        initViews();
        toolbar.setSubtitle("达人们的瑜伽日记");

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);

        // The override reloads the current page when the base helper reports a logged-in user, and
        // it returns true in every case.
        loadingLayout = new LoadingHelper(this, R.id.fl_content) {
            @Override
            public boolean isUserLoggedIn() {
                // The field stays null until the LoadingHelper constructor returns, so this check
                // skips the reload if the method runs before then.
                if (super.isUserLoggedIn() && NotebookRankActivity.this.loadingLayout != null) {
                    NotebookRankActivity.this.loadingLayout.showLoading();
                    loadRankList(page, true);
                }
                return true;
            }
        };

        // The header is filled before the first request so the card or the placeholder shows while
        // the ranking loads; onResume fills it again later.
        updateHeader();
        bindListeners();
        loadRankList(page, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.pageView("256","");
        updateHeader();
    }

    /**
     * Shows the notebook card when the manager's base bean exists and reports open, otherwise
     * shows the no-notebook layout. The head layout is made visible in both branches.
     */
    private void updateHeader() {
        NotebookBaseBean bean = NotebookManager.getInstance().getBaseBean();
        if (bean != null && bean.isOpen()) {
            headLayout.setVisibility(View.VISIBLE);
            hasNotebookCard.setVisibility(View.VISIBLE);
            noNotebookLayout.setVisibility(View.GONE);

            FrescoImageLoader2.setImageUri(avatarView, UserUtil.getCurrentUser().logo.small);
            FrescoImageLoader2.setResImage(gradeView, R.drawable.bg_notebook_grade);
            // The start-date label takes one suffix when a record-day count exists and another
            // when it does not. The join time is formatted as year.month.day.
            startTimeText.setText(String.format(bean.isDayNotZero() ? "%s开始" : "%s开始记录",
                CommonUtil.formatTimestamp(bean.join_time, "yyyy.M.d")));

            if (bean.isDayNotZero()) {
                // The prefix is four characters (three letters and a space), so the span from 4 to
                // length + 4 covers exactly the day number. For example "12" gives the text 已记录 12
                // 天, and the span covers offsets 4 to 6, the "12".
                SpannableStringBuilder builder = new SpannableStringBuilder("已记录 " + bean.total_record_day_num + " 天");
                builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_16)),
                    4, bean.total_record_day_num.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                recordTimeText.setText(builder);

            } else {
                recordTimeText.setText("");
            }
            hasNotebookBottom.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
            hasNotebookCard.setVisibility(View.GONE);
            noNotebookLayout.setVisibility(View.VISIBLE);
            noNotebookBottom.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);

        ViewClickHelper.setOnClickListener(this::openDetail, hasNotebookCard);
        ViewClickHelper.setOnClickListener(this::hideNavigationBar, noNotebookLayout);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Clears any earlier "no more data" state, so paging can resume after a refresh.
        this.refreshLayout.setLoadmoreFinished(false);
        // Refresh reloads page 1 without the full-screen loading view. The committed page only
        // drops back to 1 once that response arrives.
        loadRankList(1, false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The next page is taken from the committed page, not from the number of rows already
        // shown.
        loadRankList(page + 1, false);
    }

    private void openDetail(View view) throws Exception {

        startActivity(NotebookDetailActivity.createIntent(context));
    }

    private void hideNavigationBar(View view) throws Exception {
        startActivity(NotebookOpenActivity.createIntent(context));
    }




    /**
     * Loads one page of 20 rows. The full-screen loading view appears only for a first-page
     * request that asks for it. Both refresh indicators are finished on success and on error.
     */
    private void loadRankList(int pageNum, boolean showLoading) {
        if (pageNum == 1 && showLoading) {
            loadingLayout.showLoading();
        }
        HttpParams params = new HttpParams();
        params.put("page_size", 20);
        params.put("page", pageNum);

        YogaHttp.get("user/notebook/getNoteBookRankList")
            .params(params)
            .generateObservable(NotebookRankBean.class)
            .map(bean -> mergeRankList(pageNum, bean))
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
            .subscribe(new ApiObserver<List<NotebookArtist>>() {
                @Override
                public void onNext(List<NotebookArtist> beans) {
                    loadingLayout.hideLoading();
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();

                    // An empty result means the response had no data. It stops further load-more,
                    // and on page 1 it replaces the list area with the empty view.
                    if (beans.isEmpty()) {
                        refreshLayout.setLoadmoreFinished(true);
                        if (pageNum == 1) {
                            loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, "无数据");
                        }

                    } else {
                        page = pageNum;
                        adapter.setItems(beans);
                    }
                }

                @Override
                public void onError(YogaApiException e) {
                    loadingLayout.hideLoading();
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();

                    // This checks both pageNum and the committed page. A failed refresh after
                    // scrolling past page 1 shows a toast instead of the error view.
                    if (pageNum == 1 && page == 1) {
                        loadingLayout.showEmptyNetwork(e.getMessage());
                    } else {
                        ToastUtil.showText(e.getMessage());
                    }
                }
            });
    }

    /**
     * Returns a new empty list when the response has no data, which leaves artists untouched. Page
     * 1 clears artists first. When artists is empty it adopts bean.list itself. Otherwise each
     * incoming row is appended unless its uid already appears, so a row repeated across pages is
     * shown once. The check compares each new row with every existing one.
     */
    private List<NotebookArtist> mergeRankList(int pageNum, NotebookRankBean bean) throws Exception {
        if (!bean.hasData()) return new ArrayList<>();
        if (pageNum == 1) {
            artists.clear();
        }

        if (artists.isEmpty()) {
            artists = bean.list;
        } else {
            for (NotebookArtist temp : bean.list) {
                boolean found = false;
                for (NotebookArtist existing : artists) {
                    if (existing.user_info.uid.equals(temp.user_info.uid)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    artists.add(temp);
                }
            }
        }

        return artists;
    }

    private void initViews() {
        headLayout = findViewById(R.id.ll_head);
        noNotebookLayout = findViewById(R.id.cl_no_notebook);
        hasNotebookCard = findViewById(R.id.cl_has_notebook);
        noNotebookBottom = findViewById(R.id.view_no_bottom);
        hasNotebookBottom = findViewById(R.id.view_has_bottom);
        avatarView = findViewById(R.id.sdv_avatar);
        gradeView = findViewById(R.id.iv_grade);
        startTimeText = findViewById(R.id.tv_notebook_start);
        recordTimeText = findViewById(R.id.tv_notebook_time);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh);
    }

    /**
     * Inflates item_notebook_rank for every view type and binds NotebookArtist rows through
     * MyViewHolder.
     */
    public class InnerAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemViewHolder(viewGroup, i);
        }

        public BasicViewHolder<NotebookArtist> createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notebook_rank, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends BasicViewHolder<NotebookArtist> {
            SimpleDraweeView avatarView;
            TextView nameText;
            TextView dayText;
            SimpleDraweeView image1View;
            SimpleDraweeView image2View;
            SimpleDraweeView image3View;

            /**
             * Side length for each of the three thumbnails, computed once per holder.
             */
            private int imageSize;

            public MyViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.sdv_avatar);
                nameText = itemView.findViewById(R.id.tv_name);
                dayText = itemView.findViewById(R.id.tv_day);
                image1View = itemView.findViewById(R.id.sdv1);
                image2View = itemView.findViewById(R.id.sdv2);
                image3View = itemView.findViewById(R.id.sdv3);
                // Screen width minus dp_40, split into three. For example, with a width of 1080 px
                // and dp_40 resolving to 120 px, (1080 − 120) / 3 = 320 px.
                imageSize = (int) ((itemView.getResources().getDisplayMetrics().widthPixels -
                    itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40)) / 3F);
            }

            @Override
            public void bind2(NotebookArtist data, int position) {

                FrescoImageLoader2.setImageUri(avatarView, data.user_info.user_logo);
                nameText.setText(data.user_info.user_name);

                // The whole row opens that user's notebook in visitor mode, keyed by uid.
                ViewClickHelper.setOnClickListener(view -> {
                    onAvatarClick(data, view);
                }, itemView);

                // A null image list ends binding here, so the thumbnails and dayText below are set
                // only when the list is present.
                if (data.notebook_info.image_list == null) return;
                if (data.notebook_info.image_list.size() > 0) {
                    image1View.setVisibility(View.VISIBLE);
                    // The tag holds the URL last loaded into this view. A recycled holder bound
                    // again to the same URL skips the reload. A missing image becomes INVISIBLE
                    // rather than GONE, so the three-slot layout keeps its width.
                    if (image1View.getTag() == null ||
                        !data.notebook_info.image_list.get(0).equals(image1View.getTag().toString())) {
                        FrescoImageLoader2.setImageUriResized(image1View, data.notebook_info.image_list.get(0),
                            imageSize, imageSize);
                        image1View.setTag(data.notebook_info.image_list.get(0));
                    }
                } else {
                    image1View.setVisibility(View.INVISIBLE);
                }
                // The height is forced to imageSize whether or not the slot is used, which keeps
                // every row the same height.
                image1View.getLayoutParams().height = imageSize;
                if (data.notebook_info.image_list.size() > 1) {
                    image2View.setVisibility(View.VISIBLE);
                    if (image2View.getTag() == null ||
                        !data.notebook_info.image_list.get(1).equals(image2View.getTag().toString())) {
                        FrescoImageLoader2.setImageUriResized(image2View, data.notebook_info.image_list.get(1),
                            imageSize, imageSize);
                        image2View.setTag(data.notebook_info.image_list.get(1));
                    }
                } else {
                    image2View.setVisibility(View.INVISIBLE);
                }
                image2View.getLayoutParams().height = imageSize;
                if (data.notebook_info.image_list.size() > 2) {
                    image3View.setVisibility(View.VISIBLE);
                    if (image3View.getTag() == null ||
                        !data.notebook_info.image_list.get(2).equals(image3View.getTag().toString())) {
                        FrescoImageLoader2.setImageUriResized(image3View, data.notebook_info.image_list.get(2),
                            imageSize, imageSize);
                        image3View.setTag(data.notebook_info.image_list.get(2));
                    }
                } else {
                    image3View.setVisibility(View.INVISIBLE);
                }
                image3View.getLayoutParams().height = imageSize;

                dayText.setText(data.notebook_info.total_record_day);
            }

            private void onAvatarClick(NotebookArtist data, View view) throws Exception {
                startActivitySafely(NotebookDetailActivity.createVisitorIntent(NotebookRankActivity.this.context,
                    data.user_info.uid));
            }
        }
    }
}
