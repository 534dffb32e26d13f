/*
 * Runs the partner hub screen. It has a stretchable header with the partner count and a top-three
 * ranking strip, above a two-page pager that holds the user's own partners and a recruiting list.
 * On each resume it shows cached ranking data before fetching fresh data. It also reads the local
 * partner table before asking the server for the list, and saves the reply back to that table;
 * whether any partner exists decides which page and which buttons show. Touch handling stretches
 * the header while the scroll view sits at the top, scroll callbacks fade the title bar and swap
 * its icon set, and a broadcast plus a preference flag drive the notice red dot.
 */
package com.rendalor.cn.module.partner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerRankResultBean;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.module.partner.partnercreate.PartnerCreateActivity;
import com.rendalor.cn.module.partner.partnernotice.PartnerNoticeActivity;
import com.rendalor.cn.module.partner.partnerrank.PartnerRankActivity;
import com.rendalor.cn.module.search.YogaSearchActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.MyTabIndicator;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ScrollViewPager;
import com.rendalor.cn.widget.VipScrollView;
import com.rendalor.cn.widget.dialog.PracticeResultDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.PartnerDao;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click, page-change, scroll and load-more listener, so all screen events meet the
 * shared fields below; it reports eligibility from hasPartner.
 */
public class PartnerMainActivity extends TitleBarActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, PartnerEligibility,VipScrollView.ScrollListener, OnLoadmoreListener {
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout partnerLayout;
    private ImageView noticeIcon;
    private ImageView searchIcon;
    private ImageView introduceIcon;
    private TextView peopleCountText;
    private PagerSlidingTabStrip tabStrip;
    private ScrollViewPager viewPager;
    private LinearLayout createLayout;
    private TextView createPartnerText;
    private TextView joinPartnerText;
    private PartnerPagerAdapter pagerAdapter;
    /**
     * Reused page list; setupPager clears it and refills it with exactly two entries each time it
     * builds a new adapter.
     */
    private ArrayList<PartnerPagerAdapter.PageInfo> fragmentItems = new ArrayList<>();
    /**
     * Last known partner state; setHasPartner compares new values against it to decide between
     * rebuilding the pager and just handing over a new list.
     */
    private boolean hasPartner;
    private VipScrollView scrollView;
    private RelativeLayout topLayout;
    private MyTabIndicator tabIndicator;
    private BroadcastReceiver updateReceiver;
    private ImageView redPointIcon;
    private RelativeLayout rankLayout;
    private SimpleDraweeView rankImage1;
    private SimpleDraweeView rankImage2;
    private SimpleDraweeView rankImage3;
    private TextView rankContentText;
    private PartnerDao partnerDao;
    /**
     * Latest partner rows, first from the local table and then from the server reply; passed to
     * the first page when the pager is kept.
     */
    private List<Partner> partnerList;
    /**
     * Set from the server's dialog info; stays false when logged out, on request failure, or when
     * the reply lacks a show field.
     */
    private boolean showDialog = false;
    private float touchStartY = 0f;//手指初始触摸的Y坐标
    private float touchStartX = 0f;//手指初始触摸的x坐标
    private float lastTouchY = -1;//上次手指触摸Y坐标，用于上滑动的时候
    private int screenHeight;//屏幕高度
    private boolean touchTracking;//手指触摸追踪
    /**
     * Last vertical scroll position reported by the scroll view; the header stretch in
     * dispatchTouchEvent only runs while it is 0.
     */
    private int scrollState = 0;
    private boolean dragging = false;//正在下拉

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_main;
    }


    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_notice_search_right_title;
    }

    @Override
    public void initViews() {
        setBackIconRes(R.drawable.icon_menu_back_white_shadow);
        setLeftTitle(R.string.together);
        // Title text starts fully transparent; applyStatusBar fades it in as the page scrolls up.
        getLeftTitleView().setTextColor(Color.argb(0, 0, 0,0));
        initViews2();
    }

    @Override
    protected void bindListeners() {
        bindListeners2();
    }

    @Override
    protected void initData() {
        partnerDao = YogaDatabase.getInstance().unifyUploadDao();
        requestDialogInfo();
        // Registered here and unregistered in onDestroy.
        registerUpdateReceiver();
        // Shows the dot at once if the flag was stored before this screen opened.
        refreshRedPoint();
        showUpgradeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VipSourceUtil.getInstance().recordSource(30062, "");
        // Count comes from a preferences file and falls back to "0" when absent.
        setPartnerCount(AppPrefs.getStringFromFile(this, "go_with", "people_count", "0"));
        // Runs on every resume, so returning from the create, search or ranking screens reloads
        // ranking and partner state.
        loadData();
        AnalyticsUtil.trackPageViewLegacy("67", "");
    }

    private void initViews2() {
        refreshLayout = findViewById(R.id.srl_partner_main);
        // Pull-to-refresh is off; only load-more at the bottom is used, routed through onLoadmore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
        partnerLayout = findViewById(R.id.partner_layout);
        noticeIcon = findViewById(R.id.iv_notice);
        searchIcon = findViewById(R.id.iv_search);
        scrollView = findViewById(R.id.scroll_view);
        topLayout = findViewById(R.id.top_layout);
        introduceIcon = findViewById(R.id.partner_introduce);
        peopleCountText = findViewById(R.id.people_count);
        tabStrip = findViewById(R.id.tabs);
        redPointIcon = findViewById(R.id.iv_red_point);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(this);
        tabIndicator = new MyTabIndicator(this);
        tabIndicator.initViews();
        tabIndicator.setTxt(getString(R.string.cn_partner_my), getString(R.string.cn_partner_recruit));
        partnerLayout.addView(tabIndicator, 1);
        // The title bar starts fully transparent over the header and applyStatusBar raises its
        // alpha with scroll; mutate keeps the alpha change off other users of the same drawable.
        getTitleBarLayout().getBackground().mutate().setAlpha(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // The indicator's top margin is the action bar height plus the status bar height, so it
        // sits just below the title bar; the action bar part stays 0 if the theme lacks that
        // attribute.
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        layoutParams.setMargins(0, actionBarHeight + CommonUtil.getStatusBarHeight(getResources()), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tabIndicator.setLayoutParams(layoutParams);
        scrollView.setV1(tabIndicator);
        scrollView.setV2(tabStrip);
        scrollView.setToTop(actionBarHeight);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        // Fallback when metrics report 0: four times 150 dp, so the header rest height below
        // becomes 150 dp.
        if (screenHeight == 0) {
            screenHeight = ImageUtils.dp2px(this, 150) * 4;
        }
        ViewGroup.LayoutParams l = topLayout.getLayoutParams();
        // Rest height of the header is a quarter of the screen; for example, 2340 px gives 585.
        // dispatchTouchEvent resets to this value and onScrolled compares against it.
        l.height = screenHeight / 4;
        topLayout.setLayoutParams(l);
        rankImage1 = findViewById(R.id.sdv_no_1);
        rankImage2 = findViewById(R.id.sdv_no_2);
        rankImage3 = findViewById(R.id.sdv_no_3);
        rankContentText = findViewById(R.id.tv_rank_content);
        rankLayout = findViewById(R.id.rl_ranking);
        createLayout = findViewById(R.id.ll_add_create);
        createPartnerText = findViewById(R.id.tv_create_partner);
        joinPartnerText = findViewById(R.id.tv_join_partner);
    }

    private void bindListeners2() {
        noticeIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        introduceIcon.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        createPartnerText.setOnClickListener(this);
        joinPartnerText.setOnClickListener(this);
        scrollView.setOnScrollListener(this);
        // Tab strip taps and indicator taps both update the pager and the indicator text, so the
        // two tab views stay on the same page.
        tabStrip.setOnTabListener(position -> {
            viewPager.updateCurrentPage(position);
            tabIndicator.setTxt(position);
        });
        tabIndicator.setOnItemClickListener(position -> {
            // Tab 0 and tab 1 report different click ids to analytics.
            AnalyticsUtil.trackClickGeneral("67", position == 0 ? 100 : 101, 0, "", 0);
            tabIndicator.setTxt(position);
            viewPager.setCurrentItem(position);
        });
        // Returning dragging consumes the scroll view's touch events while the header is being
        // stretched, so the content does not scroll at the same time; otherwise events pass
        // through.
        scrollView.setOnTouchListener((v, event) -> dragging);
    }

    /**
     * The ranking and partner loads are independent of each other.
     */
    private void loadData() {
        loadRankData();
        loadPartnersFromDb();
    }

    private void loadRankData() {
        // The same key is read here and written in onSave, so the ranking cached on the last visit
        // shows before the network reply arrives.
        String key = "PartnerEnergyListFragment";
        Flowable.just(key).flatMap(id -> {
            PartnerRankResultBean resultBean =
                    (PartnerRankResultBean) CacheStore.getInstance().getValue(key, PartnerRankResultBean.class);
            // With no cache yet, an empty bean keeps the stream going, and the subscriber then
            // renders only what is present.
            if (resultBean == null) {
                resultBean = new PartnerRankResultBean();
            }
            return Flowable.just(resultBean);
        }).subscribeOn(RxScheduler.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (!TextUtils.isEmpty(bean.content)) {
                rankContentText.setText(bean.content);
            }
            // Avatars are filled only when the list has at least three teams, since the three
            // image views take items 0 to 2; shorter lists leave the previous images in place.
            if (bean.partner_team_list.size() > 2) {
                FrescoImageLoader2.setImageUri(rankImage1, bean.partner_team_list.get(0).team_image);
                FrescoImageLoader2.setImageUri(rankImage2, bean.partner_team_list.get(1).team_image);
                FrescoImageLoader2.setImageUri(rankImage3, bean.partner_team_list.get(2).team_image);
            }
        }, throwable -> {
        }).isDisposed();
        // Fresh ranking fetch with argument 1; its result updates the same views as the cache path
        // and is stored through onSave.
        YogaHttpCommonRequest.getPartnerTopList(getLifecycleTransformer(), 1, new HttpCallBack<PartnerRankResultBean>() {
            @Override
            public void doOnSubscribe(Disposable s) {
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onSuccess(PartnerRankResultBean bean) {
                if (!TextUtils.isEmpty(bean.content)) {
                    rankContentText.setText(bean.content);
                }
                if (bean.partner_team_list.size() > 2) {
                    FrescoImageLoader2.setImageUri(rankImage1, bean.partner_team_list.get(0).team_image);
                    FrescoImageLoader2.setImageUri(rankImage2, bean.partner_team_list.get(1).team_image);
                    FrescoImageLoader2.setImageUri(rankImage3, bean.partner_team_list.get(2).team_image);
                }
            }

            @Override
            public void onSave(PartnerRankResultBean bean) {
                CacheStore.getInstance()
                        .putValue(key, bean);
            }
        });
    }

    private void loadPartnersFromDb() {
        // Reads local partner rows with argument 1, the same one savePartners uses in
        // requestMyPartnerList, so the screen reflects the last saved list before the server
        // answers.
        Observable.create(emitter -> {
            List<Partner> partnerList = partnerDao.getPartners(1);
            emitter.onNext(partnerList);
        }).compose(RxScheduler.applySchedulers())
                .subscribe(partners -> {
                    this.partnerList = (List<Partner>) partners;
                    // A null or empty list means no partner; this picks the pager layout, and then
                    // the server list is requested for a fresher state.
                    boolean noPartner = this.partnerList == null || this.partnerList.size() == 0;
                    setHasPartner(!noPartner);
                    requestMyPartnerList();
                }, throwable -> {}).isDisposed();
    }

    private void showUpgradeDialog() {
        // The upgrade notice shows only when the remote config shields the create button; the same
        // flag hides the create area in setupPager.
        if (!StartupConfigManager.getClientConfig().getConfigList().getPartnerChallengeSwitch().shieldCreateButton) {
            return;
        }
        YogaCommonDialog dialog = YogaCommonDialog.newBuilder(this)
                .setMessage(getString(R.string.partner_upgrade_message))
                .setSubmitText(getString(R.string.conform))
                .setButtonMode(1)
                .build();
        dialog.show();
    }

    private void requestMyPartnerList() {
        // Logged-out users only get the local state; no request is made.
        if (MemberManager.getInstance().isLoggedIn()) {
            HttpParams params = new HttpParams();
            params.put("partner_list_page", "1");
            // First page, up to 20 partners.
            params.put("partner_list_size", "20");
            YogaHttp.get("Partner/index/getMyPartnerList")
                    .params(params)
                    .execute(getLifecycleTransformer(), new HttpCallBack<List<Partner>>() {
                        @Override
                        public void doOnSubscribe(Disposable s) {

                        }

                        @Override
                        public void onFail(ApiException e) {

                        }

                        @Override
                        public void onSuccess(List<Partner> list) {
                            // Saves the reply into the local table before updating state, so the
                            // next loadPartnersFromDb sees it; an empty reply switches the screen
                            // to the no-partner layout.
                            Observable.create(emitter -> {
                                partnerDao.savePartners(list, 1);
                                emitter.onNext("1");
                                emitter.onComplete();
                            }).compose(RxScheduler.applySchedulers())
                                    .subscribe(msg -> {
                                        partnerList = list;
                                        boolean noPartner = partnerList == null || partnerList.size() == 0;
                                        setHasPartner(!noPartner);
                                    }).isDisposed();
                        }
                    });
        }
    }

    /**
     * The first call always builds the pager. Later calls rebuild it when the partner state flips
     * or the adapter does not hold two pages; otherwise the current list is handed to the existing
     * first page without recreating fragments.
     */
    private void setHasPartner(boolean hasPartner) {
        if (pagerAdapter == null) {
            this.hasPartner = hasPartner;
            setupPager(hasPartner);
        } else {
            if (this.hasPartner != hasPartner || pagerAdapter.getCount() != 2) {
                setupPager(hasPartner);
            } else {
                if (pagerAdapter.getItem(0) instanceof MyPartnerFragment) {
                    ((MyPartnerFragment) pagerAdapter.getItem(0)).setPartners(partnerList);
                }
            }
            // Stored after the comparison above so the check sees the old value.
            this.hasPartner = hasPartner;
        }
    }

    private void setupPager(boolean hasPartner) {
        // Each rebuild makes a fresh adapter with new fragment instances; the page list is
        // refilled with the own-partners page at index 0 and the recruiting page at index 1.
        pagerAdapter = new PartnerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        if (fragmentItems != null && pagerAdapter != null) {
            fragmentItems.clear();
            PartnerPagerAdapter.PageInfo pageInfo = new PartnerPagerAdapter.PageInfo();
            pageInfo.fragment = new MyPartnerFragment();
            pageInfo.title = getResources().getString(R.string.cn_partner_my);
            fragmentItems.add(pageInfo);
            PartnerPagerAdapter.PageInfo pageInfo2 = new PartnerPagerAdapter.PageInfo();
            pageInfo2.fragment = new RecruitPartnerFragment();
            pageInfo2.title = getResources().getString(R.string.cn_partner_recruit);
            fragmentItems.add(pageInfo2);
            pagerAdapter.setPages(fragmentItems);
        }
        // With partners, the tab strip shows and page 0 is selected. Without them, the strip
        // hides, page 1 is selected, and the create area shows unless config shields it. Pager,
        // strip and indicator are each set so all three agree.
        if (hasPartner) {
            tabStrip.setVisibility(View.VISIBLE);
            createLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
            tabStrip.setCurrentPosition(0);
            tabIndicator.setTxt(0);
            viewPager.updateCurrentPage(0);
        } else {
            tabStrip.setVisibility(View.GONE);
            boolean shieldCreateButton = StartupConfigManager.getClientConfig().getConfigList().getPartnerChallengeSwitch().shieldCreateButton;
            createLayout.setVisibility(shieldCreateButton ? View.GONE : View.VISIBLE);
            viewPager.setCurrentItem(1);
            tabStrip.setCurrentPosition(1);
            tabIndicator.setTxt(1);
            viewPager.updateCurrentPage(1);
        }
        tabStrip.notifyDataSetChanged();
        scrollView.scrollTo(0, 0);
    }

    private void requestDialogInfo() {
        if (MemberManager.getInstance().isLoggedIn()) {
            YogaHttp.get("partner/index/dialogShowInfo")
                    .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                        @Override
                        public void doOnSubscribe(Disposable s) {

                        }

                        @Override
                        public void onFail(ApiException e) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            // optBoolean yields false for a missing field; a parse error is
                            // printed and leaves the previous value.
                            try {
                                JSONObject json = new JSONObject(s);
                                showDialog = json.optBoolean("show");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the reward dialog at most once, tracked by the is_show_partner_dialog preference, and
     * only when the server allowed it and the recruit task config exists. The show report is sent
     * on every call while showDialog is true, even when the dialog was shown earlier; a missing
     * task returns before the report.
     */
    public void showPartnerDialog() {
        if (showDialog) {
            if (!AppPrefs.getBooleanPref(this, "is_show_partner_dialog", false)) {
                TaskConfigForm.TaskConfig task = TaskConfigForm.getTask("complete_partner_recruit");
                if (task == null) {
                    return;
                }
                PracticeResultDialog dialog = PracticeResultDialog.builder(this)
                        .setTitle(getString(R.string.cn_partner_start))
                        .setPoints(task.addPoints)
                        .setGrowth(task.growth_value)
                        .setSubmitLabel(getString(R.string.cn_partner_start_dialog_btn))
                        .setImageResId(R.drawable.img_sign_dialog_icon)
                        .build();
                if (dialog != null)
                    dialog.show();
                // Flag set right after showing, so later calls skip straight to the report.
                AppPrefs.putBooleanPref(this, "is_show_partner_dialog", true);
            }
            /*数据上报*/
            YogaHttpCommonRequest.recordDialogShow();
        }
    }

    private void registerUpdateReceiver() {
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Analytics hook for the broadcast, called before any parsing.
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent != null) {
                    String content;
                    try {
                        // The content extra must be JSON; a missing or malformed value throws into
                        // the catch below and nothing changes.
                        content = intent.getStringExtra("content");
                        JSONObject object = new JSONObject(content);
                        int type = object.optInt("message_type");
                        // Only message_type 7 raises the partner red dot; the flag is kept in the
                        // notification preferences file until the notice icon is tapped.
                        if (type == 7) {
                            AppPrefs.putBooleanInFile(context, "notification",
                                    "is_show_red_partner", true);
                            refreshRedPoint();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Listens for the updatenotification action; onDestroy unregisters it.
        registerReceiver(updateReceiver, new IntentFilter("updatenotification"));
    }

    /**
     * Mirrors the stored flag onto the red dot; called at start, on a matching broadcast, and
     * after the notice tap clears the flag.
     */
    private void refreshRedPoint() {
        if (AppPrefs.getBooleanFromFile(this, "notification",
                "is_show_red_partner", false)) {
            redPointIcon.setVisibility(View.VISIBLE);
        } else {
            redPointIcon.setVisibility(View.GONE);
        }
    }

    public void setPartnerCount(String count) {
        // The prefix before count is six characters, so the count spans index 6 to 6 plus its
        // length. For example, "128" covers indices 6 to 9, which get the base color and a 19 dip
        // size (the true flag). Changing the prefix text means changing the 6 as well.
        String txt = "此刻，共有 " + count + " 伽人一起结伴练习";
        SpannableString ss = new SpannableString(txt);
        //设置颜色
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)),
                6, 6 + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(19, true), 6, 6 + count.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        peopleCountText.setText(ss);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Page 0 never loads more, so any pending load-more is ended when it is selected.
        if (position == 0) {
            if (pagerAdapter.getItem(position) instanceof MyPartnerFragment) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Hides the loading view and then tries the one-time partner dialog.
     */
    public void getPageSource() {
        setLoadingVisible(false);
        showPartnerDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_notice:
                AnalyticsUtil.trackClickGeneral("67", 102, 0, "", 0);
                // The login check runs first; only a logged-in tap clears the red-dot flag and
                // opens notices.
                if (UserUtil.requireLogin(context)) {
                    AppPrefs.putBooleanInFile(this, "notification",
                            "is_show_red_partner", false);
                    refreshRedPoint();
                    this.startActivity(PartnerNoticeActivity.newIntent(this));
                }
                break;
            case R.id.iv_search:
                if (UserUtil.requireLogin(context)) {
                    this.startActivity(YogaSearchActivity.newIntent(context, 4));
                }
                break;
            case R.id.partner_introduce:
                Intent intent = new Intent(this, WebBrowserActivity.class);
                intent.putExtra("title", getResources().getString(R.string.partner_agreement_text));
                intent.putExtra("instructor_url", ApiUrls.getPraTogetherIntroUrl());
                intent.putExtra("NEED_TITLE_BAR", true);
                startActivity(intent);
                break;
            case R.id.rl_ranking:
                AnalyticsUtil.trackClickGeneral("67", 103, 0, "", 0);
                startActivity(new Intent(this, PartnerRankActivity.class));
                break;
            case R.id.tv_create_partner:
                AnalyticsUtil.trackClickGeneral("67", 98, 0, "", 0);
                // When logged out, the click is tracked here because returning skips the shared
                // tracking call at the end of the switch.
                if (!UserUtil.requireLogin(context)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                startActivity(new Intent(context, PartnerCreateActivity.class));
                break;
            case R.id.tv_join_partner:
                // Emits one dummy value through the shared scheduler transformer; the smooth
                // scroll to 246 dp happens in its subscriber rather than directly in the click.
                Observable.create(emitter -> {
                    emitter.onNext(0);
                    emitter.onComplete();
                })
                        .compose(RxScheduler.applySchedulers())
                        .subscribe(index -> scrollView.smoothScrollTo(0, CommonUtil.dpToPx(context, 246.0F))).isDisposed();
                break;
            default:break;
        }
        // Every case except the logged-out create path reaches this tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stretches the header while the scroll view is at the top (scrollState 0). A move counts only
     * while horizontal drift from the down point stays under 300 px; the first wider move stops
     * tracking until the next down. Pulling down at least 20 px grows the header by a third of the
     * distance, so a rest height of 585 with a 300 px pull gives 685; moving back up shrinks it by
     * a third of each step. Lifting restores the rest height, and the event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (scrollState == 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartY = event.getY();
                touchStartX = event.getX();
                touchTracking = true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(event.getX() - touchStartX) < 300 && touchTracking) {
                    if (touchStartY <= event.getY() - 20) {
                        // lastTouchY is -1 between gestures; the first qualifying move seeds it
                        // with the down point.
                        if (lastTouchY == -1) {
                            lastTouchY = touchStartY;
                        }
                        if (event.getY() > lastTouchY) {
                            lastTouchY = event.getY();
                            int length = ((int) (event.getY() - touchStartY)) / 3;
                            ViewGroup.LayoutParams l = topLayout.getLayoutParams();
                            l.height = screenHeight / 4 + length;
                            topLayout.setLayoutParams(l);
                            // Tells the scroll view's touch listener to swallow events while
                            // stretching.
                            dragging = true;
                        } else {
                            int length = ((int) (lastTouchY - event.getY())) / 3;
                            ViewGroup.LayoutParams l = topLayout.getLayoutParams();
                            l.height = l.height - length;
                            topLayout.setLayoutParams(l);
                            lastTouchY = event.getY();
                        }
                    } else {
                        // Within 20 px of the start, or above it, the header snaps back to its
                        // rest height.
                        ViewGroup.LayoutParams l = topLayout.getLayoutParams();
                        l.height = screenHeight / 4;
                        topLayout.setLayoutParams(l);
                    }
                } else {
                    touchTracking = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Reset so the next gesture seeds lastTouchY again and the scroll view gets touch
                // events back.
                lastTouchY = -1;
                dragging = false;
                ViewGroup.LayoutParams l = topLayout.getLayoutParams();
                l.height = screenHeight / 4;
                topLayout.setLayoutParams(l);
            }
        }
        return super.dispatchTouchEvent(event);
    }
    public ScrollViewPager getSearchGroups() {
        return viewPager;
    }

    @Override
    public void onScrolled(int scrollY) {
        // Stored for dispatchTouchEvent. The title bar fade only runs while the header is at its
        // rest height, so stretching it does not also drive the fade.
        scrollState = scrollY;
        if (topLayout.getHeight() == screenHeight / 4) {
            onScrollOffset(scrollY);
        }
    }
    private void onScrollOffset(int scrollY) {
        int offset = Math.abs(scrollY);
        int topHeight = screenHeight / 4;
        // The fade finishes 62 dp before the header's bottom; for example, a 585 px header at
        // density 3 gives 585 - 186 = 399.
        int operateLine = topHeight - ImageUtils.dp2px(this, 62);
        applyStatusBar(offset, operateLine);
    }
    /**
     * Fades the title bar background and title text in proportion to offset up to operateLine,
     * then holds them opaque. Icons fade out as white and back in as black around the midpoint.
     * With operateLine 399: offset 100 gives white icons at alpha 255 - 200 = 55 and background
     * alpha 63; offset 199 gives alpha 0; offset 300 gives black icons at (600 - 399) * 255 / 399
     * = 128.
     */
    private void applyStatusBar(int offset, int operateLine) {
        // ImageView.setImageAlpha needs API 16, so below that nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (offset <= operateLine) {
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                Drawable background = getTitleBarLayout().getBackground().mutate();
                background.setAlpha(offset * 255 / operateLine);
                getLeftTitleView().setTextColor(Color.argb(offset * 255 / operateLine, 0x33, 0x33, 0x33));
                if (offset < operateLine / 2) {
                    noticeIcon.setImageResource(R.drawable.icon_menu_notice_white);
                    searchIcon.setImageResource(R.drawable.icon_menu_search_white);
                    getBackIcon().setImageResource(R.drawable.icon_menu_back_white);
                    int alpha = 255 - offset * 2;
                    // From offset 128 on, 255 - 2 * offset is 0 or less, so the white icons hold
                    // at alpha 1 until the midpoint.
                    if (alpha > 0) {
                        noticeIcon.setImageAlpha(alpha);
                        searchIcon.setImageAlpha(alpha);
                        getBackIcon().setImageAlpha(alpha);
                    } else {
                        noticeIcon.setImageAlpha(1);
                        searchIcon.setImageAlpha(1);
                        getBackIcon().setImageAlpha(1);
                    }
                } else if (offset == operateLine / 2) {
                    noticeIcon.setImageAlpha(0);
                    searchIcon.setImageAlpha(0);
                    getBackIcon().setImageAlpha(0);
                } else {
                    noticeIcon.setImageResource(R.drawable.icon_menu_notice_black);
                    searchIcon.setImageResource(R.drawable.icon_menu_search_black);
                    getBackIcon().setImageResource(R.drawable.icon_menu_back_black);
                    if (offset > operateLine) {
                        noticeIcon.setImageAlpha(255);
                        searchIcon.setImageAlpha(255);
                        getBackIcon().setImageAlpha(255);
                    } else {
                        noticeIcon.setImageAlpha((offset * 2 - operateLine) * 255 / operateLine);
                        searchIcon.setImageAlpha((offset * 2 - operateLine) * 255 / operateLine);
                        getBackIcon().setImageAlpha((offset * 2 - operateLine) * 255 / operateLine);
                    }
                }
            } else {
                // Beyond operateLine everything is fully opaque with the black icon set.
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                getTitleBarLayout().getBackground().mutate().setAlpha(255);
                getLeftTitleView().setTextColor(Color.argb(255, 0x33, 0x33, 0x33));
                noticeIcon.setImageResource(R.drawable.icon_menu_notice_black);
                searchIcon.setImageResource(R.drawable.icon_menu_search_black);
                getBackIcon().setImageResource(R.drawable.icon_menu_back_black);
                noticeIcon.setImageAlpha(255);
                searchIcon.setImageAlpha(255);
                getBackIcon().setImageAlpha(255);
            }
        }
    }
    @Override
    public boolean isStatusBarFullScreenEnabled() {
        // Returns true; initViews2 already adds the status bar height to the indicator's top
        // margin.
        return true;
    }
    @Override
    public void onLoadmore(RefreshLayout layout) {
        try {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                if (viewPager != null && viewPager.getCurrentItem() < pagerAdapter.getCount()) {
                    if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof RecruitPartnerFragment) {
                        ((RecruitPartnerFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).loadMore();
                    }else if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof MyPartnerFragment){
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ends the current load-more, and with isFinish true marks that no more data remains.
     */
    public void setLoadMoreState(boolean isFinish) {
        try {
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore();
                refreshLayout.setLoadmoreFinished(isFinish);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unregisterReceiver throws if the receiver is not registered.
        try {
            if (updateReceiver != null) {
                unregisterReceiver(updateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eligible exactly when the latest local or server list held at least one partner.
     */
    @Override
    public boolean isEligible() {
        return hasPartner;
    }

}
