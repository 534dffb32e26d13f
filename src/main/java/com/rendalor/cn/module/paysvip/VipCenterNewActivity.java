/*
 * Runs the VIP centre screen: a header card, two pages (VIP plans and value packages) in a pager
 * that cannot be swiped, and a bottom bar that prices the selected item and starts a purchase. A
 * presenter loads products, recommendations, the user card, banners and retention data, and
 * reports back through the view callbacks below; these fill the shared centerData bean and push it
 * to whichever page is current. A purchase runs from the bottom bar or the bottom sheet through
 * checkAndPurchase, then purchaseSku or purchaseRecommend, then either the presenter's quick-pay
 * check or the pay fragment directly. Pay results arrive through LiveData and open a result
 * screen, and payType holds the payment scene shared with the bottom sheet and its listeners.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PayInfo;
import com.rendalor.h2.model.PaymentRetention;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipBigBanner;
import com.rendalor.h2.model.VipCenterBean;
import com.rendalor.h2.model.VipInviteConfig;
import com.rendalor.h2.ui.members.union.UnionMembersPurchaseSuccessActivity;
import com.rendalor.h2.ui.pay.virtual.PayFail;
import com.rendalor.h2.ui.pay.virtual.PayVirtualFragment;
import com.rendalor.h2.ui.vip.PaymentTypeFragment;
import com.rendalor.h2.ui.vip.UserEquityCardActivity;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.VipCenterAlphaOnOffsetChangedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Serves as the presenter's view, the bottom sheet's action listener, the click consumer for the
 * toolbar and bottom bar, and the payment-type listener, so most public methods here are callbacks
 * rather than entry points.
 */
