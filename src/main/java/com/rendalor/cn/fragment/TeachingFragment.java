/*
 * Fragment that builds a pull-to-refresh teaching page: a banner strip, four shortcut entries and
 * a two-page tabbed pager of list fragments inside a ScrollableLayout. After the host activity
 * exists it binds views, builds the two page nodes and the pager, then queues one background task
 * that first replays the cached category response and then requests that response plus a
 * new-session notice from the network. Cached and network category data both go through parseData,
 * which stores banners and posts a UI reset; the notice response is compared with its stored copy
 * and drives a shared ProjectManager flag that shows or hides a badge image. Scroll offset of the
 * ScrollableLayout gates the refresh gesture, and page changes swap which page fragment the layout
 * treats as its scrollable container.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.ActListActivity;
import com.rendalor.cn.module.music.MediationAndMusicActivity;
import com.rendalor.cn.activity.TeachingActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BaseScrollXListViewFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.SessionNewNoticeBean;
import com.rendalor.cn.model.item.BannerController;
import com.rendalor.cn.netrequest.GetSessionCategoryListTask;
import com.rendalor.cn.netrequest.GetSessionNewNoticeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述 教学Fragment
 */
public class TeachingFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, OnRefreshListener, ScrollableLayout.OnScrollListener {
    public static final String TAG = "TeachingFragment";
    private LinearLayout mLLTeachingNewPractice;
    private LinearLayout mLLTeachingKol;
    private LinearLayout mLLTeachingActlist;
    private LinearLayout mLLTeachingMusic;
    private LinearLayout mLLContainer;
    private PagerSlidingTabStrip mPstsTeaching;
    private ViewPager mTeachingViewPager;
    private YogaLoadingView mYogaLoadingView;
    /**
     * Shared task queue; the combined cache/network task and both network request tasks are all
     * added to it.
     */
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();
    private GetSessionCategoryListTask mGetSessionCategoryListTask;
    private GetSessionNewNoticeTask mGetSessionNewNoticeTask;
    /**
     * Page nodes in tab order; the same list instance is handed to the adapter, so its order is
     * also the adapter's page order.
     */
    private ArrayList<FragmentNode> mFragmentList = new ArrayList<>();
    private View mRootView;
    private BasicActivity mActivity;
    private ScrollableLayout mSLTeaching;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Replaced on each parse that finds a banner_list; resetUI draws the banner only while this
     * list is non-empty.
     */
    private ArrayList<Banner> mBannerList;
    private MemberManager mMemberManager;
    private CategoryPagerAdapter mCategoryPagerAdapter;
    /**
     * Used only to map the new-session notice response into SessionNewNoticeBean.
     */
    private Gson mGson = new Gson();
    private ImageView mIvPracticeNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView and initYogaLoadingView later look
        // up views through this stored root.
        mRootView = inflater.inflate(R.layout.cn_fr_teaching_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BasicActivity or this cast throws ClassCastException.
        mActivity = (BasicActivity) getActivity();
        // Order matters: initData and initListener call methods on the views found by initView
        // without checking them for null.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        if (mRootView != null) {

            mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swl_teaching);

            mSLTeaching = (ScrollableLayout) mRootView.findViewById(R.id.sl_teaching);

            mLLContainer = (LinearLayout) mRootView.findViewById(R.id.container);

            mLLTeachingNewPractice = (LinearLayout) mRootView.findViewById(R.id.ll_teaching_new_practice);

            mLLTeachingKol = (LinearLayout) mRootView.findViewById(R.id.ll_teaching_kol);

            mLLTeachingActlist = (LinearLayout) mRootView.findViewById(R.id.ll_teaching_actlist);

            mLLTeachingMusic = (LinearLayout) mRootView.findViewById(R.id.ll_teaching_music);

            mPstsTeaching = (PagerSlidingTabStrip) mRootView.findViewById(R.id.psts_teaching);

            mTeachingViewPager = (ViewPager) mRootView.findViewById(R.id.teaching_pager);

            mIvPracticeNew = (ImageView) mRootView.findViewById(R.id.iv_practice_new);

