/*
 * Hosts the topic section as a tabbed pager with three fixed child fragments (now, chosen, follow)
 * and an optional fourth tab that is built from client config. Nothing is built in onCreateView
 * beyond finding views. The pager, location start and click bindings wait until onFirstVisible.
 * Page changes drive the create button's visibility through currentFragment, show or hide the
 * chosen sub-tab strip and send analytics events. Child fragments call back through
 * TopicMainListener to fade the create button and to report exposure and click tracking for
 * promoted chosen items. The result of the create topic screen returns on request code 101.
 */
package com.rendalor.cn.module.topic.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonRouter;
import com.rendalor.cn.components.yogahttp.HttpUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.AdsActivityBanner;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.search.YogaSearchActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.config.FifthTabFragment;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.VipIconUtils;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.AppConfig;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.ui.discover.CarefullyChosenFragment;
import com.rendalor.h2.ui.discover.ChoicenessPostFragment;
import com.rendalor.h2.ui.notebook.NotebookOpenActivity;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.UserManager;
import com.rendalor.h2.util.NotebookManager;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

/**
 * Also acts as the click listener for the search bar and the create button, which are bound
 * through ClickBinder.
 */
public class TopicMainFragment extends BasicFragment implements TopicMainListener, ClickBinder.ClickListener {
    private LinearLayout searchContainer;
    private Button createTopicButton;
    private AppBarLayout appBarLayout;
    private PagerSlidingTabStrip tabStrip, choicenessTabStrip;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Parallel to titles: the title at index i labels the fragment at index i. Both lists are only
     * appended to, in setupViewPager.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TextView searchText;
    private TopicMainListener listener;
    /**
     * The last fragment whose button state was applied by updateButtonVisibility. It lets repeat
     * selections skip work, and onVisible reads it to choose an analytics event.
     */
    private Fragment currentFragment;
    /**
     * Kept in a field so updateChoicenessTabVisibility can check how many sub tabs the chosen page
     * has.
     */
    private ChoicenessPostFragment choicenessFragment;

