/*
 * Shows VIP benefits grouped into category tabs, preselects the benefit whose id came in the start
 * intent, and runs the VIP purchase flow from a bottom sheet. onCreate asks VipPayPresenter for
 * the rights; its callbacks (onStartLoading, showRightDetails, onRequestError) drive the loading
 * helper and build one VipRightDetailsFragment per category, and a delayed selectBenefit then
 * jumps to the requested benefit. A sub fragment's button calls showBottomDialog, which shows
 * VipBottomFragment either at once or, when a product reload is requested, once showProductList
 * delivers the product. The sheet's listener callbacks lead through handlePurchase or
 * onPaymentSelected into VipPayPresenter and PaymentPresenter, and onPrePay and onPayResult start
 * payment and open a result screen. vipProduct, pendingBottomDialog, isUnionPay and
 * recommendPackage carry state between these asynchronous callbacks.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.databinding.ActivityVipRightDetailsBinding;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRightDetailsBean;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.paysvip.presenter.VipPayPresenter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.ui.members.union.UnionMembersPurchaseSuccessActivity;
import com.rendalor.h2.ui.vip.PaymentTypeFragment;
import com.rendalor.h2.util.UserSession;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VipRightDetailsActivity extends BasicActivity implements PayCallback, VipBottomFragment.VipActionListener, VipSkuCallback,
        PaymentTypeFragment.PaymentTypeListener {

    private ActivityVipRightDetailsBinding binding;

    /**
     * Benefit id to preselect, read from the "select_id" extra; 0 when absent.
     */
    private int selectId = 0;

    /**
     * Loads rights and products and checks quick pay; this activity receives its results through
     * the VipSkuCallback methods.
     */
    private VipPayPresenter presenter;

    /**
     * Created in initTitleBar, before any load starts, and covers the R.id.cl_main area with
     * loading and error views.
     */
    private LoadingHelper loadingHelper;

    /**
     * Last product delivered by showProductList; stays null until products load, and both
     * showBottomDialog and onSettingSelected read it.
     */
    private SVipProductBean vipProduct;
    private PaymentPresenter payPresenter;
    /**
     * Set only through setEmptyVisible and read in onPayResult to choose the result screen that
     * carries an address.
     */
    private boolean isUnionPay;
    /**
     * Saved in onPaymentSelected so that onPayResult can pass the package's needAddress and id.
     */
    private RecommendPackageDetailBean recommendPackage;

    /**
     * The "select_id" key must match the one onCreate reads.
     */
    public static Intent getStartIntent(Context context, int selectId) {
        Intent intent = new Intent(context, VipRightDetailsActivity.class);
        intent.putExtra("select_id", selectId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipRightDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtil.makeStatusBarTransparent(this);
        initTitleBar();
        // Must be read before the rights load finishes, because selectBenefit compares benefit ids
        // against it.
        selectId = getIntent().getIntExtra("select_id", 0);
        presenter = new VipPayPresenter(this);
        // Uses this activity as the PayCallback and ties payment requests to the activity
        // lifecycle.
        payPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());
        presenter.loadVipRights();

        AnalyticsUtil.trackDealDetailViewWithPurchase("VIP", "339", "", false, "-1", "-1",-999);
    }

    private void initTitleBar() {
        // The status bar is made transparent, so the toolbar gets a top margin equal to the status
        // bar height to sit below it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.toolbar.getLayoutParams();
        layoutParams.setMargins(0, CommonUtil.getStatusBarHeight(getResources()), 0, 0);
        binding.toolbar.setLayoutParams(layoutParams);
        binding.viewPager.setNoScroll(false);
        binding.toolbar.setSubtitle(R.string.vip_privilege_info);
        binding.toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_textview_theme_color));
        // When the base check reports a logged-in user, the rights are loaded again. The override
        // returns true in every case. The null check means no reload happens while the field is
        // still being assigned.
        loadingHelper = new LoadingHelper(this, R.id.cl_main) {
            @Override
            public boolean isUserLoggedIn() {
                boolean isUserLoggedIn = super.isUserLoggedIn();
                if (isUserLoggedIn) {
                    if (loadingHelper != null)
                        presenter.loadVipRights();
                }
                return true;
            }
        };

    }

    @Override
    public void onStartLoading() {
        // Called by the presenter when a load starts.
        if (loadingHelper != null)
            loadingHelper.showLoading();
    }

    @Override
    public void onRequestError(YogaApiException e) {
        if (loadingHelper == null) {
            return;
        }
        // Hides the spinner first, then shows the network-error state with the exception's
        // message.
        loadingHelper.hideLoading();
        loadingHelper.showEmptyNetwork(e.getMessage());
    }

    @Override
    public void showRightDetails(VipRightDetailsBean vipRightDetailsBean) {
        if (loadingHelper == null) {
            return;
        }
        loadingHelper.hideLoading();
        // The helper is always set once initTitleBar has run, so in practice this early return is
        // never taken.
        setupCategories(vipRightDetailsBean);
    }

    @Override
    public void showProductList(SVipProductBean vipProduct) {
        this.vipProduct = vipProduct;
        // The flag is set by showBottomDialog(true), so a product load that the sheet did not ask
        // for only refreshes vipProduct. If a sheet is already attached it gets the new product;
        // otherwise a new one is shown.
        if (pendingBottomDialog) {
            pendingBottomDialog = false;
            VipBottomFragment vbf = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
            if (vbf == null) {
                vbf = VipBottomFragment.newInstance(vipProduct, null, false);
                vbf.setListeners(this, this).show(getSupportFragmentManager(), VipBottomFragment.class.getName());
            } else {
                vbf.setProductBean(vipProduct);
                vbf.setListeners(this, this);
            }
        }
    }

    /**
     * Category pages in tab order; selectBenefit indexes into this list.
     */
    List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;

    private void setupCategories(VipRightDetailsBean vipRightDetailsBean) {
        if (vipRightDetailsBean == null || vipRightDetailsBean.getCategoryList() == null) {
            return;
        }
        // Cleared so that a reload rebuilds the pages instead of adding to the old ones.
        fragments.clear();
        ArrayList<String> channelTitles = new ArrayList<>();
        for (int i = 0; i < vipRightDetailsBean.getCategoryList().size(); i++) {
            channelTitles.add(vipRightDetailsBean.getCategoryList().get(i).getName());
            VipRightDetailsFragment vipRightDetailsFragment = VipRightDetailsFragment.newInstance(vipRightDetailsBean.getCategoryList().get(i));
            fragments.add(vipRightDetailsFragment);
        }
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, channelTitles);
        binding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every category page stays alive and can be addressed
        // by selectBenefit.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.tabStrip.setViewPager(binding.viewPager);
        // The back button only finishes the activity, via hideNavigationBar.
        ViewClickHelper.bindClick(v -> hideNavigationBar(v), binding.backButton);
        // Selection runs 200 ms after the adapter is attached. If the target page's view does not
        // exist yet, setCurrentBenefit returns without doing anything.
        binding.tabStrip.postDelayed(() -> selectBenefitDelayed(vipRightDetailsBean), 200);
    }

    private void hideNavigationBar(View v) throws Exception {
        VipRightDetailsActivity.this.finish();
    }

    private void selectBenefitDelayed(VipRightDetailsBean vipRightDetailsBean) {
        selectBenefit(vipRightDetailsBean);
    }

    /**
     * Scans every category and benefit for the id equal to selectId. The loop does not stop at a
     * match, so the last match wins. For example, a match at category 2, benefit 1 gives pos 2 and
     * index 1. With no match, pos and index stay 0.
     */
    private void selectBenefit(VipRightDetailsBean vipRightDetailsBean) {
        int pos = 0, index = 0;
        if (vipRightDetailsBean != null && vipRightDetailsBean.getCategoryList() != null) {
            for (int i = 0; i < vipRightDetailsBean.getCategoryList().size(); i++) {
                if (vipRightDetailsBean.getCategoryList() == null || vipRightDetailsBean.getCategoryList().get(i) == null
                        || vipRightDetailsBean.getCategoryList().get(i).getBenefitList() == null) {
                    continue;
                }
                // Categories with a null benefit list are skipped above before size() is read.
                for (int j = 0; j < vipRightDetailsBean.getCategoryList().get(i).getBenefitList().size(); j++) {
                    boolean equals = vipRightDetailsBean.getCategoryList().get(i).getBenefitList() != null && vipRightDetailsBean.getCategoryList().get(i).getBenefitList().get(j) != null && vipRightDetailsBean.getCategoryList().get(i).getBenefitList().get(j).getId() == selectId;
                    if (equals) {
                        pos = i;
                        index = j;

                    }
                }
            }
        }
        // Guards against a category index beyond the built pages.
        if (pos < fragments.size()) {
            binding.viewPager.setCurrentItem(pos);
            binding.tabStrip.setCurrentPosition(pos);
            VipRightDetailsFragment fragment = (VipRightDetailsFragment) fragments.get(pos);
            fragment.setCurrentBenefit(index);
        }
    }

    @Override
    public void onProductSelected(SVipProductBean product, int index) {
        // Buys the product's default setting; handlePurchase returns at once when that setting is
        // null.
        handlePurchase(product.mDefaultVip);
    }

    @Override
    public void onRecommendPackageSelected(RecommendPackageDetailBean data, int index) {
        // Quick-pay check for a bundled package chosen in the sheet.
        presenter.checkPackageQuickPay(data);
    }

    @Override
    public void selectRecommendPlaceholder(RecommendPackageDetailBean data) {
        // Acts only while the bottom sheet is attached; it switches the sheet to the package's
        // payment type.
        VipBottomFragment vbf = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
        if (vbf == null)
            return;
        vbf.setListeners(this, this);
        final PaymentType type = PaymentType.createPaymentType(data, data.getPayType());
        vbf.onPaymentTypeChanged(type, false);
    }

    @Override
    public void onSettingSelected(SVipSettingData setting) {
        // Quick-pay settings stay in the bottom sheet. Other settings close the sheet and open
        // VipProductPurchaseActivity, which reads vipProduct.user_identity, so products must have
        // been loaded.
        if (setting.quickPay) {
            VipBottomFragment vbf = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
            final PaymentType type = PaymentType.createPaymentType(setting, setting.getPayType());
            // A payment type of 132 skips the sheet and pays through onPaymentSelected with that
            // same value as the pay way.
            if (type.otherPlatformPayType == 132) {
                onPaymentSelected(type, type.otherPlatformPayType);
            } else {
                if (vbf == null) {
                    vbf = VipBottomFragment.newInstance(vipProduct, type, false);
                    vbf.setListeners(this, this);
                    vbf.show(getSupportFragmentManager(), VipBottomFragment.class.getName());
                } else {
                    vbf.setListeners(this, this);
                    vbf.onPaymentTypeChanged(type, false);
                }
            }
        } else {
            dismissBottomDialog();
            startActivity(VipProductPurchaseActivity.createIntent(getContext(), setting, 0, 0, vipProduct.user_identity));
        }
    }

    /**
     * The pause check runs before anything else. purchase_type 2 settings are refused when
     * auto-renew is already on; other settings go to useVoucherAndPay, after a confirmation dialog
     * if auto-renew is on.
     */
    private void handlePurchase(SVipSettingData setting) {
        if (setting == null) {
            return;
        }
        if (UserSession.getUser().getVipPause().is_pause) {
            showPauseDialog("你的会员目前为暂停状态，恢复后即可进行续费操作");
            return;
        }
        // The activity id is null when the setting has no UnMemAct.
        String activityId = setting.getUnMemAct() == null ? null : setting.getUnMemAct().activityId;

        if (setting.purchase_type == 2) {
            dismissBottomDialog();
            if (UserSession.hasAutoRenew()) {
                ToastUtil.show(getString(R.string.has_auto_buy_no_need));
                return;
            }
            // third_part_type 3 needs WeChat installed and pays with pay way 17. Type 5 goes to
            // the container's third-party pay and toasts its message. Any other type only closes
            // the sheet.
            if (setting.third_part_type == 3)
                if (CommonUtil.isWeChatInstalled(getContext())) {
                    payPresenter.payProduct(setting.product_id, 17, activityId);
                } else {
                    ToastUtil.show(getString(R.string.err_install_wx));
                    return;
                }
            else if (setting.third_part_type == 5) {
                AppContainer.getInstance().getThirdPartPay().pay(this, null, new AppContainer.ActionCallback() {
                    @Override
                    public void onResult(String message, boolean success) {
                        ToastUtil.show(message);
                    }
                });
            }

        } else {
            if (!UserSession.hasAutoRenew()) {
                useVoucherAndPay(setting);
            } else {
                dismissBottomDialog();
                // The labels are swapped: the submit slot shows cancel, and the cancel slot shows
                // buy and is wired to payAfterConfirm. Pressing the button labeled buy is what
                // pays.
                YogaCommonDialog.newBuilder(getContext())
                        .setMessageRes(R.string.vip_normal_product_buy_desc)
                        .setSubmitText(getString(R.string.cancel))
                        .setCancelText(getString(R.string.buy))
                        .setCancelListener(() -> payAfterConfirm(setting))
                        .build().show();
            }
        }
    }

    private void payAfterConfirm(SVipSettingData setting) {
        useVoucherAndPay(setting);
    }

    /**
     * Falls back to R.string.recover_vip_dialog_msg_2 when the given message is empty. The submit
     * button, labeled recover, calls onContinueRecover.
     */
    private void showPauseDialog(String pauseRes) {
        AnalyticsUtil.trackClickGeneral("pay_info_activity", 34, 0, "", 0);
        YogaCommonDialog.newBuilder(getContext())
                .setMessage(TextUtils.isEmpty(pauseRes) ? getString(R.string.recover_vip_dialog_msg_2) : pauseRes)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.recover))
                .setSubmitListener(() -> onContinueRecover())
                .build().show();
    }

    /**
     * Set only by showBottomDialog(true) and cleared by the next showProductList.
     */
    private boolean pendingBottomDialog = false;

    private void onContinueRecover() {
        AnalyticsUtil.trackClickGeneral("pay_info_activity", 35, 0, "", 0);
        // Asks the presenter to resume the paused membership.
        presenter.setPauseStatus("continue");
    }

    @Override
    public void showPause(VipPauseBean vipPauseBean) {
        // After a pause-status result, the user's status is fetched again.
        presenter.refreshUserStatus();
    }

    private void dismissBottomDialog() {
        VipBottomFragment vbf = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
        if (vbf == null) {
            return;
        }
        // Allows state loss, so the sheet can be dismissed even after the activity's state was
        // saved.
        vbf.dismissAllowingStateLoss();
    }

    private void useVoucherAndPay(SVipSettingData setting) {
        if (setting == null) {
            return;
        }
        // Changes the caller's setting object in place before the quick-pay check.
        setting.useVoucher = true;
        presenter.checkSkuQuickPay(setting);
    }

    @Override
    public void onPayResult(PayResultBean result, String orderNumber) {
        // Type 1 goes to the union-member success screen. Otherwise, a pending union package adds
        // address details to the pay result screen.
        if (result.activityVipType == 1) {
            result.orderNumber = orderNumber;
            startActivity(UnionMembersPurchaseSuccessActivity.createIntent(getContext(), orderNumber));
        } else {
            if (isUnionPay && recommendPackage != null) {
                startActivity(PayResultActivity.createIntentWithAddress(getContext(), result, orderNumber, recommendPackage.needAddress, recommendPackage.id));
            } else {
                startActivity(PayResultActivity.createIntent(getContext(), result, orderNumber));
            }
        }

    }

    @Override
    public void onApiError(ApiException e) {

    }

    @Override
    public String getAnalyticsSource() {
        // Fixed analytics source id reported by this screen.
        return "295";
    }

    @Override
    public void setEmptyVisible(boolean show) {

        // The presenter's empty-view flag is stored as the union-pay marker that onPayResult
        // reads.
        isUnionPay = show;
    }

    /**
     * Called from VipRightDetailsSubFragment. A paused membership shows the resume dialog instead.
     * true reloads products and opens the sheet in showProductList; false opens the sheet at once
     * with whatever vipProduct holds.
     */
    public void showBottomDialog(boolean isLogin) {
        if (UserSession.getUser().getVipPause().is_pause) {
            showPauseDialog("你的会员目前为暂停状态，恢复后即可进行续费操作");
            return;
        }
        if (isLogin) {
            pendingBottomDialog = true;
            presenter.loadSvipProducts();
        } else {
            VipBottomFragment vbf = (VipBottomFragment) getSupportFragmentManager().findFragmentByTag(VipBottomFragment.class.getName());
            if (vbf == null) {
                vbf = VipBottomFragment.newInstance(vipProduct, null, false);
                vbf.setListeners(this, this).show(getSupportFragmentManager(), VipBottomFragment.class.getName());
            } else {
                vbf.setListeners(this, this);
            }
        }
    }

    @Override
    public void onPaymentSelected(PaymentType type, int payWay) {
        if (type.object instanceof SVipSettingData) {
            // SVIP购买支付
            SVipSettingData svipSettingData = (SVipSettingData) type.object;
            // Sends a one-item array that marks the SVIP product as the main item, with
            // product_type 2 and payment_order_type 1, all as strings.
            JSONArray array = new JSONArray();
            JSONObjectProxy obj = new JSONObjectProxy();
            obj.put("product_id", svipSettingData.product_id);
            obj.put("product_type", String.valueOf(2));
            obj.put("payment_order_type", String.valueOf(1));
            obj.put("is_main", "1");
            array.put(obj);
            payPresenter.payVip(svipSettingData, payWay, 0, 0, array, null, null, null, null);
        } else if (type.object instanceof RecommendPackageDetailBean) {
            // 搭售推荐商品购买支付
            recommendPackage = (RecommendPackageDetailBean) type.object;
            payPresenter.payRecommendPackage((RecommendPackageDetailBean) type.object, payWay);
        }
    }

    @Override
    public void reloadRights() {
        // Reloads the rights when the presenter asks for it.
        presenter.loadVipRights();
    }

    @Override
    public void onPrePay(PrePayInfo payInfo) {
        // Starts the payment with the prepay info the presenter returned.
        if (payPresenter != null)
            payPresenter.startPayment(this, payInfo);
    }
}