public class VipCenterNewActivity extends BasicActivity implements VipBottomFragment.VipActionListener, VipPayView,
        ViewClickHelper.ClickConsumer<View>, PaymentTypeFragment.PaymentTypeListener, VipCenterCallback {

    /**
     * A type of 0 is turned into -1, the "not chosen" marker, so getSourceType later derives it
     * from the user type. For example, type 2 is kept as 2 and reports source code "267".
     */
    public static Intent createIntentWithTab(Context context, int type) {
        VipCenterExtra extra = new VipCenterExtra();
        extra.sourceType = (type == 0) ? -1 : type;
        return buildIntent(context, extra);
    }

    /**
     * Applies the same 0-to-minus-one rule as createIntentWithTab and also records the source
     * string.
     */
    public static Intent createIntentWithSource(Context context, String source, int sourceType) {
        VipCenterExtra extra = new VipCenterExtra();
        extra.sourceType = (sourceType == 0) ? -1 : sourceType;
        extra.source = source;
        return buildIntent(context, extra);
    }

    /**
     * Leaves sourceType at -1, so the source type is derived from the user type when it is first
     * read.
     */
    public static Intent createIntentForSource(Context context, String source) {
        VipCenterExtra extra = new VipCenterExtra();
        extra.source = source;
        return buildIntent(context, extra);
    }

    public static Intent createIntent(Context context) {
        return buildIntent(context, new VipCenterExtra());
    }

    /**
     * Every factory method ends here. The extra is stored under the class name as its key, and
     * initData reads it back under that same key.
     */
    public static Intent buildIntent(Context context, VipCenterExtra extra) {
        Intent intent = new Intent(context, VipCenterNewActivity.class);
        intent.putExtra(VipCenterExtra.class.getName(), extra);
        return intent;
    }

    /**
     * Launch parameters for the screen; being Serializable lets the object travel inside the
     * Intent.
     */
    public static class VipCenterExtra implements Serializable {
        private static final long serialVersionUID = 1483085539887008122L;
        /**
         * -1 means no source type was given; getSourceType replaces it on first use.
         */
        public int sourceType = -1;
        /**
         * Read only by maybeAutoPurchase, which clears it so the automatic purchase fires at most
         * once.
         */
        public boolean autoPurchase;
        public String source;

        /**
         * Resolves -1 once and caches the result in the field: a user type of 1 or less gives 4,
         * and any other gives 3. Because getSourceCode reads the field directly, it still sees -1
         * and returns "15" until this method has run.
         */
        public int getSourceType() {
            if (sourceType == -1) {
                sourceType = UserUtil.getUserType() <= 1 ? 4 : 3;
            }
            return sourceType;
        }

        /**
         * Maps 1 to "22", 2 to "267" and 3 to "266"; every other value, including -1 and the
         * derived 4, falls to "15". For example, a user type of 2 resolves to 3 and reports "266".
         */
        public String getSourceCode() {
            switch (sourceType) {
                case 1:
                    return "22";
                case 2:
                    return "267";
                case 3:
                    return "266";
            }
            return "15";
        }
    }

    private VipCenterExtra extra;
    /**
     * Set in initData. maybeAutoPurchase measures its three-second window from this value.
     */
    private long startTime;

    private Toolbar toolbar;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView bottomPrice;
    private TextView bottomTag;
    private TextView bottomUnit;
    private TextView bottomCenterText;
    private TextView bottomSuffix;
    private TextView bottomDescribe;
    private TextView bottomTips;
    private ConstraintLayout bottomLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private VipCenterHeadView headView;
    private View valueMealLine;
    private View middleLine;
    private View vipCenterLine;
    private TextView valueMealTab;
    private TextView vipCenterTab;
    private ImageView valueMealTabIcon;
    private ImageView vipCenterTabIcon;
    private NoScrollViewPager viewPager;

    private LoadingHelper loadingHelper;

    private VipCenterPresenter presenter;

    /**
     * Index 0 holds the VIP page and index 1 the value page once setupViewPager has run;
     * selectPage and the tab icons rely on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;
    /**
     * The page that data callbacks and purchases are routed to. It stays null until the first
     * selectPage, and isVipCenterTab counts null as the VIP page.
     */
    private Fragment currentFragment;

    /**
     * Collects every presenter response in one bean that is handed whole to the pages and the
     * header. It is the only state kept across instance saving.
     */
    private VipCenterBean centerData = new VipCenterBean();
    /**
     * Set by showProductList and onPayRequested. selectPage, selectSku, selectPackage and
     * showSkuDialog read it directly, so they need a product list to have arrived first.
     */
    private SVipProductBean productBean;
    private SVipSettingData selectedSku;
    private RecommendPackageDetailBean selectedPackage;
    private PaymentRetention paymentRetention;

    private PayVirtualFragment payFragment;

    /**
     * Starts at 11 and is changed by onPayTypeChanged, onSceneChanged, onPayRequested and
     * onPaymentSelected. getPayScene returns it, and showRecommendPackage maps 11 and 12 to the
     * WeChat and Alipay pay types.
     */
    private int payType = 11;
    /**
     * The source recorded for this screen, captured on the first resume and re-pushed on every
     * later one.
     */
    private VipSourceUtil.SourceBean sourceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must come before initData, because initData configures the toolbar, app bar,
        // header and bottom bar. initData creates the presenter and the pay fragment, which
        // bindListeners and loadData then use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_center_new);

        findViews();

        translucentStatusOffsetView(toolbar);
        initData();
        bindListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the current latest source is remembered. On later resumes that same
        // source is pushed again, so returning here from another screen makes it the latest source
        // once more.
        if (sourceBean == null) {
            sourceBean = VipSourceUtil.getInstance().getLastSource();
        } else {
            VipSourceUtil.getInstance().addSource(sourceBean.sourceId, sourceBean.sourceParam);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only centerData is saved. The other fields come back from the fresh loadData that runs
        // in onCreate.
        outState.putSerializable("center_data", centerData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any exception while reading the bundle is only printed, which leaves the bean that
        // existed before in place.
        try {
            centerData = (VipCenterBean) savedInstanceState.getSerializable("center_data");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData() {
        extra = (VipCenterExtra) getIntent().getSerializableExtra(VipCenterExtra.class.getName());
        // An Intent without the extra, for example one not built by the factory methods above,
        // behaves as if it came from createIntent.
        if (extra == null) {
            extra = new VipCenterExtra();
        }
        startTime = System.currentTimeMillis();

        toolbar.setSubtitle(getString(R.string.vip_center));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));
        // Ties the toolbar's alpha to how far the app bar has collapsed, with the icon fading
        // turned off.
        VipCenterAlphaOnOffsetChangedListener alphaOnOffsetChangedListener = new VipCenterAlphaOnOffsetChangedListener(toolbar, collapsingToolbar).setIconEnabled(false);
        appBarLayout.addOnOffsetChangedListener(alphaOnOffsetChangedListener);
        headView.setListener(this);
        // Shows the placeholder bottom bar before any product has loaded.
        updateBottomBar(null);

        payFragment = PayVirtualFragment.Companion.getInstance(getSupportFragmentManager());

        presenter = new VipCenterPresenter(this, extra);
        // The overridden check refreshes the presenter when the base class reports a logged-in
        // user, and it always returns true. The loadingHelper null check skips the refresh if the
        // base constructor calls this method, because the field is only assigned after the
        // constructor returns.
        loadingHelper = new LoadingHelper(VipCenterNewActivity.this, R.id.coordinator_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    presenter.refresh(false);
                }
                return true;
            }
        };

        // Both tab icons go to hideNavigationBar, which tells them apart by view id.
        ViewClickHelper.bindClick(this::hideNavigationBar, vipCenterTabIcon, valueMealTabIcon);
    }

    private void hideNavigationBar(View v) throws Exception {
        // The value-package icon selects page 1 and anything else selects page 0. The tracked
        // module is read after switching, so it names the page just shown.
        selectPage(v.getId() == R.id.iv_value_meal ? 1 : 0);
        final String module = isVipCenterTab() ? "VIP" : "vip_super_package";
        AnalyticsUtil.trackDealDetailViewWithSlice(module, extra.getSourceCode(), "", false, "-1", "-1", -999, productBean != null ? productBean.user_identity : -1);
    }

    private void setupViewPager() {
        // Only the first call builds the pages. It reuses any instance the helper finds in the
        // fragment manager, for example after the activity is recreated, so that a page is not
        // added twice.
        if (pagerAdapter == null) {
            VipCenterFragment vipFragment = UiStyleUtils.findFragment(getSupportFragmentManager(), VipCenterFragment.class);
            if (vipFragment == null) {
                vipFragment = new VipCenterFragment();
            }
            fragments.add(vipFragment);
            ValueMealFragment valueMealFragment = UiStyleUtils.findFragment(getSupportFragmentManager(), ValueMealFragment.class);
            if (valueMealFragment == null) {
                valueMealFragment = new ValueMealFragment();
            }
            fragments.add(valueMealFragment);
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, new ArrayList<>());
            viewPager.setNoScroll(true);
            viewPager.setAdapter(pagerAdapter);
            // With two pages the limit is 2, so both stay alive and keep their state when the tab
            // changes.
            viewPager.setOffscreenPageLimit(fragments.size());
            // selectPage(0) reselects productBean.mDefaultVip, so the product list must already be
            // loaded when the first recommendation triggers this setup.
            selectPage(0);
            final String module = isVipCenterTab() ? "VIP" : "vip_super_package";
            AnalyticsUtil.trackDealDetailViewWithSlice(module, extra.getSourceCode(), "", false, "-1", "-1", -999, productBean != null ? productBean.user_identity : -1);
        } else {
            // On later calls the current page is redrawn with the new data. Without a value
            // package the value tab is hidden, so the screen is sent back to the VIP page.
            if (currentFragment instanceof VipCenterFragment) {
                ((VipCenterFragment) currentFragment).showVipCenter(centerData);
            } else if (currentFragment instanceof ValueMealFragment) {
                ((ValueMealFragment) currentFragment).showVipCenter(centerData);
            }
            if (!centerData.hasRecommendPackage()) {
                selectPage(0);
            }
        }
        showTabs();
    }

    /** The VIP and value tabs show only when the centre holds a value package. */
    private void showTabs() {
        // the VIP page reads the modules only once it has its view: the tabs read them here, whichever comes first
        centerData.getVipData(centerData.getVipRecommendBean().getList());
        boolean hasRecommend = centerData.hasRecommendPackage();
        valueMealTabIcon.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
        vipCenterTabIcon.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
        valueMealTab.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
        vipCenterTab.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
    }

    /**
     * The selected icon is raised and widened across the middle line. For position 0 the VIP icon
     * ends at vipCenterLine and the value icon starts at middleLine; for position 1 the VIP icon
     * ends at middleLine and the value icon starts at valueMealLine. The two labels are raised
     * last so the icons never cover them.
     */
    private void updateTabStyle(int position) {
        if (position == 0) {
            vipCenterTabIcon.bringToFront();
            vipCenterTabIcon.setImageResource(R.drawable.icon_pager_tab_left_selected);
            valueMealTabIcon.setImageResource(R.drawable.icon_pager_tab_right);
            vipCenterTab.setTextColor(getResources().getColor(R.color.btn_text_vip_color));
            valueMealTab.setTextColor(getResources().getColor(R.color.vip_end_color));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vipCenterTabIcon.getLayoutParams();
            params.rightToRight = vipCenterLine.getId();
            vipCenterTabIcon.setLayoutParams(params);
            params = (ConstraintLayout.LayoutParams) valueMealTabIcon.getLayoutParams();
            params.leftToLeft = middleLine.getId();
            valueMealTabIcon.setLayoutParams(params);
        } else {
            valueMealTabIcon.bringToFront();
            vipCenterTabIcon.setImageResource(R.drawable.icon_pager_tab_left);
            valueMealTabIcon.setImageResource(R.drawable.icon_pager_tab_right_selected);
            vipCenterTab.setTextColor(getResources().getColor(R.color.vip_end_color));
            valueMealTab.setTextColor(getResources().getColor(R.color.btn_text_vip_color));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vipCenterTabIcon.getLayoutParams();
            params.rightToRight = middleLine.getId();
            vipCenterTabIcon.setLayoutParams(params);
            params = (ConstraintLayout.LayoutParams) valueMealTabIcon.getLayoutParams();
            params.leftToLeft = valueMealLine.getId();
            valueMealTabIcon.setLayoutParams(params);
        }
        vipCenterTab.bringToFront();
        valueMealTab.bringToFront();
    }

    /**
     * A null argument shows the placeholder with centred text only. An SVipSettingData shows
     * price, voucher tag, suffix and struck-through price. Any other object is cast to
     * RecommendPackageDetailBean, so other types throw ClassCastException.
     */
    private void updateBottomBar(Object object) {
        if (object == null) {
            bottomLayout.setBackgroundResource(R.drawable.icon_vip_center_bottom_button_center);
            bottomTag.setVisibility(View.GONE);
            bottomUnit.setVisibility(View.GONE);
            bottomPrice.setVisibility(View.GONE);
            bottomCenterText.setVisibility(View.VISIBLE);
            bottomSuffix.setVisibility(View.GONE);
            bottomDescribe.setVisibility(View.GONE);
            bottomTips.setVisibility(View.GONE);
            // Users with a past membership, a paused membership or an active VIP see the renewal
            // wording; everyone else sees the opening wording.
            if (UserUtil.getCurrentUser() != null && (UserUtil.getCurrentUser().has_history_member || UserUtil.getCurrentUser().getVipPause().is_pause || UserUtil.getCurrentUser().userIsVip())) {
                bottomCenterText.setText(getString(R.string.now_buy_vip));
            } else {
                bottomCenterText.setText(getString(R.string.immediate_opening_just));
            }
            return;
        }
        bottomLayout.setBackgroundResource(R.drawable.icon_vip_center_bottom_button);
        bottomTag.setVisibility(View.VISIBLE);
        bottomUnit.setVisibility(View.VISIBLE);
        bottomPrice.setVisibility(View.VISIBLE);
        bottomCenterText.setVisibility(View.GONE);
        bottomSuffix.setVisibility(View.VISIBLE);
        bottomDescribe.setVisibility(View.VISIBLE);
        bottomTips.setVisibility(View.VISIBLE);
        if (object instanceof SVipSettingData) {
            SVipSettingData data = (SVipSettingData) object;
            // Whole prices lose their decimals: 30.0 is shown as "30", while 29.9 is shown as
            // "29.9" through the float text.
            float finalPrice = data.getCurrentPrice();
            bottomTag.setVisibility(data.isVoucher() ? View.VISIBLE : View.GONE);
            if (UserUtil.getCurrentUser() != null && (UserUtil.getCurrentUser().has_history_member || UserUtil.getCurrentUser().getVipPause().is_pause || UserUtil.getCurrentUser().userIsVip())) {
                bottomTips.setText(R.string.now_buy_vip);
                if (isIntegerPrice(finalPrice)) {
                    bottomPrice.setText(String.valueOf((int) finalPrice));
                } else {
                    String price = "" + finalPrice;
                    if (price.endsWith("0")) {
                        bottomPrice.setText(String.valueOf(finalPrice));
                    } else {
                        bottomPrice.setText(String.valueOf(finalPrice));
                    }
                }
            } else {
                bottomTips.setText(R.string.immediate_opening_just);
                if (isIntegerPrice(finalPrice)) {
                    bottomPrice.setText(String.valueOf((int) finalPrice));
                } else {
                    String price = "" + finalPrice;
                    if (price.endsWith("0")) {
                        bottomPrice.setText(String.valueOf((int) finalPrice));
                    } else {
                        bottomPrice.setText(String.valueOf(finalPrice));
                    }
                }
            }
            // The suffix is "/" followed by priceDesc, for example "/year", or empty when
            // priceDesc is empty.
            bottomSuffix.setText(TextUtils.isEmpty(data.priceDesc) ? "" : "/" + data.priceDesc);
            float originalPrice = data.getOriginalPrice();
            // The struck-through price appears only when getOriginalPrice is positive and differs
            // from the current price. A whole value uses the integer format resource, for example
            // 199.0 becomes 199, and any other value is passed as float text to the string format
            // resource.
            if (originalPrice > 0 && (originalPrice != finalPrice)) {
                if (isIntegerPrice(originalPrice)) {
                    bottomDescribe.setText(String.format(getResources().getString(R.string.price_prefix_d), (int) originalPrice));
                } else {
                    bottomDescribe.setText(String.format(getResources().getString(R.string.price_prefix_s), "" + originalPrice));
                }
                // setFlags replaces every paint flag, which is why anti-aliasing is switched back
                // on afterwards.
                bottomDescribe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                bottomDescribe.setVisibility(View.VISIBLE);
                bottomDescribe.getPaint().setAntiAlias(true);
            } else {
                // Resetting the flags to anti-alias alone clears any strike-through left from an
                // earlier item before the plain SKU description is shown.
                bottomDescribe.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                bottomDescribe.setText(data.sku_describe);
            }
        } else {
            RecommendPackageDetailBean packageDetailBean = (RecommendPackageDetailBean) object;
            bottomTag.setVisibility(View.GONE);
            bottomSuffix.setVisibility(View.GONE);
            // Packages never show a voucher tag or suffix. Float text ending in "0" is shown as an
            // int, so 99.0 becomes "99", while 99.5 stays "99.5".
            String finalPrice = "" + packageDetailBean.price;
            if (finalPrice.endsWith("0")) {
                bottomPrice.setText(String.valueOf((int) packageDetailBean.price));
            } else {
                bottomPrice.setText(String.valueOf(packageDetailBean.price));
            }
            float originalPrice = packageDetailBean.getOriginalPrice();
            float finalPrice2 = packageDetailBean.price;
            // A getOriginalPrice of exactly 0 or one equal to the price hides the description line
            // completely.
            if (originalPrice != 0.0f && originalPrice != finalPrice2) {
                if (isIntegerPrice(originalPrice)) {
                    bottomDescribe.setText(String.format(getResources().getString(R.string.price_prefix_d), (int) originalPrice));
                } else {
                    bottomDescribe.setText(String.format(getResources().getString(R.string.price_prefix_s), "" + originalPrice));
                }
                bottomDescribe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                bottomDescribe.setVisibility(View.VISIBLE);
                bottomDescribe.getPaint().setAntiAlias(true);
            } else {
                bottomDescribe.setVisibility(View.GONE);
            }
            bottomTips.setText(R.string.immediate_opening_just);
        }
    }

    private void selectPage(int index) {
        // Indices outside the page list are ignored. Before setupViewPager the list is empty, so
        // every call is dropped.
        if (index < 0 || index >= fragments.size()) {
            return;
        }

        updateTabStyle(index);
        viewPager.setCurrentItem(index);
        Fragment fragment = fragments.get(index);
        if (currentFragment != fragment) {
            currentFragment = fragment;
        }
        // Switching pages re-selects the page's item so the bottom bar follows the tab: the VIP
        // page takes productBean.mDefaultVip, and the value page takes selectedPackage and hides
        // the voucher tag.
        if (currentFragment instanceof VipCenterFragment) {
            selectSku(productBean.mDefaultVip);
        } else if (currentFragment instanceof ValueMealFragment) {
            selectPackage(selectedPackage);
            bottomTag.setVisibility(View.GONE);
        }
    }

    protected void loadData() {
        // Issues two refreshes, first with true and then with false. Calling getSourceType here
        // resolves and caches the -1 marker, so later getSourceCode calls report "15" or "266"
        // depending on the user type.
        presenter.refresh(true);
        presenter.refresh(false);
        presenter.loadRetention(extra.getSourceType() == 1 ? 2 : 1, null);
        YogaHttpCommonRequest.reportUserProperties(new String[]{"user_slice"});
    }

    protected void bindListeners() {
        // Clicks on these three views arrive in accept. The LiveData observers are tied to this
        // activity's lifecycle, so they stop receiving updates once it is destroyed.
        ViewClickHelper.bindClick(this, moreButton, backButton, bottomLayout);
        payFragment.getPayStateLiveData().observe(this, VipCenterNewActivity::showPayMessage);
        payFragment.getPayResultLiveData().observe(this, this::onPayResult);
    }

    private static void showPayMessage(PayFail payFail) {
        ToastUtil.show(payFail.getPayFailMessage());
    }

    private void onPayResult(Pair<PayInfo, PayResultBean> pair) {
        // The page data is refreshed on every result before navigating. An activityVipType of 1
        // opens the union-members success screen. Otherwise the address variant is used only when
        // the pay info asks for it and a package is selected, and that package supplies
        // needAddress and its id.
        presenter.refresh(false);
        PayInfo payInfo = pair.getFirst();
        if (pair.getSecond().activityVipType == 1) {
            startActivity(UnionMembersPurchaseSuccessActivity.createIntent(getContext(), pair.getSecond().orderNumber));
        } else {
            if (payInfo.payResultAddress && selectedPackage != null) {
                startActivity(PayResultActivity.createIntentWithAddress(getContext(), pair.getSecond(), pair.getSecond().orderNumber, selectedPackage.needAddress, selectedPackage.id));
            } else {
                startActivity(PayResultActivity.createIntent(getContext(), pair.getSecond(), pair.getSecond().orderNumber));
            }
        }
    }

    @Override
    public void accept(View view) throws Exception {
        // The bottom bar tracks the purchase click before checkAndPurchase runs, using the module
        // of the page now shown.
        int id = view.getId();
        if (id == R.id.cl_bottom) {
            final String module = isVipCenterTab() ? "VIP" : "vip_super_package";
            AnalyticsUtil.trackDealDetailClickWithPurchase(module, extra.getSourceCode(), 5, "-1",
                    "",
                    productBean != null ? productBean.user_identity : -1,
                    "-1",
                    "-1",
                    1, -999, String.valueOf(productBean != null ? productBean.user_identity : -1));
            checkAndPurchase(false, false);
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_more) {
            User user = UserUtil.getCurrentUser();
            // Non-VIP users get two entries and VIP users get a third, the privilege details.
            String[] data = user == null || !user.userIsVip() ? new String[]{getString(R.string.my_vip_cards), getString(R.string.vip_record)}
                    : new String[]{getString(R.string.my_vip_cards), getString(R.string.vip_record), getString(R.string.vip_privilege_info)};
            ActionSheetDialog.newBuilder(context)
                    .setItems(data)
                    .setSelectListener(this::onMoreMenuClick)
                    .build()
                    .show();
        }
    }

    /**
     * Only positions 1, 2 and 3 do anything; other values are ignored. Request code 10000 is
     * matched in onActivityResult, which refreshes only when the result is RESULT_OK.
     */
    private void onMoreMenuClick(int position) {
        if (position == 1) {
            startActivityForResult(UserEquityCardActivity.newIntent(context), 10000);
        } else if (position == 2) {
            startActivity(new Intent(context, VipRecordActivity.class));
        } else if (position == 3) {
            String vipPrivilegeUrl = ApiUrls.getVipPrivilegeUrl("", UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().userIsVip() ? 1 : 0);
            startActivity(VipPrivilegeDetailsActivity.newIntent(context, vipPrivilegeUrl));
        }
    }

    public void onPreDownloadFinish() {
        presenter.refresh(false);
    }

    private void checkAndPurchase(boolean auto, boolean jump) {
        // Stops quietly when requireLogin returns false. A paused membership cannot renew, so the
        // resume dialog is shown instead.
        if (UserUtil.requireLogin(context) == false) {
            return;
        }
        if (UserUtil.getCurrentUser().getVipPause().is_pause) {
            String recoverMsg = "你的会员目前为暂停状态，恢复后即可进行续费操作";
            showRecoverDialog(recoverMsg);
            return;
        }
        // Without an SKU the selection sheet opens; otherwise the page's own purchase path runs.
        // If no page has been selected yet, nothing happens.
        if (currentFragment instanceof VipCenterFragment) {
            if (!centerData.mHasSku) {
                showSkuDialog(auto);
            } else {
                purchaseSku(jump);
            }
        } else if (currentFragment instanceof ValueMealFragment) {
            if (!centerData.mHasSku) {
                showSkuDialog(auto);
            } else {
                purchaseRecommend(jump);
            }
        }
    }

    /**
     * Does nothing when the product list disallows the SKU sheet. A sheet already found under its
     * tag is left as it is, so repeated clicks never stack a second one.
     */
    private void showSkuDialog(boolean auto) {
        if (!productBean.canShowSku()) {
            return;
        }
        VipBottomFragment vipBottomFragment = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
        if (vipBottomFragment == null) {
            vipBottomFragment = VipBottomFragment.newInstance(productBean, null, auto);
            vipBottomFragment.show(getSupportFragmentManager(), VipBottomFragment.class.getName());
        }
    }

    private void dismissBottomFragment() {
        VipBottomFragment vipBottomFragment = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
        if (vipBottomFragment == null) {
            return;
        }
        // Allowing state loss lets the dismissal go through even when it runs after the activity
        // has saved its state, for example from a delayed callback.
        vipBottomFragment.dismissAllowingStateLoss();
    }

    /**
     * Auto-pay items are refused when a subscription already exists. With no pay types the item is
     * paid with 17. With one pay type the sheet closes and only 17, 133 or 144 start a payment,
     * while any other id does nothing. With several the sheet opens, or an existing one is
     * updated, with the item's payment type.
     */
    private void purchaseSku(boolean jump) {
        if (selectedSku == null || productBean == null) {
            return;
        }
        if (selectedSku.isAutoPay()) {
            if (UserUtil.hasSubscribeInfo()) {
                ToastUtil.show(getString(R.string.has_auto_buy_no_need));
                return;
            }
            List<PayTypeDialog.PayType> payTypes = selectedSku.createPayTypeList();
            if (payTypes.isEmpty()) {
                payWithSku(selectedSku, 17);
                dismissBottomFragment();
                return;
            } else if (payTypes.size() == 1) {
                dismissBottomFragment();
                int payType = payTypes.get(0).id;
                switch (payType) {
                    case 17:
                        payWithSku(selectedSku, 17);
                        break;
                    case 133: {
                        payWithSku(selectedSku, 133);
                        break;
                    }
                    case 144:
                        payWithSku(selectedSku, 144);
                        break;
                    default:
                        break;
                }
            } else {
                VipBottomFragment vipBottomFragment = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
                PaymentType paymentType = PaymentType.createPaymentType(selectedSku, selectedSku.getPayType());
                if (vipBottomFragment == null) {
                    vipBottomFragment = VipBottomFragment.newInstance(productBean, paymentType, false);
                    vipBottomFragment.setListeners(this, this);
                    vipBottomFragment.show(getSupportFragmentManager(), VipBottomFragment.class.getName());
                } else {
                    vipBottomFragment.setListeners(this, this);
                    vipBottomFragment.onPaymentTypeChanged(paymentType, true);
                }
            }
        } else {
            // For a one-off item while a subscription exists, a confirm dialog is shown. Its
            // cancel slot is labelled buy, and that cancel listener is the one that continues to
            // the order.
            if (UserUtil.hasSubscribeInfo()) {
                dismissBottomFragment();
                YogaCommonDialog.newBuilder(context)
                        .setMessageRes(R.string.vip_normal_product_buy_desc)
                        .setSubmitText(getString(R.string.cancel))
                        .setCancelText(getString(R.string.buy))
                        .setCancelListener(() -> continuePurchaseSku()).build().show();
            } else {
                submitSkuOrder(jump);
            }
        }
    }

    /**
     * Confirming from the dialog always submits with jump false.
     */
    private void continuePurchaseSku() {
        submitSkuOrder(false);
    }

    /**
     * Follows the same steps as purchaseSku for the selected value package, and returns at once
     * when none is selected.
     */
    private void purchaseRecommend(boolean jump) {
        if (selectedPackage == null) {
            return;
        }
        if (selectedPackage.isAutoPay()) {
            if (UserUtil.hasSubscribeInfo()) {
                ToastUtil.show(getString(R.string.has_auto_buy_no_need));
                return;
            }
            List<PayTypeDialog.PayType> payTypes = selectedPackage.createPayTypeList();
            if (payTypes.isEmpty()) {
                payWithPackage(selectedPackage, 17);
                dismissBottomFragment();
                return;
            } else if (payTypes.size() == 1) {
                dismissBottomFragment();
                int payType = payTypes.get(0).id;
                switch (payType) {
                    case 17:
                        payWithPackage(selectedPackage, 17);
                        break;
                    case 133: {
                        payWithPackage(selectedPackage, 133);
                        break;
                    }
                    case 144:
                        payWithPackage(selectedPackage, 144);
                        break;
                    default:
                        break;
                }
            } else {
                VipBottomFragment vipBottomFragment = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
                PaymentType paymentType = PaymentType.createPaymentType(selectedSku, selectedSku.getPayType());
                if (vipBottomFragment == null) {
                    vipBottomFragment = VipBottomFragment.newInstance(productBean, paymentType, false);
                    vipBottomFragment.setListeners(this, this);
                    vipBottomFragment.show(getSupportFragmentManager(), VipBottomFragment.class.getName());
                } else {
                    vipBottomFragment.setListeners(this, this);
                    vipBottomFragment.onPaymentTypeChanged(paymentType, true);
                }
            }
        } else {
            if (UserUtil.hasSubscribeInfo()) {
                dismissBottomFragment();
                YogaCommonDialog.newBuilder(context)
                        .setMessageRes(R.string.vip_normal_product_buy_desc)
                        .setSubmitText(getString(R.string.cancel))
                        .setCancelText(getString(R.string.buy))
                        .setCancelListener(() -> continuePurchaseRecommend()).build().show();
            } else {
                submitPackageOrder(jump);
            }
        }
    }

    /**
     * As with SKUs, confirming from the dialog submits with jump false.
     */
    private void continuePurchaseRecommend() {
        submitPackageOrder(false);
    }

    /**
     * Both pay helpers hand the item's pay info and the chosen pay type to the pay fragment; the
     * outcome comes back through the observed LiveData.
     */
    private void payWithSku(SVipSettingData data, int payType) {
        payFragment.pay(data.payInfo(), payType);
    }

    private void payWithPackage(RecommendPackageDetailBean data, int payType) {
        payFragment.pay(data.payInfo(), payType);
    }

    /**
     * Marks the SKU to use a voucher and records whether the request came from a dialog. The
     * presenter's answer arrives in showSettingData, where isFromDialog decides whether the sheet
     * is shown.
     */
    private void submitSkuOrder(boolean jump) {
        selectedSku.useVoucher = true;
        selectedSku.isFromDialog = jump;
        presenter.checkQuickPayWithSetting(selectedSku);
    }

    /**
     * The presenter's answer for a package arrives in showRecommendPackage, which reads
     * isFromDialog in the same way.
     */
    private void submitPackageOrder(boolean jump) {
        selectedPackage.isFromDialog = jump;
        presenter.checkQuickPay(selectedPackage);
    }

    /**
     * An empty message falls back to the default resume text. Confirming tracks the click and asks
     * the presenter to resume; the resulting showPause then refreshes the user.
     */
    private void showRecoverDialog(String recoverMsg) {
        AnalyticsUtil.trackClickGeneral("pay_info_activity", 34, 0, "", 0);
        YogaCommonDialog.newBuilder(VipCenterNewActivity.this)
                .setMessage(TextUtils.isEmpty(recoverMsg) ? getString(R.string.recover_vip_dialog_msg_2) : recoverMsg)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.recover))
                .setSubmitListener(() -> onRecoverConfirm()).build().show();
    }

    private void onRecoverConfirm() {
        AnalyticsUtil.trackClickGeneral("pay_info_activity", 35, 0, "", 0);
        presenter.loadPauseInfo("continue");
    }

    /**
     * A null SKU falls back to the first visible VIP entry and marks it with tag 1. The choice is
     * written back to mDefaultVip, so a later selectPage reselects the same item. The bottom bar
     * prices it only while the centre reports VIP products as available.
     */
    private void selectSku(SVipSettingData sku) {
        if (sku == null) {
            productBean.product_list.showVipList.get(0).tag = 1;
            selectedSku = productBean.product_list.showVipList.get(0);
        } else {
            selectedSku = sku;
        }
        productBean.mDefaultVip = selectedSku;

        if (centerData.productVipAvailable()) {
            updateBottomBar(selectedSku);
        } else {
            updateBottomBar(null);
        }
    }

    /**
     * A null package falls back to the first listed package, marked with tag 1. If the list is
     * empty the selection stays null and the bottom bar shows its placeholder. The value page is
     * redrawn only when it is current and the centre reports products as available.
     */
    private void selectPackage(RecommendPackageDetailBean pack) {
        if (pack == null && !productBean.getRecommendPackage().getList().isEmpty()) {
            ((RecommendPackageDetailBean) productBean.getRecommendPackage().getList().get(0)).tag = 1;
            selectedPackage = (RecommendPackageDetailBean) productBean.getRecommendPackage().getList().get(0);
        } else {
            selectedPackage = pack;
        }
        updateBottomBar(selectedPackage);
        if (currentFragment instanceof ValueMealFragment && centerData!=null && centerData.sVipProductAvailable()) {
            centerData.mSVipProductBean.updateRecommendPackageSelect(selectedPackage);
            ((ValueMealFragment) currentFragment).showVipCenter(centerData);
        }
    }

    /**
     * Positions 3 and 2 each get their own fixed message. Any other position shows the dialog with
     * only its single button text.
     */
    public void showGuideDialog(int position) {
        YogaCommonDialog.CommonDialogBuilder builder = YogaCommonDialog.newBuilder(context)
                .setButtonMode(1)
                .setSingleText(getString(R.string.guide_bt_text));
        if (position == 3) {
            builder.setMessage("入门训练营学员卡，在有效期内可任选一期入门训练营参加，需联系班主任老师确认上课时间。");
        } else if (position == 2) {
            builder.setMessage("减脂训练营学员卡，在有效期内可任选一期减脂训练营参加。");
        }
        builder.build().show();
    }

    public void jumpToLink(Link link) {
        // A null link opens the fallback page. Otherwise link_content fills both the content id
        // and the content link, and path is passed as the extra.
        if (link == null) {
            ActivityRouter.openFallbackPage(context, 0, false);
        } else {
            YogaJumpBean jumpBean = new YogaJumpBean();
            jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            jumpBean.mYogaJumpSourceType = link.link_type;
            jumpBean.mYogaJumpContent.mYogaJumpContentId = link.link_content;
            jumpBean.mYogaJumpContent.mYogaJumpContentLink = link.link_content;
            jumpBean.mYogaJumpContent.mYogaJumpExtra = link.path;
            YogaJumpHelper.getInstance();
            YogaJumpHelper.jump(context, jumpBean, 0, false);
        }
    }

    @Override
    public void dismissLoading() {
        presenter.refresh(false);
    }

    @Override
    public void onYogaApiError(YogaApiException e, HttpParams httpParams) {
        presenter.refresh(false);
    }

    @Override
    public void showPause(VipPauseBean pause) {
        presenter.refreshUser();
    }

    @Override
    public void onApiError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void showProductList(SVipProductBean svip, boolean fromCache) {
        centerData.mSVipProductBean = svip;
        centerData.vipTabTitle = svip.getVipTabTitle();
        centerData.recommendTabTitle = svip.getRecommendTabTitle();
        centerData.mCanRefresh = true;
        productBean = svip;
        if (currentFragment instanceof VipCenterFragment) {
            selectSku(svip.mDefaultVip);
            ((VipCenterFragment) currentFragment).showVipCenter(centerData);
        } else if (currentFragment instanceof ValueMealFragment) {
            selectPackage(svip.mDefaultRecommend);
            ((ValueMealFragment) currentFragment).showVipCenter(centerData);
        }
        if (!fromCache) {
            maybeAutoPurchase();
        }
        // the tabs, set up before the products came, show the value tab once they hold a package
        if (pagerAdapter != null) {
            showTabs();
        }
    }

    @Override
    public void showChallengeInfo(ChallengeForNewUserBean challengeForNewUserBean) {
        centerData.mChallengeForNewUserBean = challengeForNewUserBean;
        if (currentFragment instanceof VipCenterFragment) {
            ((VipCenterFragment) currentFragment).showVipCenter(centerData);
        } else if (currentFragment instanceof ValueMealFragment) {
            ((ValueMealFragment) currentFragment).showVipCenter(centerData);
        }
    }

    @Override
    public void showUserCard(UserCardInfo userCardInfo) {
        // The user card feeds only the header.
        centerData.mUserCardInfo = userCardInfo;
        headView.setData(centerData);
    }

    @Override
    public void showRecommend(VipRecommendBean vipRecommendBean, String moduleIds) {
        // The first recommendation builds the pager and tabs through setupViewPager; later ones
        // redraw the current page.
        centerData.mVipRecommendBean = vipRecommendBean;
        centerData.mModuleIds = moduleIds;
        headView.setData(centerData);
        setupViewPager();
    }

    @Override
    public void showRecommendAfterPay(VipRecommendBean vipRecommendBean, String templateId) {
        // After payment the VIP page appends the recommendations, while the value page replaces
        // them.
        if (currentFragment instanceof VipCenterFragment) {
            ((VipCenterFragment) currentFragment).appendRecommend(vipRecommendBean, templateId);
        } else if (currentFragment instanceof ValueMealFragment) {
            ((ValueMealFragment) currentFragment).showRecommend(vipRecommendBean, templateId);
        }
    }

    @Override
    public void showToast(String toast) {
        // Errors are shown inside the current page rather than as a toast.
        if (currentFragment instanceof VipCenterFragment) {
            ((VipCenterFragment) currentFragment).showError(toast);
        } else if (currentFragment instanceof ValueMealFragment) {
            ((ValueMealFragment) currentFragment).showError(toast);
        }
    }

    @Override
    public void showBigBanner(VipBigBanner banner) {
        centerData.mVipBigBanner = banner;
        if (currentFragment instanceof VipCenterFragment) {
            ((VipCenterFragment) currentFragment).showVipCenter(centerData);
        } else if (currentFragment instanceof ValueMealFragment) {
            ((ValueMealFragment) currentFragment).showVipCenter(centerData);
        }
    }

    @Override
    public void onPayRequested(SVipProductBean svip, int payType) {
        this.productBean = svip;
        this.payType = payType;
        selectSku(svip.mDefaultVip);
        purchaseSku(false);
    }

    @Override
    public void onRecommendPayRequested(RecommendPackageDetailBean data, int payType) {
        selectedPackage = data;
        this.payType = payType;
        purchaseRecommend(false);
    }

    @Override
    public void setLoading3(boolean loading) {
        // The helper covers the coordinator layout named in initData.
        if (loading) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void showMessage(String message) {
        // While the SKU sheet may be shown, messages are suppressed so they do not appear over it.
        if (productBean != null && productBean.canShowSku()) {
            return;
        }
        if (loadingHelper != null) {
            loadingHelper.showMessage(message);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onPaymentSelected(PaymentType value, int payType) {
        onPayTypeChanged(payType);
        if (value.object instanceof SVipSettingData) {
            payWithSku((SVipSettingData) value.object, payType);
        } else if (value.object instanceof RecommendPackageDetailBean) {
            selectedPackage = (RecommendPackageDetailBean) value.object;
            payWithPackage((RecommendPackageDetailBean) value.object, payType);
        }
    }

    @Override
    public void onPayTypeChanged(int payType) {
        this.payType = payType;
        if (presenterHolder.getFirstListener() != null) {
            presenterHolder.getFirstListener().onPayTypeChange();
        }
        if (presenterHolder.getSecondListener() != null) {
            presenterHolder.getSecondListener().onPayTypeChange();
        }
    }

    @Override
    public void showSettingData(SVipSettingData data) {
        // For quick pay, type 132 pays at once. When the A/B payment process is "0", or the
        // request came from a dialog, the bottom sheet shows the choice with the current payType;
        // otherwise the sheet closes and payment starts with payType.
        if (data.quickPay) {
            if (!productBean.canShowSku()) {
                return;
            }
            VipBottomFragment vipBottomFragment = (VipBottomFragment)
                    getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
            PaymentType paymentType = PaymentType.createPaymentType(data, data.getPayType());
            if (paymentType.otherPlatformPayType == 132) {
                onPaymentSelected(paymentType, paymentType.otherPlatformPayType);
            } else if (AbTestManager.getInstance().getPaymentProcess().equals("0") || data.isFromDialog) {
                if (vipBottomFragment == null) {
                    vipBottomFragment = VipBottomFragment.newInstance(productBean, paymentType, false);
                    vipBottomFragment.setPayType(payType);
                    vipBottomFragment.show(getSupportFragmentManager(), VipBottomFragment.class.getName());
                } else {
                    vipBottomFragment.setPayType(payType);
                    vipBottomFragment.onPaymentTypeChanged(paymentType, false);
                }
            } else {
                dismissBottomFragment();
                onPaymentSelected(paymentType, payType);
            }
        } else {
            // Without quick pay the full purchase screen opens under request code 2000. The
            // current payType is passed along only for one-off items when the A/B process is "1".
            dismissBottomFragment();
            data.vipCenterExtra = extra;
            if (!data.isAutoPay() && AbTestManager.getInstance().getPaymentProcess().equals("1")) {
                data.payType = payType;
            }
            Intent intent = VipProductPurchaseActivity.createIntent(context, data, 0, 0, productBean.user_identity);
            startActivityForResult(intent, 2000);
        }
    }

    @Override
    public void showRetention(PaymentRetention data) {
        // Kept in paymentRetention; nothing else in this class reads it.
        paymentRetention = data;
    }

    @Override
    public void showRecommendPackage(RecommendPackageDetailBean data) {
        PaymentType paymentType = PaymentType.createPaymentType(selectedPackage, selectedPackage.getPayType());
        if (paymentType.otherPlatformPayType == 132) {
            onPaymentSelected(paymentType, paymentType.otherPlatformPayType);
        } else if (AbTestManager.getInstance().getPaymentProcess().equals("0") || data.isFromDialog) {
            PaymentTypeFragment paymentTypeFragment = (PaymentTypeFragment) getSupportFragmentManager().
                    findFragmentByTag(PaymentTypeFragment.class.getName());
            if (paymentTypeFragment == null) {
                paymentTypeFragment = PaymentTypeFragment.newInstance(paymentType);
            }
            // Only payType 11 and 12 preset the fragment's pay type; any other value leaves the
            // fragment as created or found.
            if (payType == 11) {
                paymentTypeFragment.setPayType(PayTypeDialog.PayType.createWeixinPay());
            } else if (payType == 12) {
                paymentTypeFragment.setPayType(PayTypeDialog.PayType.createAlipayPay());
            }
            paymentTypeFragment.show(getSupportFragmentManager(), PaymentTypeFragment.class.getName());
        } else {
            dismissBottomFragment();
            onPaymentSelected(paymentType, payType);
        }
    }

    @Override
    public void onBackPressed() {
        if (VipInviteConfig.addTimes(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The equity-card screen refreshes only on RESULT_OK, while the purchase screen under 2000
        // refreshes on any result.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            presenter.refresh(false);
        } else if (requestCode == 2000) {
            presenter.refresh(false);
        }
    }

    /**
     * Compares the float with its int truncation: 30.0 leaves 0 and counts as whole, while 29.9
     * leaves about 0.9 and does not. Negative input works the same way, since -2.5 truncates to -2
     * and leaves -0.5.
     */
    private boolean isIntegerPrice(float price) {
        int iPrice = (int) price;
        float decimalPart = price - iPrice;
        return decimalPart == 0.0f;
    }

    /**
     * Runs once per screen. The flag is cleared before the time check so a late response never
     * retries, and data arriving more than 3000 ms after initData skips the purchase. It passes
     * auto true so the SKU sheet opens in auto mode.
     */
    private void maybeAutoPurchase() {
        if (extra == null || !extra.autoPurchase) {
            return;
        }
        extra.autoPurchase = false;
        long time = System.currentTimeMillis() - startTime;
        if (time > 3000) {
            return;
        }
        checkAndPurchase(true, false);
    }

    @Override
    public void onLogin() {
    }

    @Override
    public String getAnalyticsSource() {
        // Falls back to "15", the same code getSourceCode gives for an unknown type.
        return extra != null ? extra.getSourceCode() : "15";
    }

    @Override
    public void onShow() {
        // Shown by the bottom sheet as a request to buy, so it runs the same checks as a
        // bottom-bar click.
        checkAndPurchase(false, false);
    }

    @Override
    public void onSceneChanged(int scene) {
        payType = scene;

        if (presenterHolder.getFirstListener() != null) {
            presenterHolder.getFirstListener().onPayTypeChange();
        }
        if (presenterHolder.getSecondListener() != null) {
            presenterHolder.getSecondListener().onPayTypeChange();
        }
    }

    @Override
    public int getPayScene() {
        return payType;
    }

    @Override
    public void onHide() {
        ActivityRouter.openWebBrowser(context, ApiUrls.getWxAutoSubscribeUrl(), false, "", 0, 0, false);
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        showRecoverDialog("");
    }

    @Override
    public void onLinkClick(Link link) {
        jumpToLink(link);
    }

    @Override
    public void onPageChanged(int position) {
        showGuideDialog(position);
    }

    @Override
    public void onSVipSettingSelect(SVipSettingData ui, int position) {
        selectSku(ui);
    }

    @Override
    public void onPackageDetail(RecommendPackageDetailBean data, int position) {
        if (data == null && !productBean.getRecommendPackage().getList().isEmpty()) {
            ((RecommendPackageDetailBean) productBean.getRecommendPackage().getList().get(0)).tag = 1;
            selectedPackage = (RecommendPackageDetailBean) productBean.getRecommendPackage().getList().get(0);
        } else {
            selectedPackage = data;
        }
        updateBottomBar(selectedPackage);
        if (currentFragment instanceof ValueMealFragment) {
            centerData.mSVipProductBean.updateRecommendPackageSelect(selectedPackage);
            ((ValueMealFragment) currentFragment).updateVipCenter(centerData);
        }
    }

    @Override
    public void onRefresh2() {
        final String module = isVipCenterTab() ? "VIP" : "vip_super_package";
        AnalyticsUtil.trackDealDetailClickFull(module, extra.getSourceCode(), 7, "", "", productBean != null ? productBean.user_identity : -1, "-1", "-1",
                1, -999);
    }

    @Override
    public void onBigBanner(String buttonName, VipBigBanner.BigBanner item) {
        if ("click_operation_banner".equals(buttonName)) {
            final String module = isVipCenterTab() ? "VIP" : "vip_super_package";
            AnalyticsUtil.trackDealDetailClickWithPurchase(module, extra.getSourceCode(), 4, item.id, "", 0, "-1", "-1",
                    1, -999, String.valueOf(productBean != null ? productBean.user_identity : -1));
        }
        AnalyticsUtil.trackAdClickWithSlice(extra.getSourceCode(), 0, item.id, 0, buttonName,
                item.content.link_content, item.content.link_type, "", "会员中心_SKU下小尺寸banner", item.content.test_version_id,
                "-1", 0, productBean != null ? productBean.user_identity : -1);
    }

    @Override
    public void onSelectPayType(int payType, String id) {
        final String module = isVipCenterTab() ? "VIP" : "vip_super_package";
        AnalyticsUtil.trackDealDetailClickWithSlice(module, extra.getSourceCode(), payType, id, "", "-1", "-1", -999);
    }

    /**
     * Tracks module clicks with block id 211 and the analytics source.
     */
    public void onModuleClick(int tabId, String title, int pageId, String id) {
        AnalyticsUtil.trackClickGeneralWithBlock(getAnalyticsSource(),
                211, tabId, title, pageId, id, isVipCenterTab() ? "" : "");
    }

    @Override
    public void onPackageChanged(int tabId, int pageId, String title, int index, String id) {
        AnalyticsUtil.trackClickGeneralWithBlock(getAnalyticsSource(), tabId, pageId, title, index, id, isVipCenterTab() ? "" : "");
    }

    @Override
    public void onTitleChanged(String newTitle) {
        if (presenter == null) {
            return;
        }
        presenter.showMessage(newTitle);
    }

    @Override
    public VipCenterBean getCenterBean() {
        if (centerData.hasRecommendPackage() && currentFragment instanceof ValueMealFragment) {
            selectPackage(centerData.mSVipProductBean.mDefaultRecommend);
        }
        return centerData;
    }

    /**
     * Every view id used by the layout is bound here; all later methods assume these fields are
     * set.
     */
    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        bottomPrice = findViewById(R.id.tv_bottom);
        bottomTag = findViewById(R.id.tv_bottom_tag);
        bottomUnit = findViewById(R.id.tv_bottom_unit);
        bottomCenterText = findViewById(R.id.tv_bottom_center);
        bottomSuffix = findViewById(R.id.tv_bottom_suffix);
        bottomDescribe = findViewById(R.id.tv_bottom_describe);
        bottomTips = findViewById(R.id.tv_bottom_tips);
        bottomLayout = findViewById(R.id.cl_bottom);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        headView = findViewById(R.id.head_view);
        valueMealLine = findViewById(R.id.line_value_meal);
        middleLine = findViewById(R.id.line_middle);
        vipCenterLine = findViewById(R.id.line_vip_center);
        valueMealTab = findViewById(R.id.tv_value_meal);
        vipCenterTab = findViewById(R.id.tv_vip_center);
        valueMealTabIcon = findViewById(R.id.iv_value_meal);
        vipCenterTabIcon = findViewById(R.id.iv_vip_center);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * Analytics calls made before the pager exists report the VIP module, because a null page
     * counts as the VIP tab.
     */
    public boolean isVipCenterTab() {
        if (currentFragment == null) {
            return true;
        }
        if (currentFragment instanceof VipCenterFragment) {
            return true;
        }
        return false;
    }
}
