/*
 * Shows the teaching practice page: a header row with banners, goal shortcuts and categories,
 * followed by a paged list of practice subjects. When the fragment first becomes visible, it
 * creates the presenter, wires pull-to-refresh and load-more, and asks for data. The presenter
 * answers through showCourseSelection or showError. A page 1 response rebuilds the list as the
 * CourseSelection header followed by its subjects, and later pages append subjects only.
 * InnerAdapter picks a header, audio or standard row for each item, and each row binds its own
 * nested list and click handling.
 */
package com.rendalor.h2.ui.teaching;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.components.banner.BannerImageLoader;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.cn.widget.loading.LoadingView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.CourseSelection;
import com.rendalor.h2.model.PracticeSubject;
import com.rendalor.h2.model.TeachingHeader;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;

public class TeachingPracticeFragment extends BasicFragment implements CourseSelectionView {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Null until onFirstVisible runs; every load path goes through it.
     */
    private FeaturedPresenter presenter;
    private InnerAdapter adapter;
    /**
     * Covers the refresh container (swl_teaching) with loading, error and retry states.
     */
    private LoadingView loadingView;
    @BindView(R.id.rv_teaching_category)
    RecyclerView mRVTeachingCategory;

    @BindView(R.id.swl_teaching)
    SmartRefreshLayout mSmartRefreshLayout;


    /**
     * Last page number reported by the server response, not by the request; load-more asks for
     * page + 1.
     */
    private int page = 1;


