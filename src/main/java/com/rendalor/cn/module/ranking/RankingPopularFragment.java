/*
 * Shows a paged popularity ranking: a header with the current user's rank, change arrow, avatar
 * and count, above a list of ranked users with up to three post thumbnails each. Pages are fetched
 * through a PageLoader that must be supplied via hideLoading before onActivityCreated runs,
 * because that method requests the first page at once. Replies come back through showRanking or
 * onError2. showRanking resets the header and list for page 1 and appends for later pages, and the
 * page field tracks how far the list has grown so that pull-up can ask for the next page. Each row
 * handles its own follow, profile and post taps.
 */
package com.rendalor.cn.module.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.cn.widget.refresh.RankingLoadMoreFooter;
import com.rendalor.cn.widget.refresh.WhiteRefreshHeader;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class RankingPopularFragment extends BaseFragment implements RankingContact.PopularRankingView {
    private SmartRefreshLayout refreshLayout;
    private TextView rankingText;
    private TextView rankingIndexText;
    private ImageView questionIcon;
    private SimpleDraweeView avatarView;
    private ImageView avatarIndexImage;
    private TextView minuteText;
    private RecyclerView recyclerView;
    private TextView noRankingText;
    private PlaceholderView placeholderView;
    private RankAdapter adapter;
    /**
     * Set only through hideLoading; refresh, load-more, retry and the first load all call it, so
     * it must be non-null before onActivityCreated.
     */
    private RankingContact.PageLoader pageLoader;
    /**
     * Last page shown. It starts at 1, is reset to 1 when a page-1 reply arrives and rises by one
     * for each later page, rather than being set from the reply's page argument.
     */
    private int page = 1;
    /**
     * Header data from the latest page-1 reply, exposed through getUserTopInfo; null until one
     * arrives.
     */
    private RankingForm.UserTopInfo userTopInfo;

    public RankingForm.UserTopInfo getUserTopInfo() {
        return userTopInfo;
    }

    public static RankingPopularFragment newInstance() {
        return new RankingPopularFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_ranking_popular, container, false);
        initViews(root);
        return root;
    }

    /**
     * Runs from onCreateView, so the view fields exist before onActivityCreated wires listeners
     * and starts loading.
     */
    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.refreshLayout);
        rankingText = root.findViewById(R.id.tv_ranking);
        rankingIndexText = root.findViewById(R.id.tv_ranking_index);
        questionIcon = root.findViewById(R.id.iv_question);
        avatarView = root.findViewById(R.id.sdv_avatar);
        avatarIndexImage = root.findViewById(R.id.iv_avatar_index);
        minuteText = root.findViewById(R.id.tv_minute);
        recyclerView = root.findViewById(R.id.recyclerView);
        noRankingText = root.findViewById(R.id.tv_no_ranking);
        placeholderView = root.findViewById(R.id.placeholderView);
        AppBarLayout appbar = root.findViewById(R.id.appBarLayout);
        placeholderView.bindAppBarLayout(appbar);

          WhiteRefreshHeader whiteRefreshHeader = new WhiteRefreshHeader(getContext());
          whiteRefreshHeader.setBgColor(R.color.cn_white_base_color);
          refreshLayout.setRefreshHeader(whiteRefreshHeader);
          refreshLayout.setRefreshFooter(new RankingLoadMoreFooter(getContext()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout){
                // Pull-down always reloads page 1, which in showRanking resets page, rebuilds the
                // header and replaces the list.
                pageLoader.loadPage(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Requests the page after the last one shown. With page at 3 this asks for 4, and
                // page becomes 4 only once showRanking handles that reply.
                pageLoader.loadPage(page + 1);
            }
        });
        ViewClickHelper.of(questionIcon).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                ActivityRouter.openWebBrowser(getContext(),
                        ApiUrls.getRankListUrl(), false,
                        "", 0, 0, false);
            }
        });

        // First request for the current page (1 on a fresh fragment). The loading placeholder
        // stays up until showRanking hides it or onError2 swaps it for an error.
        pageLoader.loadPage(page);
        placeholderView.showLoading();
        placeholderView.setOnErrorClickListener(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                // Retry shows loading again and reloads the same page that failed.
                placeholderView.showLoading();
                pageLoader.loadPage(page);
            }
        });
    }

    @Override
    public void onError2(ApiException t) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (adapter.getItemCount() == 0) {
            placeholderView.showError(t.getMessage());
            noRankingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void hideLoading(RankingContact.PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    @Override
    public void showRanking(RankingForm rankingForm, int page) {
        placeholderView.hide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty page turns off further load-more, so pull-up stops once the server returns no
        // rows; a later non-empty page turns it back on.
        refreshLayout.setLoadmoreFinished(rankingForm.getTop_list().isEmpty());
        noRankingText.setVisibility(View.GONE);
        if (page == 1) {
            this.page = 1;
            RankingForm.UserTopInfo topInfo = rankingForm.getUser_top_info();
            userTopInfo = topInfo;
            // A rank of 0 is shown as "--".
            this.rankingText.setText(topInfo.ranking == 0 ? "--" : String.valueOf(topInfo.ranking));
            // ranking_change 1 picks the rise arrow and 2 the drop arrow. Any other value leaves
            // drawableId at 0, which clears the right-hand drawable.
            int drawableId = 0;
            if (topInfo.ranking_change == 1) {
                drawableId = R.drawable.icon_rank_rise;
            }
            if (topInfo.ranking_change == 2) {
                drawableId = R.drawable.icon_rank_drop;
            }
            rankingIndexText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
            FrescoImageLoader2.setImageUri(avatarView, topInfo.getUserinfo().logo);
            minuteText.setText(String.valueOf(topInfo.count_value));
            adapter.setRankings(rankingForm.getTop_list());
            avatarIndexImage.setImageResource(UiStyleUtils.getPersonVipIcon(topInfo.getUserinfo().auth, topInfo.getUserinfo().is_artist, topInfo.getUserinfo().user_type));
            // An empty first page replaces the list with the waiting-for-updates message through
            // showMessage.
            if (rankingForm.getTop_list().isEmpty()) {
                showMessage(getString(R.string.the_data_is_waiting_for_updates_go_to_post_the_highest_popularity_is_you));
            }
        } else {
            // Later pages are appended, and page goes up by one each time, no matter which page
            // the reply says it is.
            this.page++;
            adapter.addRankings(rankingForm.getTop_list());
        }
    }

    /**
     * Hides the loading/error placeholder, stops both indicators and shows the given text in the
     * no-ranking view.
     */
    public void showMessage(String message) {
        placeholderView.hide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        noRankingText.setVisibility(View.VISIBLE);
        noRankingText.setText(message);
    }

    public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Owned by the adapter; both setters copy into it rather than keeping the caller's list.
         */
        private List<RankingForm.Ranking> rankings = new ArrayList<>();

        /**
         * Replaces every row, and a null list clears the adapter. The whole data set is
         * invalidated because any position may have changed.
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
         * Appends rows at the end, and a null list adds nothing; the whole data set is still
         * invalidated.
         */
        public void addRankings(List<RankingForm.Ranking> rankings) {
            if (rankings == null) {
                rankings = new ArrayList<>();
            }
            this.rankings.addAll(rankings);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ranking_popular, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindRanking(position);
        }

        @Override
        public int getItemCount() {
            return rankings.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView rankText;
            private SimpleDraweeView avatarView;
            private ImageView statusImage;
            private TextView nameText;
            private TextView describeText;
            private TextView attentionText;
            private SimpleDraweeView postImage1;
            private SimpleDraweeView postImage2;
            private SimpleDraweeView postImage3;
            /**
             * Pixel edge length for each of the three post thumbnails, computed once per holder
             * from the screen width.
             */
            private final int imageSize;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                rankText = itemView.findViewById(R.id.tv_rank);
                avatarView = itemView.findViewById(R.id.sdv_avatar);
                statusImage = itemView.findViewById(R.id.tv_status);
                nameText = itemView.findViewById(R.id.tv_name);
                describeText = itemView.findViewById(R.id.tv_describe);
                attentionText = itemView.findViewById(R.id.tv_attention);
                postImage1 = itemView.findViewById(R.id.sdv1);
                postImage2 = itemView.findViewById(R.id.sdv2);
                postImage3 = itemView.findViewById(R.id.sdv3);
                // Screen width minus the dp_20 and dp_40 offsets, split three ways. For example, a
                // 1080 px width with offsets of 60 and 120 px gives (1080 - 60 - 120) / 3 = 300
                // px.
                int widthPixels = itemView.getResources().getDisplayMetrics().widthPixels;
                int paddingMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_20);
                int parentMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40);
                imageSize = (int) ((widthPixels - paddingMargin - parentMargin) / 3f);
            }

            public void bindRanking(final int position) {
                final RankingForm.Ranking ranking = rankings.get(position);
                // Positions 0 to 2 get white text on the first-, second- and third-place colors;
                // all others get theme text on white. Each branch sets both text color and
                // background because holders are recycled.
                switch (position) {
                    case 0:
                        rankText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                        rankText.setBackgroundResource(R.color.cn_partner_rank_first_color);
                        break;
                    case 1:
                        rankText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                        rankText.setBackgroundResource(R.color.cn_partner_rank_second_color);
                        break;
                    case 2:
                        rankText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                        rankText.setBackgroundResource(R.color.cn_partner_rank_third_color);
                        break;
                    default:
                        rankText.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
                        rankText.setBackgroundResource(R.color.cn_white_base_color);
                }
                // The label is one-based: position 0 shows NO.1.
                rankText.setText("NO." + (position + 1));

                statusImage.setImageResource(UiStyleUtils.getPersonVipIcon(ranking.getUserinfo().auth, ranking.getUserinfo().is_artist, ranking.getUserinfo().user_type));
                FrescoImageLoader2.setImageUri(avatarView, ranking.getUserinfo().logo);
                nameText.setText(ranking.getUserinfo().name);
                describeText.setText(String.format(getString(R.string.harvest_like), ranking.count_value));
                // Each thumbnail appears only if the post list has that many entries. INVISIBLE
                // rather than GONE keeps the slot's space, so rows with fewer posts keep the same
                // layout.
                if (ranking.getPosts_list().size() > 0) {
                    postImage1.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setImageUriResized(postImage1,
                            ranking.getPosts_list().get(0).post_images,
                            imageSize, imageSize);
                } else {
                    postImage1.setVisibility(View.INVISIBLE);
                }
                if (ranking.getPosts_list().size() > 1) {
                    postImage2.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setImageUriResized(postImage2,
                            ranking.getPosts_list().get(1).post_images,
                            imageSize, imageSize);
                } else {
                    postImage2.setVisibility(View.INVISIBLE);
                }
                if (ranking.getPosts_list().size() > 2) {
                    postImage3.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setImageUriResized(postImage3,
                            ranking.getPosts_list().get(2).post_images,
                            imageSize, imageSize);
                } else {
                    postImage3.setVisibility(View.INVISIBLE);
                }
                // Heights are set to imageSize on every bind so each cell takes the computed size.
                postImage1.getLayoutParams().height = imageSize;
                postImage2.getLayoutParams().height = imageSize;
                postImage3.getLayoutParams().height = imageSize;

                // Followed users get the grey, low-emphasis button; the others get the follow
                // button style.
                if (ranking.is_follow) {
                    attentionText.setBackgroundResource(R.drawable.shape_bg_gry);
                    attentionText.setTextColor(itemView.getResources().getColor(R.color.cn_textview_low_remind_color));
                    attentionText.setText(itemView.getResources().getString(R.string.text_recommented));
                } else {
                    attentionText.setBackgroundResource(R.drawable.shape_bg_follow);
                    attentionText.setTextColor(itemView.getResources().getColor(R.color.yoga_base_color));
                    attentionText.setText(itemView.getResources().getString(R.string.follow));
                }
                ViewClickHelper.of(attentionText).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // Taps on an already-followed user are ignored, so this request only ever
                        // follows.
                        if (ranking.is_follow) return;
                        AnalyticsUtil.trackClickGeneral("ranking_total_activity", 63, ranking.getUserinfo().uid, "", 0);
                        // Stops if the user is not logged in; the analytics event above has
                        // already been recorded.
                        if (!UserUtil.requireLogin(getContext())) return;
                        HttpParams params = new HttpParams();
                        params.put("uid", String.valueOf(ranking.getUserinfo().uid));
                        // is_follow is always false here because of the check above, so type is
                        // always sent as "0".
                        params.put("type", ranking.is_follow ? "1" : "0");
                        YogaHttp.post("user/follow")
                                .params(params)
                                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                                    @Override
                                    public void onSuccess(String t) {
                                        // Skips UI work once the fragment is no longer attached to
                                        // an activity.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        setLoadingVisible(false);
                                        // Flips the local flag and rebinds only this row, which
                                        // then shows the followed style and ignores further taps.
                                        ranking.is_follow = !ranking.is_follow;
                                        RankAdapter.this.notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onFail(ApiException e) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        setLoadingVisible(false);
                                        ToastUtil.show(e.getMessage());
                                    }

                                    @Override
                                    public void doOnSubscribe(Disposable d) {
                                        setLoadingVisible(true);
                                    }
                                });
                    }
                });

                // A tap on the avatar or anywhere else on the row opens that user's space, with
                // the uid passed as a string.
                ViewClickHelper.setOnClickListeners(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        AnalyticsUtil.trackClickGeneral("ranking_total_activity", 61, ranking.getUserinfo().uid, "", 6);
                        startActivity(OtherSpaceActivity.getStartIntent(getContext(), "" + ranking.getUserinfo().uid));
                    }
                }, avatarView, itemView);

                ViewClickHelper.of(postImage1).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // Guards the list index when the row has no first post.
                        if (ranking.getPosts_list().size() < 1) return;
                        AnalyticsUtil.trackClickGeneral("ranking_total_activity", 62, CommonUtil.parseIntSafe(ranking.getPosts_list().get(0).post_id), "", 4);
                        HotTopicBean hotTopicBean = new HotTopicBean();
                        hotTopicBean.setPostId(ranking.getPosts_list().get(0).post_id);
                        // Opens the post detail screen with the post id as a string and topictype
                        // 4.
                        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                        intent.putExtra("EXTRA_USER_LEVEL", hotTopicBean.getUser_level_info().user_level);
                        intent.putExtra("postId", "" + hotTopicBean.getPostId());
                        intent.putExtra("topictype", 4);
                        startActivity(intent);
                    }
                });

                ViewClickHelper.of(postImage2).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // Same flow as the first thumbnail, for the second post; it needs at least
                        // two posts.
                        if (ranking.getPosts_list().size() < 2) return;
                        AnalyticsUtil.trackClickGeneral("ranking_total_activity", 62, CommonUtil.parseIntSafe(ranking.getPosts_list().get(1).post_id), "", 4);
                        HotTopicBean hotTopicBean = new HotTopicBean();
                        hotTopicBean.setPostId(ranking.getPosts_list().get(1).post_id);
                        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                        intent.putExtra("EXTRA_USER_LEVEL", hotTopicBean.getUser_level_info().user_level);
                        intent.putExtra("postId", "" + hotTopicBean.getPostId());
                        intent.putExtra("topictype", 4);
                        startActivity(intent);
                    }
                });

                ViewClickHelper.of(postImage3).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // Same flow for the third post; it needs at least three posts.
                        if (ranking.getPosts_list().size() < 3) return;
                        AnalyticsUtil.trackClickGeneral("ranking_total_activity", 62, CommonUtil.parseIntSafe(ranking.getPosts_list().get(2).post_id), "", 4);
                        HotTopicBean hotTopicBean = new HotTopicBean();
                        hotTopicBean.setPostId(ranking.getPosts_list().get(2).post_id);
                        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                        intent.putExtra("EXTRA_USER_LEVEL", hotTopicBean.getUser_level_info().user_level);
                        intent.putExtra("postId", "" + hotTopicBean.getPostId());
                        intent.putExtra("topictype", 4);
                        startActivity(intent);
                    }
                });
            }
        }
    }

}
