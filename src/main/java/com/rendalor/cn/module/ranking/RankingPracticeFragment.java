/*
 * Shows one leaderboard page by page: a header with the signed-in user's own rank, change arrow,
 * avatar and count, and a list of ranked users below it. onActivityCreated reads the arguments,
 * wires the period switch, refresh, load-more and retry handlers, and asks the presenter for page
 * 1. The presenter answers through showRanking with the page number it requested, or through
 * onError2. A page-1 answer replaces the header and the list, a later page appends rows, and the
 * page field tracks the last page shown. The presenter must be supplied through setPresenter
 * before onActivityCreated, because the first load is made there without a null check.
 */
package com.rendalor.cn.module.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.module.friend.AddFriendActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.cn.widget.refresh.RankingLoadMoreFooter;
import com.rendalor.cn.widget.refresh.WhiteRefreshHeader;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the ranking view contract so a presenter can push pages, failures and loading state
 * into it; the host reads the cached header data through getUserTopInfo.
 */
public class RankingPracticeFragment extends BaseFragment implements RankingContact.TotalRankingView {

    private RadioGroup radioGroup;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private ImageView rankingBgView;
    private ImageView questionView;
    private TextView tipsText;
    private TextView rankingText;
    private TextView rankingIndexText;
    private SimpleDraweeView avatarView;
    private ImageView avatarIndexView;
    private TextView minuteText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noRankingLayout;
    private TextView noRankingText;
    private Button addFriendButton;
    private PlaceholderView placeholderView;

    private RankAdapter adapter;
    private RankingContact.RankingPresenter presenter;
    /**
     * Last page shown in the list. It is set back to 1 when page 1 arrives or the period changes,
     * and raised by one only when a later page arrives, so a failed load-more retries the same
     * page number.
     */
    private int page = 1;

    /**
     * Filled from the arguments: 1 hides the week/month switch and keeps the help icon, 2 shows
     * the add-friend button and the friend-specific empty text.
     */
    private int partType;
    /**
     * 2 means the week period and 3 the month period, as set by the radio listener; in the tips
     * and the radio choice, any value other than 2 is treated as month.
     */
    private int durationType = 2;
    /**
     * Header data from the latest page-1 response; null until that first response arrives.
     */
    private RankingForm.UserTopInfo userTopInfo;

    /**
     * The bundle keys here must match the ones read in onActivityCreated, which assumes the
     * arguments are present.
     */
    public static RankingPracticeFragment newInstance(int partType, int durationType) {
        RankingPracticeFragment fragment = new RankingPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PartType", partType);
        bundle.putInt("DurationType", durationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only view lookup happens here; anything that needs the arguments, the presenter or the
        // adapter waits for onActivityCreated.
        View view = inflater.inflate(R.layout.fr_practice_ranking, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        radioGroup = view.findViewById(R.id.radioGroup);
        weekRadio = view.findViewById(R.id.rb_week);
        monthRadio = view.findViewById(R.id.rb_month);

        rankingBgView = view.findViewById(R.id.iv_ranking_bg);
        questionView = view.findViewById(R.id.iv_question);

        tipsText = view.findViewById(R.id.tv_tips);
        rankingText = view.findViewById(R.id.tv_ranking);
        rankingIndexText = view.findViewById(R.id.tv_ranking_index);
        avatarView = view.findViewById(R.id.sdv_avatar);
        avatarIndexView = view.findViewById(R.id.iv_avatar_index);
        minuteText = view.findViewById(R.id.tv_minute);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noRankingLayout = view.findViewById(R.id.ll_no_ranking);
        noRankingText = view.findViewById(R.id.tv_no_ranking);
        addFriendButton = view.findViewById(R.id.btn_add_friend);
        placeholderView = view.findViewById(R.id.placeholderView);

        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
        placeholderView.bindAppBarLayout(appBarLayout);

        // The refresh header is built in code with a white background colour, and a separate
        // footer shows the load-more state.
        WhiteRefreshHeader refreshHeader = new WhiteRefreshHeader(getContext());
        refreshHeader.setBgColor(R.color.cn_white_base_color);
        refreshLayout.setRefreshHeader(refreshHeader);

        RankingLoadMoreFooter loadMoreFooter = new RankingLoadMoreFooter(getContext());
        refreshLayout.setRefreshFooter(loadMoreFooter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance; a missing key reads as 0.
        partType = getArguments().getInt("PartType");
        durationType = getArguments().getInt("DurationType");
        // The radio is checked before the change listener is attached further down, so this
        // initial selection does not trigger a load; the first request is made explicitly near the
        // end of this method.
        radioGroup.check(durationType == 2 ? R.id.rb_week : R.id.rb_month);

        if (partType == 1) { // 显示“全部” 时候隐藏 周榜、月榜 切换按钮
            radioGroup.setVisibility(View.GONE);
            FrameLayout.LayoutParams rankingBgLayoutParams = (FrameLayout.LayoutParams) rankingBgView.getLayoutParams();
            rankingBgLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dp_88), 0, 0);

            tipsText.setText(R.string.all_ranking_tips);
        } else {
            // Only the all-time view keeps the help icon, whose click opens the page at
            // ApiUrls.getRankListUrl() in the web browser screen.
            questionView.setVisibility(View.GONE);
            tipsText.setText(durationType == 2 ? R.string.week_ranking_tips : R.string.month_ranking_tips);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankAdapter();
        recyclerView.setAdapter(adapter);

        ViewClickHelper.of(addFriendButton).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                // The event source depends on the host activity, and the event id is 58 for the
                // week period (durationType 2) and 59 otherwise.
                AnalyticsUtil.trackClickGeneral(getActivity() instanceof RankingFriendActivity ? "ranking_friend_activity" : "ranking_total_activity", durationType == 2 ? 58 : 59, 0, "", 0);

                Intent intent = AddFriendActivity.createIntent(getContext());
                startActivity(intent);
            }
        });

