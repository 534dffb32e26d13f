/*
 * Community screen that builds its child pager the first time it becomes visible. It holds three
 * fixed pages: today, choiceness and attention. A fourth page is added when the startup client
 * config supplies a crop tab with both a name and a link, and the pager opens on index 1. Child
 * pages call back through ChoicenessListener: scroll visibility fades the create-topic button, and
 * shown and jump events fire tracking URLs. Results for request 101 from topic creation are
 * handled here, and every other result goes to the current child page. The bottomTab field carries
 * a tab from selectBottomTab into initTabs when the pager doesn't exist yet.
 */
package com.rendalor.h2.ui.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.location.CityDbHelper;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.AdsActivityBanner;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.search.YogaSearchActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.config.FifthTabFragment;
import com.rendalor.cn.module.topic.main.AttentionFragment;
import com.rendalor.cn.module.topic.main.ChoicenessListener;
import com.rendalor.cn.module.topic.main.TopicNowFragment;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.ui.discover.ChoicenessPostFragment;
import com.rendalor.h2.ui.notebook.NotebookOpenActivity;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;

/**
 * 社区 Fragment，承载今日/精选/关注 Tab 及可选的配置 Tab。
 */
public class CommunityFragment extends BasicFragment implements ChoicenessListener, ViewClickHelper.ClickConsumer {

    private PagerSlidingTabStrip tabStrip;
    private NoScrollViewPager viewPager;
    private Button createTopicButton;
    private ImageView searchIcon;
    private ViewPagerAdapter pagerAdapter;
    private BottomTabConfig.BottomTab bottomTab;

    /**
     * Receives clicks from the ViewClickHelper subscriptions made in onFirstVisible for the search
     * icon and the create button, casts the emitted object to View and dispatches it to
     * onViewClick.
     */
    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    /** 切换到精选 Tab 并同步底部 tab 信息。 */
    public void selectBottomTab(BottomTabConfig.BottomTab tab) {
        this.bottomTab = tab;
        // Before initTabs builds the pager, only the tab is stored; initTabs later passes it to
        // ChoicenessPostFragment.newInstance.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        // Index 1 holds the ChoicenessPostFragment, because initTabs adds it second.
        viewPager.setCurrentItem(1);
        Fragment fragment = pagerAdapter.getItem(1);
        if (fragment instanceof ChoicenessPostFragment) {
            ((ChoicenessPostFragment) fragment).setSelectedTab(tab);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Paging stays locked until the fragment is first visible.
        viewPager.setNoScroll(false);
        // City data init is handed to RxScheduler.ioDisk rather than run inline here.
        requestLocationInBackground();
        initTabs();
        // Click subscriptions start only after first visibility, so these two views are not
        // consumed by this fragment before then.
        ViewClickHelper.with(searchIcon).subscribe(this);
        ViewClickHelper.with(createTopicButton).subscribe(this);
    }

    private void requestLocationInBackground() {
        RxScheduler.ioDisk(CommunityFragment::refreshLocation);
    }

    private static void refreshLocation() {
        CityDbHelper.getInstance().initCityDataIfNeeded();
    }

    private void initTabs() {
        // Both config_list and its crop tab may be null; either case yields no extra page.
        ClientConfig.YogaCircleTbCropTab cropTab = StartupConfigManager.getClientConfig().config_list == null
                ? null : StartupConfigManager.getClientConfig().config_list.yogacircle_tp_corp_tab;
        final boolean shouldShowFifth = cropTab != null
                && !TextUtils.isEmpty(cropTab.name) && !TextUtils.isEmpty(cropTab.link);

        TopicNowFragment topicNowFragment = TopicNowFragment.newInstance();
        topicNowFragment.setListener(this);
        // Passes the tab stored by an earlier selectBottomTab, or null if none came.
        ChoicenessPostFragment choicenessPostFragment = ChoicenessPostFragment.newInstance(bottomTab);
        choicenessPostFragment.setListener(this);
        AttentionFragment attentionFragment = AttentionFragment.newInstance();
        attentionFragment.setListener(this);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(topicNowFragment);
        titles.add(getString(R.string.topic_now_text));
        fragments.add(choicenessPostFragment);
        titles.add(getString(R.string.topic_chosen_text));
        fragments.add(attentionFragment);
        titles.add(getString(R.string.follow));
        // With a crop tab that has a non-empty name and link there are four pages, otherwise
        // three; titles is kept parallel to fragments index by index.
        if (shouldShowFifth) {
            fragments.add(FifthTabFragment.newInstance(cropTab));
            titles.add(cropTab.name);
        }
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so all 3 or 4 child fragments stay alive instead of
        // being recreated while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabStrip.setViewPager(viewPager);
        // The strip and the pager are both set to index 1 so they agree on the opening page.
        tabStrip.setCurrentPosition(1);
        viewPager.setCurrentItem(1);
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_topic:
                AnalyticsUtil.trackPageViewLegacy("26", "");
                openCreateTopic();
                break;
            case R.id.iv_search:
                PageviewAnalytics.create("323").setPageInfo("社区").track();
                startActivity(YogaSearchActivity.newIntent(getContext(), 2));
                break;
            default:
                break;
        }
    }

