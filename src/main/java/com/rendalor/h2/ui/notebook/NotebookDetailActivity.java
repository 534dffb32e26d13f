/*
 * Shows a notebook feed of topics, either the viewer's own notebook or another user's when a
 * visitor uid is passed, as a list that can be pulled to refresh and paged with load-more.
 * onCreate reads the intent extras, builds the adapter and a NotebookPresenter, then asks the
 * presenter to load. The presenter answers through the NotebookView callbacks (showTopicPage,
 * showNotebookDates, showBadgeList and others) to fill the list or open dialogs. pageNumber is
 * shared: showTopicPage resets it, onLoadMore requests the next page, and showNotebookDates
 * advances it only when the list grew.
 */
package com.rendalor.h2.ui.notebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeListForm;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.model.NotebookTopicBean;
import com.rendalor.h2.ui.badge.BadgeWallActivity;
import com.rendalor.h2.ui.badge.widget.BadgeListDialog;
import com.rendalor.h2.ui.notebook.presenter.NotebookPresenter;
import com.rendalor.h2.ui.notebook.presenter.NotebookView;
import com.rendalor.h2.ui.notebook.adapter.NotebookDetailAdapter;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.YogaRecyclerView;
import com.rendalor.ui.widget.AttributeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Random;

public class NotebookDetailActivity extends BasicActivity implements NotebookView {

    private ImageView backView;
    private TextView titleView;
    private ImageView settingView;
    private ImageView shareView;
    private Toolbar toolbar;
    private LinearLayout topLayout;
    private TextView monthView;
    private TextView yearView;
    private YogaRecyclerView recyclerView;
    private ConstraintLayout privateLayout;
    private SmartRefreshLayout refreshLayout;
    private ConstraintLayout editorLayout;
    private AttributeTextView editorText;
    private ImageView guideView;
    /**
     * Prompt strings from R.array.guide_txt; updateEditorVisibility picks one at random for the
     * owner's post bar.
     */
    private String[] guideTexts;

    private NotebookPresenter presenter;
    private NotebookDetailAdapter adapter;
    private NotebookGuideBean guideBean;
    private LoadingHelper loadingController;
    private BadgeListDialog badgeDialog;
    private NotebookGuideController guideHelper;

    /**
     * Null when the activity was started through createIntent or createGuideIntent, since neither
     * puts the "visitor_uid" extra.
     */
    private String visitorUid;
    /**
     * Snapshot of the presenter's base bean, taken on every showTopicPage and used to decide
     * whether the privacy notice is shown.
     */
    private NotebookBaseBean baseBean;
    /**
     * Last topic page that made the list grow; a full reload sets it back to 1 and each successful
     * load-more adds one.
     */
    private int pageNumber = 1;//加载次数

    /**
     * 进入别人的笔记页面
     */
    public static Intent createVisitorIntent(Context context, String visitorUid) {
        Intent intent;
        // An empty uid falls back to the own-notebook intent, so no "visitor_uid" extra is set and
        // onCreate reads null.
        if (TextUtils.isEmpty(visitorUid)) {
            intent = createIntent(context);
        } else {
            intent = new Intent(context, NotebookDetailActivity.class);
            intent.putExtra("visitor_uid", visitorUid);
        }
        return intent;
    }

    /**
     * 从记笔记引导入口过来的intent
     */
    public static Intent createGuideIntent(Context context, NotebookGuideBean notebookGuideBean) {
        Intent intent = new Intent(context, NotebookDetailActivity.class);
        // Read back in onCreate with getSerializableExtra under the same key, so the bean must be
        // Serializable for this extra to work.
        intent.putExtra("data", notebookGuideBean);
        return intent;
    }