        ViewClickHelper.of(questionView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getRankListUrl(), false, "", 0, 0, false);
            }
        });

        // A period change resets everything tied to the old period: the tips, the empty layout and
        // the list are cleared, and page 1 is requested again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_week:
                        durationType = 2;
                        // Only the checked radio gets the selection background; a resource of 0
                        // removes it from the other one.
                        weekRadio.setBackgroundResource(R.drawable.shape_user_rank_select);
                        monthRadio.setBackgroundResource(0);
                        break;
                    case R.id.rb_month:
                        durationType = 3;
                        weekRadio.setBackgroundResource(0);
                        monthRadio.setBackgroundResource(R.drawable.shape_user_rank_select);
                        break;
                    default:
                        break;
                }
                tipsText.setText(durationType == 2 ? R.string.week_ranking_tips : R.string.month_ranking_tips);

                noRankingLayout.setVisibility(View.GONE);
                // Clearing the list first means that if the new request fails, onError2 finds zero
                // items and shows the error placeholder instead of rows from the previous period.
                adapter.setRankings(null);
                placeholderView.showLoading();

                // page is reset before the request so later load-more calls count from the new
                // period's first page.
                page = 1;
                presenter.loadRanking(durationType, partType, 1, page);
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh asks for page 1 without touching page or the current rows. showRanking
                // resets page and replaces the list when the answer arrives, and onError2 keeps
                // the old rows if it fails.
                presenter.loadRanking(durationType, partType, 1, 1);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one shown: with pages 1 and 2 shown, page is 2
                // and page 3 is requested. page itself is only raised in showRanking.
                presenter.loadRanking(durationType, partType, 1, page + 1);
            }
        });

        // The add-friend entry appears only for partType 2, matching the friend-specific empty
        // text in showRanking.
        addFriendButton.setVisibility(partType == 2 ? View.VISIBLE : View.GONE);

        // Initial load; on a fresh instance page is still 1, so the answer goes through the page-1
        // branch of showRanking.
        presenter.loadRanking(durationType, partType, 1, page);
        placeholderView.showLoading();

        // Retry repeats the request for the current page. The error placeholder only appears when
        // the list is empty, which is normally right after a page-1 failure.
        placeholderView.setOnErrorClickListener(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                placeholderView.showLoading();

                presenter.loadRanking(durationType, partType, 1, page);
            }
        });
    }

    /**
     * The period currently selected: the argument value until the user switches, then 2 or 3 from
     * the radio listener.
     */
    public int getDurationType() {
        return durationType;
    }

    /**
     * Returns the header data of the last page-1 response, or null before one has arrived.
     */
    public RankingForm.UserTopInfo getUserTopInfo() {
        return userTopInfo;
    }

    @Override
    public void setLoading(boolean isNetWork) {
        setLoadingVisible(isNetWork);
    }

    @Override
    public void onLoadingChanged(boolean show) {
        setLoading(show);
    }

    @Override
    public void onError2(ApiException t) {
        // Both indicators are stopped because the failed request may have come from
        // pull-to-refresh, load-more, the first load or a retry.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        // If rows are already shown, the failure leaves them in place and shows nothing. Only an
        // empty list swaps to the error placeholder, and the no-ranking layout is hidden so it
        // does not sit on top of it.
        if (adapter.getItemCount() == 0) {
            placeholderView.showError(t.getMessage());

            noRankingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(RankingContact.RankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRanking(RankingForm rankingForm, int loadedPage) {
        placeholderView.hide();
        noRankingLayout.setVisibility(View.GONE);

        if (loadedPage == 1) {
            // A page-1 answer, whether from the first load, a refresh, a retry or a period change,
            // restarts paging and redraws the header.
            page = 1;
            userTopInfo = rankingForm.getUser_top_info();
            rankingText.setText(userTopInfo.ranking == 0 ? "--" : String.valueOf(userTopInfo.ranking)); // 排名为0时候展示 “--”
            // A resource id of 0 removes the end drawable, so any value other than 1 or 2 clears
            // an arrow left by an earlier response.
            int resId = 0;
            if (userTopInfo.ranking_change == 1) { // 排名变化：1 上升，2 下降
                resId = R.drawable.icon_rank_rise;
            }
            if (userTopInfo.ranking_change == 2) {
                resId = R.drawable.icon_rank_drop;
            }
            rankingIndexText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);

            FrescoImageLoader2.setImageUri(avatarView, userTopInfo.getUserinfo().logo);
            minuteText.setText(String.valueOf(userTopInfo.getCountValue()));

            // The list is replaced, not appended, so rows from earlier pages disappear on refresh.
            adapter.setRankings(rankingForm.getTop_list());

            // The badge next to the user's own avatar comes from the auth, is_artist and user_type
            // fields.
            avatarIndexView.setImageResource(UiStyleUtils.getPersonVipIcon(userTopInfo.getUserinfo().auth, userTopInfo.getUserinfo().is_artist, userTopInfo.getUserinfo().user_type));

            // An empty first page shows the no-ranking layout. Friend rankings (partType 2)
            // suggest adding friends, and other parts show the generic waiting text.
            if (rankingForm.getTop_list().isEmpty()) {
                showEmptyMessage(getString(partType == 2 ? R.string.to_add_more_friends_pk : R.string.the_data_is_waiting_for_updates_go_and_practice_it_the_leaderboard_is_you));
            }

        } else {
            // A later page is taken to be page + 1, so page is raised by one and its rows are
            // appended.
            page++;

            adapter.addRankings(rankingForm.getTop_list());
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        // Load-more is closed only by an empty page, not by a short one. With 20-row pages, a
        // final page of 5 rows still allows one more request, whose empty answer then closes it. A
        // non-empty page-1 answer reopens load-more after a refresh.
        refreshLayout.setLoadmoreFinished(rankingForm.getTop_list().isEmpty());
    }

    /**
     * Shows the no-ranking layout with the given text in place of the placeholder and stops both
     * indicators; the list itself is left as it is.
     */
    public void showEmptyMessage(String text) {
        placeholderView.hide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        noRankingLayout.setVisibility(View.VISIBLE);
        noRankingText.setText(text);
    }

    public void onRefreshStateChanged(boolean refreshing) {
        // nothing to do for this view
    }

    /**
     * Inner, not static, because binding uses the fragment's resources, activity and
     * startActivity.
     */
    public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Owned by the adapter: callers' lists are copied in with addAll and never kept.
         */
        private List<RankingForm.Ranking> rankings = new ArrayList<>();

        /**
         * Replaces all rows; null clears the list, which is how a period change empties it before
         * reloading.
         */
        public void setRankings(List<RankingForm.Ranking> rankings) {
            if (rankings == null) {
                rankings = new ArrayList<>();
            }

            this.rankings.clear();
            this.rankings.addAll(rankings);

            notifyDataSetChanged();
        }

        /**
         * Appends the rows of a later page; null appends nothing. Both setters rebind every row
         * with notifyDataSetChanged.
         */
        public void addRankings(List<RankingForm.Ranking> rankings) {
            if (rankings == null) {
                rankings = new ArrayList<>();
            }

            this.rankings.addAll(rankings);

            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the item root's layout_ attributes are dropped and
            // the layout manager's default params are used instead.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ((ViewHolder) viewHolder).bind(i);
        }

        @Override
        public int getItemCount() {
            return rankings.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView rankText;
            private SimpleDraweeView avatarView;
            private ImageView avatarIndexView;
            private TextView nicknameText;
            private TextView minuteText;
            private ProgressBar progressBar;

            public ViewHolder(View itemView) {
                super(itemView);

                rankText = itemView.findViewById(R.id.tv_rank);
                avatarView = itemView.findViewById(R.id.sdv_avatar);
                avatarIndexView = itemView.findViewById(R.id.iv_avatar_index);
                nicknameText = itemView.findViewById(R.id.tv_nickname);
                minuteText = itemView.findViewById(R.id.tv_minute);
                progressBar = itemView.findViewById(R.id.progressBar);
            }

            /**
             * Rows 0 to 2 get medal colours, a badge and a border colour. Every branch sets
             * visibility, text colour and border, so a recycled row never keeps another row's
             * style.
             */
            public void bind(int position) {
                final RankingForm.Ranking ranking = rankings.get(position);
                switch (position) {
                    case 0:
                        avatarIndexView.setVisibility(ranking.getCountValue() == 0 ? View.GONE : View.VISIBLE); // 时长为0 时候，不展示小icon
                        rankText.setTextColor(getResources().getColor(R.color.cn_partner_rank_first_color));
                        avatarIndexView.setImageResource(R.drawable.img_partner_rank_first);
                        FrescoImageLoader2.setRoundedBorder(avatarView, (float) CommonUtil.dpToPx(getActivity(), 18.0F), getResources().getColor(R.color.cn_partner_rank_first_color), (float) CommonUtil.dpToPx(getActivity(), 1.0F));
                        break;
                    case 1:
                        avatarIndexView.setVisibility(ranking.getCountValue() == 0 ? View.GONE : View.VISIBLE);
                        rankText.setTextColor(getResources().getColor(R.color.cn_partner_rank_second_color));
                        avatarIndexView.setImageResource(R.drawable.img_partner_rank_second);
                        FrescoImageLoader2.setRoundedBorder(avatarView, (float) CommonUtil.dpToPx(getActivity(), 18.0F), getResources().getColor(R.color.cn_partner_rank_second_color), (float) CommonUtil.dpToPx(getActivity(), 1.0F));
                        break;
                    case 2:
                        avatarIndexView.setVisibility(ranking.getCountValue() == 0 ? View.GONE : View.VISIBLE);
                        rankText.setTextColor(getResources().getColor(R.color.cn_partner_rank_third_color));
                        avatarIndexView.setImageResource(R.drawable.img_partner_rank_third);
                        FrescoImageLoader2.setRoundedBorder(avatarView, (float) CommonUtil.dpToPx(getActivity(), 18.0F), getResources().getColor(R.color.cn_partner_rank_third_color), (float) CommonUtil.dpToPx(getActivity(), 1.0F));
                        break;
                    default:
                        // Below third place the badge is hidden, so its old image need not be
                        // reset.
                        avatarIndexView.setVisibility(View.GONE);
                        rankText.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
                        FrescoImageLoader2.setRoundedBorder(avatarView, (float) CommonUtil.dpToPx(getActivity(), 18.0F), getResources().getColor(R.color.cn_white_0_color), (float) CommonUtil.dpToPx(getActivity(), 1.0F));
                        break;
                }
                // progress is a fraction in text form, scaled by 100 and truncated; for example,
                // "0.756" becomes 75.
                progressBar.setProgress((int) (CommonUtil.parseFloatSafe(ranking.progress) * 100.0F));
                // The shown rank is the list position plus one, not a field from the server; for
                // example, the row at position 3 shows 4.
                rankText.setText(ranking.getCountValue() == 0 ? "--" : String.valueOf(position + 1)); //时长为0 时候，展示”--“
                progressBar.setVisibility(ranking.getCountValue() == 0 ? View.GONE : View.VISIBLE); // 时长为0 时候，不展示进度

                FrescoImageLoader2.setImageUri(avatarView, ranking.getUserinfo().logo);
                nicknameText.setText(ranking.getUserinfo().name);
                minuteText.setText(String.valueOf(ranking.getCountValue()));

                // Rebound on every bind, so a tap on the avatar or anywhere else in the row opens
                // the user this row currently shows; the uid is passed as a string.
                ViewClickHelper.bindClicks(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        startActivity(OtherSpaceActivity.getStartIntent(getContext(), "" + ranking.getUserinfo().uid));
                    }
                }, avatarView, itemView);
            }
        }
    }
}