            // Refresh starts enabled and onScroll then toggles it by scroll offset; load-more
            // stays off because the page only reloads by pulling down.
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * Passing true for both flags shows any cached page first and then replaces it with the
     * network reply.
     */
    private void initData() {
        //用户管理器初始化
        mMemberManager = MemberManager.getInstance();
        //加载动画初始化
        initYogaLoadingView();
        //初始化节点数据
        initNodeDataList();
        //初始化ViewPager对象
        initViewPager();
        //请求来自缓存或者网络的数据
        initProjTaskHandler(true, true);
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSLTeaching.setOnScrollListener(this);
        mLLTeachingNewPractice.setOnClickListener(this);
        mLLTeachingKol.setOnClickListener(this);
        mLLTeachingActlist.setOnClickListener(this);
        mLLTeachingMusic.setOnClickListener(this);
        // Page-change callbacks are registered on the tab strip; onPageSelected uses them to move
        // the scrollable container and refresh the chosen page.
        mPstsTeaching.setOnPageChangeListener(this);
    }


    /**
     * 初始化加载动画
     */
    private void initYogaLoadingView() {
        if (mRootView != null) {
            // The loading view covers the region of the refresh layout; this subclass overrides
            // the retry action shown with the network error.
            mYogaLoadingView = new YogaLoadingView(mRootView, R.id.swl_teaching) {
                @Override
                public boolean onNetErrorRetry() {
                    // Only when the base retry reports true is the spinner shown and a
                    // network-only load queued, skipping the cache that was empty when the error
                    // appeared.
                    if (super.onNetErrorRetry()) {
                        if (mYogaLoadingView != null) {
                            mYogaLoadingView.showLoading();
                            //请求来自网络的数据
                            initProjTaskHandler(false, true);
                        }
                    }
                    // Returns true whether or not a retry was started.
                    return true;
                }
            };
        }
    }

    /**
     * 初始化节点数据
     */
    private void initNodeDataList() {
        if (mFragmentList != null) {
            // Cleared first so the list always ends with exactly two nodes: index 0 for selected
            // sessions, index 1 for the yoga school page; the two-tag checks elsewhere match this
            // count.
            mFragmentList.clear();
            FragmentNode mSessionSelectedNode = new FragmentNode();
            mSessionSelectedNode.mBaseScrollXListViewFragment = new SelectedSessionFragment();
            // Default and selected icon ids are read by the tab strip through the adapter's
            // IconTabProvider methods.
            mSessionSelectedNode.mIntFragmentDefaultDrawable = R.drawable.cn_session_category_default;
            mSessionSelectedNode.mIntFragmentSelectedDrawable = R.drawable.cn_session_category_selected;
            mFragmentList.add(mSessionSelectedNode);

            FragmentNode mYogaShcoolNode = new FragmentNode();
            mYogaShcoolNode.mBaseScrollXListViewFragment = new YogaSchoolTeachingFragment();
            mYogaShcoolNode.mIntFragmentDefaultDrawable = R.drawable.cn_yoga_school_default;
            mYogaShcoolNode.mIntFragmentSelectedDrawable = R.drawable.cn_yoga_school_selected;
            mFragmentList.add(mYogaShcoolNode);
        }
    }

    /**
     * 初始化ViewPager对象
     */
    private void initViewPager() {
        if (mActivity != null) {
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            mCategoryPagerAdapter = new CategoryPagerAdapter(
                    getChildFragmentManager(),
                    mFragmentList);
            mTeachingViewPager.setAdapter(mCategoryPagerAdapter);
            mTeachingViewPager.setCurrentItem(0);
            // With just two pages, a limit of 2 keeps both pages attached, so switching tabs does
            // not rebuild either one.
            mTeachingViewPager.setOffscreenPageLimit(2);
            mPstsTeaching.setShouldExpand(true);
            // Binding the strip after setAdapter lets it read the page count and icons from the
            // adapter.
            mPstsTeaching.setViewPager(mTeachingViewPager);
            //设置ScrollableLayout当前的ScrollableContainer
            updateScrollView();
        }
    }