    public static TeachingPracticeFragment newInstance() {
        return new TeachingPracticeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fr_teaching_practice, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // Retry reloads from page 1 and shows the loading state only when the base class accepts
        // the retry; the override returns true either way.
        loadingView = new LoadingView(mView, R.id.swl_teaching) {
            @Override
            public boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingView != null)
                        loadingView.showLoading();
                    page = 1;
                    presenter.loadPage(page);
                }
                return true;
            }
        };
        return mView;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Setup happens here rather than in onCreateView, so the list, the listeners and the first
        // request exist only once the page has been shown.
        this.presenter = new FeaturedPresenter(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Load-more and refresh both go to the presenter, and the results come back through
        // showCourseSelection.
        mSmartRefreshLayout.setOnLoadmoreListener(this::onLoadMore);
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);

        mRVTeachingCategory.setLayoutManager(new LinearLayoutManager(getContext()));

        // The outer list's pool is handed to the adapter so the nested subject lists can share
        // recycled views with it.
        adapter = new InnerAdapter(mRVTeachingCategory.getRecycledViewPool());
        mRVTeachingCategory.setAdapter(adapter);


        mRVTeachingCategory.addOnScrollListener(provideScrollListener());

        page = 1;
        // The first load uses loadData; later refreshes and retries use loadPage(1).
        presenter.loadData();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the next page without advancing page. showCourseSelection takes the number from
        // the response, so a failed request can be retried with the same number.
        presenter.loadPage(page+1);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadPage(1);
    }

    @Override
    public void showCourseSelection(CourseSelection data) {
        // The page number comes from the response. For example, after a load-more for page 3
        // returns, page becomes 3 and the next load-more asks for 4.
        page = data.page;
        // Page 1 replaces the whole list: index 0 is the CourseSelection itself, rendered as the
        // header, and the subjects follow from index 1.
        if(page == 1){
            List<Object> list = new ArrayList<>();
            list.add(data);
            list.addAll(data.getSourceList());
            if(data.isEmpty()){
                loadingView.showLoading();
            }
            adapter.setData(list);

        }else{
            // Later pages append only subjects, never a second header.
            ArrayList<PracticeSubject> subject =new  ArrayList<>(data.getSourceList());
            adapter.addData(subject);

        }
        // Both finish calls run because the response may answer either a refresh or a load-more.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadmore();
        // An empty subject list marks the end, so load-more stops being offered; a later response
        // with subjects turns it back on.
        mSmartRefreshLayout.setLoadmoreFinished(data.getSourceList().isEmpty());
        loadingView.hideLoading();
    }

    @Override
    public void showError(YogaApiException exception  ) {
        // After onDestroyView the bound refresh layout is null, so an error arriving later is
        // ignored.
        if (mSmartRefreshLayout != null && loadingView!= null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadmore();
            loadingView.hideLoading();
            // The error message replaces the list only when nothing is shown yet; when rows
            // already exist, the user keeps them.
            if(adapter == null || adapter.getItemCount() ==0){
                loadingView.showErrorMessage(exception.getMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Header row bound to the CourseSelection at adapter index 0: a banner carousel, a horizontal
     * goal strip with its own scroll indicator, and a five-column category grid inside a card.
     */
    public static class TeachingHeaderViewHolder extends BasicAdapter.BasicViewHolder<Object> {

        @BindView(R.id.banner_view)
        BannerView mBannerView;

        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        @BindView(R.id.card_view)
        CardView mCardView;

        @BindView(R.id.rv_classification)
        RecyclerView mRVClassification;


        @BindView(R.id.view_indicator_bg)
        View mViewIndicatorBg;


        @BindView(R.id.view_indicator)
        View mViewIndicator;

        private GoalAdapter goalAdapter;
        private TeachingClassificationAdapter classificationAdapter;

        public TeachingHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Banner height comes from BannerHelper rather than the layout, computed from the
            // device resources.
            mBannerView.getLayoutParams().height = BannerHelper.getBannerHeight(itemView.getResources());
            mBannerView.setImageLoader(new BannerImageLoader());
            mBannerView.setOnBannerListener(new BannerListener() {
                @Override
                public void onBannerShow(int index, @NonNull List<Banner> data) {
                    BannerHelper.reportBannerAnalytics(index, data.get(index), "4", "view_operation_banner");
                }

                @Override
                public void onBannerClick(int index, @NonNull List<Banner> data) {
                    Banner banner = data.get(index);
                    // A null entry in the banner list is ignored rather than recorded or opened.
                    if (banner != null) {
                        SourceTypeUtil.getInstance().record(30009, banner.getmBannerId());
                        BannerHelper.reportBannerAnalytics(index, banner, "4", "click_operation_banner");
                        BannerHelper.openBanner(itemView.getContext(), banner, 54);
                    }
                }
            });

            goalAdapter = new GoalAdapter();
            // Goals scroll horizontally, and GoalViewHolder sizes each cell to a fifth of the
            // usable screen width.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(goalAdapter);


            GridLayoutManager masLayoutManager = new GridLayoutManager(getContext2(), 5);
            mRVClassification.setLayoutManager(masLayoutManager);
            classificationAdapter = new TeachingClassificationAdapter();
            mRVClassification.setAdapter(classificationAdapter);

            // Snapping settles the goal strip on a cell after a fling.
            new LinearSnapHelper().attachToRecyclerView(mRecyclerView);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Moves the indicator across its background in proportion to scroll progress.
                    // Example: range 1000, extent 400 and offset 300 give scale 0.5; with a 60px
                    // background and a 20px indicator, the indicator shifts 20px.
                    int extent = recyclerView.computeHorizontalScrollExtent();
                    int range = recyclerView.computeHorizontalScrollRange();

                    int offset = recyclerView.computeHorizontalScrollOffset();

                     float scale = ((float) offset / (float) (range - extent));
                     int offsetScale = mViewIndicatorBg.getWidth() - mViewIndicator.getWidth();
                     mViewIndicator.setTranslationX(offsetScale*scale);
                }
            });
        }


        @Override
        public void bind2(Object item, int position) {
            // The cast holds because InnerAdapter uses this holder only for CourseSelection items
            // (view type 111).
            CourseSelection courseSelection = (CourseSelection) item;
            mBannerView.setBannerList(courseSelection.getBannerList(), true);
            goalAdapter.setData(courseSelection.getTargetList());
            // The indicator appears only with more than five goals, matching the fifth-of-width
            // cell size.
            if(goalAdapter.getItemCount()>5){
                mViewIndicatorBg.setVisibility(View.VISIBLE);
                mViewIndicator.setVisibility(View.VISIBLE);
            }else {
                mViewIndicatorBg.setVisibility(View.GONE);
                mViewIndicator.setVisibility(View.GONE);
            }

            // Without categories the card is hidden and the banner indicator padding drops from 27
            // to 8.
            if(courseSelection.getClassifyList().isEmpty()){
                mCardView.setVisibility(View.GONE);
                mBannerView.setIndicatorPaddingBottom(8);
            }else {
                mCardView.setVisibility(View.VISIBLE);
                classificationAdapter.setData(courseSelection.getClassifyList());
                mBannerView.setIndicatorPaddingBottom(27);
            }

        }
    }


    /**
     * Creates a GoalViewHolder for every view type.
     */
    public static class GoalAdapter extends BasicAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createGoalViewHolder(parent, viewType);
        }

        @NonNull
        public BasicViewHolder<TeachingHeader.GoalCompose> createGoalViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_goal, parent, false);

            return new GoalViewHolder(mView);
        }
    }

    /**
     * Goal cell showing up to two goals stacked top and bottom, each opening its own link.
     */
    public static class GoalViewHolder extends BasicAdapter.BasicViewHolder<TeachingHeader.GoalCompose> {

        @BindView(R.id.iv_top)
        SimpleDraweeView mIvTop;

        @BindView(R.id.tv_title_top)
        TextView mTvTitleTop;

        @BindView(R.id.cl_top)
        ConstraintLayout mClTop;

        @BindView(R.id.iv_bottom)
        SimpleDraweeView mIvBottom;

        @BindView(R.id.tv_title_bottom)
        TextView mTvTitleBottom;
        @BindView(R.id.cl_bottom)
        ConstraintLayout mClBottom;

        GoalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Cell width is a fifth of the screen width minus the dp_24 dimension. Example: a
            // 1080px screen with dp_24 at 72px gives (1080 - 72) / 5 = 201.6, truncated to 201.
            int leftWidth = (int)((getResources2().getDisplayMetrics().widthPixels - getResources2().getDimension(R.dimen.dp_24))/5f);

            // Layout params already exist because the view was inflated against its parent, so
            // only the width is overwritten.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = leftWidth;
            itemView.setLayoutParams(params);

        }

        @Override
        public void bind2(TeachingHeader.GoalCompose item, int position) {
            // A missing half keeps its space (INVISIBLE, not GONE) so top and bottom stay aligned
            // across cells. Its text is cleared so a recycled cell shows no stale title.
            if (item.top != null) {
                mIvTop.setVisibility(View.VISIBLE);
                FrescoImageLoader.load(mIvTop, item.top.icon_url);
                mTvTitleTop.setText(item.top.name);
            } else {
                mIvTop.setVisibility(View.INVISIBLE);
                mTvTitleTop.setText("");
            }

            if (item.bottom != null) {
                mIvBottom.setVisibility(View.VISIBLE);
                FrescoImageLoader.load(mIvBottom, item.bottom.icon_url);
                mTvTitleBottom.setText(item.bottom.name);
            } else {
                mIvBottom.setVisibility(View.INVISIBLE);
                mTvTitleBottom.setText("");
            }
            // Both containers share one handler, which tells them apart by the clicked view.
            ClickBinder.bind(v -> onItemClick(item, v), mClTop, mClBottom);
        }

        private void onItemClick(TeachingHeader.GoalCompose item, View v) throws Exception {

            TeachingHeader.Goal goal = v == mClTop ? item.top : item.bottom;

            // A goal without a link is neither tracked nor opened.
            if (goal != null && goal.link != null) {
                AnalyticsUtil.track("5", 270, goal.id, goal.name, goal.link.link_type);
                JumpManager.getInstance().jump(getContext2(), goal.getYogaJumpBean(), 0, false, false);
            }

        }


    }

    /**
     * Standard subject row: cover, title, a nested list of the subject's items and an optional
     * see-more link.
     */
    public static class TeachingContentViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        @BindView(R.id.view_top)
        View mViewTop;

        @BindView(R.id.sdv)
        SimpleDraweeView mSdv;

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        @BindView(R.id.bottom_line)
        View mBottomLine;

        @BindView(R.id.tv_see_more)
        TextView mTvSeeMore;

        @BindView(R.id.view)
        AttributeView mView;

        private PracticeSourceAdapter sourceAdapter;

        public TeachingContentViewHolder(View view, RecyclerView.RecycledViewPool recycledViewPool) {
            super(view);

            ButterKnife.bind(this, view);
            sourceAdapter = new PracticeSourceAdapter(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
            // The nested list shares the pool passed in from InnerAdapter, which is the outer
            // list's pool.
            mRecyclerView.setRecycledViewPool(recycledViewPool);
            // With nested scrolling off, scroll gestures are handled by the outer list.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setAdapter(sourceAdapter);
        }

        @Override
        public void bind2(Object item, int position) {
            PracticeSubject subject = (PracticeSubject) item;
            // Position 1 is the first subject after the header, so it hides the top view and shows
            // the AttributeView; every later row does the opposite.
            mViewTop.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            mView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            mTvTitle.setText(subject.name);
            FrescoImageLoader.load(mSdv, subject.cover);
            sourceAdapter.setData(subject.getDisplayList(), subject);
            // See-more and its divider show once the full list reaches show_count. For example, 5
            // items with show_count 5 shows them, and 4 items does not.
            boolean visible = subject.getList().size() >= subject.show_count;
            mBottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
            mTvSeeMore.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Tapping the see-more text, the cover or the top view runs onItemClick.
            ClickBinder.bind(v -> onItemClick(subject, v), mTvSeeMore, mSdv, mViewTop);
        }

        private void onItemClick(PracticeSubject subject, View v) throws Exception {

            // -1 marks a see-more tap, and 0 a tap on the cover or top view.
            int clickType = v == mTvSeeMore ? -1 : 0;
            //埋点
            AnalyticsUtil.track("4", 147, CommonUtils.formatId(subject.id), subject.name, clickType, 0);

            //跳转
            YogaJumpBean yogaJumpBean = new YogaJumpBean();

            // The jump target is built from the subject's link info: link_content fills both the
            // id and the link, and login is not required.
            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            yogaJumpBean.mYogaJumpSourceType = subject.getLinkInfo().link_type;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = subject.getLinkInfo().link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = subject.getLinkInfo().link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = subject.getLinkInfo().link_title;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            JumpManager.getInstance().jump(getContext2(), yogaJumpBean, 0, false, false);
        }
    }

    /**
     * Outer list adapter: CourseSelection items become the header, subjects with type 2 the audio
     * row, and every other subject the standard row.
     */
    public static class InnerAdapter extends BasicAdapter {
        /**
         * Pool of the outer list, shared with each standard row's nested list.
         */
        private RecyclerView.RecycledViewPool recycledViewPool;

        public InnerAdapter(RecyclerView.RecycledViewPool recycledViewPool) {
            this.recycledViewPool = recycledViewPool;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent,  viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // Example: for [CourseSelection, subject type 1, subject type 2] the view types are
            // 111, 222 and 333. Any item that is not a CourseSelection is cast to PracticeSubject.
            Object data = dataList.get(position);
            if (data instanceof CourseSelection) {
                return 111;
            } else {
                return ((PracticeSubject) data).type == 2 ? 333 : 222;
            }
        }

        @NonNull
        public BasicViewHolder<Object> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 111: {
                    View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_header, parent, false);
                    return new TeachingHeaderViewHolder(mView);
                }
                case 333:{
                    View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_content_audio, parent, false);
                    return new TeachingAudioViewHolder(mView);
                }
                // Type 222, and any other type not matched above, falls through to the standard
                // subject row.
                default: {
                    View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_content, parent, false);
                    return new TeachingContentViewHolder(mView, recycledViewPool);
                }
            }
        }
    }

}
