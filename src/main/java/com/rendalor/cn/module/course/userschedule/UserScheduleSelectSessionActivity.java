/*
 * Hosts three session-picking pages (my sessions, all sessions and search) in a ViewPager with a
 * tab strip, and returns the chosen session to the caller. initData sets the title, reads the
 * position extra, builds the tab list, attaches the pager adapter and then starts loadSessionData.
 * The tab list must be filled before setupViewPager hands it to the adapter. loadSessionData
 * requests all sessions and the practice index from the network, and the number of locally stored
 * sessions decides how loading and failure are shown. returnSelectedSession ends the activity with
 * result code 70 and echoes back the position it was opened with.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.DataCallback;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.rx.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.PracticeIndex;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 习练计划页-课程添加选择活动
 */
public class UserScheduleSelectSessionActivity extends TitleBarActivity{

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SessionPagerAdapter pagerAdapter;
    private LoadingHelper loadingHelper;

    // 课程分片配置
    private ArrayList<SessionTab> tabs = new ArrayList<>();

    // 选择结果对应的位置
    private int position = 0;

    /**
     * 课程分片配置
     */
    private class SessionTab {
        Class<? extends BaseFragment> fragmentClass;
        String title;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_user_schedule_select_session;
    }

    @Override
    public void initViews() {
        tabStrip = findViewById(R.id.psts_select_session);
        viewPager = findViewById(R.id.vp_select_session);
        // The overridden isUserLoggedIn reloads session data whenever the base check passes, and
        // it always returns true. The field check means nothing reloads before the helper has been
        // assigned.
        loadingHelper = new LoadingHelper(this, R.id.vp_select_session) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    UserScheduleSelectSessionActivity.this.loadSessionData();
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        getPageSource();
        getSearchGroups();
        buildTabs();
        setupViewPager();
        loadSessionData();
    }

    private void loadSessionData() {
        // Read from the local database on the calling thread. With fewer than 30 stored sessions
        // the loading state is shown. For example, 10 stored sessions show loading and, on
        // failure, the empty-network message. With 50 stored sessions there is no loading state,
        // and a failure only shows the error as a toast before hiding loading.
        int sessionCount = YogaDatabase.getInstance().yogaPlanSessionDao().getSessionTotal();
        if(sessionCount < 30) {
            loadingHelper.showLoading();
        }

        // transform returns the map unchanged and save does nothing, so in this class the response
        // only drives the loading state.
        YogaHttpCommonRequest.getSessionAll(getLifecycleTransformer(), 0, new DataCallback<HashMap<String, Object>>() {
            @Override
            public HashMap<String, Object> transform(HashMap<String, Object> hashMap) {
                return hashMap;
            }

            @Override
            public void onSuccess(HashMap<String, Object> hashMap) {
                loadingHelper.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onFail(ApiException e) {
                if(sessionCount < 30) {
                    loadingHelper.showEmptyNetwork(e.getMessage());
                } else {
                    ToastUtil.show(e.getMessage());
                    loadingHelper.hideLoading();
                }
            }

            @Override
            public void save(HashMap<String, Object> hashMap) {

            }
        });

        //加载习练首页数据
        YogaHttp.get("session/Practice/getIndex")
                .generateObservable(String.class)
                .map(data -> PracticeIndex.parsePracticeData(data))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<PracticeIndex>() {
                    @Override
                    public void onNext(PracticeIndex practiceIndex) {
                    }
                });
    }

    private void getPageSource() {
        setMiddleTitle(R.string.cn_user_schedule_select_session_title_text);
    }

    private void getSearchGroups() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is missing. The value is only passed back in
            // returnSelectedSession.
            position = intent.getIntExtra("position", 0);
        }
    }

    private void buildTabs() {
        if (tabs == null) {
            return;
        }
        // Clearing first keeps repeated calls from duplicating tabs. The insertion order fixes the
        // page indices: 0 is my sessions, 1 is all sessions and 2 is search.
        tabs.clear();
        SessionTab myCourseTab = new SessionTab();
        myCourseTab.fragmentClass = UserScheduleMySessionFragment.class;
        myCourseTab.title = getResources().getString(R.string.my_session);
        tabs.add(myCourseTab);

        SessionTab allCourseTab = new SessionTab();
        allCourseTab.fragmentClass = UserScheduleAllSessionFragment.class;
        allCourseTab.title = getResources().getString(R.string.all_programs);
        tabs.add(allCourseTab);

        SessionTab searchCourseTab = new SessionTab();
        searchCourseTab.fragmentClass = UserScheduleSearchSessionFragment.class;
        searchCourseTab.title = getResources().getString(R.string.cn_yoga_school_at_search);
        tabs.add(searchCourseTab);
    }

    private void setupViewPager() {
        pagerAdapter = new SessionPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page within range of whichever page is shown,
        // so the search page is not destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.notifyDataSetChanged();
    }

    private class SessionPagerAdapter extends WeakPageStateFragmentAdapter {

        // 课程分片配置数据
        private ArrayList<SessionTab> tabs = new ArrayList<>();

        /**
         * Takes the activity's tabs list in place of the field's initial empty list, so the
         * adapter sees the tabs that buildTabs filled.
         */
        public SessionPagerAdapter(FragmentManager fragmentManager, ArrayList<SessionTab> tabs) {
            super(fragmentManager);
            this.tabs = tabs;
            notifyDataSetChanged();
        }

        private BaseFragment createFragment(SessionTab tab) {
            BaseFragment baseFragment = null;
            if (tab != null) {
                try {
                    // newInstance needs an accessible no-argument constructor. On failure the
                    // trace is printed and null is returned to the pager.
                    baseFragment = tab.fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return baseFragment;
        }

        @Override
        public Fragment createFragment(int position) {
            // An empty tab list yields a null fragment and an empty title. A position outside the
            // list would throw from ArrayList.get.
            if (tabs != null && tabs.size() > 0) {
                return createFragment(tabs.get(position));
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabs != null && tabs.size() > 0) {
                return tabs.get(position).title;
            }
            return "";
        }

        @Override
        public int getCount() {
            return tabs != null ? tabs.size() : 0;
        }
    }

    /**
     * A null session is ignored and the activity stays open. Otherwise the result carries the
     * original position and the session under user_schedule_session, with result code 70.
     */
    public void returnSelectedSession(Session session) {
        if (session != null) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("user_schedule_session", session);
            setResult(70, intent);
            finish();
        }
    }

}