    /**
     * The stored position is read in setupViewPager with a default of 1 and reset to 1 when out of
     * range. For example, newInstance(7) with three tabs opens the chosen tab.
     */
    public static TopicMainFragment newInstance(int position) {
        TopicMainFragment fragment = new TopicMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout params.
        View view = inflater.inflate(R.layout.fr_topic_main, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        searchContainer = rootView.findViewById(R.id.ll_topic_search);
        createTopicButton = rootView.findViewById(R.id.btn_create_topic);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        tabStrip = rootView.findViewById(R.id.psts_tab);
        choicenessTabStrip = rootView.findViewById(R.id.psts_choiceness_sub);
        searchText = rootView.findViewById(R.id.tv_search);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The layout's hint text stays unless config has a search bar entry with non-empty default
        // content.
        if (AppConfig.getConfig().yoga_circle_search_bar != null && !TextUtils.isEmpty(AppConfig.getConfig().yoga_circle_search_bar.defaultContent)) {
            searchText.setText(AppConfig.getConfig().yoga_circle_search_bar.defaultContent);
        }
        // The dp to px conversions need a context, so without one the strip keeps its default
        // sizes and colors, but the tab background is still set below.
        if (getContext() != null) {
            choicenessTabStrip.setTextSize(CommonUtils.dpToPx(getContext(), 13.0F));
            choicenessTabStrip.setTextWidth(CommonUtils.dpToPx(getContext(), 70.0F));
            choicenessTabStrip.setTextHeight(CommonUtils.dpToPx(getContext(), 28.0F));
            choicenessTabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.cn_textview_theme_color), Color.WHITE);
            choicenessTabStrip.setCurrentTabBackgroundColor(R.drawable.shape_choiceness_tab);

        }
        choicenessTabStrip.setTabBackground(R.drawable.shape_choiceness_current_tab);
    }

    @Override
    public void onFirstVisible() {
        // Runs on first visibility rather than at view creation, so the child fragments and
        // location work start only when the section is first shown.
        requestLocation();
        setupViewPager();

        ClickBinder.bind(searchContainer).setClickListener(this);
        ClickBinder.bind(createTopicButton).setClickListener(this);

        // This listener is added after setupViewPager has already called setCurrentItem, so the
        // initial page is handled by setupViewPager's own updateButtonVisibility call and not
        // here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page switch expands the app bar, so the new page opens with its header
                // showing even if the last page had scrolled it away.
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(true);
                }
                updateButtonVisibility(position);
                // The chosen sub-tab strip belongs only to index 1 and is hidden for every other
                // page.
                updateChoicenessTabVisibility(position == 1);
                // Analytics ids follow the tab order fixed in setupViewPager. Index 3 exists only
                // when the optional config tab was added.
                if (0 == position) {
                    AnalyticsUtil.logEvent("73", "");
                } else if (1 == position) {
                    // the choiceness tab sends no page event here
                } else {
                    if (2 == position) {
                        AnalyticsUtil.logEvent("72", "");
                    } else if (3 == position) {
                        AnalyticsUtil.logEvent("177", "");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestLocation() {
        // startLocation is handed to RxScheduler.ioDisk instead of being called inline from the
        // page setup.
        RxScheduler.ioDisk(TopicMainFragment::initLocationService);
    }

    private static void initLocationService() {
        com.rendalor.cn.components.location.LocationHelper.getInstance().startLocation();
    }

    private void setupViewPager() {
        // Null when config has no config_list, which leaves the optional tab out.
        ClientConfig.YogaCircleTbCropTab dataBean = AppConfig.getConfig().config_list == null ? null : AppConfig.getConfig().config_list.yogacircle_tp_corp_tab;
        // The extra tab is added only when the config entry has both a non-empty name and a
        // non-empty link.
        boolean isExitNewTab = dataBean != null && !TextUtils.isEmpty(dataBean.name) && !TextUtils.isEmpty(dataBean.link);

        // Each child class is first looked up in the child fragment manager, and a new instance is
        // created only when none is found, so an existing fragment is reused rather than
        // duplicated.
        TopicNowFragment topicNowFragment = VipIconUtils.findFragment(getChildFragmentManager(), TopicNowFragment.class);
        choicenessFragment = VipIconUtils.findFragment(getChildFragmentManager(), ChoicenessPostFragment.class);
        AttentionFragment attentionFragment = VipIconUtils.findFragment(getChildFragmentManager(), AttentionFragment.class);
        FifthTabFragment fifthTabFragment = VipIconUtils.findFragment(getChildFragmentManager(), FifthTabFragment.class);
        if (topicNowFragment == null) {
            topicNowFragment = new TopicNowFragment();
        }
        if (choicenessFragment == null) {
            choicenessFragment = new ChoicenessPostFragment();
        }
        if (attentionFragment == null) {
            attentionFragment = new AttentionFragment();
        }
        if (isExitNewTab && fifthTabFragment == null) {
            fifthTabFragment = FifthTabFragment.newInstance(dataBean);
        }
        // Listeners are set on reused and new instances alike, so callbacks reach this fragment
        // either way.
        topicNowFragment.setListener(this);
        choicenessFragment.setListener(this);
        attentionFragment.setListener(this);
        // This add order fixes the indexes: 0 now, 1 chosen, 2 follow, 3 optional. onPageSelected
        // and onActivityResult's cast of index 0 depend on it.
        fragments.add(topicNowFragment);
        titles.add(getString(R.string.topic_now_text));
        fragments.add(choicenessFragment);
        titles.add(getString(R.string.topic_chosen_text));
        fragments.add(attentionFragment);
        titles.add(getString(R.string.follow));
        if (isExitNewTab) {
            fragments.add(fifthTabFragment);
            titles.add(dataBean.name);
        }
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The default page is index 1, the chosen tab.
        int position = 1;
        if (getArguments() != null) {
            position = getArguments().getInt("position", 1);
        }
        // For example, position 3 when the optional tab is absent (size 3) falls back to 1.
        if (position < 0 || position >= fragments.size()) {
            position = 1;
        }
        // A limit equal to the page count keeps every page alive, so switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabStrip.setViewPager(viewPager);
        // The strip and button state are set for the start page before the pager moves to it.
        tabStrip.setCurrentPosition(position);
        updateButtonVisibility(position);
        viewPager.setCurrentItem(position);
    }

    private void updateButtonVisibility(int position) {
        // Out-of-range positions are ignored, and selecting the page already recorded is a no-op.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (currentFragment == fragment) {
            return;
        }
        // The create button is hidden only on the optional config tab and shown on the other
        // three.
        if (!(fragment instanceof FifthTabFragment)) {
            createTopicButton.setVisibility(View.VISIBLE);
        } else {
            createTopicButton.setVisibility(View.GONE);
        }
        currentFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //创建话题
            case R.id.btn_create_topic:
                AnalyticsUtil.logEvent("26", "");
                onCreateTopicClick();
                break;
            case R.id.ll_topic_search:
                // The search screen is opened with source value 2.
                startActivity(YogaSearchActivity.newIntent(getContext(), 2));
                break;

        }
    }

    private void onCreateTopicClick() {
        // Publishing requires a logged-in user; otherwise nothing further happens here.
        if (!UserManager.checkLogin(getContext())) {
            return;
        }
        // A non-empty tip means the user may not publish yet, so a dialog shows the tip instead of
        // opening the create screen.
        String levelUrl = CommonUtils.getPublishLimitTip(getContext(), 1);
        if (TextUtils.isEmpty(levelUrl)) {
            //跳转到发布页面
            Intent intent = new Intent(getContext(), CreateTopicActivity.class);
            // Click source 61 is attached, and request code 101 is the one onActivityResult checks
            // for the create topic result.
            ClickSource msource = new ClickSource(61);
            intent.putExtra(ClickSource.class.getName(), msource);
            intent.putExtra("columnId", CreateTopicActivity.defaultColumnId);
            intent.putExtra("selectColumnId", 0);
            startActivityForResult(intent, 101);
        } else {
            showCommonDialog(levelUrl);
        }
    }

    private void showCommonDialog(String levelUrl) {
        // The submit button opens the level page, and cancel just dismisses the dialog.
        YogaCommonDialog.newBuilder(getContext()).setMessage(levelUrl).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.view_raiders)).setSubmitListener(this::openMyLevelPage).build().show();
    }

    private void openMyLevelPage() {
        // The extra parameter is joined with "&", so the URL returned by appendCommonParams is
        // expected to already carry a query string.
        String levelYURL = CommonUtils.appendCommonParams(HttpUrls.myLevelUrl(), 1);
        String contentUrl = levelYURL + "&android_is_out=0";
        CommonRouter.openWeb(getContext(), contentUrl, false, getString(R.string.cn_my_level), 0, 0, false);
    }

    public void setListener(TopicMainListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCreateButtonVisible(boolean isVisible) {
        // Children may call this before the view exists, hence the null guard.
        if (createTopicButton == null) {
            return;
        }
        if (isVisible) {
            // A fade-in starts only from fully hidden (alpha 0). For example, at alpha 0.4 midway
            // through a fade-out, a show request returns without effect.
            if (createTopicButton.getAlpha() != 0) {
                return;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(createTopicButton, View.ALPHA, createTopicButton.getAlpha(), 1);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (createTopicButton == null) {
                        return;
                    }
                    // The button is enabled only once it is fully shown.
                    createTopicButton.setEnabled(true);
                }
            });
            // Fade-in takes 100 ms, while fade-out below takes 500 ms.
            animator.setDuration(100);
            animator.start();
        } else {
            // A fade-out starts only from fully visible (alpha 1), so repeated hide calls during
            // the fade do not restart it.
            if (createTopicButton.getAlpha() != 1) {
                return;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(createTopicButton, View.ALPHA, createTopicButton.getAlpha(), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (createTopicButton == null) {
                        return;
                    }
                    // Disabling after the fade keeps the transparent button from taking clicks.
                    createTopicButton.setEnabled(false);
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }

    @Override
    public void onChoicenessExposure(AdvertisingForm.Choiceness choiceness, int position) {
        if (choiceness == null) {
            return;
        }
        // Every non-null item logs a resource view event. The steps after this apply only to items
        // where isMeiShu is true.
        AnalyticsUtil.logResourceEvent("71", 1, "" + choiceness.id, 0,
                choiceness.test_version_id, "-1", "view_operation_recommend");
        if (!choiceness.isMeiShu()) {
            return;
        }
        // Stage 1 is reported before the link and tracking checks, so it is sent even when those
        // later return early.
        YogaHttpCommonRequest.reportAdStage(choiceness.id,1,1, GsonUtil.toJson(choiceness));
        if (choiceness.android_yd_link == null || choiceness.android_yd_link.link_content == null) {
            return;
        }
        List<String> imgTrackList = choiceness.android_yd_link.link_content.getImgtracking();
        if (imgTrackList == null || imgTrackList.isEmpty()) {
            return;
        }
        // When unavailableReport is true, nothing more is sent for this item. Otherwise report()
        // is called on it before the banner request goes out.
        if(choiceness.unavailableReport()) {
            return;
        }
        choiceness.report();
        YogaHttpCommonRequest.requestAdBanners(null, choiceness.id, 31, new com.rendalor.cn.components.yogahttp.HttpCallback<String>() {
            @Override
            public void doOnSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onSuccess(String result) {
                // Stays false unless some returned banner's id matches the item id. A parse
                // exception is caught, leaving it false, and stage 2 is still reported with the
                // raw result.
                boolean success = false;
                try {
                    List<AdsActivityBanner> list = AdsActivityBanner.parseBannerDatas
                            (new JSONArray(result), 1);
                    // An empty list returns before the stage 2 report, so nothing is sent for that
                    // case.
                    if (list.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        AdsActivityBanner bannerData = list.get(i);
                        // The id is compared as a string, so a banner id of 123 matches an item id
                        // of "123".
                        if (bannerData == null || !choiceness.id.equals(String.valueOf(bannerData.getmBannerId()))) {
                            continue;
                        }
                        success = true;
                        // The click URLs from the matching banner are stored on the item, and
                        // onChoicenessClick later reads them to report clicks.
                        choiceness.android_yd_link.link_content.setThclurls(bannerData.getThclurls());
                        List<String> imgTrackingList = bannerData.getImgtrackings();
                        if (imgTrackingList != null && imgTrackingList.size() > 0) {
                            for (int j = 0; j < imgTrackingList.size(); j++) {
                                YogaHttpCommonRequest.reportImpression(imgTrackingList.get(j), choiceness.id);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                YogaHttpCommonRequest.reportAdStage(choiceness.id, 2, success ? 1 : 0,result);
            }

            @Override
            public void onFail(ApiException e) {
                // A failed request reports stage 2 with status 0.
                YogaHttpCommonRequest.reportAdStage(choiceness.id,2,0,"请求失败");
            }
        });
    }

    @Override
    public void onChoicenessClick(AdvertisingForm.Choiceness choiceness, int position) {
        // The click source is set for any non-null item, even one that is not a MeiShu item.
        if (choiceness != null) {
            SourceTypeUtil.getInstance().setSource(30015, choiceness.id);
        }
        if (choiceness == null || !choiceness.isMeiShu()) {
            return;
        }
        if (choiceness.android_yd_link == null || choiceness.android_yd_link.link_content == null) {
            return;
        }
        // This list is empty until an exposure response has filled it through setThclurls, in
        // which case no clicks are reported.
        List<String> thclurlList = choiceness.android_yd_link.link_content.getThclurls();
        if (thclurlList == null || thclurlList.isEmpty()) {
            return;
        }
        for (String thclurl : thclurlList) {
            YogaHttpCommonRequest.reportClick(thclurl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {//发布页
            if (data == null) {
                return;
            }
            // Topic is read before any result code check and feeds the notebook guide's post id.
            Topic topic = data.getParcelableExtra(Topic.class.getName());

            // When the notebook is not opened, the guide screen opens regardless of resultCode and
            // no refresh happens.
            if (!NotebookManager.getInstance().isNotebookOpened()) {
                NotebookGuideBean bean = new NotebookGuideBean();
                bean.mSource = -1;
                bean.mPostId = topic.postId;
                AnalyticsUtil.logAction(9, "", "发帖");
                startActivity(NotebookOpenActivity.newIntent(getContext(), bean));
            } else {
                if (fragments == null || fragments.isEmpty()) {
                    return;
                }
                // The now tab is refreshed only when publishing returned RESULT_OK.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                //刷新所有话题
                TopicNowFragment topicNowFragment = (TopicNowFragment) fragments.get(0);
                topicNowFragment.reset();
                topicNowFragment.onRefresh(null);

                //跳转所有话题
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
            }
        } else {
            // Any other request code is passed to the child fragment on the current page.
            fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onVisible() {
        Log.e("TAG", "user_visible");
        // An event is chosen from the fragment last recorded by updateButtonVisibility. With no
        // recorded fragment, nothing is logged.
        if (currentFragment instanceof TopicNowFragment) {
            AnalyticsUtil.logEvent("73", "");
        } else if (currentFragment instanceof CarefullyChosenFragment) {
            AnalyticsUtil.logEvent("71", "");
        } else if (currentFragment instanceof AttentionFragment) {
            AnalyticsUtil.logEvent("72", "");
        } else if (currentFragment instanceof FifthTabFragment) {
            AnalyticsUtil.logEvent("177", "");
        }
    }

    public PagerSlidingTabStrip getChoicenessTabStrip() {
        return choicenessTabStrip;
    }

    public void updateChoicenessTabVisibility(boolean isShown) {
        // Skipped once the fragment is detached or not added, so no visibility change is applied
        // then.
        if (choicenessTabStrip == null || isDetached() || !isAdded()) {
            return;
        }
        if (isShown) {
            // The strip shows only when the chosen page has more than one sub tab. With exactly
            // one sub tab it stays hidden.
            if (choicenessFragment != null && choicenessFragment.getSubTabs() != null && choicenessFragment.getSubTabs().size() > 1) {
                choicenessTabStrip.setVisibility(View.VISIBLE);
            } else {
                choicenessTabStrip.setVisibility(View.GONE);
            }
        } else {
            choicenessTabStrip.setVisibility(View.GONE);
        }
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }
}
