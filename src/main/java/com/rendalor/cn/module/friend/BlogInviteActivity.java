/*
 * Shows a paged list of a user's contacts in a blog friend list, fetched by a presenter for the
 * openId passed in the launch intent, and lets the user invite each one with a Weibo post. The
 * presenter reports back through the view callbacks: the first page replaces the list or shows an
 * empty state, and later pages requested by load-more are appended. pageIndex is the link between
 * a response and the next load-more request. Share results go from ShareHelper.share into
 * shareSubject, which is subscribed once in initData and handled on the main thread.
 */
package com.rendalor.cn.module.friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Contacts;
import com.rendalor.cn.model.bean.RecommendRegistered;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlogInviteActivity extends TitleBarActivity implements BlogContactsView {

    /**
     * The "openId" extra is read back in initData and passed to each friend-suggestion request, so
     * the key must match.
     */
    public static Intent newIntent(Context context, String openId) {
        Intent intent = new Intent(context, BlogInviteActivity.class);
        intent.putExtra("openId", openId);
        return intent;
    }

    private BlogContactsPresenter presenter;

    private LinearLayout inviteLayout;
    private TextView inviteText;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private LoadingHelper loadingView;
    private InnerAdapter adapter;
    private String openId;
    /**
     * Next page for load-more. It is set to the loaded page plus one after each successful
     * response and stays 0 until the first page arrives.
     */
    private int pageIndex;

    @Override
    public int getContentLayout() {
        return R.layout.act_blog_invite;
    }

    @Override
    public void initViews() {
        inviteLayout = findViewById(R.id.ll_invite);
        inviteText = findViewById(R.id.tv_invite);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so only the load-more footer pages through data. Page 1 comes
        // from initData or the login retry below.
        refreshLayout.setEnableRefresh(false);
        // After the helper's own login check passes, this shows loading and requests page 1 again.
        // It returns true in every path. The null check matters because the anonymous instance
        // reads the outer field, which is only assigned once this constructor returns.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        presenter.loadFriendSuggestions(openId, 1);
                    }
                }
                return true;
            }
        };
        // Covers the screen until the first page reaches showRegisteredFriends or an error
        // callback replaces it.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.invitefriends);
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // openId must be set before the first loadFriendSuggestions call below, which needs it.
        openId = getIntent().getStringExtra("openId");
        presenter = new BlogContactsPresenter(this, getLifecycleTransformer(), lifecycle());

        presenter.loadFriendSuggestions(openId, 1);

        // The reward banner appears only when a task config exists under this key. Its addPoints
        // value is formatted into the reward text.
        TaskConfigForm.TaskConfig task = TaskConfigForm.getTask("invite_friends_success");
        if (task != null) {
            inviteLayout.setVisibility(View.VISIBLE);
            inviteText.setText(String.format(getString(R.string.reward_yobi), task.addPoints));
        }

        // The subscription is made here, before any share can start, because a PublishSubject only
        // delivers to observers present at emission time.
        shareSubject.compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareHelper.resultConsumer());
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Uses the page recorded by the last successful response.
                presenter.loadFriendSuggestions(openId, pageIndex);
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

    /**
     * Created with the activity, so it already exists when initData subscribes to it.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();

    public void shareToWeibo(Platform platform, Contacts contact) {
        // The invite link is the member's invite URL with the common request parameters appended.
        // It goes at the end of the post text.
        String url = MemberManager.getInstance().getInviteUrl() + CommonUtil.buildRequestParams(true);
        String title = "";
        // The post is a fixed message that opens by mentioning the contact's name with "@" and
        // ends with the invite link. The title stays empty.
        String content = "@" + contact.name + "  我在@晨光健身Sunfit 练习瑜伽，这里每周都有教练答疑，还有伽人和我一起进步~快和我一起来遇见更好的你吧~#晨光健身Sunfit#" + url;

        String imagePath = "";
        // The launcher icon is compressed to a file to attach as the image. Any Throwable from
        // decoding or compressing is logged and leaves imagePath empty, so the share still goes
        // ahead as text only.
        try {
            File imgFile = ImageUtils.compressFile(YogaApp.getYoga(), ImageUtils.decodeResource(getResources(), R.drawable.ic_launcher));
            if (imgFile != null && imgFile.exists()) {
                imagePath = imgFile.getAbsolutePath();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The share result is emitted into shareSubject and handled by the consumer subscribed in
        // initData.
        ShareHelper.share(platform, title, content, "", "", imagePath, shareSubject);
    }

    @Override
    public void showRegisteredFriends(String openId, int pageIndex, RegisteredFriendForm data) {
        // Page 1 either replaces the list or, when empty, shows the no-contacts state. Every other
        // page is appended.
        if (pageIndex == 1) {
            if (data.getContact_book_list().isEmpty()) {
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.icon_yxm_add_image,
                        getString(R.string.no_contacts_friend));
            } else {
                loadingView.hideLoading();
                adapter.setItems(data.getContact_book_list());
            }
        } else {
            adapter.appendItems(data.getContact_book_list());
        }
        // Both indicators are stopped, whichever gesture or call started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty page marks the end of the data, so the footer stops offering load-more. For
        // example, an empty page 3 disables it even though pageIndex becomes 4.
        refreshLayout.setLoadmoreFinished(data.getContact_book_list().isEmpty());
        // For example, after page 1 loads, the next load-more asks for page 2.
        this.pageIndex = pageIndex + 1;
    }

    @Override
    public void showRegisteredError(ApiException error) {
        // The full-screen error appears only when no rows are shown. pageIndex is not advanced and
        // load-more stays enabled, so pulling again retries the same page.
        if (adapter.getItemCount() == 0) {
            loadingView.showEmptyNetwork(error.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void showFollowSuccess(String activityId) {
        // Reloads page 1, using the id handed to this callback rather than openId.
        presenter.loadRegisteredFriends(activityId, 1);
    }

    @Override
    public void showBlogFollowError(ApiException error) {
        ToastUtil.show(error.getMessage());
    }

    /**
     * Keeps its own list. setItems copies the elements in, so the response list can change without
     * affecting the rows.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<RecommendRegistered> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_friend, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bindData(items.get(position));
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
         * notifyDataSetChanged rebinds every row, not only the appended ones.
         */
        public void appendItems(List<RecommendRegistered> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView avatarView;
            private TextView nameView;
            private TextView attentionView;

            ViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.sdv_avatar);
                nameView = itemView.findViewById(R.id.tv_name);
                attentionView = itemView.findViewById(R.id.text_attention);
            }

            public void bindData(RecommendRegistered item) {
                // TextUtils.isEmpty covers both null and "", so a missing image URL falls back to
                // the default avatar.
                if (TextUtils.isEmpty(item.getContact_book_info().image)) {
                    FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
                } else {
                    FrescoImageLoader2.setImageUri(avatarView, item.getContact_book_info().image);
                }
                nameView.setText(item.getContact_book_info().name);
                // The click subscription is made on each bind and captures this row's item.
                // Tapping shares the invite to Weibo, mentioning that row's contact.
                ViewClickHelper.clicks(attentionView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View v) throws Exception {
                        shareToWeibo(ShareSDK.getPlatform(SinaWeibo.NAME),
                                item.getContact_book_info());
                    }
                });
            }
        }
    }
}
