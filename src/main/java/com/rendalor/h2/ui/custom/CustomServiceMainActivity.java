/*
 * Customer-service home screen that shows a time-of-day greeting, an avatar, rotating notices, a
 * category grid, the question list of the chosen category and contact shortcuts. onCreate binds
 * views, builds the adapters and the presenter, wires listeners, and then asks the presenter to
 * refresh. The presenter reports back through the CustomServiceView callbacks. Pull-to-refresh is
 * off, and reaching the end of the list asks the presenter for more questions. Clicks open
 * question details, follow contact links or notice links, or expand the category grid.
 */
package com.rendalor.h2.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.CustomSerInfoBean;
import com.rendalor.h2.model.CustomSerNoticeBean;
import com.rendalor.h2.model.CustomServiceQueBean;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomServiceMainActivity extends BasicActivity implements CustomServiceView {

    private SmartRefreshLayout refreshLayout;
    private SimpleDraweeView avatarView;
    private TextView welcomeTextView;
    private String[] welcomeDescs;
    private TextView welcomeDescView;
    private ViewFlipper noticeFlipper;
    private RecyclerView categoryList;
    private TextView classMoreView;
    private LoadingHelper loadingView;
    private AppBarLayout appBarLayout;
    private RecyclerView questionList;
    private CustomSerQuestionAdapter questionAdapter;
    private RecyclerView contactList;
    private CustomSerCategoryAdapter categoryAdapter;
    private CustomSerContactAdapter contactAdapter;
    private CustomServicePresenter presenter;
    private Toolbar toolbar;
    private int type;
    private String title;


    public static Intent createIntent(Context context, int type, String title) {
        // Logs a click event labelled with the type before building the intent.
        AnalyticsUtil.trackClickSourceGeneral(361, 0, type + "", 0, "");

        Intent intent = new Intent(context, CustomServiceMainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_custom_service_main);
        // The order matters: setupViews creates the presenter and adapters that setupListeners and
        // refresh use.
        bindViews();
        setupViews();
        setupListeners();
        presenter.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("258", "");
    }

    private void setupViews() {
        // Falls back to 0 when the caller passed no type.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        toolbar.setSubtitle(R.string.custom_service_center);

        // Only load-more is enabled, and each load-more goes through onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);

        welcomeTextView.setText(getGreeting());
        welcomeDescView.setText(CommonUtil.randomElement(welcomeDescs));

        // Six columns on wide screens and four otherwise, matching the 12 or 8 categories
        // CategoryPager shows before trimming.
        categoryList.setLayoutManager(new GridLayoutManager(context, getResources().getBoolean(R.bool.isSw600) ? 6 : 4));
        categoryAdapter = new CustomSerCategoryAdapter();
        categoryList.setAdapter(categoryAdapter);

        questionList.setLayoutManager(new LinearLayoutManager(context));
        questionAdapter = new CustomSerQuestionAdapter();
        questionList.setAdapter(questionAdapter);

        // This adapter is attached to contactList only in showContacts, because the grid's span
        // count depends on how many contacts arrive.
        contactAdapter = new CustomSerContactAdapter();

        presenter = new CustomServicePresenter(this, type);
        // Whenever the helper checks login and the base check passes, the page is refreshed again.
        // The override reports logged in in every case.
        loadingView = new LoadingHelper(this, R.id.cl_main) {
            @Override
            public boolean isUserLoggedIn() {
                // loadingView is still null until this constructor returns, so a check made during
                // construction triggers no refresh.
                if (super.isUserLoggedIn() && loadingView != null) {
                    presenter.refresh();
                }
                return true;
            }
        };
    }

    private void setupListeners() {
        categoryAdapter.setItemClickListener(this::onCategoryClick);
        questionAdapter.setItemClickListener(this::onQuestionClick);
        contactAdapter.setItemClickListener(this::onContactClick);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);
        // The "more" link swaps the trimmed grid for the full category list.
        ViewClickHelper.bindClick(this::hideNavigationBar, classMoreView);
    }

    private void onCategoryClick(CustomSerInfoBean.CategoryInfo item, int pos) {
        AnalyticsUtil.trackClickSourceGeneral(363, 0, item.title, 0, "");
        presenter.loadQuestionsByCategory(item.id, pos);
    }

    private void onQuestionClick(CustomServiceQueBean item) {
        AnalyticsUtil.trackClickSourceGeneral(362, CommonUtil.parseIntSafe(item.id), item.category_id + "_" + item.question, 0, "");
        // The title is passed on only while the presenter's current source type equals the type
        // this screen was opened with; otherwise an empty title is sent.
        startActivity(CustomSerQueDetailActivity.createIntent(context, presenter.getSourceType(), item.id, presenter.getSourceType() == type ? title : ""));
    }

    private void onContactClick(CustomSerInfoBean.ContactInfo item) {
        AnalyticsUtil.trackClickSourceGeneral(364, 0, item.title, 0, "");
        YogaJumpBean bean = new YogaJumpBean();
        bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        bean.mYogaJumpContent.mYogaJumpContentId = item.link_info.link_content;
        bean.mYogaJumpContent.mYogaJumpContentLink = item.link_info.link_content;
        // The screen's title, when set, wins over the link's own title.
        bean.mYogaJumpContent.mYogaJumpConetntTitle = TextUtils.isEmpty(title) ? item.link_info.link_title : title;
        bean.mYogaJumpContent.mTopicInfoList = item.link_info.topic_list;
        bean.mYogaJumpSourceType = item.link_info.link_type;
        YogaJumpHelper.getInstance().jump(getContext(), bean, 0, false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Reuses the category loader with an empty id and position 0 instead of a clicked
        // category.
        presenter.loadQuestionsByCategory("", 0);
    }

    private void hideNavigationBar(View view) throws Exception {
        if (categoryAdapter != null && classMoreView != null) {
            // Replaces the trimmed grid with the presenter's full list and hides the "more" link.
            // It does not touch any system navigation bar.
            categoryAdapter.setItems(presenter.getCategories());
            classMoreView.setVisibility(View.GONE);
        }
    }


    private String getGreeting() {
        // Hour 0–23 of the current time, formatted with pattern H. The ranges are 5–9 morning,
        // 10–13 midday, 14–18 afternoon, and all else evening. For example, 13 gives midday, while
        // 3 or 22 fall through to evening.
        int hour = CommonUtil.parseIntSafe(CommonUtil.formatTimestamp(System.currentTimeMillis() / 1000L, "H"));
        String greeting;
        if (hour >= 5 && hour < 10) {
            greeting = "早上好";
        } else if (hour >= 10 && hour < 14) {
            greeting = "中午好";
        } else if (hour >= 14 && hour < 19) {
            greeting = "下午好";
        } else {
            greeting = "晚上好";
        }

        // The nickname is appended after a full-width comma only when a user exists and the
        // nickname is non-empty.
        if (UserUtil.getCurrentUser() != null && !TextUtils.isEmpty(UserUtil.getCurrentUser().nickName)) {
            return greeting + "，" + UserUtil.getCurrentUser().nickName;
        }

        return greeting;
    }

    private void showNotices(List<CustomSerNoticeBean.NoticeInfo> noticeList) {
        // An empty or null list hides the flipper instead of showing an empty strip.
        if (noticeList == null || noticeList.size() == 0) {
            if (noticeFlipper != null) {
                noticeFlipper.setVisibility(View.GONE);
            }
            return;
        }
        if (noticeFlipper == null) {
            return;
        }

        // Old notice views are cleared first, so showing notices again does not duplicate them.
        noticeFlipper.removeAllViews();
        noticeFlipper.setVisibility(View.VISIBLE);

        for (CustomSerNoticeBean.NoticeInfo noticeInfo : noticeList) {
            View item = LayoutInflater.from(context).inflate(R.layout.view_flipper_custom_service_system_notice, noticeFlipper, false);
            TextView tv = item.findViewById(R.id.tv_notice);
            tv.setText(noticeInfo.title);

            ViewClickHelper.bindClick(view -> {
                onNoticeClick(noticeInfo, view);
            }, item);
            noticeFlipper.addView(item);
        }

        noticeFlipper.setInAnimation(this, R.anim.anim_translate_4_1000);
        noticeFlipper.setOutAnimation(this, R.anim.anim_translate_1);
        // Starts with no automatic flipping. Rotation is scheduled only when there is more than
        // one notice, after a 2 s delay on the main thread so that startFlipping may touch views.
        noticeFlipper.setFlipInterval(0);
        if (noticeList.size() > 1) {
            AndroidSchedulers.mainThread().createWorker().schedule(this::startFlipping, 2000L, TimeUnit.MILLISECONDS);
        }
    }

    private void onNoticeClick(CustomSerNoticeBean.NoticeInfo noticeInfo, View view) throws Exception {
        if (noticeInfo.link_info == null) {
            return;
        }
        YogaJumpBean.jump(context, noticeInfo.link_info);
    }

    private void startFlipping() {
        if (noticeFlipper == null) {
            return;
        }
        noticeFlipper.setFlipInterval(3000);
        // Jumps straight to the second notice, since the first was shown during the delay, and
        // then flips every 3 s.
        noticeFlipper.setDisplayedChild(1);
        noticeFlipper.startFlipping();
    }

    @Override
    public void showServiceInfo(CustomSerInfoBean data) {
        if (TextUtils.isEmpty(data.image)) {
            // Uses the bundled avatar when the server sends no image.
            FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_custom_service_main_avatar);
        } else {
            FrescoImageLoader2.setImageUri(avatarView, data.image);
        }
    }

    @Override
    public void showNotice(CustomSerNoticeBean data) {
        showNotices(data.notice_list);
    }

    @Override
    public void showCategories(List<CustomSerInfoBean.CategoryInfo> categories, boolean hasMore) {
        if (categoryAdapter != null && classMoreView != null && refreshLayout != null) {
            // A new category list re-enables paging, which may have been stopped by an earlier
            // empty batch.
            refreshLayout.setLoadmoreFinished(false);
            classMoreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            categoryAdapter.setItems(categories);
        }
    }

    @Override
    public void showQuestions(List<CustomServiceQueBean> questions, boolean refresh) {
        if (questionAdapter != null && refreshLayout != null) {
            refreshLayout.finishLoadmore();
            if (refresh) {
                questionAdapter.setItems(questions);
            } else {
                questionAdapter.appendItems(questions);
            }
            // An empty batch stops further load-more calls, and any non-empty batch turns them
            // back on.
            if (questions.isEmpty()) {
                refreshLayout.setLoadmoreFinished(true);
            } else {
                refreshLayout.setLoadmoreFinished(false);
            }
        }
    }

    @Override
    public void showContacts(List<CustomSerInfoBean.ContactInfo> contacts) {
        if (contactList != null && contactAdapter != null) {
            // One column per contact keeps every contact in a single row. Math.max keeps the span
            // count at 1 or more for an empty list, because GridLayoutManager rejects smaller
            // values.
            contactList.setLayoutManager(new GridLayoutManager(context, Math.max(1, contacts.size())));
            contactList.setAdapter(contactAdapter);
            contactAdapter.setItems(contacts);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (loadingView == null) return;
        if (refreshing) {
            loadingView.showLoading();
        } else {
            loadingView.hideLoading();
        }
    }

    @Override
    public void showCategoryError(String message) {
        setLoading(false);
        ToastUtil.show(message);
    }

    @Override
    public void showError(String msg) {
        if (loadingView == null) return;
        // Shows the network-error empty state with the given message.
        loadingView.showEmptyNetwork(msg);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.smart_refresh);
        avatarView = findViewById(R.id.sdv_avatar);
        welcomeTextView = findViewById(R.id.tv_welcome_txt);
        welcomeDescView = findViewById(R.id.tv_welcome_desc);
        noticeFlipper = findViewById(R.id.view_flipper);
        categoryList = findViewById(R.id.rv_class);
        classMoreView = findViewById(R.id.tv_class_more);
        appBarLayout = findViewById(R.id.appBarLayout);
        questionList = findViewById(R.id.rv_question);
        contactList = findViewById(R.id.rv_guide);

        // Loaded here because setupViews picks one of these at random right after bindViews.
        welcomeDescs = getResources().getStringArray(R.array.custom_service_welcome_desc);
    }
}
