/*
 * Home screen that hosts a tab strip over a pager of child pages: an optional promotion page, then
 * active, practice and mall pages. It also manages a gift-box entry, a search entry, a sign-in
 * entry and a new-user gift image. onCreate reads the bottom tab from the arguments and
 * onCreateView binds the views. onFirstVisible builds the pages, binds clicks and starts the
 * client-config and box fetches, and onVisible repeats both fetches. A fetched promotion that
 * differs from the current one rebuilds the pages through refreshTabs(true), which keeps the
 * selection aligned. Child pages receive this fragment as their listener and call back into
 * isCurrentPage and the new-user gift methods.
 */
package com.rendalor.h2.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.DynamicPagerAdapter;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.titlebar.TitleBarUtil;
import com.rendalor.cn.helper.NetworkHelper;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.module.youzan.YouZanSpecialFragment;
import com.rendalor.cn.utils.ActivityStack;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.NewUserGiftAnimView;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.analytics.AnalyticsEvent;
import com.rendalor.h2.components.observer.SimpleObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.Promotion;
import com.rendalor.h2.model.ScenesBean;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.active.ActiveFragment;
import com.rendalor.h2.ui.practice.PracticeFragment;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.BoxInfoHelper;
import com.rendalor.h2.util.FragmentUtil;
import com.rendalor.h2.util.PreferenceHelper;
import com.rendalor.h2.util.StartupDialogManager;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BasicFragment implements BottomTabListener, NewUserGiftCallback {

    /**
     * Container that the temporary gift animation view is added to and later removed from.
     */
    private ConstraintLayout rootLayout;

    /**
     * 左侧福利
     */
    private ImageView bombImage;
    /**
     * Red dot on the gift box; it is hidden on click and otherwise follows the box's red-point
     * state.
     */
    private ImageView bombPointImage;
    private ConstraintLayout bombLayout;
    /**
     * search
     */
    private AttributeTextView searchText;

    /**
     * 首页新手礼包
     */
    private SimpleDraweeView userGiftImage;
    private PagerSlidingTabStrip tabStrip;
    private NoScrollViewPager viewPager;
    /**
     * Created once by refreshTabs(false) and null before the first visible call, which
     * handlePromotion and onBottomTabSelected check.
     */
    private DynamicPagerAdapter pagerAdapter;
    private ConstraintLayout signLayout;
    private TextView signText;
    private ImageView signImage;
    private ImageView signPointImage;

    /**
     * Current promotion; it is replaced only by a fetched one that is available and not equal to
     * it.
     */
    private Promotion promotion;

    /**
     * Rebuilt on every refreshTabs call, in the same order as the adapter's pages.
     */
    private List<Fragment> fragments;
    /**
     * Comes from the arguments or the latest onBottomTabSelected call; the first tab build uses it
     * to pick the initial page.
     */
    private BottomTabConfig.BottomTab bottomTab;
    /**
     * Last available box delivered to showBomb; while it is null, clicks on the box are ignored.
     */
    private BoxInfo boxInfo;
    /**
     * Makes the box exposure report fire once per fragment instance, however often a box arrives.
     */
    private boolean bombShown;
    private boolean pageBlockReported;
    private boolean pendingRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments bottomTab stays null, and the first tab build falls back to its
        // default page.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // The serializable is stored under the BottomTab class name as its key.
        bottomTab = (BottomTabConfig.BottomTab) arguments.getSerializable(BottomTabConfig.BottomTab.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fr_home, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // The search placeholder is replaced only when the config has non-empty content; otherwise
        // the layout's text stays.
        if (StartupConfigManager.getClientConfig().teaching_search_bar != null
                && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent)) {
            searchText.setText(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent);
        }
        // The cached promotion is read before the tabs are built, so a saved, available promotion
        // gets its tab at the first layout.
        promotion = Promotion.get();
        refreshTabs(false);
        bindTabListeners();
        // Both fetches start after the adapter exists, because handlePromotion ignores results
        // while pagerAdapter is null.
        loadClientConfig();
        observeBoxInfo();
        // Page and tab-strip exposures are reported at most once per instance.
        if (!pageBlockReported) {
            pageBlockReported = true;
            BlockView.pageBlock(10000, 1);
            BlockView.pageBlock(10000, 3);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Every time the page becomes visible, it refetches so that a changed promotion or box
        // shows up.
        loadClientConfig();
        observeBoxInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login and sign-in state are reread on every resume.
        updateSignEntry();
    }

    /**
     * Returns null when there is no promotion or it is unavailable. Otherwise it reuses a
     * PromotionFragment already in the fragment manager and builds one from the current promotion
     * only when none is found.
     */
    private PromotionFragment getPromotionFragment() {
        if (promotion != null && promotion.available()) {
            return FragmentUtil.findOrCreate(getFragmentManager(), PromotionFragment.class, () -> {
                return HomeFragment.this.createPromotionFragment();
            });
        }
        return null;
    }

    private PromotionFragment createPromotionFragment() {
        return PromotionFragment.newInstance(promotion);
    }

    /**
     * Builds the pages in the order promotion (optional), active, practice, mall, so the pager
     * holds three or four pages. With false it creates the adapter; with true it swaps the pages
     * in the existing adapter.
     */
    private void refreshTabs(boolean doRefresh) {
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        PromotionFragment promotionFragment = getPromotionFragment();
        if (promotionFragment != null) {
            fragments.add(promotionFragment);
            titles.add(promotion.name);
            // Each child is marked as a child page and given this fragment as its listener; the
            // mall page gets no listener.
            promotionFragment.markAsChild();
            promotionFragment.setListener(this);
        }
        ActiveFragment activeFragment = FragmentUtil.findOrCreate(getFragmentManager(), ActiveFragment.class, ActiveFragment::newInstance);
        activeFragment.markAsChild();
        activeFragment.setListener(this);
        PracticeFragment practiceFragment = FragmentUtil.findOrCreate(getFragmentManager(), PracticeFragment.class, PracticeFragment::newInstance);
        practiceFragment.markAsChild();
        practiceFragment.setListener(this);
        YouZanSpecialFragment mailFragment = FragmentUtil.findOrCreate(getFragmentManager(), YouZanSpecialFragment.class, YouZanSpecialFragment::new);
        mailFragment.markAsChild();
        fragments.add(activeFragment);
        titles.add(getString(R.string.active));
        fragments.add(practiceFragment);
        titles.add(getString(R.string.practice));
        fragments.add(mailFragment);
        String title;
        // The mall title comes from the preference that parseClientConfig writes, and falls back
        // to the built-in string when it is empty.
        if (TextUtils.isEmpty(title = PreferenceHelper.getString("shop_tab_title", ""))) {
            title = getString(R.string.mall);
        }
        titles.add(title);

        int currentIndex;
        // This keeps the user on the same content after a rebuild. From page 0 it jumps to
        // practice. With an equal page count the index is kept. If a promotion was added at the
        // front the index shifts right: practice at 1 of 3 becomes 2 of 4. If the count shrank it
        // shifts left.
        if (doRefresh) {
            if (viewPager.getCurrentItem() == 0) {
                currentIndex = fragments.indexOf(practiceFragment);
            } else if (pagerAdapter.getCount() == fragments.size()) {
                currentIndex = viewPager.getCurrentItem();
            } else if (pagerAdapter.getCount() < fragments.size()) {
                currentIndex = viewPager.getCurrentItem() + 1;
            } else {
                currentIndex = viewPager.getCurrentItem() - 1;
            }
            // Pages are swapped first, then the strip and adapter are notified, and only then is
            // the item selected without animation.
            pagerAdapter.setPages(fragments, titles);
            tabStrip.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            // The limit equals the page count, so every page stays alive when it is off screen.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setCurrentItem(currentIndex, false);
        } else {
            // Index 1 is practice in the three-page list; with a promotion in front the four-page
            // list moves practice to 2.
            currentIndex = 1;
            // Swiping between pages is enabled.
            viewPager.setNoScroll(false);
            pagerAdapter = new DynamicPagerAdapter(getChildFragmentManager());
            pagerAdapter.setPages(fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(fragments.size());

            // A bottom tab that carries a child key hands the initial selection to
            // onBottomTabSelected instead of the default.
            if (bottomTab != null && bottomTab.childAvailable()) {
                onBottomTabSelected(bottomTab);
            } else {
                if (fragments.size() == 4) {
                    currentIndex = 2;
                }
                viewPager.setCurrentItem(currentIndex);
                tabStrip.setCurrentPosition(currentIndex);
            }
            // The strip is attached after the adapter and selection are set, so it starts on the
            // chosen page.
            tabStrip.setViewPager(viewPager);
        }
        // This listener is added on every refreshTabs call. On each page selection it reports the
        // selected page's title.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (HomeFragment.this.pagerAdapter != null) {
                    BlockClick.pageBlockDetail(10000, 3,
                            HomeFragment.this.pagerAdapter.getPageTitle(position).toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Clicks on the box, search and sign entries all go to onViewClicked. The layout callback
     * places one-time tips over the active and mall tabs.
     */
    private void bindTabListeners() {
        ClickBinder.bind(HomeFragment.this::onViewClicked, bombLayout, searchText, signLayout);
        tabStrip.setOnTabGlobalLayoutListener(new PagerSlidingTabStrip.TabLayoutCallback() {
            @Override
            public void onTabLaidOut(int index, RectF tabRectF, TextView textView) {
                // Indices are looked up on each layout because a promotion tab in front shifts the
                // other tabs.
                int activeIndex = indexOfFragment(ActiveFragment.class);
                int mallIndex = indexOfFragment(YouZanSpecialFragment.class);
                if (activeIndex == index) {
                    showTabTip(textView, StartupConfigManager.getClientConfig().new_activity_tip, "home_active_tips");
                }
                if (mallIndex == index) {
                    showTabTip(textView, StartupConfigManager.getClientConfig().new_product_tip, "home_mail_tips");
                }
            }

            // A tip shows only when it is available and its key plus tip id has not been flagged;
            // the flag is then stored so each tip id shows once. For example, active tip id 5 uses
            // the key "home_active_tips5".
            private void showTabTip(TextView textView, ClientConfig.NewProductTip tip, String key) {
                if (tabStrip != null && tip != null && tip.available()
                        && !PreferenceHelper.getFlag(key + tip.id)) {
                    tabStrip.showTip(textView, tip.content);
                    PreferenceHelper.putBoolean(key + tip.id, true);
                }
            }
        });
    }

    /**
     * Dispatches by view id; any other id does nothing.
     */
    private void onViewClicked(View v) throws Exception {
        switch (v.getId()) {
            case R.id.cl_sign:
                // The sign-in screen opens only when requireLogin returns true and the network is
                // available; without a network a toast is shown instead.
                if (UserUtil.requireLogin(getContext())) {
                    if (NetworkHelper.getInstance().isNetworkAvailable()) {
                        CommonNavigator.startSignIn(getContext(), 0);
                    } else {
                        ToastUtil.show(getResources().getString(R.string.net_loading_error));
                    }
                }
                break;
            case R.id.tv_search:
                BlockClick.pageBlock(10000, 1);
                AnalyticsUtil.onEvent("323", "首页");
                startActivity(SearchPracticeActivity.newIntent(getContext(), "home"));
                break;
            case R.id.cl_bomb:
                // Ignored until showBomb has stored an available box.
                if (boxInfo == null) {
                    break;
                }
                BlockClick.pageBlockIdTypeUrl(10000, 26, boxInfo.id, boxInfo.sourceType, boxInfo.getContent().link);
                AnalyticsEvent.create("7", 0, String.valueOf(boxInfo.id)).setTitle("首页_左侧礼物盒子")
                        .setLink(boxInfo.getContent().link).setSourceType(boxInfo.sourceType).setTestVersionId(boxInfo.test_version_id).setUserType(boxInfo.getReportUserType()).report("click_operation_recommend");
                VipSourceUtil.getInstance().setSource(30006, "");
                BoxInfoHelper.open(getActivity(), boxInfo);
                // The red point is marked as seen and the dot is hidden at once, without waiting
                // for a new box.
                boxInfo.hasShowRedPoint();
                bombPointImage.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * Fetches the base config as a raw string, parses it into a Promotion in map, and applies the
     * shared schedulers before delivering the result.
     */
    private void loadClientConfig() {
        YogaHttp.get("base/clientconfig/baseConfigProperties")
                .generateObservable(String.class)
                .map(HomeFragment::parseClientConfig)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new SimpleObserver<Promotion>() {
                    @Override
                    public void onNext(Promotion promotion) {
                        handlePromotion(promotion);
                    }

                    public void handlePromotion(Promotion promotion) {
                        // Tabs are rebuilt only for an available promotion that differs from the
                        // current one, and only after the adapter exists. An unavailable result
                        // leaves the current tabs as they are.
                        if (promotion.available()
                                && !promotion.equals(HomeFragment.this.promotion)
                                && HomeFragment.this.pagerAdapter != null) {
                            HomeFragment.this.promotion = promotion;
                            refreshTabs(true);
                        }
                    }
                });
    }

    /**
     * Stores the shop tab title, where optString yields an empty string for a missing key so
     * refreshTabs uses its default title. It then parses and saves the promotion, and returns a
     * non-null value so onNext always receives an object.
     */
    private static Promotion parseClientConfig(String value) throws Exception {
        JSONObject jsonObject = new JSONObject(value);
        PreferenceHelper.putString("shop_tab_title", jsonObject.optString("shop_tab_title"));
        JSONObject promotionObject = jsonObject.optJSONObject("home_page_promotion");
        // Without a promotion object the parser gets an empty string; a null result is replaced
        // below by an empty Promotion.
        String promotionJson = promotionObject != null ? promotionObject.toString() : "";
        Promotion promotion = GsonUtil.parseJson(promotionJson, Promotion.class);
        Promotion.save(promotion);
        return promotion != null ? promotion : new Promotion();
    }

    private void observeBoxInfo() {
        // Each call asks StartupConfigManager for the banner box and routes its result to
        // onBoxInfoReceived.
        StartupConfigManager.fetchBanner(boxInfo -> onBoxInfoReceived(boxInfo));
    }

    private void onBoxInfoReceived(BoxInfo boxInfo) throws Exception {
        // Drops the result when the views are not bound, or when a top activity exists whose
        // simple name does not contain FrameworkActivity's. A null top activity does not block it,
        // because && binds tighter than ||.
        if (bombImage == null
                || ActivityStack.getTopActivity() != null
                && !ActivityStack.getTopActivity().getClass().getSimpleName()
                .contains(FrameworkActivity.class.getSimpleName())) {
            return;
        }
        // Posting to the image view queues the view update on the view's own message queue.
        bombImage.post(() -> {
            HomeFragment.this.showBomb(boxInfo);
        });
    }

    /**
     * An unavailable box is ignored and the previous boxInfo is kept. For an available box it is
     * stored and shown with its red-point state, and the operation popup opens only while isShow()
     * is false.
     */
    private void showBomb(BoxInfo boxInfo) {
        if (!boxInfo.available()) {
            return;
        }
        this.boxInfo = boxInfo;
        if (!bombShown) {
            bombShown = true;
            BlockView.pageBlockId(10000, 26, boxInfo.id);
        }
        bombImage.setImageResource(R.drawable.img_practice_box);
        bombLayout.setVisibility(View.VISIBLE);
        bombPointImage.setVisibility(boxInfo.isShowRedPoint() ? View.GONE : View.VISIBLE);
        if (boxInfo.isShow()) {
            return;
        }
        StartupDialogManager.showOperationPopup(getContext(), boxInfo);
    }

    @Override
    public void showNewUserGiftAnim(View view, UserMemberFreeTipResultBean.NewUserGift gift) {
        if (rootLayout == null || view == null || gift == null || getContext() == null) {
            return;
        }
        // The view's top is offset by the status bar height.
        int top = view.getTop() + TitleBarUtil.getStatusBarHeight(getContext());
        view.setDrawingCacheEnabled(true);
        view.measure(view.getWidth(), view.getHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        NewUserGiftAnimView animView = new NewUserGiftAnimView(getContext());
        int width = view.getWidth();
        int height = view.getHeight();
        Point point = new Point();
        // The animation target has x equal to the view width minus the dp_106 dimension, and y at
        // half the status bar height.
        point.set((int) (width - getResources().getDimension(R.dimen.dp_106)), TitleBarUtil.getStatusBarHeight(getContext()) / 2);
        animView.setData(bitmap, width, top + height, point);
        animView.setLayoutParams(new ViewGroup.LayoutParams(width, top + height));
        rootLayout.addView(animView);
        view.setVisibility(View.GONE);
        animView.startAnim(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout.removeView(animView);
                showNewUserGift(gift);
                gift.collapse();

                // indexOfFragment returns -1 when practice is absent, so the range check guards
                // the cast.
                int i = indexOfFragment(PracticeFragment.class);
                if (i >= 0 && i < pagerAdapter.getCount()) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    ((PracticeFragment) fragment).onNewUserGiftCollapsed();
                }
            }
        });
    }

    /**
     * Linear scan that returns the first page that is an instance of clazz, or -1 if none is;
     * pagerAdapter must already be set.
     */
    private int indexOfFragment(Class<?> clazz) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment f = pagerAdapter.getItem(i);
            if (clazz.isInstance(f)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showNewUserGift(UserMemberFreeTipResultBean.NewUserGift gift) {
        if (gift == null) {
            userGiftImage.setVisibility(View.GONE);
        } else {
            userGiftImage.setVisibility(View.VISIBLE);
            FrescoLoader.load(userGiftImage, gift.image);

            ClickBinder.of(userGiftImage).onClick(view -> {
                onUserGiftClicked(gift, view);
            });
        }
    }

    /**
     * Reports the click with the gift's link data, sets VIP source 30007, and jumps to the gift's
     * converted target.
     */
    private void onUserGiftClicked(UserMemberFreeTipResultBean.NewUserGift gift, View view) throws Exception {
        AnalyticsUtil.reportOperation("7", 0, gift.id, 0, "click_operation_recommend",
                gift.link_content, gift.link_type, "", "首页_左侧礼物盒子", gift.test_version_id, "-1");
        VipSourceUtil.getInstance().setSource(30007, "");
        YogaJumpBean mYogaBean = gift.transformYogaJumpBean();
        YogaJumpHelper.getInstance();
        YogaJumpHelper.jump(getContext(), mYogaBean, 0, false);
    }

    @Override
    public boolean isCurrentPage(Fragment fragment) {
        int i = indexOfFragment(fragment.getClass());
        return viewPager.getCurrentItem() == i;
    }

    @Override
    public void onBottomTabSelected(BottomTabConfig.BottomTab bottomTab) {
        this.bottomTab = bottomTab;
        if (pagerAdapter == null || bottomTab == null || !bottomTab.childAvailable()) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Object f = pagerAdapter.getItem(i);
            if (f instanceof YouZanSpecialFragment && bottomTab.isBottomTabChildKey("mall")) {
                viewPager.setCurrentItem(i, false);
                return;
            } else if (f instanceof PracticeFragment && bottomTab.isBottomTabChildKey("practice")) {
                // 该功能只支持一次
                if (PreferenceHelper.getBoolean("showed_camp_pay_succeed" + UserUtil.getUid(), false)) {
                    return;
                }
                PreferenceHelper.putBoolean("showed_camp_pay_succeed" + UserUtil.getUid(), true);
                ((PracticeFragment) f).showCampPaySucceed(bottomTab.getExtra());
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    @Override
    public void onTabReselected() {
        if (fragments == null || viewPager.getCurrentItem() > fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof PromotionFragment) {
            ((PromotionFragment) fragment).onTabReselected();
        } else if (fragment instanceof ActiveFragment) {
            ((ActiveFragment) fragment).onTabReselected();
        } else if (fragment instanceof PracticeFragment) {
            ((PracticeFragment) fragment).onTabReselected();
        } else if (fragment instanceof YouZanSpecialFragment) {
            ((YouZanSpecialFragment) fragment).onTabReselected();
        }
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.rootView);
        bombImage = view.findViewById(R.id.iv_bomb);
        bombPointImage = view.findViewById(R.id.iv_bomb_point);
        bombLayout = view.findViewById(R.id.cl_bomb);
        searchText = view.findViewById(R.id.tv_search);
        userGiftImage = view.findViewById(R.id.sdv_user_gift);
        tabStrip = view.findViewById(R.id.psts_tab);
        viewPager = view.findViewById(R.id.viewPager);
        signLayout = view.findViewById(R.id.cl_sign);
        signText = view.findViewById(R.id.tv_sign);
        signImage = view.findViewById(R.id.iv_sign);
        signPointImage = view.findViewById(R.id.iv_sign_point);

        // Tab titles keep their original case.
        tabStrip.setAllCaps(false);
    }

    @Override
    public void markAsChild() {
        super.markAsChild();
        // Flags a refresh that is still pending when this fragment is marked as a child.
        pendingRefresh = true;
    }

    /**
     * Refreshes the practice page only while it is the current page, and does nothing before the
     * views are bound.
     */
    public void refreshPracticeFragment() {
        if (viewPager == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (!(fragment instanceof PracticeFragment)) {
            return;
        }
        ((PracticeFragment) fragment).refresh();
    }


    /**
     * Scene 35's style decides whether the entry shows at all. When it shows, the text, icon and
     * red dot follow the sign-in state.
     */
    private void updateSignEntry() {
        if (!ScenesBean.isNewStyle(35)) {
            signLayout.setVisibility(View.GONE);
            return;
        }
        signLayout.setVisibility(View.VISIBLE);
        signText.setText(getString(isSignedIn() ? R.string.has_signin : R.string.signin));
        signImage.setImageResource(isSignedIn() ? R.drawable.icon_sign_black : R.drawable.icon_sign_gift);
        signPointImage.setVisibility(isSignedIn() ? View.GONE : View.VISIBLE);
    }

    private boolean isSignedIn() {
        // The current user is consulted only after login is confirmed, so a logged-out state
        // counts as not signed in.
        return UserUtil.isLogin() && UserUtil.getCurrentUser().isSignIn;
    }
}