    private void openCreateTopic() {
        // If requireLogin returns false, nothing opens.
        if (!UserUtil.requireLogin(getContext())) {
            return;
        }
        // An empty message means the user may post and the editor opens; any other message is
        // shown in a dialog whose submit button opens the level page.
        String limit = CommonUtil.getPrivilegeDialogMessage(getContext(), 1);
        if (TextUtils.isEmpty(limit)) {
            Intent intent = new Intent(getContext(), CreateTopicActivity.class);
            ClickSource mClickSource = new ClickSource(61);
            intent.putExtra(ClickSource.class.getName(), mClickSource);
            intent.putExtra("columnId", CreateTopicActivity.defaultColumnId);
            intent.putExtra("selectColumnId", 0);
            // Request code 101 is matched in onActivityResult.
            startActivityForResult(intent, 101);
        } else {
            showCreateTopicDialog(limit);
        }
    }

    private void showCreateTopicDialog(String limit) {
        YogaCommonDialog.newBuilder(getContext())
                .setMessage(limit)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.view_raiders))
                .setSubmitListener(this::openMyLevelPage)
                .build().show();
    }

    private void openMyLevelPage() {
        String url = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1) + "&android_is_out=0";
        ActivityRouter.openWebBrowser(getContext(), url, false, getString(R.string.cn_my_level), 0, 0, false);
    }

    @Override
    public void onTopVisibilityChanged(boolean visible) {
        // Child pages may call this before the views are bound.
        if (createTopicButton == null) {
            return;
        }
        if (visible) {
            // Fades in only from fully hidden. At any other alpha, such as 0.4 during a fade-out,
            // the call returns and the running animation is not restarted.
            if (createTopicButton.getAlpha() != 0) {
                return;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(createTopicButton,
                    View.ALPHA, createTopicButton.getAlpha(), 1);
            objectAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Checked again because the end callback fires after the 100 ms delay.
                    if (createTopicButton == null) {
                        return;
                    }
                    // The button is enabled only once it is fully shown.
                    createTopicButton.setEnabled(true);
                }
            });
            objectAnimator.setDuration(100);
            objectAnimator.start();
        } else {
            // Fades out only from fully shown, and takes 500 ms against the 100 ms fade-in.
            if (createTopicButton.getAlpha() != 1) {
                return;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(createTopicButton,
                    View.ALPHA, createTopicButton.getAlpha(), 0);
            objectAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (createTopicButton == null) {
                        return;
                    }
                    // Disabling at the end keeps the transparent button from taking taps.
                    createTopicButton.setEnabled(false);
                }
            });
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    }

    @Override
    public void onChoicenessShown(AdvertisingForm.Choiceness choiceness, int pos) {
        if (choiceness == null) {
            return;
        }
        // Logs the view event with code 71 before any image tracking runs.
        AnalyticsUtil.trackClickGeneralAdLegacy("71", 1, choiceness.getYogaJumpBean().mYogaJumpContent.mYogaJumpContentId, 0, choiceness.id + "", 0, choiceness.test_version_id, "-1", "view_operation_recommend");
        List<String> star = choiceness.getUploadImgTracking();
        // Tracking runs only when the image tracking list is non-empty. report() is called, then
        // URLs are fetched from the yidong banner list for isMeiShu items, or fetched straight
        // from this list otherwise.
        if (star != null && !star.isEmpty()) {
            choiceness.report();
            if (choiceness.isMeiShu()) {
                YogaHttpCommonRequest.getYidongList(null, choiceness.id, 31, new HttpCallBack() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The response is cast to String outside the try block in parseBanners.
                        parseBanners((String) data);
                    }

                    @Override
                    public void onFail(ApiException apiException) {

                    }

                    // Parses the response as a JSON array and, for each banner whose id equals
                    // choiceness.id, copies its thcl URLs into the link content and fetches each
                    // image tracking URL. Any exception inside is printed and swallowed.
                    public void parseBanners(String bannerData) {
                        try {
                            List<AdsActivityBanner> banners = AdsActivityBanner.parseBannerDatas(new JSONArray(bannerData), 1);
                            if (banners.isEmpty()) {
                                return;
                            }
                            for (int i = 0; i < banners.size(); i++) {
                                AdsActivityBanner bannerBean = banners.get(i);
                                // Every matching banner is processed, not just the first.
                                if (bannerBean != null && choiceness.id.equals(String.valueOf(bannerBean.getmBannerId()))) {
                                    choiceness.android_yd_link.link_content.setThclurls(bannerBean.getThclurls());
                                    List<String> mImgtrackings = bannerBean.getImgtrackings();
                                    if (mImgtrackings != null && mImgtrackings.size() > 0) {
                                        for (int j = 0; j < mImgtrackings.size(); j++) {
                                            YogaHttpCommonRequest.fetchUrl(mImgtrackings.get(j), choiceness.id);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } else {
                for (int i = 0; i < star.size(); i++) {
                    String url = star.get(i);
                    YogaHttpCommonRequest.fetchUrl(url, choiceness.id);
                }
            }
        }
    }

    @Override
    public void onChoicenessJump(AdvertisingForm.Choiceness choiceness, int pos) {
        if (choiceness != null) {
            // The VIP source 30015 is recorded with the item id before the click URLs are opened.
            VipSourceUtil.getInstance().recordSource(30015, choiceness.id);
        }
        if (choiceness == null) {
            return;
        }
        // A null or empty list opens nothing.
        List<String> star = choiceness.getUploadThclUrls();
        if (star != null && !star.isEmpty()) {
            for (String url : star) {
                YogaHttpCommonRequest.openUrl(url);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before initTabs has built the pager are dropped, including 101.
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return;
        }
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            Topic topic = data.getParcelableExtra(Topic.class.getName());
            // With the notebook open, only RESULT_OK refreshes the today page and switches to it.
            // Otherwise NotebookOpenActivity starts for the new post's id whatever the resultCode.
            if (NotebookManager.getInstance().isNotebookOpen()) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The cast relies on initTabs adding TopicNowFragment at index 0.
                TopicNowFragment topicNowFragment = (TopicNowFragment) pagerAdapter.getItem(0);
                topicNowFragment.scrollToTop();
                topicNowFragment.onRefresh(null);
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
            } else {
                NotebookGuideBean guideBean = new NotebookGuideBean();
                guideBean.mSource = -1;
                guideBean.mPostId = topic.postId;
                startActivity(NotebookOpenActivity.createIntent(getContext(), guideBean));
            }
        } else {
            // Any other request code is forwarded to the fragment on the current page.
            pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called from onCreateView, before onFirstVisible uses these views.
     */
    private void bindViews(View view) {
        searchIcon = view.findViewById(R.id.iv_search);
        tabStrip = view.findViewById(R.id.psts_tab);
        viewPager = view.findViewById(R.id.viewPager);
        createTopicButton = view.findViewById(R.id.btn_create_topic);
    }

    @Override
    public void onPageVisibleHook() {
        if (pagerAdapter == null || viewPager == null || viewPager.getCurrentItem() > pagerAdapter.getCount()) {
            return;
        }
        // The hook reaches only the three fixed page types; the optional config page gets none.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof TopicNowFragment) {
            ((TopicNowFragment) fragment).onPageVisibleHook();
        } else if (fragment instanceof ChoicenessPostFragment) {
            ((ChoicenessPostFragment) fragment).onPageVisibleHook();
        } else if (fragment instanceof AttentionFragment) {
            ((AttentionFragment) fragment).onPageVisibleHook();
        }
    }
}
