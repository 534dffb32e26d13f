/*
 * Shows one customer-service question with its answer and optional images, then collects a yes/no
 * vote on whether the answer helped. onCreate binds the views, reads the intent extras and fetches
 * the question by id. A doOnNext step sizes the image list before the observer stores the bean and
 * renders it. A vote is accepted once; it highlights the chosen option and, after 500 ms, swaps
 * the vote area for an end message. The "no" end message holds a tappable span that opens customer
 * service, passing the question title only for entry types 2 and 3.
 */
package com.rendalor.h2.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.CustomServiceQueBean;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.widget.Toolbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 客服常见问题中问题详情
 */
public class CustomSerQueDetailActivity extends BasicActivity {
    private Toolbar toolbar;
    private TextView titleView;
    private TextView contentView;
    private MaxHeightRecyclerView recyclerView;

    private View yesView;
    private TextView yesNormalView;
    private TextView yesSelectView;
    private View noView;
    private TextView noNormalView;
    private TextView noSelectView;

    private ConstraintLayout feedbackLayout;
    private TextView yesEndView;
    private TextView noEndView;

    private CustomSerQueImgAdapter imageAdapter;
    /**
     * Screen width minus 24 dp, in pixels; used as the display width of every image when the list
     * height is worked out.
     */
    private int contentWidth;

    private LoadingHelper loadingView;

    private CustomServiceQueBean questionBean;
    private String questionId;
    private String questionTitle; // 反馈问题标题
    /**
     * Set on the first vote tap so that later taps on either option are ignored.
     */
    private boolean feedbackSubmitted;
    /**
     * Sum of the scaled image heights plus the gaps between them, computed before rendering and
     * used as the list's maximum height.
     */
    private int imagesHeight; // 图片列表高度
    private int type; //页面入口

