/*
 * Shows a paged, refreshable list of recommended accounts. The mode comes from a string resource
 * id passed in the intent: official_account requests type "1", and any other id requests "0". Rows
 * can open a profile or topic for result 112, or toggle follow through the presenter. The bean
 * opened last is kept in selectedBean, so a returning result can flip its follow state locally and
 * rebind just that row. Page responses replace or append rows, and pageIndex drives load-more.
 */
package com.rendalor.cn.module.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendActivity extends TitleBarActivity implements RecommendFriendView {
    /**
     * title is a string resource id. It is shown as the title and also selects the list type.
     */
    public static Intent newIntent(Context context, int title) {
        Intent intent = new Intent(context, RecommendFriendActivity.class);
        intent.putExtra("TITLE", title);
        return intent;
    }

    private FriendPresenter presenter;
    private TextView describeText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingView;
    private InnerAdapter adapter;
    /**
     * Holds the string resource id from the intent. official_account means type "1" in every
     * request.
     */
    private int titleType;
    /**
     * Next page for load-more, set to the loaded page plus one after each response.
     */
    private int pageIndex;
    /**
     * The bean whose profile or topic was opened last. onActivityResult updates it when that
     * screen asks for a refresh.
     */
    private RecommentBean selectedBean;

    @Override
    public int getContentLayout() {
        return R.layout.act_friend_recommend;
    }

    @Override
    public void initViews() {
        describeText = findViewById(R.id.tv_describe);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // After the helper's login check passes, this reloads page 1 for the current type and
        // returns true in every path. The null check matters because the outer field is only
        // assigned after construction.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        presenter.sendFollowMessage((titleType == R.string.official_account ? "1" : "0"), 1);
                    }
                }
                return true;
            }
        };
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        // Defaults to app_name when the extra is missing. That is not official_account, so the
        // type is "0".
        titleType = getIntent().getIntExtra("TITLE", R.string.app_name);
        setMiddleTitle(titleType);
        // The description uses the same official_account test as the request type.
        describeText.setText((titleType == R.string.official_account ? R.string.official_account_tips : R.string.talent_and_coach_tips));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        presenter = new FriendPresenter(this, getLifecycleTransformer(), lifecycle());
        presenter.sendFollowMessage((titleType == R.string.official_account ? "1" : "0"), 1);
    }

    @Override
    public void bindListeners() {
        // Unlike the other lists, pull-to-refresh is enabled here. It reloads page 1, which
        // replaces the rows in showRecommendPage.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.sendFollowMessage((titleType == R.string.official_account ? "1" : "0"), 1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                presenter.sendFollowMessage((titleType == R.string.official_account ? "1" : "0"), pageIndex);
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        setLoadingVisible(loading);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            loadingView.showLoading();
        } else {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException error) {
        loadingView.showEmptyNetwork(error.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Profile and topic screens share request code 112. A local update needs RESULT_OK, a
            // "refresh" extra set to true, and a remembered bean, and any missing one leaves the
            // list unchanged.
            case 112: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                //推荐好友监听需要更新数据
                if (data == null || !data.getBooleanExtra("refresh", false)) {
                    return;
                }
                if (selectedBean == null) {
                    return;
                }
                // Flips the follow state: any value below 1 becomes 1, and 1 or more becomes 0.
                // For example, 0 becomes 1 and 2 becomes 0.
                if (selectedBean.getIs_follow() < 1) {
                    selectedBean.setIs_follow(1);
                } else {
                    selectedBean.setIs_follow(0);
                }
                // Rebinds only the changed row instead of reloading the page.
                showRecommendFollow(selectedBean);
            }
            break;
        }
    }

    @Override
    public void showRecommendPage(List<RecommentBean> data, int pageIndex) {
        // Page 1 replaces the rows and later pages append. No empty state is shown, so an empty
        // first page leaves a blank list.
        if (pageIndex == 1) {
            adapter.setItems(data);
        } else {
            adapter.appendItems(data);
        }
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty page ends load-more. For example, an empty page 4 stops the footer.
        refreshLayout.setLoadmoreFinished(data.isEmpty());
        this.pageIndex = pageIndex + 1;
    }

    @Override
    public void showRecommendLoadError(ApiException error) {
        // The full-screen error appears only with no rows. pageIndex is kept, so load-more retries
        // the same page.
        if (adapter.getItemCount() == 0) {
            loadingView.showEmptyNetwork(error.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void showRecommendFollow(RecommentBean bean) {
        // The row is found with indexOf, which relies on RecommentBean equality. The instance held
        // in the list matches itself.
        adapter.notifyItemChanged(adapter.getItems().indexOf(bean));
    }

    @Override
    public void showRecommendFollowError(ApiException error) {
        ToastUtil.show(error.getMessage());
    }

    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItems returns this live list, which showRecommendFollow searches.
         */
        List<RecommentBean> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_friend_offical, null);
            return new RecommendAuthViewHolder(view, new FriendActionListener() {
                @Override
                public void onProfileClick(RecommentBean bean) {
                    // Remembered before launching, so the result handler knows which row to
                    // update.
                    selectedBean = bean;
                    startActivityForResult(OtherSpaceActivity.getStartIntent(context, "" + bean.getUid()), 112);
                }

                @Override
                public void onTopicClick(RecommentBean bean, HotTopicBean topicBean) {
                    selectedBean = bean;
                    // Passes the post id as a string, together with the poster's user level and
                    // topic type 4.
                    String pId = "" + topicBean.getPostId();
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.putExtra("EXTRA_USER_LEVEL", topicBean.getUser_level_info().user_level);
                    intent.putExtra("postId", pId);
                    intent.putExtra("topictype", 4);
                    startActivityForResult(intent, 112);
                }

                @Override
                public void onFollowClick(RecommentBean bean) {
                    // The follow change is left to the presenter, and its outcome arrives through
                    // the view callbacks.
                    presenter.toggleFollow(bean);
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((RecommendAuthViewHolder) holder).bindData(items.get(position));
        }

        public List<RecommentBean> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<RecommentBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void appendItems(List<RecommentBean> items) {
            // notifyDataSetChanged rebinds every row, including the ones already shown.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
