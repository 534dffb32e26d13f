/*
 * Shows the screen after a membership payment: it reads the order number and flags from the
 * launching Intent, fetches the order, then fills a success card, either a recommendation block or
 * an address form, and a share-for-reward button. Control runs initData → loadOrderInfo →
 * onOrderInfoLoaded, which stores payOrderInfo before bindPayResult, loadShareAward and
 * refreshUserType read it. Share results come back through sharePlatformSubject, and a completed
 * share claims the award. Leaving goes through handleBack, which warns while a required address is
 * unsent, and then finishPayFlow, which prunes the activity stack before closing.
 */
package com.rendalor.cn.module.paysvip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.AnimationCallback;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.PayOrderInfo;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.ShareAwardBean;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.ui.practice.intelligenceschedule.VerifyIntelligenceScheduleCardStyleActivity;
import com.rendalor.h2.ui.user.UserInfoPresenter;
import com.rendalor.h2.ui.user.UserInfoView;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PayResultActivity extends TitleBarActivity implements PayResultAddressFragment.AddressCallback, UserInfoView {
    /**
     * Read from EXTRA_FROM_AB_5, which only createIntentFromAb sets. Together with fromSkuPay, it
     * makes finishPayFlow open the practice tab even when the user leaves with the back key.
     */
    private boolean fromAb5;
    /**
     * True only for Intents built by createIntentFromAb. It makes bindPayResult show the short
     * success layout, with the recommendation block and the address form hidden.
     */
    private boolean fromSkuPay;
    /**
     * Computed in initData from sourceType against four fixed codes. It picks which of the two
     * recommendation layouts bindPayResult builds, and a null sourceType gives false.
     */
    private boolean isRecommendSource;
    /**
     * Read from result_need_address, which only createIntentWithAddress puts, and false otherwise.
     * It swaps the recommendation block for the address form, and with addressSubmitted it decides
     * whether leaving needs a warning.
     */
    private boolean needAddress;
    /**
     * Set to true only in the success callback of uploadAddress. While it is false and needAddress
     * is true, handleBack shows the unsent-address dialog.
     */
    private boolean addressSubmitted;

    /**
     * Order id sent as order_id both when loading the order and when uploading the address. When
     * it is empty, no order load starts.
     */
    private String payNumber;
    private String sourceType, sourceId;
    private String productName;
    private String productId;
    /**
     * Defaults to 0 when the extra is missing; bindPayResult only checks it against 10 to choose
     * the card image.
     */
    private int fromPage;
    private PayResultBean payResult;
    /**
     * Null until loadShareAward answers. The award dialog, the share call and the award-days text
     * all read its fields.
     */
    private ShareAwardBean shareAward;
    /**
     * Overlay on R.id.fl_main. It is shown when the order load starts and hidden by loadShareAward
     * on both outcomes, or replaced by an error state if the order load fails.
     */
    private LoadingHelper loadingOverlay;

    /**
     * Item opened by a session card click. It is set by bindRecommend or by the GIF callback, and
     * while it is null a click only sends the tracking event.
     */
    private YogaTeachingResultBean.TeachingCategorySessionBean selectedSession;
    /**
     * Plan counterpart of selectedSession. It is taken from the first entry of programList.
     */
    private YogaTeachingResultBean.TeachingCategoryPlanBean selectedPlan;

    private PayResultAddressFragment addressFragment;
    private UserInfoPresenter userPlanHelper;

    /**
     * Null until the order request succeeds. bindPayResult, bindRecommend, loadShareAward,
     * receiveShareAward and handleSharePlatform dereference it without a null check, so they rely
     * on it being set first.
     */
    private PayOrderInfo payOrderInfo;
    /**
     * ShareHelper.share pushes share outcomes into this subject. Since a PublishSubject does not
     * replay, only events after the subscription made in initData reach handleSharePlatform.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> sharePlatformSubject = io.reactivex.subjects.PublishSubject.create();

    // View declarations
    private ImageView ivCard, ivPlanVip;
    private TextView tvSuccess, tvProduct, tvPrice, tvRemainingDays, tvAdd, tvExpressTips;
    private TextView tvRecTitle, tvRecDesc, tvSessionName, tvSessionDesc, tvPlanTitle;
    private TextView tvDays, tvCounts, tvLevel, tvJsBottom, tvRecBottom, tvGetAward;
    private TextView tvPracticeCircleSession, tvPracticeCirclePlan, tvGoToPracticeTab;
    private FrameLayout flFragment;
    private SimpleDraweeView sdvSessionCover, sdvPlanCover, sdvGif;
    private ConstraintLayout clSession, clPlan;
    private RelativeLayout rlRecommend;

    /**
     * Basic launcher with no source extras, so loadOrderInfo sends only order_id. A non-empty
     * productName here takes precedence over the server's package name on the card.
     */
    public static Intent createIntent(Context context, PayResultBean bean, String payNumber, String productName, int fromPage) {
        Intent intent = new Intent();
        intent.setClass(context, PayResultActivity.class);
        intent.putExtra("paynumber", payNumber);
        intent.putExtra("result", bean);
        intent.putExtra("from", fromPage);
        intent.putExtra("product_name", productName);
        return intent;
    }

    /**
     * Only builder that sets result_need_address and product_id; productId is later sent as id in
     * uploadAddress. It reads bean.source_type, so bean must not be null.
     */
    public static Intent createIntentWithAddress(Context context, PayResultBean bean,
                                                  String payOrderId, boolean needAddress, String productId) {
        Intent intent = new Intent();
        intent.setClass(context, PayResultActivity.class);
        intent.putExtra("result", bean);
        intent.putExtra("paynumber", payOrderId);
        intent.putExtra("source_type", bean.source_type);
        intent.putExtra("source_id", bean.source_id);
        intent.putExtra("result_need_address", needAddress);
        intent.putExtra("product_id", productId);
        return intent;
    }

    /**
     * Same as the address builder but without the address flag, so needAddress stays false and the
     * recommendation block is shown.
     */
    public static Intent createIntent(Context context, PayResultBean payResultBean, String payOrderId) {
        Intent intent = new Intent();
        intent.setClass(context, PayResultActivity.class);
        intent.putExtra("result", payResultBean);
        intent.putExtra("paynumber", payOrderId);
        intent.putExtra("source_type", payResultBean.source_type);
        intent.putExtra("source_id", payResultBean.source_id);
        return intent;
    }

    /**
     * Always marks the flow as an SKU payment, which selects the short success layout and the
     * practice-tab exit rules in finishPayFlow.
     */
    public static Intent createIntentFromAb(Context context, PayResultBean result, String payNumber, boolean fromAb5) {
        Intent intent = new Intent();
        intent.setClass(context, PayResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("paynumber", payNumber);
        intent.putExtra("source_type", result.source_type);
        intent.putExtra("source_id", result.source_id);
        intent.putExtra("EXTRA_FROM_AB_5", fromAb5);
        intent.putExtra("EXTRA_FROM_SKU_PAY", true);
        return intent;
    }

    /**
     * Without source extras sourceType is null, so isRecommendSource is false and the generic plan
     * recommendation is used.
     */
    public static Intent createSimpleIntent(Context context, PayResultBean bean, String payOrderId) {
        Intent intent = new Intent();
        intent.setClass(context, PayResultActivity.class);
        intent.putExtra("result", bean);
        intent.putExtra("paynumber", payOrderId);
        return intent;
    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_pay_result;
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }

    @Override
    public void initViews() {
        this.findViews();
    }

    @Override
    public void initData() {
        // Overrides the login check so that, when the base check passes and the overlay exists, it
        // shows loading and reloads the order. It returns true either way. It reads payNumber at
        // call time, not at construction time.
        loadingOverlay = new LoadingHelper(this, R.id.fl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingOverlay != null) {
                    loadingOverlay.showLoading();
                    if (!CommonUtil.isEmptyString(payNumber)) {
                        loadOrderInfo(payNumber);
                    }
                }
                return true;
            }
        };

        // The address fragment is attached whether or not an address is needed; bindPayResult only
        // toggles the visibility of its container. commitAllowingStateLoss avoids the exception a
        // plain commit throws after the state has been saved.
        addressFragment = new PayResultAddressFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, addressFragment)
                .commitAllowingStateLoss();

        // The presenter reports back through the UserInfoView methods of this class: getContext,
        // setLoading and setLoading2.
        userPlanHelper = new UserInfoPresenter(this);
        userPlanHelper.fetchUser("2");

        Intent intentFrom = getIntent();
        if (intentFrom != null) {
            payNumber = intentFrom.getStringExtra("paynumber");
            sourceType = intentFrom.getStringExtra("source_type");
            sourceId = intentFrom.getStringExtra("source_id");
            fromPage = intentFrom.getIntExtra("from", 0);
            productName = intentFrom.getStringExtra("product_name");
            productId = intentFrom.getStringExtra("product_id");
            needAddress = intentFrom.getBooleanExtra("result_need_address", false);
            // May be null when the extra is missing. Later uses check for null first.
            payResult = (PayResultBean) getIntent().getSerializableExtra("result");
            fromAb5 = getIntent().getBooleanExtra("EXTRA_FROM_AB_5", false);
            fromSkuPay = intentFrom.getBooleanExtra("EXTRA_FROM_SKU_PAY", false);

            // The order request starts only with a usable order number; without one the views keep
            // their layout defaults.
            if (!CommonUtil.isEmptyString(payNumber)) {
                loadOrderInfo(payNumber);
            }
        }

        // Both spans cover the text from offset 33 to the end of the resource string. The string
        // must therefore be at least 33 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        String vipPrompt = getString(R.string.common_vip_state);
        SpannableStringBuilder style = new SpannableStringBuilder(vipPrompt);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)),
                33, vipPrompt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens customer service. The callback, which receives a Throwable, fetches a
                // CustomBean and opens the service again with it.
                CustomUtil.getInstance().openCustomService(context, 1,
                        throwable -> fetchCustomBean(throwable));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            private void fetchCustomBean(Throwable throwable) throws Exception {
                YogaHttpCommonRequest.getCustomInfo(1, "", RxScheduler
                        .applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver<CustomBean>() {
                    @Override
                    public void onNext(CustomBean customBean) {
                        this.onCustomBeanLoaded(customBean);
                    }

                    public void onCustomBeanLoaded(CustomBean customBean) {
                        CustomUtil.getInstance().openCustomServiceWithBean(context, 1, customBean);
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        ToastUtil.showText(exception.getMessage());
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the color given by the ForegroundColorSpan but drops the default link
                // underline.
                ds.setUnderlineText(false);
            }
        }, 33, vipPrompt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan receives no taps.
        tvExpressTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvExpressTips.setText(style);

        // Set only after sourceType has been read from the Intent. TextUtils.equals tolerates a
        // null sourceType and returns false.
        isRecommendSource = TextUtils.equals("30023", sourceType) || TextUtils.equals("30024", sourceType)
                || TextUtils.equals("30108", sourceType) || TextUtils.equals("30106", sourceType);

        // Bound to the activity lifecycle and delivered on the main thread, because the handler
        // updates views and fires requests.
        sharePlatformSubject.compose(getLifecycleTransformer()).observeOn(AndroidSchedulers.mainThread()).subscribe(sharePlatform -> handleSharePlatform(sharePlatform)).isDisposed();
        YogaHttpCommonRequest.reportUserProperties(new String[]{"kol_duration", "now_med_duration"});

        // Optional server-driven dialog; its confirm button jumps to base_config.link.
        if (payResult != null && payResult.showDialog()) {
            YogaCommonDialog.newBuilder(context).setTitle(payResult.base_config.title)
                    .setMessage(payResult.base_config.desc).setCancelText(getString(R.string.cancel))
                    .setSubmitText(payResult.base_config.button_content)
                    .setSubmitListener(() -> onPayDialogConfirm())
                    .build().show();
        }
        UserUtil.getMeInfo("2", null, null, null);
    }

    /**
     * Forwards each share result to ShareHelper's consumer and tracks it with the order id, so it
     * relies on payOrderInfo already being loaded. Only action 1 goes on to claim the award; other
     * actions are only tracked.
     */
    private void handleSharePlatform(SharePlatform sharePlatform) throws Exception {
        ShareHelper.resultConsumer().accept(sharePlatform);
        AnalyticsUtil.trackShareResult("185", payOrderInfo.order_id,
                ShareHelper.getPlatformCode(sharePlatform.platform), sharePlatform.action);
        if (sharePlatform.action == 1) {
            receiveShareAward();
        }
    }

    /**
     * Rechecks the same condition used to show the dialog before following its link.
     */
    private void onPayDialogConfirm() {
        if (payResult != null && payResult.showDialog()) {
            YogaJumpBean.jump(context, payResult.base_config.link);
        }
    }

    @Override
    public void bindListeners() {
        // Three of these listeners leave the page through handleBack(false): the VIP-center
        // button, the competitive-products button and the practice-tab button. The two card
        // listeners only open details.
        ViewClickHelper.setOnClickListener(view -> onVipCenterClick(view), tvJsBottom);
        ViewClickHelper.setOnClickListener(view -> onCompetitiveClick(view), tvRecBottom);
        ViewClickHelper.setOnClickListener(view -> onSessionClick(view), clSession);
        ViewClickHelper.setOnClickListener(view -> onPlanClick(view), clPlan);
        ViewClickHelper.setOnClickListener(view -> onShareAwardClick(view), tvGetAward);
        ViewClickHelper.setOnClickListener(view -> onCloseClick(view), tvGoToPracticeTab);
    }

    /**
     * Opens the VIP center and then leaves as a non-back exit. In the SKU flow, this means
     * finishPayFlow also opens the practice tab.
     */
    private void onVipCenterClick(View view) throws Exception {
        AnalyticsUtil.trackClick("108", 209, 0, "", 0);
        startActivity(VipCenterNewActivity.createIntent(context));
        handleBack(false);
    }

    private void onCompetitiveClick(View view) throws Exception {
        AnalyticsUtil.trackClick("108", 208, 0, "", 0);
        ActivityRouter.openTrainingCategory(context, getString(R.string.vip_competitive_products), 139, 0, false);
        handleBack(false);
    }

    /**
     * With no session selected yet (for example while the GIF is still playing), only the click
     * event is tracked.
     */
    private void onSessionClick(View view) throws Exception {
        AnalyticsUtil.trackClick("108", 207, 0, "", 0);
        if (selectedSession != null) {
            ActivityRouter.openSessionDetail(context, selectedSession.sessionId + "", selectedSession.vc, 0, false);
            // 推荐课程点击上报
            trackRecommendOperation(false, selectedSession.sessionId + "", 2, 0);
        }
    }

    private void onPlanClick(View view) throws Exception {
        AnalyticsUtil.trackClick("108", 207, 0, "", 0);
        if (selectedPlan != null) {
            ActivityRouter.openPlanDetail(context, selectedPlan.programId + "", selectedPlan.series_type, "", 0, false, ABTestBean.getInstance(selectedPlan.test_version_id));
            // 推荐课表点击上报
            trackRecommendOperation(false, selectedPlan.programId + "", 3, 0);
        }
    }

    /**
     * Does nothing until loadShareAward has returned a bean with content. The dialog's confirm
     * button starts the share.
     */
    private void onShareAwardClick(View view) throws Exception {
        if (shareAward == null || TextUtils.isEmpty(shareAward.content)) {
            return;
        }
        AnalyticsUtil.trackClick("108", 218, 0, "", 0);
        List<CharSequence> shareTipsContent = new ArrayList<>();
        shareTipsContent.add(shareAward.content);
        YogaScaleDialog.create(context)
                .setType(19).setTitle(shareAward.title)
                .setContentList(shareTipsContent)
                .setSubmitText(getString(R.string.share_to_wxPyq))
                .setConfirmListener(() -> shareToWechatMoments()).build().show();
    }

    /**
     * A version code of -1 for the checked package means it is not installed, so a toast is shown
     * instead. Otherwise ShareSDK shares the award fields and reports the outcome into
     * sharePlatformSubject.
     */
    private void shareToWechatMoments() {
        AnalyticsUtil.trackShareChannel("129", "", "weixin_zone");
        if (CommonUtil.getAppVersionCode(getContext(), "com.tencent.mm") == -1) {
            ToastUtil.showTextRes(R.string.err_install_wx);
        } else {
            ShareHelper.share(ShareSDK.getPlatform(WechatMoments.NAME),
                    shareAward.share_title, shareAward.share_content, shareAward.share_image,
                    shareAward.url, "", sharePlatformSubject);
        }
    }

    private void onCloseClick(View view) throws Exception {
        this.handleBack(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page view on every resume. One of two fixed labels is chosen according to
        // needAddress.
        AnalyticsUtil.trackPageView("129", needAddress ? "收集地址" : "不收集地址");
        VipSourceUtil.getInstance().recordSource(30060, "");
    }

    /**
     * Load payment order info from the server
     */
    private void loadOrderInfo(String payNumber2) {
        // Source parameters are added only when sourceType is non-empty, and sourceId is sent
        // alongside it even if that one is null.
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id", payNumber2);
        if (!TextUtils.isEmpty(sourceType)) {
            httpParams.put("source_type", sourceType);
            httpParams.put("source_id", sourceId);
        }
        loadingOverlay.showLoading();

        YogaHttpCommonRequest.getPayOrderInfo(getLifecycleTransformer(), httpParams, new HttpCallBack<PayOrderInfo>() {
            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onSuccess(PayOrderInfo result) {
                onOrderInfoLoaded(result);
            }

            @Override
            public void onFail(ApiException exception) {
                // On failure the award button is hidden and the overlay switches to its
                // network-error state with the server message.
                ToastUtil.showText(exception.getMessage());
                tvGetAward.setVisibility(View.GONE);
                if (loadingOverlay != null) {
                    loadingOverlay.showEmptyNetwork(exception.getMessage());
                }
            }

            public void onOrderInfoLoaded(PayOrderInfo result) {
                // A null body ends here before any binding.
                if (result == null) {
                    return;
                }
                // Assigned before the three calls below because each of them reads payOrderInfo.
                payOrderInfo = result;
                bindPayResult();
                loadShareAward();
                refreshUserType();
            }
        });
    }

    /**
     * Bind payment result data to the views
     */
    private void bindPayResult() {
        // A fromPage of 10 selects the alternative card image; every other value, including the
        // default 0, gets the standard one.
        if (fromPage == 10) {
            ivCard.setImageResource(R.drawable.img_equity_pay_success);
        } else {
            ivCard.setImageResource(R.drawable.img_pay_vip_result);
        }

        // renew_type 1 selects the first of the two literal headings. The same value makes
        // loadShareAward and receiveShareAward send share_type 2 instead of 1.
        tvSuccess.setText(payOrderInfo.renew_type == 1 ? "续费成功" : "开通成功");
        tvGetAward.setVisibility(View.VISIBLE);
        // A non-empty productName from the Intent wins over product_package_name from the server.
        tvProduct.setText(String.format(getString(R.string.pay_vip_result_name), TextUtils.isEmpty(productName) ? payOrderInfo.product_package_name : productName));
        tvPrice.setText(String.format(getString(R.string.pay_vip_result_price), payOrderInfo.price));

        if (payOrderInfo.userinfo != null && !TextUtils.isEmpty(payOrderInfo.userinfo.endTime)) {
            // Keeps only the text before the first space of endTime. For example, "x y" is shown
            // as "x", which drops any time part that follows a space.
            tvRemainingDays.setText(String.format(getString(R.string.pay_vip_result_time), payOrderInfo.userinfo.endTime.split(" ")[0]));
        }

        // The SKU flow stops here with a short layout: it has no recommendation block and no
        // address form, and it shows the practice-tab button.
        if (fromSkuPay) {
            tvSuccess.setText(getString(R.string.pay_success));
            tvGoToPracticeTab.setVisibility(View.VISIBLE);
            rlRecommend.setVisibility(View.GONE);
            flFragment.setVisibility(View.GONE);
            return;
        }
        // Without an association program, both cards are hidden. The branches below still toggle
        // the surrounding block.
        if (payOrderInfo.association_program == null) {
            clPlan.setVisibility(View.GONE);
            clSession.setVisibility(View.GONE);
        }
        // When an address is needed, the form replaces the whole recommendation block, and no
        // cards are bound.
        if (needAddress) {
            rlRecommend.setVisibility(View.GONE);
            flFragment.setVisibility(View.VISIBLE);
        } else {
            flFragment.setVisibility(View.GONE);
            rlRecommend.setVisibility(View.VISIBLE);
            // Generic path: it shows the competitive-products button and recommends the first
            // plan. It returns early, keeping the default card visibility, when there is no
            // non-empty programList.
            if (!isRecommendSource) {
                tvRecBottom.setVisibility(View.VISIBLE);
                tvJsBottom.setVisibility(View.GONE);
                if (payOrderInfo.association_program == null
                        || payOrderInfo.association_program.programList == null
                        || payOrderInfo.association_program.programList.size() <= 0) {
                    return;
                }

                // A private-experience bean supplies its own title and subtitle. Otherwise both
                // texts come from resources.
                if (payOrderInfo.getExperienceSessionBean() != null) {
                    tvRecTitle.setText(payOrderInfo.getExperienceSessionBean().getTitle());
                    tvRecDesc.setText(payOrderInfo.getExperienceSessionBean().getSubTitle());
                } else {
                    tvRecTitle.setText(getString(R.string.cn_session_reccomend_title_text));
                    tvRecDesc.setText(getString(R.string.pay_vip_result_rec_title));
                }
                // Show the first recommended plan, keeping the description set above
                bindRecommend(false, true);
            } else {
                // Only "30023" with sessions or "30024" with programs leads to a card. For
                // example, sourceType "30108" makes both flags false, so both cards are hidden and
                // no GIF plays.
                tvRecBottom.setVisibility(View.GONE);
                tvJsBottom.setVisibility(View.VISIBLE);
                boolean isSession = "30023".equals(sourceType) && payOrderInfo.association_program != null
                        && payOrderInfo.association_program.sessionList != null
                        && payOrderInfo.association_program.sessionList.size() > 0;
                boolean isPlan = "30024".equals(sourceType) && payOrderInfo.association_program != null
                        && payOrderInfo.association_program.programList != null
                        && payOrderInfo.association_program.programList.size() > 0;
                if (!isPlan && !isSession) {
                    clPlan.setVisibility(View.GONE);
                    clSession.setVisibility(View.GONE);
                } else {
                    tvRecTitle.setText(getString(R.string.pay_vip_result_js_title));
                    // Sequence: once the GIF image is set, wait 1 s and start it, then wait 2 s
                    // more before hiding it and binding the card. The card therefore appears about
                    // 3 s after the image is ready. With a null animatable, the second step never
                    // runs and no card is bound.
                    sdvGif.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setResImageWithProcessor(sdvGif, R.drawable.img_pay_vip_success_gif,
                            new AnimationCallback() {
                                @Override
                                public void onFinalImageSet(String str, Object o, Animatable animatable) {
                                    AndroidSchedulers.mainThread().createWorker().schedule(() -> this.startGifAnimation(animatable, isSession), 1L, TimeUnit.SECONDS);
                                }

                                private void startGifAnimation(Animatable animatable, boolean isSession) {
                                    if (animatable != null) {
                                        animatable.start();
                                        AndroidSchedulers.mainThread().createWorker().schedule(() -> this.onGifFinished(isSession), 2L, TimeUnit.SECONDS);
                                    }
                                }

                                // Selects the first session or plan and shows its title.
                                // bindRecommend is then called with experience false, so it writes
                                // that same title again.
                                private void onGifFinished(boolean isSession) {
                                    sdvGif.setVisibility(View.GONE);
                                    if (isSession) {
                                        selectedSession = payOrderInfo.association_program.sessionList.get(0);
                                        tvRecDesc.setText(selectedSession.title);
                                    } else {
                                        selectedPlan = payOrderInfo.association_program.programList.get(0);
                                        tvRecDesc.setText(selectedPlan.title);
                                    }
                                    bindRecommend(isSession, false);
                                }
                            });
                }
            }
        }
    }

    /**
     * Bind recommendation data (session or plan)
     */
    private void bindRecommend(boolean isSession, boolean experience) {
        // The plan or banner branch is taken when an experience bean exists or isSession is false.
        // For example, isSession true with an experience bean still shows the banner. The session
        // branch runs only for isSession true with no experience bean.
        if (payOrderInfo.getExperienceSessionBean() != null
                || !isSession) {
            // Banner mode reuses the plan card: it reshapes it to a 1125:500 ratio, hides every
            // plan text, shows the experience image, records a view, and returns before any plan
            // field is read.
            if (payOrderInfo.getExperienceSessionBean() != null) {
                // 私人体验banner
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clPlan.getLayoutParams();
                params.dimensionRatio = "1125:500";
                clPlan.setLayoutParams(params);
                clPlan.setVisibility(View.VISIBLE);
                ivPlanVip.setVisibility(View.GONE);
                tvPlanTitle.setVisibility(View.GONE);
                tvDays.setVisibility(View.GONE);
                tvCounts.setVisibility(View.GONE);
                tvLevel.setVisibility(View.GONE);
                tvPracticeCirclePlan.setVisibility(View.GONE);
                FrescoImageLoader2.setImageUri(sdvPlanCover, payOrderInfo.getExperienceSessionBean().getImagePhone());
                // Replaces the onPlanClick listener set in bindListeners, so a plan-card tap now
                // opens the experience link.
                ViewClickHelper.setOnClickListener(view -> onExperienceClick(view), clPlan);
                trackRecommendOperation(true, payOrderInfo.getExperienceSessionBean().getLink().link_content,
                        payOrderInfo.getExperienceSessionBean().getLink().link_type,
                        payOrderInfo.getExperienceSessionBean().getUserGroupId());
                return;
            }
            // Assumes a non-empty programList. Both callers ensure this: the generic path checks
            // the size, and the GIF path reaches here only when isPlan was true.
            selectedPlan = payOrderInfo.association_program.programList.get(0);
            // With experience true, the caller has already set the recommendation title and
            // description, so they are left as they are.
            if (!experience) tvRecDesc.setText(selectedPlan.title);
            clSession.setVisibility(View.GONE);
            clPlan.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(sdvPlanCover, selectedPlan.logo_cover);
            // Detail texts are filled only for series_type 1; for other types they keep their
            // layout defaults while the cover still shows.
            if (selectedPlan.series_type == 1) {
                boolean isPlanVip;
                isPlanVip = SessionHelper.isVipMember(selectedPlan.member_level);
                ivPlanVip.setVisibility(isPlanVip ? View.VISIBLE : View.INVISIBLE);
                tvPlanTitle.setText(selectedPlan.title);
                // Formats the integer and appends the resource text; for example, a session_count
                // of 12 gives "12" followed by the node string.
                tvDays.setText(String.format(Locale.CHINA, "%d%s", selectedPlan.session_count, getString(R.string.yoga_node)));
                tvCounts.setText(String.format(Locale.CHINA, "%d%s", selectedPlan.calorie, context.getString(R.string.exercise_persons_item)));
                tvLevel.setText(selectedPlan.getLevelTitle());
            }
            // Show practice times
            if (selectedPlan.practice_times > 0) {
                // The count is shown only when it is positive; zero or a negative value hides the
                // line, so no text from an earlier binding stays visible.
                String practiceTimesText = String.format(getString(R.string.practice_circle), "" + selectedPlan.practice_times);
                tvPracticeCirclePlan.setText(practiceTimesText);
                tvPracticeCirclePlan.setVisibility(View.VISIBLE);
            } else {
                tvPracticeCirclePlan.setVisibility(View.GONE);
            }
            // Recommendation operation tracking
            trackRecommendOperation(true, selectedPlan.programId + "", 3, 0);
        } else {
            // Assumes a non-empty sessionList, which only the isSession check in bindPayResult
            // guarantees.
            selectedSession = payOrderInfo.association_program.sessionList.get(0);
            tvRecDesc.setText(selectedSession.title);
            clSession.setVisibility(View.VISIBLE);
            clPlan.setVisibility(View.GONE);
            tvSessionName.setText(selectedSession.title);
            // session封面
            FrescoImageLoader2.setImageUri(sdvSessionCover, selectedSession.logo_cover);

            // Joins the intensity names with commas, removes the trailing comma, and then turns
            // every comma into a slash. For example, ["Low","Mid"] becomes "Low,Mid,", then
            // "Low,Mid", then "Low/Mid". A null or empty list leaves the text empty.
            StringBuilder intensityBuilder = new StringBuilder();
            String intensityText = "";
            if (selectedSession.intensity != null && selectedSession.intensity.size() > 0) {
                for (int i = 0; i < selectedSession.intensity.size(); i++) {
                    intensityBuilder.append(selectedSession.intensity.get(i).name).append(",");
                }
                if (intensityBuilder.length() > 0) {
                    intensityBuilder.deleteCharAt(intensityBuilder.length() - 1);
                }
                intensityText = intensityBuilder.toString();
            }
            if (!CommonUtil.isEmptyString(intensityText) && intensityText.contains(",")) {
                intensityText = intensityText.replace(",", "/");
            }
            tvSessionDesc.setText(intensityText);

            // Show practice times
            if (selectedSession.practice_times > 0) {
                String practiceTimesText = String.format(getString(R.string.practice_circle), "" + selectedSession.practice_times);
                tvPracticeCircleSession.setText(practiceTimesText);
                tvPracticeCircleSession.setVisibility(View.VISIBLE);
            } else {
                tvPracticeCircleSession.setVisibility(View.GONE);
            }
            // Recommendation operation tracking
            trackRecommendOperation(true, selectedSession.sessionId + "", 2, 0);
        }
    }

    private void onExperienceClick(View view) throws Exception {
        // Uses the view's context for the jump, then tracks the click with the same link content,
        // link type and user group as the view event sent by bindRecommend.
        YogaJumpBean.jump(tvPlanTitle.getContext(), payOrderInfo.getExperienceSessionBean().getLink());
        trackRecommendOperation(false, payOrderInfo.getExperienceSessionBean().getLink().link_content,
                payOrderInfo.getExperienceSessionBean().getLink().link_type,
                payOrderInfo.getExperienceSessionBean().getUserGroupId());
    }

    /**
     * Load share award info
     */
    private void loadShareAward() {
        // share_type is 2 for a renewal (renew_type 1) and 1 otherwise. The success and error
        // callbacks both hide the overlay, which is where the order-load spinner ends.
        HttpParams params = new HttpParams();
        params.put("share_type", payOrderInfo.renew_type == 1 ? 2 : 1);
        ((GetRequest) YogaHttp.get("share/getshareaward").params(params)).generateObservable(ShareAwardBean.class).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe(new ApiObserver<ShareAwardBean>() {
            @Override
            public void onNext(ShareAwardBean shareAwardBean) {
                this.onShareAwardLoaded(shareAwardBean);
            }

            public void onShareAwardLoaded(ShareAwardBean shareAwardBean) {
                if (loadingOverlay != null) {
                    loadingOverlay.hideLoading();
                }
                shareAward = shareAwardBean;
                // The award button is shown only when a bean arrived, its btn_text is non-empty
                // and CommonUtil reports WeChat installed; otherwise it is hidden.
                if (shareAward == null || TextUtils.isEmpty(shareAward.btn_text) || !CommonUtil.isWeChatInstalled(context)) {
                    tvGetAward.setVisibility(View.GONE);
                    return;
                }
                tvGetAward.setVisibility(View.VISIBLE);
                tvGetAward.setText(shareAward.btn_text);
            }

            @Override
            public void onError(YogaApiException apiException) {
                if (loadingOverlay != null) {
                    loadingOverlay.hideLoading();
                }
            }
        });
    }

    private void refreshUserType() {
        // Syncs the locally stored user type with the one from the order. Analytics properties are
        // refreshed only when the type changed, but the user is written back either way.
        if (payOrderInfo != null && payOrderInfo.userinfo != null) {
            User user = UserUtil.getCurrentUser();
            if (user == null) {
                return;
            }
            if (payOrderInfo.userinfo.userType != user.userType) {
                AnalyticsUtil.refreshUserProperties();
            }
            user.userType = payOrderInfo.userinfo.userType;
            UserUtil.getInstance().setUser(user);
        }
    }

    private void receiveShareAward() {
        // Uses the same share_type rule as loadShareAward, plus the order id.
        HttpParams params = new HttpParams();
        params.put("share_type", payOrderInfo.renew_type == 1 ? 2 : 1);
        params.put("order_id", payOrderInfo.order_id);

        ((GetRequest) YogaHttp.get("share/receiveshareaward").params(params)).generateObservable(String.class).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe(new ApiObserver<String>() {
            @Override
            public void onNext(String s) {
                this.onShareAwardReceived(s);
            }

            public void onShareAwardReceived(String report) {
                // On success the award cannot be claimed again from this screen: the button is
                // hidden, and the added-days text uses vip_days from shareAward.
                tvGetAward.setVisibility(View.GONE);
                ToastUtil.showTextRes(R.string.receive_success);

                tvAdd.setVisibility(View.VISIBLE);
                tvAdd.setText(String.format(getString(R.string.add_vip_days), shareAward.vip_days));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through handleBack(true), so the address warning and the stack
        // cleanup also apply to it.
        handleBack(true);
    }

    private void handleBack(boolean backPressed) {
        // Only an unsent but required address triggers the warning. Confirming leaves anyway;
        // cancelling keeps the user here so the form can still be sent.
        if (!addressSubmitted && needAddress) {
            YogaCommonDialog.newBuilder(context).setTitle(getString(R.string.address_not_upload))
                    .setMessage(getString(R.string.address_not_upload_desc))
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm)).setSubmitListener(() -> finishPayFlowDirect(backPressed))
                    .build().show();
        } else {
            finishPayFlow(backPressed);
        }
    }

    private void finishPayFlowDirect(boolean backPressed) {
        finishPayFlow(backPressed);
    }

    @Override
    public Context getContext() {
        // Supplies the activity context that UserInfoPresenter uses through the UserInfoView
        // interface.
        return context;
    }

    @Override
    public void setLoading(boolean loading) {
        // Delegates to the base activity's loading display, which uploadAddress also uses. This is
        // separate from loadingOverlay.
        setLoadingVisible(loading);
    }

    @Override
    public void setLoading2(boolean loading) {
        // Drives loadingOverlay for presenter requests, and is ignored if the overlay has not been
        // created.
        if (loadingOverlay == null) {
            return;
        }
        if (loading) {
            loadingOverlay.showLoading();
        } else {
            loadingOverlay.hideLoading();
        }
    }

    @Override
    public void onAddressSubmit(Address address) {
        // Called by the address fragment. The upload starts only after the user confirms this
        // dialog.
        AnalyticsUtil.trackClick("129", 407, 0, "", 0);
        YogaCommonDialog.newBuilder(context).setTitle(getString(R.string.make_sure_address))
                .setMessage(getString(R.string.make_sure_address_desc))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm)).setSubmitListener(() -> submitAddress(address))
                .build().show();
    }

    private void submitAddress(Address address) {
        uploadAddress(address);
    }

    /**
     * Upload the shipping address for this order
     */
    private void uploadAddress(Address address) {
        // Sends productId as id, which only createIntentWithAddress provides, and region_id as
        // city_id.
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("id", productId);
        params.put("order_id", payNumber);
        params.put("name", address.full_name);
        params.put("mobile", address.mobile);
        params.put("province_id", address.province_id);
        params.put("city_id", address.region_id);
        params.put("address", address.address);
        ((PostRequest) YogaHttp.post("pay/uploadOrderAddress").params(params)).generateObservable(String.class).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe(new ApiObserver<String>() {
            @Override
            public void onNext(String s) {
                onAddressUploaded(s);
            }

            public void onAddressUploaded(String s) {
                // Marking the address as submitted lifts the exit warning, and disabling the
                // fragment stops further edits.
                super.onNext(s);
                setLoading(false);
                ToastUtil.showText(getString(R.string.submit_success));
                addressSubmitted = true;
                if (addressFragment != null) {
                    addressFragment.disableEditing();
                }
            }

            @Override
            public void onError(YogaApiException apiException) {
                // On failure addressSubmitted stays false, so leaving still shows the warning and
                // the user can submit again.
                super.onError(apiException);
                setLoading(false);
                ToastUtil.showText(apiException.getMessage());
            }
        });
    }

    /**
     * Cleanup steps run in order inside one try block. An exception stops the remaining steps, but
     * super.onBackPressed still runs.
     */
    private void finishPayFlow(boolean backPressed) {
        try {
            // dismiss product purchase page
            ActivityStackUtil.finishActivity(VipProductPurchaseActivity.class.getName());
            // The VIP center is notified only when the guide utility did not dismiss it and the
            // VIP center is on the stack.
            if (!IntelligenceGuideUtil.getInstance().tryDismissVipPage()) {
                Activity vipPage = ActivityStackUtil.getActivity(VipCenterNewActivity.class.getName());
                if (vipPage instanceof VipCenterNewActivity) {
                    ((VipCenterNewActivity) vipPage).onPreDownloadFinish();
                }
            }

            // When the VIP center sits directly above the verify screen (for example, indexes 3
            // and 4 give a difference of 1), both the VIP center and this screen are finished.
            int verifyIndex = ActivityStackUtil.getActivityIndex(VerifyIntelligenceScheduleCardStyleActivity.class.getName());
            int vipPageIndex = ActivityStackUtil.getActivityIndex(VipCenterNewActivity.class.getName());
            if (vipPageIndex - verifyIndex == 1) {
                ActivityStackUtil.finishActivity(VipCenterNewActivity.class.getName());
                finish();
            }
            // from ab_5
            if (fromSkuPay && (fromAb5 || !backPressed)) {
                // after purchase, go to practice tab
                ActivityRouter.openPracticeTab(this);
            }
        } catch (Throwable ignored) {
            // Any failure in the cleanup is only printed, so leaving the page still goes ahead.
            ignored.printStackTrace();
        }
        // Calls the base back handling rather than this class's override, so handleBack and its
        // dialog are not entered again.
        super.onBackPressed();
    }

    /**
     * Find the views of the layout
     */
    private void findViews() {
        // Every view field stays null until this lookup runs, and each id must exist in
        // act_pay_result.
        ivCard = findViewById(R.id.iv_card);
        tvSuccess = findViewById(R.id.tv_success);
        tvProduct = findViewById(R.id.tv_product);
        tvPrice = findViewById(R.id.tv_price);
        tvRemainingDays = findViewById(R.id.tv_remaining_days);
        tvAdd = findViewById(R.id.tv_add);
        tvExpressTips = findViewById(R.id.tv_express_tips);
        rlRecommend = findViewById(R.id.rl_recommend);
        tvRecTitle = findViewById(R.id.tv_rec_title);
        tvRecDesc = findViewById(R.id.tv_rec_desc);
        clSession = findViewById(R.id.cl_session);
        tvSessionName = findViewById(R.id.tv_session_name);
        tvSessionDesc = findViewById(R.id.tv_session_desc);
        sdvSessionCover = findViewById(R.id.sdv_session_cover);
        clPlan = findViewById(R.id.cl_plan);
        sdvPlanCover = findViewById(R.id.sdv_plan_cover);
        ivPlanVip = findViewById(R.id.iv_plan_vip);
        tvPlanTitle = findViewById(R.id.tv_plan_title);
        tvDays = findViewById(R.id.tv_days);
        tvCounts = findViewById(R.id.tv_counts);
        tvLevel = findViewById(R.id.tv_level);
        tvJsBottom = findViewById(R.id.tv_js_bottom);
        tvRecBottom = findViewById(R.id.tv_rec_bottom);
        sdvGif = findViewById(R.id.sdv_gif);
        tvPracticeCircleSession = findViewById(R.id.tv_practice_circle_session);
        tvPracticeCirclePlan = findViewById(R.id.tv_practice_circle_plan);
        tvGetAward = findViewById(R.id.tv_get_award);
        flFragment = findViewById(R.id.fl_fragment);
        tvGoToPracticeTab = findViewById(R.id.tv_go_to_practice_tab);
    }

    /**
     * Reports the exposure (isView) or click of a recommended session, plan or banner.
     */
    private void trackRecommendOperation(boolean isView, String subjectId, int subjectType, int position) {
        // isView true sends an exposure event and false sends a click. subjectType 2 marks a
        // session and 3 a plan, while banners pass their link_type. Every caller passes position
        // 0.
        if (isView) {
            AnalyticsUtil.trackRecommendView("129", 0, "", 1, "view_operation_recommend",
                    subjectId, subjectType, "", "", "-1", "-1", position);
        } else {
            AnalyticsUtil.trackRecommendClick("129", 0, "-1", 1, "click_operation_recommend",
                    subjectId, subjectType, "", "", "-1",
                    "-1", 0, position);
        }
    }
}
