/*
 * Add-friend screen showing recommended users below a header row of entry points: search,
 * contacts, Weibo, WeChat, QQ, official accounts and talent coaches. A WeiboFriendPresenter loads
 * recommendations, toggles follows, and binds the Weibo account and pages its friends, calling
 * back through the WeiboFriendView methods here. The adapter shifts every item by one position to
 * make room for the header. pendingRecommend remembers which recommendation opened a profile or
 * topic, so the follow state returned under request code 112 can be written back to that row.
 */
package com.rendalor.cn.module.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Contacts;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.module.search.YogaSearchActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.setting.PrivateSetManager;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends TitleBarActivity implements WeiboFriendView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;

    private WeiboFriendPresenter friendPresenter;
    private LoadingHelper loadingHelper;

    /**
     * Created together with the activity on the main thread, so the 500 ms delayed Weibo steps
     * below run there.
     */
    private Handler handler = new Handler();
    /**
     * Set whenever a row's profile or topic is opened; onActivityResult writes the returned follow
     * state into it. It is not cleared afterwards.
     */
    private RecommentBean pendingRecommend;
    /**
     * Passed to ShareHelper.share as the sink for share outcomes; initData subscribes to it once.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();


    public static Intent createIntent(Context context) {
        return new Intent(context, AddFriendActivity.class);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_add_friend;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Whenever the helper checks login and the user is logged in, it also shows loading and
        // reloads recommendations, and it reports true in every case. The null check covers a call
        // made while the helper is still being constructed, because the field is assigned only
        // after the constructor returns.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                boolean ret = super.isUserLoggedIn();
                if (ret && loadingHelper != null) {
                    loadingHelper.showLoading();
                    friendPresenter.loadRecommendations();
                }
                return true;
            }
        };
        loadingHelper.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.add_friend);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations were disabled just before this, so notifyItemChanged from
        // showFollowResult redraws a row in place without the cross-fade.
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The presenter gets the lifecycle transformer, so its requests are tied to this
        // activity's lifecycle.
        friendPresenter = new WeiboFriendPresenter(this, getLifecycleTransformer(), lifecycle());
        friendPresenter.loadRecommendations();

        // Share results are delivered on the main thread until the lifecycle transformer ends the
        // stream.
        shareSubject.compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareHelper.resultConsumer());
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                friendPresenter.loadRecommendations();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 112 is used both for profile launches and for topic launches from the adapter's
        // listener.
        if (requestCode == 112) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            if (pendingRecommend == null) {
                return;
            }
            // When the extra is absent, getIntExtra falls back to 0, which becomes the follow
            // state.
            pendingRecommend.setIs_follow(data.getIntExtra("follow", 0));
            showFollowResult(pendingRecommend);
        }
    }

    @Override
    public void showRecommendList(List<RecommentBean> items) {
        adapter.setItems(items);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showRecommendError(ApiException e) {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showFollowResult(RecommentBean item) {
        // indexOf matches by equals against the adapter's list; list index 2, for example, maps to
        // adapter position 3. An item that is not in the list gives -1, so the header at position
        // 0 is refreshed instead.
        int position = adapter.getItems().indexOf(item);
        // the header occupies position 0
        adapter.notifyItemChanged(position + 1);
    }

    @Override
    public void showFollowError(ApiException e) {
        ToastUtil.showToast(e.getMessage());
    }

    @Override
    public void showContacts(List<Contacts> contactsList, String openId) {
        // Runs on the main thread, so it works whichever thread delivers the contacts. It hides
        // loading before opening BlogActivity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingVisible(false);
                Intent intent = BlogActivity.createIntent(context, contactsList, openId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showBindResult(@StringRes int blogResId, String nickName) {
        // The final text is message1 + nickname + message2, a blank line, then message3. The spans
        // below locate each part from these lengths.
        String message1 = String.format(getString(R.string.the_account_had), getString(blogResId));
        String message2 = getString(R.string.bind);
        String message3 = String.format(getString(R.string.bind_must_unbind_or_change_account), getString(blogResId));

        // A null or empty name becomes "" and adds zero length to the span offsets. Names longer
        // than 5 characters keep the first 4 plus "...", so "abcdefg" becomes "abcd...", while a
        // 5-character name is left unchanged.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        } else if (nickName.length() > 5) {
            nickName = nickName.substring(0, 4) + "...";
        }

        SpannableString span = new SpannableString(message1 + nickName + message2 + "\n\n" + message3);
        // The first three parts get theme, base and theme colours and share a 15dp size. The
        // remind colour runs from the end of message2 to the end of the text, covering the blank
        // line and message3.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), 0, message1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), message1.length(), message1.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), message1.length() + nickName.length(), message1.length() + nickName.length() + message2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_15)), 0, message1.length() + nickName.length() + message2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color)), message1.length() + nickName.length() + message2.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Button mode 1 uses a single button, and its listener performs no extra action.
        YogaCommonDialog.newBuilder(this)
                .setMessageSpan(span)
                .setButtonMode(1)
                .setSingleText(getString(R.string.guide_bt_text))
                .setSingleListener(new YogaCommonDialog.SingleButtonListener() {
                    @Override
                    public void onClick() {

                    }
                }).build().show();
    }

    @Override
    public void showBindError(ApiException e) {
        ToastUtil.showToast(e.getMessage());
    }

    @Override
    public void onWeiboAccountBound(String token, String openId, String uid, int expiresIn) {
        // After 500 ms, this binds the Weibo account if there is no current user or account type 4
        // is unbound. Otherwise it stores the token under "blog_open_id" and loads Weibo friends
        // from page 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserUtil.getCurrentUser() == null || !UserUtil.getCurrentUser().getAccount(4).bind_status) {
                    friendPresenter.bindWeiboAccount(token, openId, uid, expiresIn);
                } else {
                    SpUtil.putString("blog_open_id", token);
                        friendPresenter.loadWeiboFriends(0);
                }
            }
        }, 500);
    }

    @Override
    public void showAuthorizeFailed(boolean isBlogCancel) {
        // Loading hides immediately, but the toast waits 500 ms. A cancelled authorization shows
        // the cancel message; any other failure shows the generic one.
        setLoadingVisible(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getString(isBlogCancel ? R.string.sina_auth_of_cancel : R.string.auth_of_failed));
            }
        }, 500);
    }

    @Override
    public void showPage(int page3) {
        // The presenter supplies the page number here, and that page is requested 500 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                friendPresenter.loadWeiboFriends(page3);
            }
        }, 500);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Toggles the activity's own loading indicator, which is separate from the loadingHelper
        // overlay driven by onLoadingChanged.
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

    public void shareToPlatform(Platform platform) {
        // The invite link is the member's invite URL with the common request parameters appended.
        String url = MemberManager.getInstance().getInviteUrl() + CommonUtil.buildRequestParams(true);
        String localImage = "";
        // Compresses the launcher icon into a file to use as the share image. If that throws or
        // yields no file, localImage stays empty and the share still goes out.
        try {
            File file = ImageUtils.compressBitmapToFile(YogaApp.getYoga(), ImageUtils.decodeResource(getResources(), R.drawable.ic_launcher));
            if (file != null && file.exists()) {
                localImage = file.getAbsolutePath();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Title and text are the same invite string; the outcome is pushed to shareSubject.
        ShareHelper.share(
                platform,
                getString(R.string.add_friend_invite_share),
                getString(R.string.add_friend_invite_share),
                "",
                url,
                localImage,
                shareSubject);
    }

    /**
     * Adapter position 0 is the header, and items occupy positions 1..n, so an empty list still
     * shows the header.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<RecommentBean> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 111 is the header view type
            if (viewType == 111) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_friend_header, null);
                return new HeaderHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_friend, null);
            // Profile and topic clicks both record pendingRecommend and start for result with code
            // 112; follow clicks go straight to toggleFollow.
            return new RecommendViewHolder2(view, new FriendActionListener() {
                @Override
                public void onProfileClick(RecommentBean item) {
                    pendingRecommend = item;
                    startActivityForResult(OtherSpaceActivity.getStartIntent(context, item.getUid() + ""), 112);
                }

                @Override
                public void onTopicClick(RecommentBean item, HotTopicBean topic) {
                    pendingRecommend = item;
                    // The topic screen receives the post id as a string, the poster's level and
                    // topictype 4.
                    String postId = "" + topic.getPostId();
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.putExtra("EXTRA_USER_LEVEL", topic.getUser_level_info().user_level);
                    intent.putExtra("postId", postId);
                    intent.putExtra("topictype", 4);
                    startActivityForResult(intent, 112);
                }

                @Override
                public void onFollowClick(RecommentBean item) {
                    friendPresenter.toggleFollow(item);
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Subtracts one to skip the header; header holders get no binding.
            if (holder instanceof RecommendViewHolder2) {
                ((RecommendViewHolder2) holder).bindData(items.get(position - 1));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 111;
            }
            // Every non-header row uses the default view type, so a single RecommendViewHolder2
            // layout serves all of them.
            return super.getItemViewType(position);
        }

        public List<RecommentBean> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        /**
         * Copies the entries into the adapter's own list and rebinds everything, header included.
         * The argument must not be null, because addAll would throw.
         */
        public void setItems(List<RecommentBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {
            private LinearLayout searchLayout;
            private TextView contactView;
            private TextView blogView;
            private TextView wechatView;
            private TextView qqView;
            private TextView officialAccountView;
            private TextView talentCoachView;

            HeaderHolder(View root) {
                super(root);
                searchLayout = root.findViewById(R.id.ll_search);
                contactView = root.findViewById(R.id.tv_contact);
                blogView = root.findViewById(R.id.tv_blog);
                wechatView = root.findViewById(R.id.tv_wechat);
                qqView = root.findViewById(R.id.tv_qq);
                officialAccountView = root.findViewById(R.id.tv_official_account);
                talentCoachView = root.findViewById(R.id.tv_talent_coach);

                // The contacts entry is hidden while the communication privacy setting is off.
                contactView.setVisibility(PrivateSetManager.getInstance().isCommunicationOff() ? View.GONE : View.VISIBLE);

                ViewClickHelper.of(searchLayout).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        Intent intent = YogaSearchActivity.newIntent(context, 5);
                        startActivity(intent);
                    }
                });

                ViewClickHelper.of(contactView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        Intent intent = ContactsActivity.newIntent(context);
                        startActivity(intent);
                    }
                });

                ViewClickHelper.of(blogView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // The Weibo entry starts authorization in the presenter rather than
                        // opening a screen here.
                        friendPresenter.authorizeWeibo();
                    }
                });

                ViewClickHelper.of(wechatView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // WeChat and QQ share the invite link and do not open a friend list.
                        shareToPlatform(ShareSDK.getPlatform(Wechat.NAME));
                    }
                });

                ViewClickHelper.of(qqView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        shareToPlatform(ShareSDK.getPlatform(QQ.NAME));
                    }
                });

                ViewClickHelper.of(officialAccountView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        Intent intent = RecommendFriendActivity.newIntent(context, R.string.official_account);
                        startActivity(intent);
                    }
                });

                ViewClickHelper.of(talentCoachView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        Intent intent = RecommendFriendActivity.newIntent(context, R.string.talent_and_coach);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
