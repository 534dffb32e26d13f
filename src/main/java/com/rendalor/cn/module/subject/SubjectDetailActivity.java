/*
 * Shows one topic's detail screen: a header image, title, post count and an HTML description in a
 * WebView, above two pager tabs of SubjectFragment lists, the first for digest 1 and the second
 * for digest 2. initData builds the tabs and then calls getPageSource, which displays any cached
 * TopicDetailResultBean for the subject and then always calls fetchTopicInfo. Both the cache and
 * the network result end in displayTopic, which stores the bean in topicDetail for the join button
 * to read. Scrolling the ScrollableLayout fades the title bar between a transparent style and a
 * white style, and onTopStateChanged fades the join button in or out. Returning from the create
 * screen, or logging in, triggers a fresh fetch.
 */
package com.rendalor.cn.module.subject;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.TopicDetailResultBean;
import com.rendalor.cn.model.bean.TopicInfoResponse;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.scrollablelayout.ScrollableHelper;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Acts as the ScrollableChild for its own ScrollableLayout by handing over the current tab's
 * RecyclerView, and as a login callback that refetches the topic.
 */
public class SubjectDetailActivity extends TitleBarActivity implements OnTopStateListener, ScrollableHelper.ScrollableChild, UserUtil.LoginCallback {

    private ScrollableLayout scrollableLayout;
    private SimpleDraweeView headerImage;
    private ImageView tipsImage;
    private TextView titleText;
    private TextView joinText;
    private HTML5WebView webView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TextView joinTopicButton;
    private SubjectPagerAdapter pagerAdapter;

    private String subjectId;
    private LoadingHelper loadingHelper;
    /**
     * Holds the last displayed bean, from cache or network, and stays null until the first
     * displayTopic call with a non-null result; onFail uses that null to decide whether to show
     * the empty-network state.
     */
    private TopicDetailResultBean topicDetail;
    /**
     * Expected header image height, width × 3/5, the same proportion as the 5:3 aspect ratio that
     * displayTopic sets; a 1080 px wide screen gives 648.
     */
    private int headerHeight;
    /**
     * Reused buffer for getLocationOnScreen, so scroll events do not allocate a new array each
     * time.
     */
    private int[] headerLocation = new int[2];
    /**
     * Keeps the page-view event to one send per activity instance, although displayTopic can run
     * for the cache, the network and each refetch.
     */
    private boolean analyticsReported = false;