    /**
     * 进入自己的笔记页面
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, NotebookDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notebook_detail);
        bindViews();
        // Built after bindViews because it takes recyclerView, which is only assigned there.
        guideHelper = new NotebookGuideController(this, recyclerView);
        visitorUid = getIntent().getStringExtra("visitor_uid");
        guideBean = (NotebookGuideBean) getIntent().getSerializableExtra("data");
        titleView.setText(getString(R.string.notebook_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NotebookDetailAdapter();
        recyclerView.setAdapter(adapter);
        // Must be created before the next lines and updateEditorVisibility, because they read
        // presenter.isSelf to show the owner-only setting and share icons.
        presenter = new NotebookPresenter(this, visitorUid, guideBean);
        //是否是自己的笔记
        settingView.setVisibility(presenter.isSelf ? View.VISIBLE : View.GONE);
        shareView.setVisibility(presenter.isSelf ? View.VISIBLE : View.GONE);
        // The override reloads the notebook whenever the base login check passes, and returns true
        // whether or not that check passed.
        loadingController = new LoadingHelper(this, R.id.fl_content) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingController != null) {
                        presenter.loadNotebook();
                    }
                }
                return true;
            }
        };
        // Editor visibility and listeners are set up before the first load, so callbacks from the
        // presenter find the views and adapter listeners in place.
        updateEditorVisibility();
        bindListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visitor label is sent only when visitorUid is non-empty and differs from the current
        // uid; opening your own uid as a visitor is still tracked as the owner view. The floating
        // guide below is re-checked on every resume against NotebookManager's shared base bean.
        AnalyticsUtil.trackPage("255",!TextUtils.isEmpty(visitorUid) && !visitorUid.equals(UserUtil.getUid()) ? "客态":"主态");
        //首页小引导的入口
        guideView.setVisibility((!presenter.isSelf && !NotebookManager.getInstance().getBaseBean().isOpen())
                ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新编辑状态下，是否显示图标 和提示文字
     */
    private void updateEditorVisibility() {
        // The owner gets the post bar with a random prompt and the floating guide hidden; visitors
        // get no post bar.
        if (presenter.isSelf) {
            editorLayout.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            new Random().nextInt(3);
            editorText.setText(CommonUtil.randomElement(guideTexts));
        } else {
            editorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 界面事件监听
     */
    private void bindListeners() {
        //列表滑动监听
        recyclerView.setScrollCallback(new YogaRecyclerView.ScrollCallback() {
            @Override
            public void onTitleAnimate(int state, int percent, int current) {
                // Maps scroll progress to title alpha by dividing percent by 255, so percent 51
                // gives an alpha of 0.2 and 255 gives full opacity.
                titleView.setAlpha(CommonUtil.divideIntsToFloat(percent, 255, 5));
            }
        });

        // Each onXClicked handler declares throws Exception, so ViewClickHelper's listener type
        // must allow checked exceptions for these lambdas to compile.
        NotebookDetailActivity activity = this;
        ViewClickHelper.setClickListener(v -> activity.onBackClicked(v),backView);
        ViewClickHelper.setClickListener(v -> activity.onPostClicked(v),editorLayout);
        ViewClickHelper.setClickListener(v -> activity.onGuideOpenClicked(v),guideView);
        ViewClickHelper.setClickListener(v -> activity.onSettingClicked(v),settingView);
        ViewClickHelper.setClickListener(v -> activity.onShareClicked(v),shareView);

        refreshLayout.setEnableRefresh(true);//下拉刷新
        refreshLayout.setEnableLoadmore(true);//上拉加载
        refreshLayout.setOnRefreshListener(refreshLayout -> activity.onRefresh(refreshLayout));
        refreshLayout.setOnLoadmoreListener(refreshLayout -> activity.onLoadMore(refreshLayout));

        // Keeps a floating month and year header in sync with the list: it shows the title fields
        // of the first visible item when that item is a hot topic, and hides the header otherwise.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem;

                // Both checks are needed because the adapter field can be swapped by showTopicPage
                // and the layout manager cast yields null if none is set.
                if (adapter == null || linearLayoutManager == null) {
                    return;
                }

                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // NO_POSITION is returned when nothing is laid out, for example on an empty list,
                // and would not be a valid index into getItems.
                if (firstVisibleItem == RecyclerView.NO_POSITION) {
                    return;
                }

                Object firstItem = adapter.getItems().get(firstVisibleItem);
                if (firstItem instanceof NotebookTopicBean.NotebookHotTopicBean) {

                    NotebookTopicBean.NotebookHotTopicBean bean = (NotebookTopicBean.NotebookHotTopicBean) firstItem;
                    monthView.setText(bean.mTitleMonth);
                    yearView.setText(bean.mTitleYear);
                    topLayout.setVisibility(View.VISIBLE);

                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }
        });

        bindAdapterCallbacks();
    }

    /**
     * 返回按钮
     */
    private void onBackClicked(View view) throws Exception {
        onBackPressed();
    }

    /**
     * 发帖
     */
    private void onPostClicked(View view) throws Exception {
        AnalyticsUtil.trackClick(356, 0, "吸底发帖", 0, "");
        Intent intent = new Intent(getContext(), CreateTopicActivity.class);
        ClickSource clickSource = new ClickSource(103);
        intent.putExtra(ClickSource.class.getName(), clickSource);
        // The created topic comes back under request code 1002 and is handled in onActivityResult.
        startActivityForResult(intent, 1002);
    }

