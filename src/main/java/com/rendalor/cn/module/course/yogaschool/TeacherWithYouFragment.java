/*
 * Hosts a banner above two tabbed child fragments, and defines the cache-key suffixes that
 * SingleOnlineTrainFragment uses. On first visibility it attaches the scroll listener to the app
 * bar, shows the banner from cached JSON, then requests fresh banner JSON. That JSON is cached
 * before it is parsed and replaces the banner on the main thread. The banner height is the screen
 * width scaled by two integer resources, and it collapses to 0 when the list is empty. The view
 * pager keeps both child pages alive.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.banner.DefaultBannerFactory;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DataCache;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.BaseHttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.SourceTypeUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherWithYouFragment extends BasicFragment {

    /**
     * These suffixes are appended to a caller's prefix to form the DataCache keys for the head,
     * intro and tag list.
     */
    public static final String CACHE_RESOURCE_POS = "_resource_pos";
    public static final String CACHE_INTRO = "_intro";
    public static final String CACHE_TAG_LIST = "_tag_list";

    /**
     * TAG is also the DataCache key under which the raw banner JSON is stored.
     */
    private static final String TAG = "TeacherWithYouFragment";

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.banner_view)
    BannerView mBannerView;
    @BindView(R.id.psts_tab)
    PagerSlidingTabStrip mPstsTab;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;

    private Unbinder unbinder;
    private TabPagerAdapter tabAdapter;

    public static TeacherWithYouFragment newInstance() {
        Bundle args = new Bundle();
        TeacherWithYouFragment fragment = new TeacherWithYouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_teacher_with_you, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        reportPageView();
        mAppBarLayout.addOnOffsetChangedListener(provideScrollListener());
        setupBanner();
        setupTabs();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        reportPageView();
    }

    private void reportPageView(){
        AnalyticsUtil.pageView("111","");
        SourceTypeUtil.getInstance().setSourceType(30037,"");
    }

    /**
     * The listener and image loader are set before any list arrives, and the banner is filled
     * first from the cache, then from the network.
     */
    private void setupBanner() {
        mBannerView.setOnBannerListener(new BannerListener() {
            @Override
            public void onBannerExposed(int position, @NonNull List<Banner> list) {
                BannerHelper.reportBannerAnalytics(position, list.get(position), "111", "view_operation_banner");
            }

            @Override
            public void onBannerClicked(int position, @NonNull List<Banner> list) {
                Banner banner = list.get(position);
                if(banner != null){
                    SourceTypeUtil.getInstance().setSourceType(30011,banner.getmBannerId());
                    BannerHelper.reportBannerAnalytics(position, banner, "111", "click_operation_banner");
                    BannerHelper.openBanner(getContext(), banner, 0);
                }
            }
        });
        mBannerView.setImageLoader(new DefaultBannerFactory());

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float bannerWidth = getResources().getInteger(R.integer.teacher_with_you_banner_width);
        // Worked example: with a screen width of 1080 px and resources of width 750 and height
        // 300, 1080*300/750 gives 432. The cast truncates any fraction.
        int maxHeight = (int) ((float) screenWidth * getResources().getInteger(R.integer.teacher_with_you_banner_height) / bannerWidth);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBannerView.getLayoutParams();
        // The subscriber goes on to loadBanner after both success and error, so the network
        // request is always made.
        Observable.<List<Banner>>create(emitter -> loadBannerCache(emitter))
                .compose(RxScheduler.applySchedulers()).subscribe(list -> onBannerLoaded(layoutParams,maxHeight,list),e -> onBannerError(e)).isDisposed();
    }

    /**
     * An empty or unparsable cache gives an empty list, which collapses the banner to height 0.
     */
    private void loadBannerCache(ObservableEmitter<List<Banner>> emitter)throws Exception{
        String cache = DataCache.getInstance().getString(TAG);
        List<Banner> list = null;
        if (!TextUtils.isEmpty(cache)) {
            list = parseBannerList(cache, false);
        }
        if(list == null){
            list = new ArrayList<>();
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * If the views are already unbound, the early return also skips the network load.
     */
    private void onBannerLoaded(LinearLayout.LayoutParams layoutParams, int maxHeight, List list)throws Exception {
        if (mBannerView == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            mBannerView.setBannerList(list, true);
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = 0;
        }
        mBannerView.setLayoutParams(layoutParams);
        loadBanner();
    }

    private void onBannerError(Throwable e)throws Exception {
        loadBanner();
    }

    /**
     * Computes its own height and layout params, so it does not depend on values from setupBanner.
     */
    public void loadBanner() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float bannerWidth = getResources().getInteger(R.integer.teacher_with_you_banner_width);
        int maxHeight = (int) ((float) screenWidth * getResources().getInteger(R.integer.teacher_with_you_banner_height) / bannerWidth);
        if (mBannerView == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBannerView.getLayoutParams();

        YogaHttp.get("accompanyWithTeacher/banner")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(String.class)
                .map(s -> parseBannerCache(s))
                .compose(RxScheduler.applySchedulers())
                .subscribe(new BaseHttpObserver() {
                    @Override
                    public void onNext(Object o) {
                        onBannerList((List<Banner>)o);
                    }

                    public void onBannerList(List<Banner> list) {
                        if (mBannerView == null) {
                            return;
                        }
                        if (list != null && list.size() > 0) {
                            mBannerView.setBannerList(list, true);
                            layoutParams.height = maxHeight;
                        } else {
                            layoutParams.height = 0;
                        }
                        mBannerView.setLayoutParams(layoutParams);
                    }

                    // A failure only shows a toast, and the banner keeps whatever the cache step
                    // showed.
                    @Override
                    public void onError(YogaApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    private List parseBannerCache(String s)throws Exception{
        List<Banner> banners = parseBannerList(s, true);
        if(banners == null){
            banners = new ArrayList<>();
        }
        return banners;
    }

    /**
     * When cacheData is true the raw string is stored first. A JSONException is logged and gives
     * null, and parseBannerCache and loadBannerCache turn that into an empty list.
     */
    private List<Banner> parseBannerList(String info,boolean cacheData){
        List<Banner> list = null;
        JSONObject obj;
        try {
            if(cacheData){
                DataCache.getInstance().put(TAG, info);
            }
            obj = new JSONObject(info);
            list = Banner.parseBannerDatas(obj.opt("banner"), 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void setupTabs() {
        if (getActivity() == null) {
            return;
        }
        // fragments and titles are filled in step, so a tab's index maps to the same position in
        // both lists.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(TrainingCampFragment.newInstance(1)); //训练营
        titles.add(getString(R.string.online_train));
        fragments.add(UnderlineTrainFragment.newInstance(1, false));//线下训练营
        titles.add(getString(R.string.dicover_underline_train_text));
        // The child fragment manager ties the tab pages to this fragment's lifecycle.
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setNoScroll(false);
        mViewPager.setAdapter(tabAdapter);
        // A limit equal to the page count (2) keeps both pages alive once they are created.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        mPstsTab.setViewPager(mViewPager);
        mPstsTab.setCurrentPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * Keeps its own copies of the given lists, so later changes to the caller's lists do not reach
     * the pager.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
            super(manager);
            this.fragments.clear();
            this.fragments.addAll(fragments);
            this.titles.clear();
            this.titles.addAll(titles);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