    /**
     * Passes the id under the "subjectId" extra, the same key initData reads back.
     */
    public static Intent newIntent(Context context, String topicId) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("subjectId", topicId);
        return intent;
    }

    @Override
    public void initViews() {
        setBackIconRes(R.drawable.icon_menu_back_white_shadow);

        scrollableLayout = findViewById(R.id.scrollableLayout);
        headerImage = findViewById(R.id.sdv);
        tipsImage = findViewById(R.id.iv_tips);
        titleText = findViewById(R.id.tv_title);
        joinText = findViewById(R.id.tv_join);
        webView = findViewById(R.id.webView);
        tabStrip = findViewById(R.id.tabStrip);
        viewPager = findViewById(R.id.viewPager);
        joinTopicButton = findViewById(R.id.tvJoinTopic);

        webView.setBackIsFinish(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);// 设置与Js交互的权限
        // Exposes a WebViewJavascriptBridge to page scripts under the name Android; JavaScript is
        // enabled a few lines above, which scripts need in order to reach it.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSaveFormData(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportMultipleWindows(false);
        //缓存相关设置
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setAllowFileAccessFromFileURLs(false);// 禁用file协议
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.subject.SubjectDetailActivity.initContentView()", webSettings, false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.subject.SubjectDetailActivity.initContentView()", webSettings, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // On a certificate error the load is cancelled; the default handling is reached only if
        // cancel itself throws.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    try {
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        headerHeight = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        scrollableLayout.setStrechLayout(headerImage, StatusBarUtil.getTotalBarHeight(this));
        subjectId = getIntent().getStringExtra("subjectId");

        // Overrides the helper's login check. When the superclass reports a logged-in user, it
        // shows the loading state and refetches; the method then returns true in every case.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        fetchTopicInfo();
                    }
                }
                return true;
            }
        };
        List<String> titles = new ArrayList<>();
        titles.add("精华");
        titles.add("最新");
        List<SubjectFragment> fragments = new ArrayList<>();
        SubjectFragment fragment1 = null;
        SubjectFragment fragment2 = null;
        List<Fragment> list = this.getSupportFragmentManager().getFragments();
        // 复用已恢复的fragment
        for (Fragment fragment : list) {
            if (fragment instanceof SubjectFragment) {
                SubjectFragment subjectFragment = (SubjectFragment) fragment;
                Bundle args = subjectFragment.getArguments();
                if (args == null) {
                    continue;
                }
                // The digest argument tells the two tabs apart: 1 goes to the first tab and 2 to
                // the second, and any other value is ignored, as are fragments without arguments.
                int digest = args.getInt("digest");
                if (digest == 1) {
                    fragment1 = subjectFragment;
                } else if (digest == 2) {
                    fragment2 = subjectFragment;
                }
            }
        }
        // Only tabs not found among the restored fragments get new instances, so after recreation
        // the adapter's list and the FragmentManager refer to the same objects.
        if (fragment1 == null) {
            fragment1 = SubjectFragment.newInstance(subjectId, 1);
        }
        if (fragment2 == null) {
            fragment2 = SubjectFragment.newInstance(subjectId, 2);
        }
        fragments.add(fragment1);
        fragments.add(fragment2);
        pagerAdapter = new SubjectPagerAdapter(this.getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (2) keeps both tabs alive, so switching tabs keeps each
        // list's state.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        // Points the scroll helper at the selected tab now, because onPageSelected only fires on
        // later page changes.
        syncScrollHelper(fragments);
        // Runs after the adapter is set, because displayTopic may switch viewPager to the second
        // tab.
        getPageSource();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        ViewClickHelper.setOnClickListener(this::onJoinTopicClick, joinTopicButton);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Updates the bar only while the header's height equals width × 3/5; at any other
                // height the scroll event is ignored.
                if (headerImage.getHeight() == headerHeight) {
                    refreshScrollState();
                    return;
                }
            }

            // Maps the header's vertical screen offset y onto the title bar over scrollHeight, the
            // header height minus the status and title bars. In the first half, the black-backed
            // bar and white back icon fade out; in the second half, the white bar, dark title and
            // black icon fade in; past scrollHeight everything is fully opaque.
            public void refreshScrollState() {

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }
                if (headerHeight == 0) {
                    return;
                }
                float y = 0;
                if (headerLocation != null && headerLocation.length == 2) {
                    headerImage.getLocationOnScreen(headerLocation);
                    y = Math.abs(headerLocation[1]);
                }
                // For example, a headerHeight of 648 and bars of 100 px give a scrollHeight of 548
                // and a midpoint of 274.
                float scrollHeight = headerHeight - StatusBarUtil.getTotalBarHeight(SubjectDetailActivity.this);
                if (y <= scrollHeight) {
                    if (y < scrollHeight / 2) {
                        //滑到原来的一半，图在下
                        setTitleBarBackgroundColor(R.color.cn_black_0_color);
                        // mutate keeps the alpha change on this background drawable instead of on
                        // state shared with other drawables.
                        Drawable drawable = getTitleBarLayout().getBackground().mutate();
                        // With a midpoint of 274, y 137 gives alpha 0.5 and intAl 127, so the bar
                        // and icon are half transparent; y 0 gives 255.
                        float alpha = y / (scrollHeight / 2);
                        int intAl = (int) (255.0f - (alpha * 255.0f));
                        drawable.setAlpha(intAl);
                        // The title text stays fully transparent while the header image is behind
                        // the bar.
                        getMiddleTitleView().setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
                        setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                        getBackIcon().setImageAlpha(intAl);
                    } else {
                        //滑到原来的一半，文字&tittle在下
                        setTitleBarBackgroundColor(R.color.cn_white_base_color);
                        Drawable drawable = getTitleBarLayout().getBackground().mutate();
                        // With a midpoint of 274, y 411 gives (411 − 274) / 274 = 0.5 and intAl
                        // 127; y 548 reaches 255.
                        float alpha = (y - scrollHeight / 2) / (scrollHeight / 2);
                        int intAl = (int) (255.0f * alpha);
                        drawable.setAlpha(intAl);
                        getMiddleTitleView().setTextColor(Color.argb(intAl, 0x33, 0x33, 0x33));
                        setBackIconRes(R.drawable.icon_menu_back_black);
                        getBackIcon().setImageAlpha(intAl);
                    }
                } else {
                    setTitleBarBackgroundColor(R.color.cn_white_base_color);
                    getTitleBarLayout().getBackground().mutate().setAlpha(255);
                    getMiddleTitleView().setTextColor(Color.argb(255, 0x33, 0x33, 0x33));
                    setBackIconRes(R.drawable.icon_menu_back_black);
                    getBackIcon().setImageAlpha(255);
                }
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against page events arriving before the layout, helper or adapter exist,
                // then resets the layout's scroll before pointing the helper at the new tab's
                // fragment.
                if (scrollableLayout != null && scrollableLayout.getHelper() != null && pagerAdapter != null && position < pagerAdapter.getCount()) {
                    scrollableLayout.resetScroll(false);
                    scrollableLayout.getHelper().setCurrentChild(pagerAdapter.getFragment(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requires a logged-in user and a loaded topic, then opens CreateTopicActivity with this topic
     * preselected as a one-element list and the topic id in the ClickSource. The request code 112
     * is matched in onActivityResult to refetch.
     */
    private void onJoinTopicClick(View view) throws Exception {
        if (UserUtil.requireLogin(this.context)) {
            if (topicDetail == null || topicDetail.getTopic_info() == null) {
                return;
            }
            HotTopicListResultBean hotTopicListResultBean = new HotTopicListResultBean();
            hotTopicListResultBean.setTopic_id(topicDetail.getTopic_info().getTopic_id());
            hotTopicListResultBean.setTopic_title(topicDetail.getTopic_info().getTopic_title());
            ArrayList<HotTopicListResultBean> arrayList = new ArrayList<>();
            arrayList.add(hotTopicListResultBean);

            Intent intent = new Intent(this.context, CreateTopicActivity.class);
            ClickSource clickSource = new ClickSource(25, String.valueOf(topicDetail.getTopic_info().getTopic_id()));
            intent.putExtra(ClickSource.class.getName(), clickSource);
            intent.putExtra("detail", arrayList);
            intent.putExtra("isFromDetail", true);
            startActivityForResult(intent, 112);
        }
    }

    private void syncScrollHelper(List<SubjectFragment> fragments) {
        // Does nothing until the layout, helper, pager and a non-empty fragment list all exist.
        if (scrollableLayout == null || scrollableLayout.getHelper() == null || viewPager == null || fragments == null || fragments.size() <= 0) {
            return;
        }
        if (viewPager.getCurrentItem() < fragments.size()) {
            scrollableLayout.resetScroll(false);
            scrollableLayout.getHelper().setCurrentChild(fragments.get(viewPager.getCurrentItem()));
        }
    }

    private void getPageSource() {
        // Reads the bean that onSave stored under the same key, so the last result appears before
        // the network answers.
        TopicDetailResultBean cacheData = (TopicDetailResultBean) CacheStore.getInstance().getValue("SubjectDetailActivity_" + subjectId, TopicDetailResultBean.class);
        if (cacheData != null) {
            displayTopic(cacheData);
        }
        // A network fetch always follows, whether or not cached data was shown.
        loadingHelper.showLoading();
        fetchTopicInfo();
    }

    /**
     * Requests the topic info with type 4 and topic_digest 1 for subjectId, bound to the activity
     * lifecycle through getLifecycleTransformer. Success goes to displayTopic, and onSave writes
     * the result to CacheStore under the key getPageSource reads.
     */
    public void fetchTopicInfo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "4");
        httpParams.put("topic_id", subjectId);
        httpParams.put("topic_digest", "1");

        YogaHttp.get("Yogaparadise/topic/info")
                .params(httpParams).execute(this.getLifecycleTransformer(), new HttpCallBack<TopicDetailResultBean>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(TopicDetailResultBean result) {
                displayResult(result);
            }

            private void displayResult(final TopicDetailResultBean result) {
                displayTopic(result);
            }

            @Override
            public void onFail(ApiException e) {
                loadingHelper.hideLoading();
                // Shows the empty-network view only when nothing, cached or fetched, has been
                // displayed yet; otherwise the older content stays on screen.
                if (topicDetail == null) {
                    loadingHelper.showEmptyNetwork(e.getMessage());
                }
            }

            @Override
            public void onSave(TopicDetailResultBean result) {
                saveToCache(result);
            }

            private void saveToCache(TopicDetailResultBean result) {
                CacheStore.getInstance().putValue("SubjectDetailActivity_" + subjectId, result);
            }
        });
    }

    /**
     * Stores the bean in topicDetail before the topic_info null check, then fills the header,
     * title, counts, title bar and WebView. Any exception is printed and swallowed, and the views
     * filled before it keep their new values.
     */
    private void displayTopic(TopicDetailResultBean _result) {
        if (_result == null) {
            return;
        }
        try {
            topicDetail = _result;
            loadingHelper.hideLoading();
            TopicInfoResponse topicInfo = _result.getTopic_info();
            if (topicInfo == null) {
                return;
            }
            // Fixes the header at 5:3, so its height matches the width × 3/5 value the scroll
            // listener compares against.
            headerImage.setAspectRatio(5f/3f);
            FrescoImageLoader2.setImageUri(headerImage, topicInfo.getTopic_image());
            tipsImage.setVisibility(topicInfo.getFlag_activity() == 1 ? View.VISIBLE : View.GONE);
            titleText.setText(String.format(getResources().getString(R.string.cn_hot_topic_title), topicInfo.getTopic_title()));
            if (!analyticsReported) {
                analyticsReported = true;
                AnalyticsUtil.trackPageViewLegacy("193", topicInfo.getTopic_id() + "");
            }
            joinText.setText(String.format(getResources().getString(R.string.join_topic_count), topicInfo.getTopic_posts_count()));
            setMiddleTitle(topicInfo.getTopic_title());
            String description = topicInfo.getTopic_description_h5();
            WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.subject.SubjectDetailActivity.displayUi(com.rendalor.cn.model.bean.TopicDetailResultBean)", webView, "", description, "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, "", description, "text/html", "utf-8", null);
            // When the digest list is empty but the common list is not, the screen opens on the
            // second tab (最新) instead of an empty first one.
            if (_result.getTopic_posts_digest().isEmpty() && !_result.getTopic_posts_common().isEmpty()) {
                viewPager.setCurrentItem(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the join button in over 100 ms when top is true and out over 500 ms otherwise. The
     * exact alpha checks (0 before fading in, 1 before fading out) skip the call while an
     * animation is still running or when the button is already in the target state.
     */
    @Override
    public void onTopStateChanged(boolean top) {
        if (joinTopicButton == null) {
            return;
        }
        if (top) {
            if (joinTopicButton.getAlpha() != 0) {
                return;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(joinTopicButton, View.ALPHA, joinTopicButton.getAlpha(), 1.0F);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (joinTopicButton == null) {
                        return;
                    }
                    // Enabling waits for the fade-in to finish, so a hidden button does not become
                    // clickable partway through.
                    joinTopicButton.setEnabled(true);
                    joinTopicButton.setClickable(true);
                }
            });
            animator.setDuration(100);
            animator.start();
        } else {
            if (joinTopicButton.getAlpha() != 1) {
                return;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(joinTopicButton, View.ALPHA, joinTopicButton.getAlpha(), 0.0F);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (joinTopicButton == null) {
                        return;
                    }
                    // On the fade-out path, the button stays clickable until its alpha reaches 0.
                    joinTopicButton.setEnabled(false);
                    joinTopicButton.setClickable(false);
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 is the request code used for CreateTopicActivity, so a return from it refetches the
        // topic; any other result goes to the fragment of the current tab.
        if (requestCode == 112) {
            fetchTopicInfo();
        } else if (viewPager != null && pagerAdapter != null) {
            SubjectFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called through UserUtil.LoginCallback, and reloads the topic after a login.
     */
    @Override
    public void onLogin() {
        fetchTopicInfo();
    }

    /**
     * Supplies the scrollable view for ScrollableHelper: the current tab's RecyclerView, or null
     * while the adapter, pager or fragment is missing.
     */
    @Override
    public View getView() {

        if (pagerAdapter == null || viewPager == null) {
            return null;
        }
        // Uses getFragmentOrNull instead of getFragment because it returns null for an
        // out-of-range index rather than throwing.
        SubjectFragment subjectFragment = (SubjectFragment) pagerAdapter.getFragmentOrNull(viewPager.getCurrentItem());
        if (subjectFragment == null) {
            return null;
        }
        return subjectFragment.getRecyclerView();
    }

    /**
     * Serves a fixed list of fragments and titles by position. The constructor copies both lists,
     * so later changes to the caller's lists do not affect it.
     */
    private static class SubjectPagerAdapter extends FragmentPagerAdapter {
        private List<SubjectFragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public SubjectPagerAdapter(FragmentManager fm, List<SubjectFragment> _fragments, List<String> _titles) {
            super(fm);
            fragments.clear();
            fragments.addAll(_fragments);
            titles.clear();
            titles.addAll(_titles);
        }

        public SubjectFragment getFragment(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        private Fragment getFragmentOrNull(int currentItem) {
            if (fragments == null) {
                return null;
            }
            if (currentItem < 0 || currentItem >= fragments.size()) {
                return null;
            }
            return fragments.get(currentItem);
        }
    }

    @Override
    protected int getContentPosition() {
        return 2;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_subject_detail;
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }
}
