/*
 * Shows a bottom-sheet dialog for buying a membership, with two side-by-side panels: a product
 * panel holding a two-page pager (membership SKUs, then recommended packages) above a price
 * button, and a payment panel with price details and a horizontal list of payment methods. Both
 * child pages are handed heightListener, which sizes the pager and animates the product panel's
 * height through the off-screen ParamsView holder. Selections from the pages arrive through the
 * VipCenterListener callbacks, are kept in selectVip and selectRecommend, and are drawn by
 * updatePriceView. A buy tap goes to the host's VipActionListener. When the host then calls
 * onPaymentTypeChanged, the sheet either slides over to the payment panel or dismisses and hands
 * the choice to the PaymentTypeListener.
 */
package com.rendalor.cn.module.paysvip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.ui.vip.PayTypeListener;
import com.rendalor.h2.ui.vip.PaymentTypeFragment;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class VipBottomFragment extends BasicBottomSheetFragment implements VipCenterListener, VipCenterCallback {
    /**
     * Length in milliseconds of every height and slide animation in this sheet.
     */
    private static final long ANIMATION_DURATION = 350;
    /**
     * Pager pages in a fixed order: index 0 is the membership page and index 1 is the
     * recommended-package page. onTabClick and selectPage rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SVipProductBean productBean;
    private PaymentType paymentType;
    private PaymentTypeFragment.InnerAdapter payTypeAdapter;
    /**
     * Target height of the product panel: the tab-row height, plus the current page height, plus
     * the bottom-button height. heightListener recomputes it each time the current page reports a
     * non-zero height.
     */
    private float fullProductHeight;//全屏高度（不同的商品高度不一样）
    /**
     * Fixed target height of the payment panel. It is set once at the end of onActivityCreated and
     * is used as the product panel's height while the payment panel is shown.
     */
    private float fullPayHeight;//全屏的高度（支付固定高度）


    /**
     * Membership the price button currently shows. It stays null until the membership page is
     * first selected, at which point selectVip falls back to the first entry of showVipList.
     */
    private SVipSettingData selectVip;//选择的会员
    private RecommendPackageDetailBean selectRecommend;//选择的推荐套餐
    /**
     * Payment scene passed to the host on purchase and matched against PayType ids in
     * bindPaymentInfo. onSceneChanged and setPayType replace it.
     */
    private int payScene = 11;//默认支付类型
    private PaymentTypeFragment.PaymentTypeListener mPaymentTypeListener;
    /**
     * Page the pager is showing. onBuyClick uses it to pick which purchase callback to fire, and
     * bindPaymentInfo uses it to choose the payment-method list.
     */
    private Fragment currentFragment;
    /**
     * When true, onActivityCreated asks the host to start a membership purchase straight away,
     * without waiting for a tap.
     */
    private boolean isAutoGoToPay;

    private ImageView ivBack;
    private ImageView ivCancel;
    private TextView tvAllTitle;
    private LinearLayout llProduct;
    private View lineValueMeal;
    private View lineMiddle;
    private View lineVipCenter;
    private TextView tvValueMeal;
    private TextView tvVipCenter;
    private ImageView ivValueMeal;
    private ImageView ivVipCenter;
    private NoScrollViewPager viewPager;
    private TextView tvBottomContent;
    private TextView tvBottomTag;
    private TextView tvBottomUnit;
    private TextView tvBottomCenter;
    private TextView tvBottomSuffix;
    private TextView tvBottomDescribe;
    private TextView tvBottomTips;
    private ConstraintLayout clBottom;
    private TextView tvPrice;
    private TextView tvOriginPrice;
    private TextView tvName;
    private TextView tvNamePrice;
    private AttributeTextView tvPay;
    private RecyclerView recyclerViewPay;
    private ConstraintLayout clPay;
    private ParamsView paramsView;

    /**
     * Packs its arguments into the fragment's Bundle, keyed by each bean's class name plus
     * "auto_goto_pay". onCreate reads them back under the same keys, so the keys on both sides
     * must match.
     */
    public static VipBottomFragment newInstance(SVipProductBean productBean, PaymentType paymentType, boolean isAutoGoToPay) {
        VipBottomFragment fragment = new VipBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SVipProductBean.class.getName(), productBean);
        bundle.putSerializable(PaymentType.class.getName(), paymentType);
        bundle.putBoolean("auto_goto_pay", isAutoGoToPay);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Host-side callbacks for starting a purchase. Each pay method also receives the current
     * payScene, and getAnalyticsSource supplies the source string for the buy-click event.
     */
    public interface VipActionListener {
        //立即购买会员
        void onPayRequested(SVipProductBean product, int payScene);

        //立即购买推荐套餐
        void onRecommendPayRequested(RecommendPackageDetailBean detailBean, int payScene);

        //返回分析传递的source参数
        String getAnalyticsSource();
    }

    /**
     * Purchase callback target. It can come from the host context in onAttach or from
     * setListeners. onBuyClick does nothing while it is null, but the auto-pay path in
     * onActivityCreated calls it without a null check.
     */
    private VipActionListener actionListener;

    @Override
    public void onAttach(@NonNull Context context) {
        // Each listener is taken from the context only when the context implements that interface.
        // A context that does implement it replaces any listener given earlier through
        // setListeners, because attach runs later.
        super.onAttach(context);
        if (context instanceof PaymentTypeFragment.PaymentTypeListener) {
            mPaymentTypeListener = (PaymentTypeFragment.PaymentTypeListener) context;
        }

        if (context instanceof VipActionListener) {
            actionListener = (VipActionListener) context;
        }
    }

    /**
     * Returns this so it can be chained after newInstance. Listeners set here remain in place
     * unless the attaching context implements the same interfaces.
     */
    public VipBottomFragment setListeners(PaymentTypeFragment.PaymentTypeListener paymentTypeListener,
                                          VipActionListener listener) {
        mPaymentTypeListener = paymentTypeListener;
        actionListener = listener;
        return this;
    }

    /**
     * Values set here before onCreate are replaced whenever arguments exist, because onCreate
     * copies the product bean back out of the Bundle.
     */
    public void setProductBean(SVipProductBean productBean) {
        this.productBean = productBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the translucent bottom-sheet theme. It is set in onCreate so it takes effect
        // before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
        Bundle bundle = getArguments();
        // If no arguments were given, the fields keep whatever the setters stored.
        if (bundle == null) {
            return;
        }
        productBean = (SVipProductBean) bundle.getSerializable(SVipProductBean.class.getName());
        paymentType = (PaymentType) bundle.getSerializable(PaymentType.class.getName());
        isAutoGoToPay = bundle.getBoolean("auto_goto_pay");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // assignViews must run here, because every later step, starting with onActivityCreated,
        // reads the view fields it fills.
        View view = inflater.inflate(R.layout.fr_vip_bottom, container, false);
        assignViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts the sheet's enter and exit animation style on the dialog window. onSlide later
        // clears it to 0 so a swipe-dismiss does not animate a second time.
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);
        // Without a product bean the view keeps its default layout: no pages, click handlers or
        // adapter are wired, and the later steps are skipped.
        if (productBean == null) {
            return;
        }
        // Starts from the bean's defaults. Either may be null, in which case selectVip and
        // selectRecommend choose fallbacks when their page is first selected.
        selectVip = productBean.mDefaultVip;
        selectRecommend = productBean.mDefaultRecommend;
        // ParamsView is never attached to the layout. It exists only as a target whose float
        // properties ObjectAnimator can animate.
        paramsView = new ParamsView(getContext());
        payTypeAdapter = new PaymentTypeFragment.InnerAdapter();
        recyclerViewPay.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPay.setAdapter(payTypeAdapter);
        // The title string depends on UserUtil.getUserType(): any value above 1 shows xf_vip, and
        // anything else shows kt_vip.
        tvAllTitle.setText(getString(UserUtil.getUserType() > 1 ? R.string.xf_vip : R.string.kt_vip));
        //设置viewPager
        setupViewPager();

        //绑定点击事件
        bindClickListeners();
        //是不是自动跳转到支付
        if (isAutoGoToPay) {
            // actionListener must already be set at this point, because this call does not check
            // it for null.
            actionListener.onPayRequested(productBean, payScene);
        }
        //是否需要变成支付页面
        if (paymentType != null) {
            llProduct.setVisibility(View.GONE);
            clPay.setVisibility(View.VISIBLE);
            bindPaymentInfo();
        } else {
            llProduct.setVisibility(View.VISIBLE);
            clPay.setVisibility(View.GONE);
            clPay.setTranslationX(getResources().getDisplayMetrics().widthPixels);
        }
        // Payment-panel height is the same tab-row dimension used in fullProductHeight plus a
        // fixed body dimension, so it does not depend on which page is showing.
        fullPayHeight = getResources().getDimension(R.dimen.dp_44) + getResources().getDimension(R.dimen.dp_342);
        // Both tab images share one handler. onTabClick maps the value-meal image to page 1 and
        // any other id to page 0.
        ViewClickHelper.setOnClick(this::onTabClick, ivVipCenter, ivValueMeal);
    }

    private void onTabClick(View view) throws Exception {
        // Page indices follow the order of the fragments list: 0 is membership and 1 is the
        // recommended package.
        selectPage(view.getId() == R.id.iv_value_meal ? 1 : 0);
    }

    private void setupViewPager() {
        //设置会员
        VipSkuFragment vipFragment = UiStyleUtils.findFragment(getChildFragmentManager(), VipSkuFragment.class);
        if (vipFragment == null) {
            vipFragment = new VipSkuFragment();
        }
        vipFragment.setBottomListener(heightListener);
        fragments.add(vipFragment);
        //设置推荐套餐
        ValueMealSkuFragment valueMealSkuFragment = UiStyleUtils.findFragment(getChildFragmentManager(), ValueMealSkuFragment.class);
        if (valueMealSkuFragment == null) {
            valueMealSkuFragment = new ValueMealSkuFragment();
        }
        valueMealSkuFragment.setBottomCallback(heightListener);
        fragments.add(valueMealSkuFragment);
        // The empty list is passed as the adapter's second list, alongside the pages.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), this.fragments, new ArrayList<>());
        //是否有推荐套餐
        boolean isOpenSelectRecommend = productBean.mDefaultRecommend != null;
        ivValueMeal.setVisibility(isOpenSelectRecommend ? View.VISIBLE : View.GONE);
        ivVipCenter.setVisibility(isOpenSelectRecommend ? View.VISIBLE : View.GONE);
        tvValueMeal.setVisibility(isOpenSelectRecommend ? View.VISIBLE : View.GONE);
        tvVipCenter.setVisibility(isOpenSelectRecommend ? View.VISIBLE : View.GONE);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(adapter);
        // Keeps both pages alive, so onPageSelected can read the height of whichever page becomes
        // current.
        viewPager.setOffscreenPageLimit(this.fragments.size());
        // The page-change listener is registered only after this initial selection, so the first
        // selection does not go through onPageSelected.
        selectPage(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectPage updates currentFragment first, so the height read next comes from the
                // newly selected page. Membership pages report getBottomHeight and package pages
                // report getContentHeight.
                selectPage(position);
                float height = 0;
                if (currentFragment instanceof VipSkuFragment) {
                    VipSkuFragment vipSkuFragment = (VipSkuFragment) currentFragment;
                    height = vipSkuFragment.getBottomHeight();

                } else if (currentFragment instanceof ValueMealSkuFragment) {
                    ValueMealSkuFragment valueMealFragment = (ValueMealSkuFragment) currentFragment;
                    height = valueMealFragment.getContentHeight();
                }
                // Passes the new page's height through the same listener the pages call, so
                // switching tabs resizes the pager and animates the product panel.
                heightListener.onPageHeightChanged(currentFragment, height);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resizes the pager to the height the current page reports, then animates the product panel to
     * the new full height. A zero height, a null pager, or a report from a page that is not
     * current is ignored. For example, a 300 px page with 44 px and 68 px dimensions gives
     * fullProductHeight = 412.
     */
    private final ViewHeightListener heightListener = new ViewHeightListener() {
        @Override
        public void onPageHeightChanged(Fragment fragment, float height) {
            if (height == 0) {
                return;
            }
            if (viewPager == null) {
                return;
            }
            if (fragment == currentFragment) {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                // The float height is truncated to whole pixels for the layout params.
                layoutParams.height = (int) height;
                viewPager.setLayoutParams(layoutParams);
                fullProductHeight = getResources().getDimension(R.dimen.dp_44) + height + getResources().getDimension(R.dimen.dp_68);
                animateProductHeight();
            }
        }
    };

    /**
     * 商品区域高度动画
     */
    private void animateProductHeight() {
        // ObjectAnimator is given only the end value, so it reads the start value from
        // getProductViewHeight on ParamsView. That is why the property name must match the getter
        // and setter names exactly.
        float toHeight = fullProductHeight;
        ObjectAnimator productObjectAnimator = ObjectAnimator.ofFloat(paramsView, "productViewHeight", toHeight);
        // The animator only changes ParamsView's field. This listener copies each frame's value
        // into llProduct's layout height, which is what the user sees.
        productObjectAnimator.addUpdateListener(productHeightUpdater);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(productObjectAnimator);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

    /**
     * 更新会员商品UI
     */
    private final ValueAnimator.AnimatorUpdateListener productHeightUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Skips the frame if the views have not been bound.
            if (llProduct == null) {
                return;
            }
            float px = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = llProduct.getLayoutParams();
            // Frame values are truncated to whole pixels. For example, 211.7 becomes 211.
            layoutParams.height = (int) px;
            llProduct.setLayoutParams(layoutParams);
        }
    };

    /**
     * Counterpart of productHeightUpdater for the payment panel, copying the payViewHeight value
     * into clPay's layout height.
     */
    private final ValueAnimator.AnimatorUpdateListener payHeightUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (clPay == null) {
                return;
            }
            float px = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = clPay.getLayoutParams();
            layoutParams.height = (int) px;
            clPay.setLayoutParams(layoutParams);
        }
    };

    /**
     * Swaps the selected and unselected tab drawables and colours. It also re-anchors the two tab
     * images on different guide lines, so the selected image is wider and overlaps the other, and
     * brings it to the front. The labels are brought to the front last so they stay above both
     * images.
     */
    private void updateTabStyle(int position) {
        if (position == 0) {
            ivVipCenter.bringToFront();
            ivVipCenter.setImageResource(R.drawable.icon_pager_tab_left_selected);
            ivValueMeal.setImageResource(R.drawable.icon_pager_tab_right);
            tvVipCenter.setTextColor(getResources().getColor(R.color.btn_text_vip_color));
            tvValueMeal.setTextColor(getResources().getColor(R.color.vip_end_color));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivVipCenter.getLayoutParams();
            // For page 0, the membership image extends to the value-meal guide edge and the
            // package image starts at the middle guide.
            layoutParams.rightToRight = lineVipCenter.getId();
            ivVipCenter.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams secondLayoutParams = (ConstraintLayout.LayoutParams) ivValueMeal.getLayoutParams();
            secondLayoutParams.leftToLeft = lineMiddle.getId();
            ivValueMeal.setLayoutParams(secondLayoutParams);
        } else {
            ivValueMeal.bringToFront();
            ivVipCenter.setImageResource(R.drawable.icon_pager_tab_left);
            ivValueMeal.setImageResource(R.drawable.icon_pager_tab_right_selected);
            tvVipCenter.setTextColor(getResources().getColor(R.color.vip_end_color));
            tvValueMeal.setTextColor(getResources().getColor(R.color.btn_text_vip_color));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivVipCenter.getLayoutParams();
            // For page 1, the membership image is cut back to the middle guide and the package
            // image extends to the membership-side guide.
            layoutParams.rightToRight = lineMiddle.getId();
            ivVipCenter.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams secondLayoutParams = (ConstraintLayout.LayoutParams) ivValueMeal.getLayoutParams();
            secondLayoutParams.leftToLeft = lineValueMeal.getId();
            ivValueMeal.setLayoutParams(secondLayoutParams);
        }
        tvVipCenter.bringToFront();
        tvValueMeal.bringToFront();
    }

    /**
     * Redraws the bottom buy button for the given selection. With null it shows only the centred
     * label. With an SVipSettingData it shows price, optional voucher tag, suffix and description.
     * Any other non-null value is cast to RecommendPackageDetailBean.
     */
    private void updatePriceView(Object selectData) {
        if (selectData == null) {
            clBottom.setBackgroundResource(R.drawable.icon_vip_center_bottom_button_center);
            tvBottomTag.setVisibility(View.GONE);
            tvBottomUnit.setVisibility(View.GONE);
            tvBottomContent.setVisibility(View.GONE);
            tvBottomCenter.setVisibility(View.VISIBLE);
            tvBottomSuffix.setVisibility(View.GONE);
            tvBottomDescribe.setVisibility(View.GONE);
            tvBottomTips.setVisibility(View.GONE);
            // The label says "buy now" for users who had a membership before, have one paused, or
            // are a member now, and "open now" for everyone else or when there is no current user.
            if (UserUtil.getCurrentUser() != null && (UserUtil.getCurrentUser().has_history_member
                || UserUtil.getCurrentUser().getVipPause().is_pause || UserUtil.getCurrentUser().userIsVip())) {
                tvBottomCenter.setText(getString(R.string.now_buy_vip));
            } else {
                tvBottomCenter.setText(getString(R.string.immediate_opening_just));
            }
        } else {
            clBottom.setBackgroundResource(R.drawable.icon_vip_center_bottom_button);
            // Shows the full price layout first. The branches below then hide the parts that do
            // not apply.
            boolean needShowTvBottomTags = false;
            tvBottomTag.setVisibility(View.VISIBLE);
            tvBottomUnit.setVisibility(View.VISIBLE);
            tvBottomContent.setVisibility(View.VISIBLE);
            tvBottomCenter.setVisibility(View.GONE);
            tvBottomSuffix.setVisibility(View.VISIBLE);
            tvBottomDescribe.setVisibility(View.VISIBLE);
            tvBottomTips.setVisibility(View.VISIBLE);
            if (selectData instanceof SVipSettingData) {
                SVipSettingData svipData = (SVipSettingData) selectData;
                float currentPrice = svipData.getCurrentPrice();
                // The tag is shown only for voucher-priced SKUs.
                needShowTvBottomTags = svipData.isVoucher();
                tvBottomTag.setVisibility(needShowTvBottomTags ? View.VISIBLE : View.GONE);
                if (UserUtil.getCurrentUser() != null && (UserUtil.getCurrentUser().has_history_member
                    || UserUtil.getCurrentUser().getVipPause().is_pause
                    || UserUtil.getCurrentUser().userIsVip())) {
                    tvBottomTips.setText(R.string.now_buy_vip);
                    // Whole prices drop the decimal part. For example, 30.0 is shown as "30" and
                    // 29.9 as "29.9".
                    if (isWholeNumber(currentPrice)) {
                        tvBottomContent.setText(String.valueOf((int) currentPrice));
                    } else if ((currentPrice + "").endsWith("0")) {
                        tvBottomContent.setText(String.valueOf(currentPrice));
                    } else {
                        tvBottomContent.setText(String.valueOf(currentPrice));
                    }
                } else {
                    tvBottomTips.setText(R.string.immediate_opening_just);
                    // For users who were never members, a price whose float text ends in "0" is
                    // also cut to its integer part. Other prices are shown as Float.toString gives
                    // them.
                    if (isWholeNumber(currentPrice)) {
                        tvBottomContent.setText(String.valueOf((int) currentPrice));
                    } else if ((currentPrice + "").endsWith("0")) {
                        tvBottomContent.setText(String.valueOf((int) currentPrice));
                    } else {
                        tvBottomContent.setText(String.valueOf(currentPrice));
                    }
                }
                // Adds the "/" prefix only when priceDesc is set. For example, priceDesc "month"
                // gives "/month", and an empty one gives no suffix.
                tvBottomSuffix.setText(TextUtils.isEmpty(svipData.priceDesc) ? "" : "/" + svipData.priceDesc);

                float originPrice = svipData.getOriginalPrice();
                // A missing, zero, negative or NaN original price, or one equal to the current
                // price, shows the SKU description in plain text. Setting only ANTI_ALIAS_FLAG
                // clears any strike-through left from an earlier selection.
                if (!(originPrice > 0) || originPrice == currentPrice) {
                    tvBottomDescribe.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    tvBottomDescribe.setText(svipData.sku_describe);
                } else {
                    // Otherwise the original price is shown struck through. Whole values go
                    // through the integer format (99.0 becomes 99), and other values go through
                    // the string format using Float.toString.
                    if (isWholeNumber(originPrice)) {
                        tvBottomDescribe.setText(String.format(getResources()
                            .getString(R.string.price_prefix_d), (int) originPrice));
                    } else {
                        tvBottomDescribe.setText(String.format(getResources()
                            .getString(R.string.price_prefix_s), originPrice + ""));
                    }
                    tvBottomDescribe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvBottomDescribe.setVisibility(View.VISIBLE);
                    tvBottomDescribe.getPaint().setAntiAlias(true);
                }
            } else {
                // Recommended packages never show the voucher tag or the price suffix.
                RecommendPackageDetailBean mRecommend = (RecommendPackageDetailBean) selectData;
                tvBottomTag.setVisibility(View.GONE);
                tvBottomSuffix.setVisibility(View.GONE);
                // A price whose float text ends in "0" is shown as an integer. For example, 30.0
                // becomes "30", while 29.9 stays "29.9".
                if ((mRecommend.price + "").endsWith("0")) {
                    tvBottomContent.setText(String.valueOf((int) mRecommend.price));
                } else {
                    tvBottomContent.setText(String.valueOf(mRecommend.price));
                }
                float originPrice = mRecommend.getOriginalPrice();
                float currentPrice = mRecommend.price;
                // The struck-through original price is hidden when it is exactly 0 or equals the
                // current price.
                if (originPrice == 0 || originPrice == currentPrice) {
                    tvBottomDescribe.setVisibility(View.GONE);
                } else {
                    if (isWholeNumber(originPrice)) {
                        tvBottomDescribe.setText(String.format(getResources().getString(R.string.price_prefix_d), (int) originPrice));
                    } else {
                        tvBottomDescribe.setText(String.format(getResources().getString(R.string.price_prefix_s), originPrice + ""));
                    }
                    tvBottomDescribe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvBottomDescribe.setVisibility(View.VISIBLE);
                    tvBottomDescribe.getPaint().setAntiAlias(true);
                }
                tvBottomTips.setText(R.string.immediate_opening_just);

            }
        }
    }

    /**
     * Indices outside the fragments list are ignored. Otherwise it updates the tabs and the pager,
     * records the page as current, and redraws the price button from the selection remembered for
     * that page.
     */
    private void selectPage(int position) {
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        updateTabStyle(position);
        viewPager.setCurrentItem(position);
        //判断页面对象是否发生变化，初始化默认数据
        Fragment fragment = fragments.get(position);
        if (currentFragment != fragment) {
            currentFragment = fragment;
        }
        //根据不同的页面选中不同的UI
        if (currentFragment instanceof VipSkuFragment) {
            // Re-applies the remembered selection. If it is still null, this is where the fallback
            // default gets chosen.
            selectVip(selectVip);
        } else if (currentFragment instanceof ValueMealSkuFragment) {
            selectRecommend(selectRecommend);
        }
    }

    private void bindClickListeners() {
        ViewClickHelper.setOnClick(this::onBuyClick, clBottom);
        ViewClickHelper.setOnClick(this::onCloseClick, ivCancel);
        ViewClickHelper.setOnClick(this::onBackClick, ivBack);
    }

    /**
     * Does nothing without a purchase listener. The membership page sends the whole product bean,
     * whose mDefaultVip selectVip keeps in sync, while the package page sends the selected package
     * directly.
     */
    private void onBuyClick(View view) throws Exception {
        if (actionListener == null) {
            return;
        }

        if (currentFragment instanceof VipSkuFragment) {//会员
            // Logs the membership buy click with the host's analytics source before the purchase
            // request is made.
            AnalyticsUtil.trackDealDetailClickFull("VIP", actionListener.getAnalyticsSource(),
                19, "-1", "", -1, "-1", "-1",
                1, -999);
            actionListener.onPayRequested(productBean, payScene);
        } else if (currentFragment instanceof ValueMealSkuFragment) {//推荐套餐
            actionListener.onRecommendPayRequested(selectRecommend, payScene);
        }
    }

    private void onCloseClick(View view) throws Exception {
        // Dismisses the sheet without any purchase callback.
        dismissSheet();
    }

    private void onBackClick(View view) throws Exception {
        // The back button is visible only on the payment panel, and it slides back to the product
        // panel.
        animateToPay(false);
    }

    /**
     * With null it marks the product bean's default package with tag 1 and selects it.
     * updatePriceView still receives the argument as passed, so a null argument draws the centred
     * label rather than a price.
     */
    private void selectRecommend(RecommendPackageDetailBean recommend) {
        if (recommend == null) {
            productBean.getDefaultRecommend().tag = 1;
            selectRecommend = productBean.getDefaultRecommend();
        } else {
            selectRecommend = recommend;
        }
        updatePriceView(recommend);
    }

    private void selectVip(SVipSettingData vip) {
        // With null it marks the first entry of showVipList with tag 1 and selects it, so the list
        // must be non-empty in that case. Either way the choice is written to mDefaultVip, which
        // the purchase request and bindPaymentInfo read.
        if (vip == null) {
            productBean.product_list.showVipList.get(0).tag = 1;
            selectVip = productBean.product_list.showVipList.get(0);
        } else {
            selectVip = vip;
        }
        productBean.mDefaultVip = selectVip;
        updatePriceView(selectVip);
    }

    /**
     * Switches between the two panels. The product panel's height animates to the target panel's
     * height while both panels slide horizontally by one screen width. Whichever panel ends up off
     * screen is set to GONE when the slide ends.
     */
    private void animateToPay(boolean isToPayPage) {
        ObjectAnimator objectAnimator;
        ObjectAnimator productTranslateAnimator;
        ObjectAnimator payTranslateAnimator;
        if (isToPayPage) {
            // Seeds the payment height with the smaller of the two full heights before showing the
            // panel, so it starts no taller than the product panel it replaces.
            paramsView.setPayViewHeight(Math.min(fullPayHeight, fullProductHeight));
            clPay.setVisibility(View.VISIBLE);
            objectAnimator = ObjectAnimator.ofFloat(paramsView, "productViewHeight", fullPayHeight);
            objectAnimator.addUpdateListener(productHeightUpdater);

            ObjectAnimator payObjectAnimator = ObjectAnimator.ofFloat(paramsView, "payViewHeight", fullPayHeight);
            payObjectAnimator.addUpdateListener(payHeightUpdater);

            // The product panel exits to the left by one screen width, and the payment panel
            // returns from its parked position on the right to 0.
            productTranslateAnimator = ObjectAnimator.ofFloat(llProduct, View.TRANSLATION_X, -getResources().getDisplayMetrics().widthPixels);
            payTranslateAnimator = ObjectAnimator.ofFloat(clPay, View.TRANSLATION_X, 0);
            payTranslateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only once the slide finishes is the back button shown and the product panel
                    // hidden, so nothing disappears mid-animation.
                    ivBack.setVisibility(View.VISIBLE);
                    llProduct.setVisibility(View.GONE);
                }
            });
        } else {
            //切换到商品页面
            paramsView.setProductViewHeight(Math.min(fullPayHeight, fullProductHeight));
            // Going back, the product panel is made visible again before it slides in from the
            // left.
            llProduct.setVisibility(View.VISIBLE);
            objectAnimator = ObjectAnimator.ofFloat(paramsView, "productViewHeight", fullProductHeight);
            objectAnimator.addUpdateListener(productHeightUpdater);
            ObjectAnimator payObjectAnimator = ObjectAnimator.ofFloat(paramsView, "payViewHeight", fullProductHeight);
            payObjectAnimator.addUpdateListener(payHeightUpdater);

            productTranslateAnimator = ObjectAnimator.ofFloat(llProduct, View.TRANSLATION_X, 0);
            // The payment panel returns to its parked position one screen width to the right,
            // where a later animateToPay(true) expects to find it.
            payTranslateAnimator = ObjectAnimator.ofFloat(clPay, View.TRANSLATION_X, getResources().getDisplayMetrics().widthPixels);
            payTranslateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ivBack.setVisibility(View.GONE);
                    clPay.setVisibility(View.GONE);
                }
            });
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The set plays the product-height animator together with both slides, all over
        // ANIMATION_DURATION.
        animatorSet.play(objectAnimator).with(productTranslateAnimator).with(payTranslateAnimator);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

    /**
     * Holder for the two animated heights. The getter and setter names are what ObjectAnimator
     * finds through the "productViewHeight" and "payViewHeight" property names, so renaming them
     * breaks those animations.
     */
    private static class ParamsView extends View {

        public ParamsView(Context context) {
            super(context);
        }

        private float productViewHeight;
        private float payViewHeight;

        public float getProductViewHeight() {
            return productViewHeight;
        }

        public void setProductViewHeight(float productViewHeight) {
            this.productViewHeight = productViewHeight;
        }

        public float getPayViewHeight() {
            return payViewHeight;
        }

        public void setPayViewHeight(float payViewHeight) {
            this.payViewHeight = payViewHeight;
        }
    }

    /**
     * 更新支付界面信息
     */
    public void onPaymentTypeChanged(PaymentType paymentType, boolean isClose) {
        // Ignored until a payment listener exists and the views are bound, with tvOriginPrice used
        // as the sign that views are bound.
        if (mPaymentTypeListener == null || tvOriginPrice == null) {
            return;
        }

        this.paymentType = paymentType;
        // For other-platform type 132, the adapter is filled with a one-entry list built by
        // createXiaomiPay, the sheet closes, and that entry's id goes to the listener instead of
        // payScene.
        if (paymentType.otherPlatformPayType == 132) {
            List<PayTypeDialog.PayType> payTypeList = new ArrayList<>();
            payTypeList.add(PayTypeDialog.PayType.createXiaomiPay());
            PayTypeDialog.PayType selected = payTypeList.get(0);
            payTypeAdapter.setData(selected, payTypeList, null);
            dismissSheet();
            mPaymentTypeListener.onPaymentSelected(this.paymentType, payTypeAdapter.getSelected().id);
        } else {
            // When not closing, the AB-test value "0" keeps the user in the sheet and slides to
            // the payment panel. Any other value dismisses and reports payScene straight away. A
            // closing call always shows the payment panel.
            if (!isClose) {
                if (AbTestManager.getInstance().getPaymentProcess().equals("0")) {
                    bindPaymentInfo();
                    animateToPay(true);
                } else {
                    dismissSheet();
                    mPaymentTypeListener.onPaymentSelected(this.paymentType, payScene);
                }
            } else {
                bindPaymentInfo();
                animateToPay(true);
            }
        }
    }

    /**
     * 加载支付方式相关信息
     */
    private void bindPaymentInfo() {
        // Nothing is drawn without a payment type.
        if (paymentType == null) {
            return;
        }
        // The price is formatted to two decimals and shown with "￥" in front.
        String priceStr = CommonUtil.formatTwoDecimal(paymentType.price);
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        priceBuilder.append("￥").append(priceStr);
        String text = priceBuilder.toString();
        int index = text.indexOf(".");
        // Enlarges the digits between the currency sign and the decimal point. For example, in
        // "￥19.90" the span covers indices 1 to 3, which is "19". Text without a point is set
        // without any span.
        if (index != -1) {
            priceBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize
                (R.dimen.dp_36)), 1, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPrice.setText(priceBuilder);
        } else {
            tvPrice.setText(text);
        }


        //原价
        tvOriginPrice.setText(String.format("￥%s", paymentType.original_price));
        // Always shows the original price struck through. It is hidden when missing or when it
        // parses to the same value as the current price.
        tvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        //原价显示方式
        if (TextUtils.isEmpty(paymentType.original_price) || CommonUtil.parseFloatSafe(paymentType.original_price) == CommonUtil.parseFloatSafe(paymentType.price)) {
            tvOriginPrice.setVisibility(View.GONE);
        } else {
            tvOriginPrice.setVisibility(View.VISIBLE);
        }

        tvName.setText(paymentType.name);
        tvNamePrice.setText(String.format("￥%s", paymentType.price));

        List<PayTypeDialog.PayType> payTypeList = new ArrayList<>();
        // Auto-renew memberships bought from the membership page take their payment methods from
        // the SKU. Any other case lists a Weixin entry only when that app is installed, followed
        // by an Alipay entry.
        if (productBean.mDefaultVip.isAutoPay() && currentFragment instanceof VipSkuFragment) {
            payTypeList = productBean.mDefaultVip.createPayTypeList();
        } else {
            if (CommonUtil.isWeChatInstalled(getContext())) {
                payTypeList.add(PayTypeDialog.PayType.createWeixinPay());
            }
            payTypeList.add(PayTypeDialog.PayType.createAlipayPay());
        }

        //选中当前支付方式，没有则选中首个
        PayTypeDialog.PayType selectedPayType = null;
        // Selects the entry whose id equals payScene; with duplicate ids the last one wins. If
        // none match, the first entry is selected.
        for (int i = 0; i < payTypeList.size(); i++) {
            if (payTypeList.get(i).id == payScene) {
                selectedPayType = payTypeList.get(i);
            }
        }
        if (selectedPayType == null) {
            selectedPayType = payTypeList.get(0);
        }

        payTypeAdapter.setData(selectedPayType, payTypeList, null);
        // The pay button is bound again on each call, and the tap handler reads the adapter's
        // selection at the moment of the tap.
        ViewClickHelper.with(tvPay).click(this::onPayClick);
    }

    private void onPayClick(View view) throws Exception {
        if (mPaymentTypeListener == null) {
            return;
        }
        // Dismisses before notifying, then reports the method selected in the adapter, which may
        // differ from payScene.
        dismissSheet();
        mPaymentTypeListener.onPaymentSelected(paymentType, payTypeAdapter.getSelected().id);
    }

    /**
     * Only sets the field. Screens already drawn are not refreshed.
     */
    public void setPayType(int payScene) {
        this.payScene = payScene;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Works only with the sheet layout and behaviour provided by the base class, and each step
        // is skipped if its part is missing.
        if (bottomSheetLayout == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = bottomSheetLayout.getLayoutParams();
        // Sets the layout's own params back on it unchanged.
        bottomSheetLayout.setLayoutParams(layoutParams);

        if (bottomSheetBehavior == null) {
            return;
        }
        // Opens fully expanded and skips the collapsed state, so a downward drag goes straight
        // toward hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Once the sheet has been dragged 90% of the way to hidden (offset -0.9 or lower),
                // the window animation is cleared so the closing sheet is not animated out again,
                // and the sheet dismisses.
                if (slideOffset <= -0.9f) {
                    setWindowAnimations(0);
                    dismissSheet();
                }
            }
        });
    }

    private void setWindowAnimations(int windowAnimations) {
        // A no-op when the dialog or its window is missing, for example before the dialog is
        // created.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.windowAnimations = windowAnimations;
    }

    private void dismissSheet() {
        // Allowing state loss lets callbacks close the sheet even after the host has saved its
        // state, instead of throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public void onSVipSettingSelect(SVipSettingData selected, int position) {
        // A page's selection goes through the same path as a tab change, which updates both the
        // remembered choice and the price button.
        selectVip(selected);
    }

    @Override
    public void onPackageDetail(RecommendPackageDetailBean recommend, int position) {
        selectRecommend(recommend);
    }

    @Override
    public void onSceneChanged(int scene) {
        // Stores the new scene, then notifies both registered listeners, each of which may be
        // null.
        this.payScene = scene;
        if (payTypeChangeListener != null) {
            payTypeChangeListener.onPayTypeChange();
        }
        if (extraPayTypeChangeListener != null) {
            extraPayTypeChangeListener.onPayTypeChange();
        }
    }

    @Override
    public int getPayScene() {
        // Pages read the scene from here.
        return payScene;
    }

    @Override
    public void onLogin() {

    }

    /**
     * One listener per slot: each new registration through onPayStateChanged or onPayDialogChanged
     * replaces the previous one.
     */
    private PayTypeListener payTypeChangeListener;
    private PayTypeListener extraPayTypeChangeListener;

    @Override
    public void onPayStateChanged(PayTypeListener listener) {
        payTypeChangeListener = listener;
    }

    @Override
    public void onPayDialogChanged(PayTypeListener listener) {
        extraPayTypeChangeListener = listener;
    }

    @Override
    public SVipProductBean getDefaultSku() {
        // Gives pages the product bean, including mDefaultVip as updated by selectVip.
        return productBean;
    }

    private void assignViews(View view){
        // Every view field the fragment uses is filled here, except paramsView, which is created
        // in onActivityCreated. Ids missing from the layout leave their field null.
        ivBack = view.findViewById(R.id.iv_back);
        ivCancel = view.findViewById(R.id.iv_cancel);
        tvAllTitle = view.findViewById(R.id.tv_all_title);
        llProduct = view.findViewById(R.id.ll_product);
        lineValueMeal = view.findViewById(R.id.line_value_meal);
        lineMiddle = view.findViewById(R.id.line_middle);
        lineVipCenter = view.findViewById(R.id.line_vip_center);
        tvValueMeal = view.findViewById(R.id.tv_value_meal);
        tvVipCenter = view.findViewById(R.id.tv_vip_center);
        ivValueMeal = view.findViewById(R.id.iv_value_meal);
        ivVipCenter = view.findViewById(R.id.iv_vip_center);
        viewPager = view.findViewById(R.id.view_pager);
        tvBottomContent = view.findViewById(R.id.tv_bottom);
        tvBottomTag = view.findViewById(R.id.tv_bottom_tag);
        tvBottomUnit = view.findViewById(R.id.tv_bottom_unit);
        tvBottomCenter = view.findViewById(R.id.tv_bottom_center);
        tvBottomSuffix = view.findViewById(R.id.tv_bottom_suffix);
        tvBottomDescribe = view.findViewById(R.id.tv_bottom_describe);
        tvBottomTips = view.findViewById(R.id.tv_bottom_tips);
        clBottom = view.findViewById(R.id.cl_bottom);
        tvPrice = view.findViewById(R.id.tv_price);
        tvOriginPrice = view.findViewById(R.id.tv_origin_price);
        tvName = view.findViewById(R.id.tv_name);
        tvNamePrice = view.findViewById(R.id.tv_name_price);
        tvPay = view.findViewById(R.id.tv_pay);
        recyclerViewPay = view.findViewById(R.id.recycler_view_pay);
        clPay = view.findViewById(R.id.cl_pay);
    }

    /**
     * 通过页面来换算底部的inner的高度
     */
    public interface ViewHeightListener {
        /**
         * Called with the page that measured itself and its height in pixels. Only reports from
         * the current page, with a non-zero height, change the layout.
         */
        void onPageHeightChanged(Fragment currentFragment, float height);
    }

    private boolean isWholeNumber(float value) {
        // True when the value has no fractional part. For example, 12.0 gives true and 12.5 gives
        // false, because the int cast truncates toward zero.
        return value - (int) value == 0;
    }
}