    /**
     * 悬浮窗：打开记录本
     */
    private void onGuideOpenClicked(View view) throws Exception {
        AnalyticsUtil.trackClick(356, 0, "记录本页悬浮窗", 0, "");

        startActivity(NotebookOpenActivity.createIntent(context));
    }

    /**
     * 设置
     */
    private void onSettingClicked(View view) throws Exception {

        AnalyticsUtil.trackClick(356, 0, "设置", 0, "");

        startActivity(NotebookPermissionActivity.createIntent(context));
    }

    /**
     * 分享
     */
    private void onShareClicked(View view) throws Exception {
        // Request code 1003; a RESULT_OK reply reloads the page in onActivityResult.
        startActivityForResult(NotebookShareActivity.newIntent(this.context, presenter.visitorUid), 1003);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Passes from value 4, which showTopicPage treats as the one case that keeps the current
        // adapter instead of replacing it.
        presenter.loadPage(false, 4);
    }

    /**
     * 上拉加载更多
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        //加载更多;当前页数+1
        presenter.loadTopicPage(pageNumber + 1);
    }

    /**
     * 适配器数据点击 监听
     */
    private void bindAdapterCallbacks() {
        // Called again each time showTopicPage replaces the adapter, because the listener is held
        // by the adapter instance.
        adapter.setItemClickListener(new NotebookDetailAdapter.OnItemClickListener() {
            @Override
            public void onGuideClick(NotebookGuideBean bean) {
                // Sources 1 and 2 are tracked under different labels; any other source opens the
                // post screen without a click event.
                if (bean.mSource == 1) {
                    AnalyticsUtil.trackClick(356, 0, "练习后发帖", 0, "");
                } else if (bean.mSource == 2) {
                    AnalyticsUtil.trackClick(356, 0, "首训记录发帖", 0, "");
                }
                Intent intent = CreateTopicActivity.createIntent(context, bean.mLinkModel);
                intent.putExtra(ClickSource.class.getName(), bean.mClickSource);
                startActivityForResult(intent, 1002);
            }

            //徽章点击
            @Override
            public void onBaseClick(NotebookBaseBean bean) {

                AnalyticsUtil.trackClick(356, 0, "查看徽章", 0, "");
                // Stops a second badge dialog from opening while one is showing; otherwise the
                // presenter loads the list and calls showBadgeList.
                if (badgeDialog != null && badgeDialog.getDialog() != null && badgeDialog.getDialog().isShowing()) {
                    return;
                }
                presenter.loadBadgeList(bean.badge_category_info);
            }

            //帖子详情
            @Override
            public void onTopicClick(NotebookTopicBean.NotebookHotTopicBean item) {
                // Source code 5 is set on the shared cache before the detail screen opens, so it
                // is in place when that screen starts.
                SourceCache.getInstance().setSourceCode(5);
                Intent intent = new Intent(context, TopicDetailsActivity.class);
                intent.putExtra("postId", item.getPostId());
                // Request code 1001; the detail screen's -103 and -102 results trigger a reload in
                // onActivityResult.
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        presenter.loadNotebook();

    }

    @Override
    public void showTopicPage(List<Object> topicList, int from) {
        // A full page load restarts paging at 1 and re-enables load-more, which showNotebookDates
        // may have turned off.
        pageNumber = 1;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();  //结束刷新
            refreshLayout.setLoadmoreFinished(false);  //加载完成且有更多数据
        }
        // Any from value other than 4 replaces the adapter, which clears the old list and scroll
        // state, and rebinds the item callbacks to the new instance.
        if (from != 4) {
            adapter = new NotebookDetailAdapter();
            recyclerView.setAdapter(adapter);
            bindAdapterCallbacks();
        }

        if (adapter != null) {
            // Runs before setItems so the adapter's calendar scroll state matches the new source
            // before the items arrive.
            adapter.resetCalendarScroll(from);
            adapter.setNeedScroll(false);
            adapter.setItems(topicList);
        }
        if (presenter != null) {
            baseBean = presenter.getBaseBean();
            //首页小引导的入口
            guideView.setVisibility((!presenter.isSelf && !NotebookManager.getInstance().getBaseBean().isOpen())
                    ? View.VISIBLE : View.GONE);
            // The privacy notice appears only when the base bean is private and mIsMain is false.
            privateLayout.setVisibility(baseBean.isPrivacy() && !baseBean.mIsMain ? View.VISIBLE : View.GONE);
        }

        // The flag is stored before the guide is scheduled, so the detail guide runs at most once
        // while the stored flag stays true, and only when the activity was opened with a guide
        // bean.
        if (!PersistenceUtils.getBoolean("notebook_detail_guide") && guideBean != null) {
            PersistenceUtils.putBoolean("notebook_detail_guide", true);
            guideHelper.scheduleGuideLayout();
        }
    }


    @Override
    public void showLoading(boolean show) {
        if (show) {
            loadingController.showLoading();
        } else {
            loadingController.hideLoading();
        }
    }

    @Override
    public void showToast(String text) {
        // Text from the presenter is shown through the loading helper's empty-network state rather
        // than as a toast.
        loadingController.showEmptyNetwork(text);

    }

    @Override
    public void showBadgeList(BadgeListForm data, BadgeCategoryInfo badgeCategoryInfo) {

        // Kept in a field so onBaseClick can detect a dialog that is already showing.
        badgeDialog = BadgeListDialog.newInstance(data, badgeCategoryInfo,
                presenter.isSelf, presenter.visitorUid, 1);
        badgeDialog.show(getSupportFragmentManager(), BadgeListDialog.class.getName());
    }


    @Override
    public void showNotebookDates(List<Object> itemList) {

        if (adapter == null || refreshLayout == null) {
            return;
        }

        //根据列表长度判断加载状态
        if (adapter.getItems().size() == itemList.size()) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            //上拉加载更多+1
            pageNumber++;
            adapter.setItems(itemList);
        }
        // Called on both branches so the load-more spinner always stops.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showLoadError(String msg) {
        ToastUtil.show(msg);
        // The message is shown even when the refresh layout is missing; only the spinner reset
        // needs the view.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (adapter == null) {
            return;
        }
        // notifyDataSetChanged redraws existing rows, since changing the scroll flag alone does
        // not rebind them.
        adapter.setNeedScroll(hasMore);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // When the presenter reports isJoined, the badge list dialog of a BadgeWallActivity still
        // on the activity stack is dismissed before this screen closes.
        if (presenter != null && presenter.isJoined()) {
            Activity activity = ActivityStackUtil.findActivity(BadgeWallActivity.class.getName());
            if (activity instanceof BadgeWallActivity) {
                ((BadgeWallActivity) activity).dismissListDialog();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK && data != null) {
                // Only a returned Topic triggers the follow-up; a RESULT_OK without one does
                // nothing.
                Topic topic = data.getParcelableExtra(Topic.class.getName());
                if (topic != null) {
                    // After a new post: the guide is cleared, the new topic opens in detail under
                    // code 1001, the list reloads with from value 2, and the caller gets
                    // RESULT_OK.
                    presenter.clearGuide();
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.putExtra("postId", topic.postId);
                    startActivityForResult(intent, 1001);
                    presenter.loadPage(false, 2);
                    setResult(RESULT_OK);
                }
            }
        } else if (requestCode == 1001 && resultCode == -103) {
            // Results -103 and -102 from the detail screen both reload the list, but only -102
            // also reports RESULT_OK to this activity's caller.
            presenter.loadPage(false, 2);
        } else if (requestCode == 1001 && resultCode == -102) {
            presenter.loadPage(false, 2);
            setResult(RESULT_OK);
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            // A successful share reloads the list and passes RESULT_OK back to the caller.
            presenter.loadPage(false, 2);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Null-checked because onTrimMemory can be delivered to an activity whose onCreate did not
        // reach the guide helper's construction.
        if (guideHelper != null) {
            guideHelper.clearGuideViews();
        }
    }

    /**
     * Must run first in onCreate, since every field it sets is read by the guide helper, the
     * presenter checks and the listeners that follow.
     */
    private void bindViews() {
        this.backView = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.settingView = (ImageView) findViewById(R.id.iv_setting);
        this.shareView = (ImageView) findViewById(R.id.iv_share);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.topLayout = (LinearLayout) findViewById(R.id.ll_top);
        this.monthView = (TextView) findViewById(R.id.tv_month);
        this.yearView = (TextView) findViewById(R.id.tv_year);
        this.recyclerView = (YogaRecyclerView) findViewById(R.id.recycler_view);
        this.privateLayout = (ConstraintLayout) findViewById(R.id.cl_private);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        this.editorLayout = (ConstraintLayout) findViewById(R.id.cl_editor);
        this.editorText = (AttributeTextView) findViewById(R.id.tv_editor);
        this.guideView = (ImageView) findViewById(R.id.iv_other_guide);
        this.guideTexts = getResources().getStringArray(R.array.guide_txt);
    }
}
