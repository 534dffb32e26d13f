/*
 * Lists which phone contacts have registered, after asking for READ_CONTACTS permission. The
 * permission result always leads to presenter.loadContacts, and the presenter answers either
 * through showContactFriends, which pages the list with load-more, or through getPageSource, which
 * shows the permission prompt. Following a friend, or returning from a profile opened with request
 * code 112, reloads page 1. On each resume, a phone-binding banner is shown or hidden from the
 * current user's account state. One click consumer, this activity, handles both the bind entry and
 * the permission-settings hint.
 */
package com.rendalor.cn.module.friend;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommendRegistered;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.rendalor.cn.module.account.BindPhoneActivity;
import com.rendalor.cn.utils.SettingsIntentUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends TitleBarActivity
        implements ContactsView, ViewClickHelper.ClickConsumer<View> {

    public static Intent newIntent(Context context) {
        return new Intent(context, ContactsActivity.class);
    }

    private ContactsPresenter presenter;

    private View gotoBindView;
    private LinearLayout bindLayout;
    private TextView countText;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private LinearLayout permissionLayout;
    private LinearLayout permissionHintLayout;

    private LoadingHelper loadingView;
    private InnerAdapter adapter;
    /**
     * Next page for load-more. It is set to the loaded page plus one after each successful
     * showContactFriends and stays 0 until then.
     */
    private int pageIndex;

    @Override
    public int getContentLayout() {
        return R.layout.act_contacts;
    }

    @Override
    public void initViews() {
        bindLayout = findViewById(R.id.ll_bind);
        gotoBindView = findViewById(R.id.tv_goto_bind);
        countText = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        permissionLayout = findViewById(R.id.ll_contacts_permission);
        permissionHintLayout = findViewById(R.id.ll_permission);
        // Pull-to-refresh is off, so data arrives only from the permission flow, follow reloads
        // and the load-more footer.
        refreshLayout.setEnableRefresh(false);
        // Once the helper's login check passes, this shows loading and requests registered friends
        // from page 1. It returns true in every path. The null check matters because the outer
        // field is only assigned after this constructor returns.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        presenter.loadRegisteredFriends(1);
                    }
                }
                return true;
            }
        };
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.contacts);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The presenter must exist before the permission request, because the permission callback
        // calls presenter.loadContacts.
        presenter = new ContactsPresenter(this, getLifecycleTransformer(), lifecycle());
        requestPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Two steps: request() passes control to the lambda, which then asks for each permission
     * through requestEach. Varargs allow more than one permission, but only READ_CONTACTS is
     * passed here.
     */
    private void requestPermissions(String... permission) {
        PermissionRequester requester = new PermissionRequester(this);
        requester.request(this, permissions -> requestPermissionsInternal(requester, permissions), permission);
    }

    private void requestPermissionsInternal(PermissionRequester requester, String[] permissions) {
        // Each permission result goes to handlePermissionResult. Stream errors go to ignoreError,
        // which discards them, so an error there never reaches loadContacts.
        requester.requestEach(permissions).subscribe(this::handlePermissionResult, ContactsActivity::ignoreError).isDisposed();
    }

    private void handlePermissionResult(PermissionResult result) throws Exception {
        // A denial only shows an explanation. Contacts are still loaded, and the presenter decides
        // whether to show data or the permission prompt.
        if (!result.granted) {
            PermissionsUtil.show(this, result.getNameParts());
        }
        presenter.loadContacts();
    }

    @Override
    public void bindListeners() {
        // Both views send their clicks to accept() below.
        ViewClickHelper.clicks(gotoBindView).subscribe(this);
        ViewClickHelper.clicks(permissionHintLayout).subscribe(this);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                presenter.loadRegisteredFriends(pageIndex);
            }
        });
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            // Opens phone binding. onResume re-checks the banner when the user comes back.
            case R.id.tv_goto_bind: {
                Intent intent = BindPhoneActivity.createIntent(this);
                startActivity(intent);
            }
            break;
            case R.id.ll_permission: {
                Intent intent = SettingsIntentUtil.getPermissionSettingsIntent(this);
                // No permission-settings intent may be available, in which case a toast tells the
                // user what to do instead.
                if (intent != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showRes(R.string.resolve_permission_tips);
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so the banner disappears once the phone is bound elsewhere.
        getSearchGroups();
    }

    /**
     * 未绑定手机号时显示绑定入口
     */
    private void getSearchGroups() {
        // The banner is visible when no user is logged in or when account 1 is not bound, and
        // hidden otherwise.
        bindLayout.setVisibility((UserUtil.getCurrentUser() == null ||
                !UserUtil.getCurrentUser().getAccount(1).bind_status) ?
                View.VISIBLE : View.GONE);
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
    public void showContactFriends(int pageIndex, RegisteredFriendForm data) {
        // Any successful page hides the permission prompt, because contact data has been read.
        permissionLayout.setVisibility(View.GONE);
        // On page 1, an empty list hides the count and shows the empty state. Otherwise the count
        // shows contact_book_count, a value from the response rather than the list size, and the
        // rows are replaced.
        if (pageIndex == 1) {
            if (data.getContact_book_list().isEmpty()) {
                countText.setVisibility(View.GONE);
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_user,
                        getString(R.string.no_contacts_friend));
            } else {
                loadingView.hideLoading();
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.format(getString(R.string.contacts_had_join), data.contact_book_count));
                adapter.setItems(data.getContact_book_list());
            }
        } else {
            adapter.appendItems(data.getContact_book_list());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty page disables further load-more.
        refreshLayout.setLoadmoreFinished(data.getContact_book_list().isEmpty());
        // For example, after page 1 the footer asks for page 2.
        this.pageIndex = pageIndex + 1;
    }

    @Override
    public void showLoadError(ApiException error) {
        permissionLayout.setVisibility(View.GONE);
        // The full-screen error appears only when the list is empty. pageIndex stays unchanged and
        // load-more stays enabled, so the same page can be retried.
        if (adapter.getItemCount() == 0) {
            loadingView.showEmptyNetwork(error.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void onFollowSuccess() {
        // Reloads from page 1 so follow states refresh. showContactFriends then resets pageIndex
        // to 2.
        presenter.loadRegisteredFriends(1);
    }

    @Override
    public void showContactFollowError(ApiException error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void getPageSource() {
        // Hides the spinner and shows the permission layout, whose hint row opens settings through
        // accept().
        loadingView.hideLoading();
        permissionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 112 is the request code used when a profile is opened from the list. Only a
            // RESULT_OK return reloads page 1.
            case 112: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                onFollowSuccess();
            }
            break;
        }
    }

    /**
     * Deliberately empty, so permission-stream errors are dropped without side effects.
     */
    private static void ignoreError(Throwable e) throws Exception {

    }

    //region  inner adapter

    ////推荐好友（已注册） 实体关注监听
    //1-》去个人主页 2-》去关注
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row data owned by the adapter. setItems replaces it and appendItems adds to it.
         */
        List<RecommendRegistered> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registered_friend, null);
            // Each holder gets a listener. A profile tap opens the profile for result 112, a
            // follow tap goes to presenter.followFriend, and topic taps do nothing.
            return new RegisteredFriendHolder(view, new FriendActionListener() {
                @Override
                public void onProfileClick(RecommentBean bean) {
                    startActivityForResult(OtherSpaceActivity.getStartIntent(context, "" + bean.getUid()), 112);
                }

                @Override
                public void onFollowClick(RecommentBean bean) {
                    presenter.followFriend(bean);
                }

                @Override
                public void onTopicClick(RecommentBean bean, HotTopicBean topicBean) {

                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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

        public void appendItems(List<RecommendRegistered> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
    //endregion
}
