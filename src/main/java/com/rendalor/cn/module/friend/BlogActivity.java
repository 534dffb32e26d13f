/*
 * Lists Weibo contacts who have registered. It is opened from AddFriendActivity with the contacts
 * list and openId as extras. initData uploads the contacts through BlogContactsPresenter, and
 * results come back in showRegisteredFriends: page 1 replaces the list or shows an empty state,
 * and later pages are appended. The openId and page fields are filled only from those results, so
 * load-more, the invite button and the post-follow reload all depend on an earlier result.
 * Returning RESULT_OK from a profile reloads page 1.
 */
package com.rendalor.cn.module.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Contacts;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommendRegistered;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class BlogActivity extends TitleBarActivity implements BlogContactsView, ViewClickHelper.ClickConsumer<View> {

    private InnerAdapter adapter;
    private TextView rightTitleView;
    private TextView countView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingHelper;

    private BlogContactsPresenter presenter;

    /**
     * Holds the next page to request and is set to the delivered page + 1 after each result; it
     * stays 0 until the first result arrives.
     */
    private int page;
    /**
     * Filled by showRegisteredFriends, not from the intent; initData reads the intent's openId
     * into a local variable only.
     */
    private String openId;

    @Override
    public int getContentLayout() {
        return R.layout.act_blog;
    }

    public static Intent createIntent(Context context, List<Contacts> contactsList, String openId) {
        Intent intent = new Intent(context, BlogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("openId", openId);
        // contactsList must really be an ArrayList of Parcelable Contacts, or this cast throws.
        bundle.putParcelableArrayList("contactsList", (ArrayList<? extends Parcelable>) contactsList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public void initViews() {
        rightTitleView = findViewById(R.id.tv_right_title);
        countView = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; the list only grows through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        // On a successful login check, loads page 1 using the intent's openId and always reports
        // true. The null check guards calls made before the field is assigned.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                boolean ret = super.isUserLoggedIn();
                if (ret && loadingHelper != null) {
                    loadingHelper.showLoading();
                    presenter.loadRegisteredFriends(getIntent().getStringExtra("openId"), 1);
                }
                return true;
            }
        };
        loadingHelper.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.sina_blog);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(R.string.invitefriends);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        List<Contacts> list = getIntent().getParcelableArrayListExtra("contactsList");
        String openId = getIntent().getStringExtra("openId");

        presenter = new BlogContactsPresenter(this, getLifecycleTransformer(), lifecycle());
        // The first page is expected to arrive through showRegisteredFriends once this upload
        // completes.
        presenter.uploadContacts(list, openId);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.of(rightTitleView).subscribe(this);

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadRegisteredFriends(openId, page);
            }
        });
    }

    @Override
    public void accept(View o) throws Exception {
        if (o.getId() == R.id.tv_right_title) {
            // Before any page has arrived, openId is empty and the invite click does nothing.
            if (TextUtils.isEmpty(openId)){
                return;
            }
            startActivity(BlogInviteActivity.newIntent(context, openId));
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        setLoadingVisible(isLoading);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException e) {
        loadingHelper.showEmptyNetwork(e.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK under code 112 reloads page 1 with the stored openId.
        if (requestCode == 112) {
            if (resultCode != RESULT_OK) {
                return;
            }
            showFollowSuccess(openId);
        }

    }

    @Override
    public void showRegisteredFriends(String openId, int page1, RegisteredFriendForm form) {
        this.openId = openId;
        // On page 1, an empty list hides the count and shows the no-friend image. Otherwise it
        // shows contact_book_count and replaces the items.
        if (page1 == 1) {
            if (form.getContact_book_list().isEmpty()) {
                countView.setVisibility(View.GONE);
                loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_user, getString(R.string.no_blog_friend));
            } else {
                loadingHelper.hideLoading();
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.format(getString(R.string.blog_had_join), form.contact_book_count));
                adapter.setItems(form.getContact_book_list());
            }
        } else {
            adapter.appendItems(form.getContact_book_list());
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty page stops further load-more. For example, delivering page 3 sets page to 4,
        // and an empty page 4 turns load-more off.
        refreshLayout.setLoadmoreFinished(form.getContact_book_list().isEmpty());
        this.page = page1 + 1;
    }

    @Override
    public void showRegisteredError(ApiException e) {
        // The error view is shown only when nothing is listed yet. Load-more is re-enabled so the
        // user can retry the same page.
        if (adapter.getItemCount() == 0) {
            loadingHelper.showEmptyNetwork(e.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void showFollowSuccess(String openId) {
        presenter.loadRegisteredFriends(openId, 1);
    }

    @Override
    public void showBlogFollowError(ApiException e) {
        ToastUtil.showToast(e.getMessage());
    }

    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<RecommendRegistered> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registered_friend, null);
            return new RegisteredFriendHolder(view, new FriendActionListener() {
                @Override
                public void onProfileClick(RecommentBean item) {
                    startActivityForResult(OtherSpaceActivity.getStartIntent(context, item.getUid() + ""), 112);
                }

                @Override
                public void onFollowClick(RecommentBean item) {
                    presenter.followFriend(openId, item);
                }

                @Override
                public void onTopicClick(RecommentBean item, HotTopicBean topic) {

                }
            });
        }

        /**
         * There is no header here, so adapter positions map one-to-one onto items.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((RegisteredFriendHolder) holder).bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<RecommendRegistered> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Appends the page and rebinds the whole list rather than just the new range.
         */
        public void appendItems(List<RecommendRegistered> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