    /**
     * The extra keys must match those read in setupViews, where a missing type defaults to 0 and a
     * missing id makes loadQuestion show the empty state.
     */
    public static Intent createIntent(Context context, int type, String id, String title) {
        Intent intent = new Intent(context, CustomSerQueDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after the layout is set because setupViews uses them, and
        // setupViews creates loadingView, which loadQuestion needs.
        setContentView(R.layout.act_custom_ser_que_detail);
        onPreDownloadFinish();
        setupViews();
        setupClickListeners();
        loadQuestion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("259", "");
    }

    private void setupViews() {
        type = getIntent().getIntExtra("type", 0);
        questionId = getIntent().getStringExtra("id");
        questionTitle = getIntent().getStringExtra("title");
        contentWidth = CommonUtil.getWindowWidth(context) - CommonUtil.dpToPx(context, 24f);

        toolbar.setSubtitle("");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The 12 dp item spacing matches the per-gap height added in calculateImagesHeight.
        recyclerView.addItemDecoration(new SpacesItemDecoration(CommonUtil.dpToPx(context, 12), 13));
        imageAdapter = new CustomSerQueImgAdapter();
        recyclerView.setAdapter(imageAdapter);

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.thanks_your_support_no));
        // The colour span and the click span both cover index 7 to the end, so the string resource
        // must have at least 7 characters or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), 7, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //反馈瑜小蜜事件
                AnalyticsUtil.trackClickSourceGeneral(
                        365, CommonUtil.parseIntSafe(questionId), "反馈瑜小蜜", 0, "");
                showFeedbackDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline so the span shows only its colour.
                ds.setUnderlineText(false);
            }
        }, 7, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        noEndView.setMovementMethod(LinkMovementMethod.getInstance());
        noEndView.setText(builder);

        // Overrides the login check so it reloads the question whenever the base check passes once
        // loadingView is assigned; it returns true in every case.
        loadingView = new LoadingHelper(this, R.id.fl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadQuestion();
                }
                return true;
            }
        };
    }

    private void loadQuestion() {
        // With no id there is nothing to request, so the empty state is shown and no network call
        // is made.
        if (TextUtils.isEmpty(questionId)) {
            loadingView.showEmptyNetworkDefault();
            return;
        }

        loadingView.showLoading();
        GetRequest request = YogaHttp.get("customer_service/question/info")
                .baseUrl(ApiUrls.getApiUrl())
                .params("question_id", questionId);
        request.generateObservable(CustomServiceQueBean.class)
                .doOnNext(this::calculateImagesHeight)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<CustomServiceQueBean>() {
                    @Override
                    public void onNext(CustomServiceQueBean bean) {
                        handleBean(bean);
                    }

                    public void handleBean(CustomServiceQueBean bean) {
                        if (loadingView == null) return;
                        loadingView.hideLoading();
                        questionBean = bean;
                        showQuestion();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (loadingView == null) return;
                        loadingView.showEmptyNetwork(e.getMessage());
                    }
                });
    }

    private void calculateImagesHeight(CustomServiceQueBean bean) throws Exception {
        // With no images, imagesHeight is left unchanged and showQuestion hides the list anyway.
        if (bean.image_list == null || bean.image_list.isEmpty()) {
            return;
        }

        imagesHeight = (bean.image_list.size() - 1) * CommonUtil.dpToPx(context, 12);
        for (CustomServiceQueBean.ImageInfo info : bean.image_list) {
            // Each image is scaled to contentWidth with its ratio kept, and the compound +=
            // truncates the float result to int. Example: a 500x250 image and an 800x400 image
            // with contentWidth 1000 and a 36 px gap at 3 px per dp give 36 + 500 + 500 = 1036.
            imagesHeight += CommonUtil.divideIntsToFloat(contentWidth * info.height, info.width, 5);
        }
    }

    private void setupClickListeners() {
        // For each option, both the outer view and its label go to the same handler, which tells
        // them apart by view id.
        ViewClickHelper.setOnClickListener(this::hideNavigationBar, yesView, yesNormalView, noView, noNormalView);
    }

    /**
     * 问题解答反馈
     */
    private void hideNavigationBar(View view) throws Exception {
        // Only the first tap on any option counts.
        if (feedbackSubmitted) return;
        feedbackSubmitted = true;

        switch (view.getId()) {
            case R.id.view_no:
            case R.id.tv_no_normal:
                AnalyticsUtil.trackClickSourceGeneral(
                        365, CommonUtil.parseIntSafe(questionId), noNormalView.getText().toString(), 0, "");

                noSelectView.setVisibility(View.VISIBLE);
                // The selected state stays visible for 500 ms on the main thread before the vote
                // area is replaced by the end message.
                AndroidSchedulers.mainThread().createWorker()
                        .schedule(this::showNoEndState, 500, TimeUnit.MILLISECONDS);
                break;
            case R.id.tv_yes_normal:
            case R.id.view_yes:
                AnalyticsUtil.trackClickSourceGeneral(
                        365, CommonUtil.parseIntSafe(questionId), yesNormalView.getText().toString(), 0, "");

                yesSelectView.setVisibility(View.VISIBLE);
                AndroidSchedulers.mainThread().createWorker()
                        .schedule(this::showYesEndState, 500, TimeUnit.MILLISECONDS);
                break;
        }
    }

    private void showYesEndState() {
        if (null != feedbackLayout && null != yesEndView) {
            // Hides the whole vote area and shows the yes end text in its place.
            feedbackLayout.setVisibility(View.GONE);
            yesEndView.setVisibility(View.VISIBLE);
        }
    }

    private void showNoEndState() {
        if (null != feedbackLayout && null != yesEndView) {
            // Hides the whole vote area and shows the no end text, which holds the clickable span
            // set up in setupViews.
            feedbackLayout.setVisibility(View.GONE);
            noEndView.setVisibility(View.VISIBLE);
        }
    }

    private void showQuestion() {
        if (questionBean == null) return;

        titleView.setText(questionBean.question);
        contentView.setText(questionBean.answer);
        // Images show only when the bean reports some and the adapter exists. The list's maximum
        // height is the total from calculateImagesHeight, and nested scrolling is turned off.
        if (questionBean.hasImage() && imageAdapter != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setMaxHeight(imagesHeight);
            imageAdapter.setItems(questionBean.image_list);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示反馈弹窗
     */
    private void showFeedbackDialog() {
        // Entry types 2 and 3 pass the question title as the description; every other type passes
        // an empty string.
        String desc = type == 2 || type == 3 ? questionTitle : "";
        // loadFeedback is passed as a callback that takes a Throwable, which it does not read.
        CustomUtil.getInstance().loadBeanAndOpen(context, type, desc, this::loadFeedback);
    }

    private void loadFeedback(Throwable e) throws Exception {
        // The loading state lasts for the request and is cleared on both success and error.
        setLoading(true);

        YogaHttpCommonRequest.getCustomServiceChoice(type, "",
                RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver<CustomBean>() {
                    @Override
                    public void onNext(CustomBean bean) {
                        handleBean(bean);
                    }

                    public void handleBean(CustomBean bean) {
                        setLoading(false);
                        // Opens customer service with the fetched choice data, using the same
                        // title rule as showFeedbackDialog.
                        CustomUtil.getInstance().initAndOpenCustomService(context, type,
                                type == 2 || type == 3 ? questionTitle : "", bean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        setLoading(false);
                        // On failure the server message is shown as a toast and nothing opens.
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    private void onPreDownloadFinish() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        recyclerView = findViewById(R.id.recycler_view);
        yesView = findViewById(R.id.view_yes);
        yesNormalView = findViewById(R.id.tv_yes_normal);
        yesSelectView = findViewById(R.id.tv_yes_select);
        noView = findViewById(R.id.view_no);
        noNormalView = findViewById(R.id.tv_no_normal);
        noSelectView = findViewById(R.id.tv_no_select);
        feedbackLayout = findViewById(R.id.cl_feedback);
        yesEndView = findViewById(R.id.tv_yes_end);
        noEndView = findViewById(R.id.tv_no_end);
    }
}
