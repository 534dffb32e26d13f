/*
 * Runs the membership center screen: it reads launch options from the intent, creates a data
 * presenter and a pay presenter, and fills one recycler list from a VipCenterBean. Each load
 * callback stores its section in that bean, and the adapter data is rebuilt after every piece.
 * Product data drives the bottom bar's label and discount tag through updateBottomPrice, which
 * also sets selectedProduct, the product the buy paths later use. A purchase starts from the
 * bottom bar or a list item, passes login and pause checks, then opens the SKU sheet or goes to
 * handleBuyClick, which sends either a third-party prepay request or a voucher order. Successful
 * pause changes refresh the user, while finished or failed payments and a successful return from
 * the card screen reload the data.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityNavigator;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.pay.vip.VipContentView;
import com.rendalor.cn.module.pay.vip.VipPayPresenter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.VipPauseDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipBigBanner;
import com.rendalor.h2.model.VipCenterBean;
import com.rendalor.h2.ui.vip.PaymentTypeFragment;
import com.rendalor.h2.ui.vip.UserEquityCardActivity;
import com.rendalor.h2.ui.vip.VipCenterActionListener;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.UserManager;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.YogaRecyclerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 会员中心页面
 */
@NBSInstrumented
public class VipCenterActivity extends BasicActivity implements VipContentView, VipPayView,
        ClickBinder.ViewClickCallback<View>, PaymentTypeFragment.PaymentSelectListener {
    /**
     * Views are injected by ButterKnife.bind in initViews, so none of them may be touched before
     * that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.recycler_view)
    YogaRecyclerView mRecyclerView;
    @BindView(R.id.cl_bottom)
    ConstraintLayout mClBottom;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;
    @BindView(R.id.tv_bottom_tag)
    TextView mTvBottomTag;

    /**
     * Created in initViews; setLoading and showError go through it, and its retry path reloads
     * through dataPresenter.
     */
    private LoadingHelper loadingHelper;
    private VipRecommendAdapter recommendAdapter;
    private VipDataPresenter dataPresenter;
    private VipPayPresenter payPresenter;

    /**
     * The product the bottom bar shows and the buy paths act on; only updateBottomPrice assigns
     * it, so it stays null until products arrive or an item is selected.
     */
    private SVipSettingData selectedProduct;
    /**
     * Captured on the first onResume and restored on later ones.
     */
    private SourceTypeUtil.SourceBean sourceBean;
    /**
     * Assigned 17 only on the WeChat prepay path in handleBuyClick.
     */
    private int payType;
    private long enterTime;
    /**
     * Launch options read from the intent in initViews, or defaults when the intent carries none.
     */
    private VipCenterExtra extra;
    /**
     * Latest product response; replaced both by onProductsLoaded and by onProductsRefreshed.
     */
    private SVipProductBean productInfo;
    /**
     * Collects every loaded section; its getData() feeds the adapter, and mHasSku decides whether
     * buying opens the SKU sheet first.
     */
    private VipCenterBean vipCenterBean = new VipCenterBean();

    /**
     * Serializable launch options stored under this class's own name as the intent key.
     * needsRefresh asks for a one-shot purchase sheet once products load, and a centerType of -1
     * means not chosen yet.
     */
    public static class VipCenterExtra implements Serializable {
        private static final long serialVersionUID = 1483085539887008122L;

        public boolean needsRefresh;            // 数据加载后是否自动打开购买
        public int centerType = -1;

        /**
         * Resolves -1 only once, storing the result: a vip-center version above 1 gives 3,
         * otherwise 4. A value set by the caller is returned unchanged, and the stored value is
         * what getAnalyticsPage later reads.
         */
        public int resolveCenterType() {
            if (centerType == -1) {
                centerType = UserManager.getVipCenterVersion() > 1 ? 3 : 4;
            }
            return centerType;
        }

        /**
         * Reads centerType as stored, without resolving it, so -1 falls to "15"; initViews
         * resolves it before loadData first calls this. The version fallback 4 also lands on "15",
         * for example version 1 gives 4 and then "15".
         */
        public String getAnalyticsPage() {
            switch (centerType) {
                case 1:
                    return "22";
                case 2:
                    return "267";
                case 3:
                    return "266";
                default:
                    return "15";
            }
        }
    }

    /**
     * A centerType of 0 is treated as unset and stored as -1, so the page uses the version-based
     * choice; for example 0 with version 2 resolves to 3.
     */
    public static Intent buildIntentForType(Context context, int centerType) {
        VipCenterExtra extra = new VipCenterExtra();
        extra.centerType = centerType == 0 ? -1 : centerType;
        return buildIntentWithExtra(context, extra);
    }

    public static Intent buildIntent(Context context) {
        return buildIntentWithExtra(context, new VipCenterExtra());
    }

    /**
     * The extra key must match the one initViews reads, which is the nested class name.
     */
    public static Intent buildIntentWithExtra(Context context, VipCenterExtra extra) {
        Intent intent = new Intent(context, VipCenterActivity.class);
        intent.putExtra(VipCenterExtra.class.getName(), extra);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The performance agent's trace calls bracket the whole creation. initViews must run first
        // because it binds views and creates the presenters and adapter that initListeners and
        // loadData use.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_center);
        initViews();
        initListeners();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The first resume remembers the global source; every later resume writes it back, undoing
        // changes made while away, such as the 30031 source set by showSkuDialog.
        if (sourceBean == null) {
            sourceBean = SourceTypeUtil.getInstance().getCurrentSource();
        } else {
            SourceTypeUtil.getInstance().setSource(sourceBean.sourceType, sourceBean.sourceId);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void initViews() {
        ButterKnife.bind(this);
        // A missing extra falls back to defaults, so a plain Intent without extras still opens the
        // page.
        extra = (VipCenterExtra) getIntent().getSerializableExtra(VipCenterExtra.class.getName());
        if (extra == null) {
            extra = new VipCenterExtra();
        }

        // Start of the 3000 ms window that checkRefreshOnResume allows for the automatic purchase
        // sheet.
        enterTime = System.currentTimeMillis();
        mToolbar.setSubtitle(getString(R.string.vip_center));
        mToolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));
        // The pay presenter receives this activity both as context and as its result view, plus
        // the lifecycle hooks it binds requests to.
        payPresenter = new VipPayPresenter(this, this, getLifecycleTransformer(), lifecycle());
        // Calling resolveCenterType here also fixes extra.centerType, so analytics pages computed
        // afterwards no longer see -1.
        dataPresenter = new VipDataPresenter(this, extra.resolveCenterType());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The 12 dp gap is converted to pixels for the current screen density before the
        // decoration is built.
        SpacesItemDecoration decoration = new SpacesItemDecoration(AppUtil.dp2px(context, 12.0F), 12);
        mRecyclerView.addItemDecoration(decoration);
        recommendAdapter = new VipRecommendAdapter();
        mRecyclerView.setAdapter(recommendAdapter);

        loadingHelper = new LoadingHelper(this, R.id.cl_main) {
            @Override
            public boolean onRetry() {
                // A reload is requested only when the base helper accepts the retry; true is
                // returned either way.
                if (super.onRetry() && loadingHelper != null) {
                    dataPresenter.requestData(false);
                }
                return true;
            }
        };

        // Initial label for current members; updateBottomPrice overwrites the text and the tag
        // once products load or a product is picked.
        User user = UserManager.getUser();
        if (user != null && user.userIsVip()) {
            mTvBottom.setText(getString(R.string.now_buy_vip));
            mTvBottomTag.setVisibility(View.GONE);
        }
    }

    protected void loadData() {
        // Page view is tracked with the resolved center type's page code.
        AnalyticsUtil.trackPageView("VIP", extra.getAnalyticsPage(), "", "-1", "-1");
        // Both request variants are fired back to back; the results come back through the separate
        // load callbacks below.
        dataPresenter.requestData(true);
        dataPresenter.requestData(false);
    }

    protected void initListeners() {
        // Clicks on these three views are routed to accept.
        ClickBinder.bind(this, mIvMore, mIvBack, mClBottom);

        // 滑动渐变处理
        mRecyclerView.setOnScrollAlphaListener(new YogaRecyclerView.OnScrollAlphaListener() {
            @Override
            public void onScrollAlpha(int dy, int alphaToolbar, int alphaStatusBar) {
                int subTitleColor;
                // At the top of the list (dy 0) the icons are white and the subtitle white; once
                // scrolled they switch to dark icons and a 0x212121 subtitle. For example,
                // alphaStatusBar 128 after scrolling gives argb(128, 0x21, 0x21, 0x21).
                if (dy == 0) {
                    mIvBack.setImageResource(R.drawable.icon_menu_back_white);
                    mIvMore.setImageResource(R.drawable.icon_menu_more_white);
                    subTitleColor = Color.argb(alphaStatusBar, 255, 255, 255);
                } else {
                    mIvBack.setImageResource(R.drawable.icon_menu_back_black);
                    mIvMore.setImageResource(R.drawable.icon_menu_more_black);
                    subTitleColor = Color.argb(alphaStatusBar, 0x21, 0x21, 0x21);
                }

                // The background is reset to solid white on every callback, and only its alpha
                // changes with scroll.
                mToolbar.setBackgroundColor(getResources().getColor(R.color.cn_white_base_color));
                // mutate() gives this drawable its own state before setAlpha, so the alpha change
                // stays on this toolbar's background.
                mToolbar.getBackground().mutate().setAlpha(alphaToolbar);
                mToolbar.setSubtitleTextColor(subTitleColor);
                mIvBack.setImageAlpha(alphaStatusBar);
                mIvMore.setImageAlpha(alphaStatusBar);
            }
        });

        // 列表项的事件回调
        recommendAdapter.setActionListener(new VipCenterActionListener() {
            @Override
            public void onBuyClick() {
                // Same purchase entry as the bottom bar, but without the click tracking that
                // accept sends first.
                startPurchase(false);
            }

            @Override
            public void onHelpClick() {
                ActivityNavigator.openWebBrowser(context, ApiUrls.getFaqUrl(), false, "", 0, 0, false);
            }

            @Override
            public void onPauseDescClick() {
                openSuspensionVipDes();
            }

            @Override
            public void onPauseOrRecover(boolean paused) {
                showPauseOrRecoverDialog(paused);
            }

            @Override
            public void onLinkClick(Link link) {
                openLink(link);
            }

            @Override
            public void onCardGuideClick(int type) {
                showGuideDialog(type);
            }

            @Override
            public void onProductSelected(SVipSettingData product) {
                AnalyticsUtil.trackProductClick(7, extra.getAnalyticsPage(), product.product_id);
                // Picking a product in the list moves selectedProduct and recomputes the bottom
                // price and discount tag.
                updateBottomPrice(product);
            }

            @Override
            public void onVipModuleClick() {
                // -1 is sent as the user identity while no product response has been received.
                AnalyticsUtil.trackClick("VIP", extra.getAnalyticsPage(), 7,
                        "", "", productInfo != null ? productInfo.user_identity : -1,
                        "-1", "-1", 1);
            }

            @Override
            public void onBannerClick(String type, VipBigBanner.BigBanner banner) {
                AnalyticsUtil.trackClick("VIP", extra.getAnalyticsPage(),
                        4, banner.id, "", 0,
                        "-1", "-1", 1);
                // Reads banner.content without a null check, so every banner passed here needs its
                // content filled.
                AnalyticsUtil.trackBannerClick(extra.getAnalyticsPage(), 0, banner.id, 0
                        , type, banner.content.link_content, banner.content.link_type, ""
                        , "会员中心_SKU下小尺寸banner", banner.content.test_version_id, "-1");
            }

            @Override
            public void onEntryClick(int entryType, String moduleName) {
                AnalyticsUtil.trackModuleClick("VIP", extra.getAnalyticsPage(),
                        entryType, moduleName, "", "-1", "-1");
            }

            @Override
            public void onResourceClick(int entryType, String moduleName, int moduleLocation, String keyWordOfSearch) {
                AnalyticsUtil.trackResourceClick(extra.getAnalyticsPage(), 211,
                        entryType, moduleName, moduleLocation, keyWordOfSearch);
            }
        });
    }

    @Override
    public void accept(View view) throws Exception {
        // Handles the views bound through ClickBinder in initListeners.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_more:
                User user = UserManager.getUser();
                String[] titles;
                // Members get a third entry for privilege details; everyone else sees two.
                if (user != null && user.userIsVip()) {
                    titles = new String[]{getString(R.string.my_vip_cards),
                            getString(R.string.vip_record),
                            getString(R.string.vip_privilege_info)};
                } else {
                    titles = new String[]{getString(R.string.my_vip_cards),
                            getString(R.string.vip_record)};
                }

                ActionSheetDialog.newBuilder(context)
                        .setItems(titles)
                        .setOnItemClickListener(this::handleMoreMenuClick)
                        .build()
                        .show();
                break;
            case R.id.cl_bottom:
                // The bottom bar tracks the click, then takes the same purchase path as the list's
                // buy buttons.
                AnalyticsUtil.trackClick("VIP", extra.getAnalyticsPage(),
                        5,
                        "-1", "", productInfo != null ? productInfo.user_identity : -1, "-1", "-1", 1);
                startPurchase(false);
                break;
        }
    }

    /**
     * Index values 1 to 3 open the cards screen, the record screen and the privilege page; any
     * other value does nothing.
     */
    private void handleMoreMenuClick(int index) {
        switch (index) {
            case 1:
                // Request code 10000 is what onActivityResult checks to reload data after the
                // cards screen returns OK.
                startActivityForResult(UserEquityCardActivity.createIntent(context), 10000);
                break;
            case 2:
                startActivity(new Intent(context, VipRecordActivity.class));
                break;
            case 3:
                String vipPrivilegeUrl = ApiUrls.getVipPrivilegeUrl("",
                        (UserManager.getUser() != null && UserManager.getUser().userIsVip()) ? 1 : 0);
                startActivity(VipPrivilegeDetailsActivity.createIntent(context, vipPrivilegeUrl));
                break;
            default:
                break;
        }
    }

    public void reloadData() {
        if (payPresenter != null) {
            dataPresenter.requestData(false);
        }
    }

    /**
     * 购买入口
     */
    private void startPurchase(boolean loadOnly) {
        // Stops when checkLogin reports no login.
        if (!UserManager.checkLogin(context)) return;
        // A paused membership blocks renewal; the recover dialog opens with a message explaining
        // that instead.
        if (UserManager.getUser().getVipPause().is_pause) {
            showRecoverDialog("你的会员目前为暂停状态，恢复后即可进行续费操作");
            return;
        }

        // Without the SKU flag, the product sheet is opened; with it, the buy goes straight to
        // handleBuyClick using selectedProduct.
        if (!vipCenterBean.mHasSku) {
            showSkuDialog(loadOnly);
        } else {
            handleBuyClick();
        }
    }

    /**
     * 打开SKU弹框选择商品
     */
    private void showSkuDialog(boolean loadOnly) {
        // Does nothing when the product data says the sheet cannot be shown.
        if (!productInfo.canShowSku()) {
            return;
        }
        // Marks the source as the SKU sheet; the next onResume puts back the source captured
        // earlier.
        SourceTypeUtil.getInstance().setSource(30031, "");
        // Reuses a sheet already registered under the class-name tag instead of creating a second
        // one.
        VipSkuFragment fragment = (VipSkuFragment) getSupportFragmentManager().findFragmentByTag(VipSkuFragment.class.getName());
        if (fragment == null) {
            fragment = VipSkuFragment.newInstance(productInfo, null, loadOnly);
        }

        fragment.show(getSupportFragmentManager(), VipSkuFragment.class.getName());
    }

    /**
     * 关闭SKU等购买弹框
     */
    private void dismissSkuDialog() {
        VipSkuFragment fragment = (VipSkuFragment) getSupportFragmentManager().findFragmentByTag(VipSkuFragment.class.getName());
        if (fragment == null) {
            return;
        }
        // Dismissing with state loss allowed lets this run from callbacks that may arrive after
        // the activity state is saved.
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Needs both a selected product and product data. purchase_type 2 takes the third-party prepay
     * path, and every other type goes to a voucher order through the data presenter.
     */
    private void handleBuyClick() {
        if (selectedProduct == null || productInfo == null) {
            return;
        }

        if (selectedProduct.purchase_type == 2) {
            dismissSkuDialog();

            // An active auto-renewal blocks the third-party purchase with a toast; the sheet is
            // already dismissed at that point.
            if (UserManager.isAutoRenewing()) {
                ToastUtil.show(getString(R.string.has_auto_buy_no_need));
                return;
            }

            // Type 3 needs WeChat installed and requests prepay with channel 17. Type 4 requests
            // channel 18 only on Huawei devices. Other types do nothing.
            if (selectedProduct.third_part_type == 3) {
                if (AppUtil.isWeChatInstalled(context)) {
                    payType = 17;
                    payPresenter.requestPrePayInfo(selectedProduct.product_id, 17);
                } else {
                    ToastUtil.show(getString(R.string.err_install_wx));
                }
            } else if (selectedProduct.third_part_type == 4) {
                if (AppUtil.isHuawei()) {
                    payPresenter.requestPrePayInfo(selectedProduct.product_id, 18);
                }
            }
        } else {
            // Without an auto-renewal the order is submitted directly; with one, the user confirms
            // first.
            if (!UserManager.isAutoRenewing()) {
                submitSelectedOrder();
            } else {
                dismissSkuDialog();

                // In this dialog the cancel-slot button carries the buy label and is the one wired
                // to submitSelectedOrder, while the submit slot shows the cancel label with no
                // listener set here.
                YogaCommonDialog.newBuilder(context).setMessageRes(R.string.vip_normal_product_buy_desc)
                        .setSubmitText(getString(R.string.cancel))
                        .setCancelText(getString(R.string.buy))
                        .setCancelListener(this::submitSelectedOrder)
                        .build().show();
            }
        }
    }

    /**
     * 提交选择的订单
     */
    private void submitSelectedOrder() {
        // Orders placed this way always ask for voucher use; selectedProduct is non-null here
        // because handleBuyClick checked it.
        selectedProduct.useVoucher = true;
        dataPresenter.purchase(selectedProduct);
    }

    private void showSuspensionDialog() {
        AnalyticsUtil.trackEvent("vip_info_activity", 32, 0, "", 0);

        // Only annual super members get the in-page pause dialog; everyone else gets
        // VipPauseDialog type 9.
        if (UserManager.getUser() != null && UserManager.getUser().userIsSVipOfYear()) {
            YogaCommonDialog dialog;
            // With pauses left, the count is formatted into the description, which is colored as a
            // whole. With none left, a single-button notice is shown instead.
            if (UserManager.getUser().getVipPause().remainder_times > 0) {
                String desNormal = String.format(context.getString(R.string.suspension_vip_dialog_des),
                        UserManager.getUser().getVipPause().remainder_times);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desNormal);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_sub_color)), 0, desNormal.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                dialog = new YogaCommonDialog.Builder(this).setTitle(getString(R.string.suspension_vip))
                        .setMessage(getString(R.string.suspension_vip_dialog_msg))
                        .setMessageTextSize(13.0F)
                        .setDescription(spannableStringBuilder)
                        .setLeftButtonText(getString(R.string.make_sure_suspension))
                        .setRightButtonText(getString(R.string.cancel))
                        .setOnLeftClickListener((YogaCommonDialog.OnLeftClickListener) this::pauseVip)
                        .build();
            } else {
                dialog = new YogaCommonDialog.Builder(this).setTitle(getString(R.string.suspension_vip))
                        .setMessage(getString(R.string.suspension_vip_had_no_times))
                        .setButtonMode(1)
                        .setSingleButtonText(getString(R.string.yes_i_know))
                        .build();
            }

            dialog.show();
        } else {
            // Non-annual members get this dialog.
            VipPauseDialog.builder(this).setType(9).build().show();
        }
    }

    private void pauseVip() {
        AnalyticsUtil.trackEvent("vip_info_activity", 33, 0, "", 0);
        // The result arrives through onVipPauseChanged or onVipPauseError.
        dataPresenter.updateVipPause("pause");
    }

    private void showDefaultRecoverDialog() {
        showRecoverDialog("");
    }

    private void showRecoverDialog(String msg) {
        AnalyticsUtil.trackEvent("pay_info_activity", 34, 0, "", 0);
        // An empty message falls back to the default recover text; startPurchase passes its own
        // message.
        YogaCommonDialog.newBuilder(this).setMessage(TextUtils.isEmpty(msg) ? getString(R.string.recover_vip_dialog_msg_2) : msg)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.recover))
                .setSubmitListener(this::resumeVip)
                .build().show();
    }

    private void resumeVip() {
        AnalyticsUtil.trackEvent("pay_info_activity", 35, 0, "", 0);
        // Resume uses the same update call as pause, with the value "continue".
        dataPresenter.updateVipPause("continue");
    }

    /**
     * Sets selectedProduct and rewrites the bottom label and discount tag. A null argument selects
     * the first shown product, marks it with tag 1, and assumes that list is non-empty.
     */
    private void updateBottomPrice(SVipSettingData selected) {
        boolean needShowDiscountTag = false;
        float payPrice = 0;

        if (selected == null) {
            productInfo.product_list.showVipList.get(0).tag = 1;
            selectedProduct = productInfo.product_list.showVipList.get(0);
        } else {
            selectedProduct = selected;
        }

        if (vipCenterBean.mHasSku) {
            if (selectedProduct.total_info != null && selectedProduct.total_info.total_list != null) {
                // The TOTAL entry supplies the price (the last one wins if there are several), and
                // any VOUCHER entry turns on the discount tag; with no list the price stays 0.
                for (SVipSettingData.TotalPrice total : selectedProduct.total_info.total_list) {
                    if ("TOTAL".equals(total.code)) {
                        payPrice = total.value;
                    } else if ("VOUCHER".equals(total.code)) {
                        needShowDiscountTag = true;
                    }
                }
            }

            // Former, paused or current members see the renewal wording; everyone else sees the
            // open wording.
            if (UserManager.getUser() != null && (UserManager.getUser().has_history_member || UserManager.getUser().getVipPause().is_pause
                    || UserManager.getUser().userIsVip())) {
                // 续费
                if (isWholeNumber(payPrice)) {
                    // Whole prices are printed as integers; for example 30.0 passes isWholeNumber
                    // and shows 30.
                    mTvBottom.setText(String.format(Locale.CHINA,
                            getString(R.string.xf_now), (int) payPrice));
                } else {
                    // A non-whole price whose text form does not end in 0, such as 29.9, is passed
                    // as the string "29.9" to the _str format.
                    if (("" + payPrice).endsWith("0")) {
                        mTvBottom.setText(String.format(
                                getString(R.string.xf_now), payPrice));
                    } else {
                        mTvBottom.setText(String.format(getString(R.string.xf_now_str),
                                payPrice + ""));
                    }
                }
            } else {
                // Same three-way price formatting as the renewal branch, using the open-now
                // strings.
                if (isWholeNumber(payPrice)) {
                    mTvBottom.setText(String.format(Locale.CHINA,
                            getString(R.string.open_now), (int) payPrice));
                } else {
                    if (("" + payPrice).endsWith("0")) {
                        mTvBottom.setText(String.format(
                                getString(R.string.open_now), payPrice));
                    } else {
                        mTvBottom.setText(String.format(getString(R.string.open_now_str),
                                payPrice + ""));
                    }
                }
            }
        } else {
            // Without the SKU flag the label is fixed text, and the discount tag stays hidden
            // because no totals are read.
            if (UserManager.getUser() != null && (UserManager.getUser().has_history_member || UserManager.getUser().getVipPause().is_pause
                    || UserManager.getUser().userIsVip())) {
                // 续费
                mTvBottom.setText(getString(R.string.now_buy_vip));
            } else {
                mTvBottom.setText(getString(R.string.immediate_opening_just));
            }
        }

        // The tag is shown only when a VOUCHER total was found in the SKU branch.
        if (needShowDiscountTag) {
            mTvBottomTag.setVisibility(View.VISIBLE);
        } else {
            mTvBottomTag.setVisibility(View.GONE);
        }
    }

    /**
     * Subtracts the truncated value; for example 12.5 leaves 0.5 and returns false, while 30.0
     * leaves 0 and returns true.
     */
    private boolean isWholeNumber(float value) {
        return (value - (int) value) == 0;
    }

    // 显示暂停恢复的dialog
    public void showPauseOrRecoverDialog(boolean pause) {
        // true opens the pause flow and false opens the recover dialog with its default message.
        if (pause) {
            showSuspensionDialog();
        } else {
            showDefaultRecoverDialog();
        }
    }

    public void openSuspensionVipDes() {
        startActivity(SuspensionVipDesActivity.newIntent(context));
    }

    public void showGuideDialog(int type) {
        YogaCommonDialog.CommonDialogBuilder builder = YogaCommonDialog.newBuilder(context)
                .setButtonMode(1)
                .setSingleText(getString(R.string.guide_bt_text));

        // Type 3 and type 2 get fixed descriptions; any other type shows the dialog without a
        // message set here.
        if (type == 3) {
            // 入门
            builder.setMessage("入门训练营学员卡，在有效期内可任选一期入门训练营参加，需联系班主任老师确认上课时间。");
        } else if (type == 2) {
            // 减脂
            builder.setMessage("减脂训练营学员卡，在有效期内可任选一期减脂训练营参加。");
        }

        builder.build().show();
    }

    // 打开运营位链接
    public void openLink(Link link) {
        // A null link opens the default page instead of jumping.
        if (link == null) {
            ActivityNavigator.openDefaultPage(context, 0, false);
        } else {
            YogaJumpBean yogaJumpBean = new YogaJumpBean();
            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            yogaJumpBean.mYogaJumpSourceType = link.link_type;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = link.link_content;
            // link_content serves as both the jump's content id and its link, and path goes into
            // the extra field.
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link.link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = link.path;
            JumpManager.getInstance().jump(context, yogaJumpBean, 0, false, false);
        }
    }

    @Override
    public void onPrePayInfoLoaded(PrePayInfo prePayInfo) {
        // Prepay info goes straight to the pay presenter, which drives the payment.
        if (payPresenter != null) {
            payPresenter.pay(this, prePayInfo);
        }
    }

    @Override
    public void onPayFinished() {
        // Successful and failed payments both reload the page data.
        dataPresenter.requestData(false);
    }

    @Override
    public void onPayFailed(YogaApiException e, HttpParams params) {
        dataPresenter.requestData(false);
    }

    @Override
    public void onVipPauseChanged(VipPauseBean bean) {
        // A successful pause or resume refreshes the user, which the pause checks in startPurchase
        // and the dialogs read.
        dataPresenter.refreshUser();
    }

    @Override
    public void onVipPauseError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onProductsLoaded(SVipProductBean bean, boolean commonError) {
        // mCanRefresh is set on every product load. The default product, or the first listed one
        // when it is null, becomes selectedProduct before the list is rebuilt.
        vipCenterBean.mSVipProductBean = bean;
        vipCenterBean.mCanRefresh = true;
        productInfo = bean;
        updateBottomPrice(bean.mDefaultVip);
        recommendAdapter.setData(vipCenterBean.getData());

        // The automatic purchase sheet is tried only when the load reported no common error.
        if (!commonError) {
            checkRefreshOnResume();
        }
    }

    @Override
    public void onChallengeLoaded(ChallengeForNewUserBean bean) {
        // Each section callback stores its piece and rebuilds the whole adapter list, so sections
        // can arrive in any order.
        vipCenterBean.mChallengeForNewUserBean = bean;
        recommendAdapter.setData(vipCenterBean.getData());
    }

    @Override
    public void onUserCardInfoLoaded(UserCardInfo userCardInfo) {
        vipCenterBean.mUserCardInfo = userCardInfo;
        recommendAdapter.setData(vipCenterBean.getData());
    }

    @Override
    public void onRecommendLoaded(VipRecommendBean mVipRecommendBean) {
        vipCenterBean.mVipRecommendBean = mVipRecommendBean;
        recommendAdapter.setData(vipCenterBean.getData());
    }

    @Override
    public void onBigBannerLoaded(VipBigBanner mVipBigBanner) {
        vipCenterBean.mVipBigBanner = mVipBigBanner;
        recommendAdapter.setData(vipCenterBean.getData());
    }

    @Override
    public void onProductsRefreshed(SVipProductBean mSelectedProduct) {
        // Replaces the product data, recomputes the selection, then continues the purchase
        // directly with the new default product.
        productInfo = mSelectedProduct;
        updateBottomPrice(mSelectedProduct.mDefaultVip);
        handleBuyClick();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Relies on loadingHelper, which initViews creates before any load is requested.
        if (isLoading) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void showError(String msg) {
        // Errors arriving before initViews creates the helper are dropped.
        if (loadingHelper == null) {
            return;
        }
        loadingHelper.showError(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onPayResult(PayResultBean payResultBean, String toastToUser) {
        startActivity(PayResultActivity.createIntent(context, payResultBean, toastToUser));
    }

    @Override
    public void onOrderError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onPaymentTypeSelected(PaymentType paymentType, int source) {

        // The order list holds one main entry for the selected product with fixed product and
        // payment-order types; it needs selectedProduct to be set.
        JSONArray relatedOrders = new JSONArray();
        JSONObjectProxy order = new JSONObjectProxy();
        order.put("product_id", selectedProduct.product_id);
        order.put("product_type", String.valueOf(2));
        order.put("payment_order_type", String.valueOf(1));
        order.put("is_main", "1");
        relatedOrders.put(order);

        payPresenter.createOrder(selectedProduct, source, 0
                , 0, relatedOrders, null, null, null, null);
    }

    @Override
    public void onSettingSelected(SVipSettingData selectedSetting) {
        // 快捷支付时直接展开支付组件，否则进入商品购买页
        if (selectedSetting.quickPay) {
            // Quick pay uses the same sheet gate as showSkuDialog.
            if (!productInfo.canShowSku()) {
                return;
            }
            VipSkuFragment fragment = (VipSkuFragment) getSupportFragmentManager().findFragmentByTag(VipSkuFragment.class.getName());
            // The Huawei flag is true only when the product allows it and the device is Huawei.
            PaymentType selectedPaymentType = PaymentType.createPaymentType(selectedSetting, selectedSetting.huawei_allow && AppUtil.isHuawei());
            // With no sheet open, a new one is shown preset to the chosen payment type; an open
            // sheet just switches its payment type.
            if (fragment == null) {
                fragment = VipSkuFragment.newInstance(productInfo, selectedPaymentType, false);
                fragment.show(getSupportFragmentManager(), VipSkuFragment.class.getName());
            } else {
                fragment.updatePaymentType(selectedPaymentType);
            }
        } else {
            // Non-quick settings close any sheet and open the full purchase screen with the user
            // identity from the product data.
            dismissSkuDialog();
            startActivity(VipProductPurchaseActivity.createIntent(context, selectedSetting, 0, 0, productInfo.user_identity));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the cards screen reloads the data. Any other result that carries data
        // goes to the pay presenter, including a non-OK result for request 10000.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            dataPresenter.requestData(false);
        } else if (payPresenter != null && data != null) {
            payPresenter.handleActivityResult(requestCode, data);
        }
    }

    private void checkRefreshOnResume() {
        // One-shot: the flag is cleared before the time check, so a late load never retries.
        // Products arriving 2500 ms after enterTime open the sheet with loadOnly true; at 3500 ms
        // nothing happens.
        if (extra != null && extra.needsRefresh) {
            extra.needsRefresh = false;
            if ((System.currentTimeMillis() - enterTime) > 3000) {
                return;
            }

            startPurchase(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the performance agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart timing is recorded around the normal restart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the agent's application-state monitor before the normal
        // lifecycle call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