    /**
     * @directions 显示和关闭课单显示控件
     */
    private void initIvPracticeViewShow() {
        // Posted to the UI thread because this is called both from onResume and from the notice
        // response handler.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (mIvPracticeNew != null) {
                    if (ProjectManager.getInstance().getIsShowSessionNotice()) {
                        mIvPracticeNew.setVisibility(View.VISIBLE);
                    } else {
                        mIvPracticeNew.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * @directions 初始化ProjTaskHandler，加载页面所需要的数据
     */
    private void initProjTaskHandler(final boolean isLoadPageCache, final boolean isLoadNet) {
        // Fetches the singleton again if the field was cleared, so the task below always has a
        // queue.
        if (mProjTaskHandler == null) {
            mProjTaskHandler = ProjTaskHandler.getInstance();
        }
        // Cache reading and request queueing both happen inside this queued task; any view changes
        // they need are posted back with postToUi.
        mProjTaskHandler.addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                // Cache is read before the network is queued, so stored content can appear before
                // the reply arrives.
                if (isLoadPageCache) {
                    loadDataFromPageCache();
                }
                if (isLoadNet) {
                    loadDataFromNet();
                }
            }
        });
    }

    /**
     * @directions 提取缓存
     */
    private void loadDataFromPageCache() {
        // The key "TeachingFragment" is also written by parseSessionCategoryList and read by the
        // network error handler.
        String mSessionCategoryListStr = PageDiscache.getInstance().get("TeachingFragment");
        // With a cached response it is parsed like a fresh one; with none there is nothing to show
        // yet, so the spinner is shown until the network replies.
        if (!TextUtils.isEmpty(mSessionCategoryListStr)) {
            try {
                JSONObject mJSONObject = new JSONObject(mSessionCategoryListStr);
                parseData(mJSONObject);
            } catch (Exception e) {
                // A cache string that fails to parse is only logged; the network load queued after
                // it in the same task still runs.
                e.printStackTrace();
            }
        } else {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                    }
                }
            });
        }
    }

    /**
     * @directions 提取网络数据
     */
    private void loadDataFromNet() {
        // Two independent requests: the category list feeds banners and pages, the notice feeds
        // the badge image.
        loadSessionCategoryList();
        loadSessionNewNotice();
    }


    /**
     * @directions 请求课程首页数据
     */
    private void loadSessionCategoryList() {
        mGetSessionCategoryListTask = new GetSessionCategoryListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long contentLength) {
                parseSessionCategoryList(response);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                // On failure the refresh is finished and the spinner hidden; the error page
                // appears only when no cached response exists, so cached content stays on screen.
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        if (mSmartRefreshLayout != null && mYogaLoadingView != null) {
                            //SmartRefreshLayout设置完成刷新
                            mSmartRefreshLayout.finishRefresh();
                            mYogaLoadingView.hideLoading();
                            String mSessionCategoryListStr = PageDiscache.getInstance().get("TeachingFragment");
                            if (TextUtils.isEmpty(mSessionCategoryListStr)) {
                                mYogaLoadingView.showNetError();
                            }
                        }
                        // The toast is shown on every failure, even when the views are null.
                        CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
                    }
                });
            }
        });

        if (mProjTaskHandler != null) {
            mProjTaskHandler.addTask(mGetSessionCategoryListTask);
        }
    }

    /**
     * @directions 解析课程Session分类列表数据
     */
    private void parseSessionCategoryList(String mResponse) {
        if (!TextUtils.isEmpty(mResponse)) {
            // The raw response is stored before parsing, whatever its status; for example a status
            // 0 reply replaces the cache and a later cache replay only hides the spinner.
            PageDiscache.getInstance().save("TeachingFragment", mResponse);
            try {
                JSONObject mJSONObject = new JSONObject(mResponse);
                parseData(mJSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @directions  解析数据
     */
    private void parseData(JSONObject mJSONObject) {
        try {
            // optInt yields 0 when "status" is missing, which falls into the non-success branch.
            int mResponseStatus = mJSONObject.optInt("status");
            // Only status 1 with a non-null "result" object updates the page; any other status
            // only finishes the refresh spinner and hides the loading view.
            if (mResponseStatus == 1) {
                JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                if (mResultJSONObject != null) {
                    //解析bannerArrayList
                    try {
                        Object mBannerObject = mResultJSONObject.opt("banner_list");
                        if (mBannerObject != null) {
                            // The previous list is emptied before the field is pointed at the
                            // newly parsed list.
                            if (mBannerList != null) {
                                mBannerList.clear();
                            }
                            mBannerList = Banner.parseBannerDatas(mBannerObject, 1);
                        }
                    } catch (Exception e) {
                        // A banner parse failure is only logged; the refresh is still finished
                        // below and resetUI skips the banner if the list is empty.
                        e.printStackTrace();
                    }

                    // Finishing the refresh, hiding the spinner and rebuilding the banner all
                    // touch views, so they run on the UI thread.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (mSmartRefreshLayout != null && mYogaLoadingView != null) {
                                //SmartRefreshLayout设置完成刷新
                                mSmartRefreshLayout.finishRefresh();
                                mYogaLoadingView.hideLoading();
                            }
                            resetUI();
                        }
                    });
                }
            }
            // This re-checks the same two conditions, so exactly one of the two posted blocks runs
            // for each parse.
            if (mResponseStatus != 1 || mJSONObject.optJSONObject("result") == null) {
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        if (mSmartRefreshLayout != null && mYogaLoadingView != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mYogaLoadingView.hideLoading();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A JSONObject that throws here is logged and no UI block is posted.
            e.printStackTrace();
        }
    }

    /**
     * @directions 请求练习首页最新推荐
     */
    private void loadSessionNewNotice() {
        mGetSessionNewNoticeTask = new GetSessionNewNoticeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long contentLength) {
                parseSessionNewNotice(response);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                // Notice errors are only logged; the badge keeps whatever flag ProjectManager
                // already holds.
                error.printStackTrace();
            }
        });

        if (mProjTaskHandler != null && mGetSessionNewNoticeTask != null) {
            mProjTaskHandler.addTask(mGetSessionNewNoticeTask);
        }
    }

    /**
     * @directions 解析课程最新推荐数据
     */
    private void parseSessionNewNotice(String mResponse) {
        // The last stored notice response is compared with the new one; only a first response or a
        // changed one is saved and processed, so the same reply twice updates nothing the second
        // time.
        String mSessionNewNoticeStr = PageDiscache.getInstance().get("session_new_list_notice_store_tag");
        if (!TextUtils.isEmpty(mResponse)) {
            if (!TextUtils.isEmpty(mSessionNewNoticeStr)) {
                //接口数据有更新
                if (!mSessionNewNoticeStr.equals(mResponse)) {
                    PageDiscache.getInstance().save("session_new_list_notice_store_tag", mResponse);
                    parseRealSessionNewNotice(mResponse);
                }
            } else {
                PageDiscache.getInstance().save("session_new_list_notice_store_tag", mResponse);
                parseRealSessionNewNotice(mResponse);
            }
        }

    }

    /**
     * @directions 课程最新推荐处理逻辑
     */
    private void parseRealSessionNewNotice(String mResponse) {
        // Processing requires the activity and member manager to be set as well as a non-empty
        // response.
        if (mActivity != null && mMemberManager != null
                && mGson != null && !TextUtils.isEmpty(mResponse)) {
            SessionNewNoticeBean mSessionNewNoticeBean = mGson.fromJson(mResponse, SessionNewNoticeBean.class);
            // Only status 1 with a non-null result changes the shared flag; any other reply leaves
            // it as it was.
            if (mSessionNewNoticeBean != null && mSessionNewNoticeBean.status == 1) {
                if (mSessionNewNoticeBean.result != null) {
                    SessionNewNoticeBean.SessionNewNoticeResultBean mSessionNewNoticeResultBean = mSessionNewNoticeBean.result;
                    if (mSessionNewNoticeResultBean != null) {
                        int mTotalCount = mSessionNewNoticeResultBean.total_count;
                        // For example total_count 3 turns the badge flag on and 0 turns it off;
                        // the badge view is then updated on the UI thread.
                        if (mTotalCount > 0) {
                            ProjectManager.getInstance().setIsShowSessionNotice(true);
                        } else {
                            ProjectManager.getInstance().setIsShowSessionNotice(false);
                        }
                        initIvPracticeViewShow();
                    }
                }
            }

        }

    }


    /**
     * @directions 重置UI
     */
    private void resetUI() {
        // Nothing is rebuilt unless there is at least one banner, so a reply without banners also
        // leaves the pages unrefreshed.
        if (mActivity != null && mBannerList != null
                && mBannerList.size() > 0 && mLLContainer != null && mCategoryPagerAdapter != null) {
            // When the host is a TeachingActivity, its floating player is initialised before the
            // banner is built.
            if (mActivity instanceof TeachingActivity) {
                ((TeachingActivity) mActivity).initTeachingFloatingPlayer();
            }
            //轮播图
            BannerController mBannerController = new BannerController(mActivity);
            mBannerController.setData(mBannerList);
            mBannerController.startAutoRun();
            mBannerController.setPosition(0);

            //设置Banner高度
            int mScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            int mScreenHeight = mScreenWidth * 4 / 9;
            if (mActivity.getResources().getBoolean(com.rendalor.cn.R.bool.isSw600)) {
                mScreenHeight = mScreenWidth * 440 / 1536;
            }

            // Old banner views are removed first so repeated refreshes replace the banner instead
            // of stacking new ones.
            mLLContainer.removeAllViews();
            mLLContainer.addView(mBannerController.getView(), new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));

            //更新Fragment
            if (mCategoryPagerAdapter != null) {
                // updateFragment is called only when the adapter reports two tags, matching the
                // two page nodes.
                if (mCategoryPagerAdapter != null
                        && mCategoryPagerAdapter.getmTagList() != null
                        && mCategoryPagerAdapter.getmTagList().size() == 2) {
                    mCategoryPagerAdapter.updateFragment();
                }
            }
        }

    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads from the network only; cached content is already on screen.
        initProjTaskHandler(false, true);
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until the activity and member manager have been set.
        if (mActivity != null && mMemberManager != null) {
            switch (v.getId()) {
                case R.id.ll_teaching_new_practice: //每日课单
                    Stat.stat(mActivity, "videotab_newclass_click");
                    if (mIvPracticeNew != null) {
                        // If the badge is showing, it is hidden, the shared flag cleared and the
                        // current time stored in seconds; both branches then open the same
                        // practice list.
                        if (mIvPracticeNew.getVisibility() == View.VISIBLE) {
                            mIvPracticeNew.setVisibility(View.GONE);
                            ProjectManager.getInstance().setIsShowSessionNotice(false);
                            ProjectManager.getInstance().setSessionNewNoticeLastTimeStamp(System.currentTimeMillis() / 1000);
                            Dispatch.enterAllCategoryPractice(mActivity, 0, mActivity.getResources().getString(R.string.cn_session_new_list_text), 4, 0, false);
                        } else {
                            Dispatch.enterAllCategoryPractice(mActivity, 0, mActivity.getResources().getString(R.string.cn_session_new_list_text), 4, 0, false);
                        }
                    }
                    break;
                case R.id.ll_teaching_kol: //kol,如果当前KOL分类存在就跳转到KOL分类详情中，没有则进入默认的KOL分类中
                    Stat.stat(mActivity, "videotab_kolclass_click");
                    Stat.stat(mActivity, "kolprogram_list_enter", "exercise_kolicon_click");
                    // The KOL goal and name come from the first SelectedSessionFragment node
                    // found, which returns at once; without one, the fixed goal 148 and the
                    // default KOL text are used.
                    if (mFragmentList != null && mFragmentList.size() > 0) {
                        for (int i = 0; i < mFragmentList.size(); i++) {
                            BaseScrollXListViewFragment mTempBaseScrollXListViewFragment = mFragmentList.get(i).mBaseScrollXListViewFragment;
                            if (mTempBaseScrollXListViewFragment != null && mTempBaseScrollXListViewFragment instanceof SelectedSessionFragment) {
                                Dispatch.enterAllCategoryPractice(mActivity, ((SelectedSessionFragment) mTempBaseScrollXListViewFragment).getKolCategotyGoal(), ((SelectedSessionFragment) mTempBaseScrollXListViewFragment).getKolCategoryName(), 3, 0, false);
                                return;
                            }
                        }
                        Dispatch.enterAllCategoryPractice(mActivity, 148, mActivity.getResources().getString(R.string.cn_teaching_kol_text), 3, 0, false);
                    } else {
                        Dispatch.enterAllCategoryPractice(mActivity, 148, mActivity.getResources().getString(R.string.cn_teaching_kol_text), 3, 0, false);
                    }
                    break;
                case R.id.ll_teaching_actlist://体式教学
                    Stat.stat(mActivity, "videotab_pose_click");
                    Stat.stat(mActivity, "213");
                    Intent mActListIntent = new Intent(mActivity, ActListActivity.class);
                    mActivity.startActivity(mActListIntent);
                    break;
                case R.id.ll_teaching_music://我的音乐
                    Stat.stat(mActivity, "videotab_music_click");
                    Stat.stat(mActivity, "030");
                    // The music screen is launched through the member manager's check, which
                    // receives the launching Runnable and null as its last argument.
                    mMemberManager.executionCheckMemberIntent(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            Intent mMyMusicIntent = new Intent(mActivity, MediationAndMusicActivity.class);
                            mActivity.startActivity(mMyMusicIntent);
                        }
                    }, null);
                    break;
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes mFragmentList directly, which stays in step with the adapter because
        // both use the same list.
        if (mSLTeaching != null && mSLTeaching.getHelper() != null && mFragmentList != null && mFragmentList.size() > 0) {
            //修改ScrollableContainer的实例
            mSLTeaching.getHelper().setCurrentScrollableContainer(mFragmentList.get(position).mBaseScrollXListViewFragment);
            // 更新Fragment
            if (mCategoryPagerAdapter != null
                    && mCategoryPagerAdapter.getmTagList() != null
                    && mCategoryPagerAdapter.getmTagList().size() == 2) {
                // After the scrollable container moves to the selected page, that page is
                // refreshed through the adapter when it reports two tags.
                mCategoryPagerAdapter.updateFragment(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Empty: this fragment has no bar animation to run.
     */
    @Override
    public void dealBarAnimation() {
    }

    /**
     * 更新ScrollableLayout当前的ScrollableContainer
     */
    public void updateScrollView() {
        if (mSLTeaching != null && mSLTeaching.getHelper() != null && mFragmentList != null && mFragmentList.size() > 0
                && mTeachingViewPager != null) {
            // Lets the ScrollableLayout intercept touches again before it is told which page holds
            // the scrollable content.
            mSLTeaching.requestScrollableLayoutDisallowInterceptTouchEvent(false);
            //表示添加当前的ScrollableContainer
            mSLTeaching.getHelper().setCurrentScrollableContainer(mFragmentList.get(mTeachingViewPager.getCurrentItem()).mBaseScrollXListViewFragment);
        }
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        try {
            if (mSmartRefreshLayout != null) {
                // Refresh is on only while the layout is scrolled to the top, e.g. currentY 120
                // turns it off and returning to 0 turns it back on; the state checks avoid calling
                // the setter when nothing changes.
                if ((currentY == 0) && !(mSmartRefreshLayout.isEnableRefresh())) {
                    mSmartRefreshLayout.setEnableRefresh(true);
                } else if (currentY > 0 && (mSmartRefreshLayout.isEnableRefresh())) {
                    mSmartRefreshLayout.setEnableRefresh(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume re-reads the shared flag, so the badge follows changes made while this
            // fragment was hidden, such as the flag being cleared by a click.
            initIvPracticeViewShow();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 描述 CategoryPagerAdapter
     */
    private class CategoryPagerAdapter extends BaseRefreshPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        private ArrayList<FragmentNode> mNodeDataList = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<FragmentNode> mNodeDataList) {
            super(fm);
            // Keeps the caller's list instance, replacing the empty list created by the field
            // initialiser.
            this.mNodeDataList = mNodeDataList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance already stored in the node rather than creating one;
            // null when the list is empty.
            BaseScrollXListViewFragment mBaseScrollXListViewFragment = null;
            if (mNodeDataList != null && mNodeDataList.size() > 0) {
                FragmentNode mFragmentNode = mNodeDataList.get(position);
                mBaseScrollXListViewFragment = mFragmentNode.mBaseScrollXListViewFragment;
            }
            return mBaseScrollXListViewFragment;
        }

        @Override
        public int getCount() {
            return mNodeDataList != null ? mNodeDataList.size() : 0;
        }

        @Override
        public int getPageDefaultIconResId(int index) {
            // Icon ids are taken from the node at the same index; 0 is returned when there are no
            // nodes.
            return mNodeDataList != null && mNodeDataList.size() > 0 ? mNodeDataList.get(index).mIntFragmentDefaultDrawable : 0;
        }

        @Override
        public int getPageSelectedIconResId(int index) {
            return mNodeDataList != null && mNodeDataList.size() > 0 ? mNodeDataList.get(index).mIntFragmentSelectedDrawable : 0;
        }

    }

    /**
     * 节点数据
     */
    private class FragmentNode {
        /**
         * Page fragment shown by the pager and used by the ScrollableLayout as its scrollable
         * container when that page is current.
         */
        BaseScrollXListViewFragment mBaseScrollXListViewFragment;
        /**
         * Drawable ids for the tab icon in its unselected and selected states.
         */
        int mIntFragmentDefaultDrawable;
        int mIntFragmentSelectedDrawable;
    }

}
